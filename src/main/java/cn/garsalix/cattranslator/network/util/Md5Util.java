/*
 * Returns the MD5 digest of a string as 32 lowercase hex characters. It returns "" for a null or
 * empty input, and also if MD5 is not available.
 */
package cn.garsalix.cattranslator.network.util;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    public static String md5(String password) {
        // Null and empty input both give "" instead of the digest of an empty byte array.
        if (TextUtils.isEmpty(password)) {
            return "";
        }
        try {
            //得到一个信息摘要器
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // The string's bytes come from the platform default charset, so non-ASCII input can
            // hash differently on devices whose default charset differs.
            byte[] result = digest.digest(password.getBytes());
            StringBuilder buffer = new StringBuilder();
            //把每一个byte 做一个与运算 0xff;
            for (byte b : result) {
                //与运算
                int number = b & 0xff;
                String hex = Integer.toHexString(number);
                // Bytes below 0x10 get a leading zero, for example 0x0a gives "0a", which keeps
                // the output at two characters per byte.
                if (hex.length() == 1) {
                    buffer.append("0").append(hex);
                } else {
                    buffer.append(hex);
                }
            }
            return buffer.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // This is reached only when `NoSuchAlgorithmException` was caught above.
        return "";
    }

}
