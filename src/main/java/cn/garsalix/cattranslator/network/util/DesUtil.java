/*
 * Encrypts and decrypts strings with DES in ECB mode without padding and carries the ciphertext as
 * Base64. Both directions build the key from the bytes of `keyStr`. `encrypt` pads the plaintext
 * with zero bytes to a whole number of 8-byte blocks. `decrypt` reverses the steps and trims the
 * padding off the result. `hexStringView` prints bytes as spaced hex for inspection.
 */
package cn.garsalix.cattranslator.network.util;

import android.util.Base64;

import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/*
*  @描述：    DES 算法
*/
public class DesUtil {

    /**
     * 密钥算法
     */
    public static final String KEY_ALGORITHM = "DES";
    /**
     * DES
     */
    public static final String CIPHER_ALGORITHM = "DES/ECB/NoPadding";

    public static final String DES_KEY = "CHANGEME";

    /**
     * 生成密钥key对象
     *
     * @param keyStr 密钥字符串
     * @return 密钥对象
     */
    private static SecretKey keyGenerator(String keyStr) throws Exception {
        // `DESKeySpec` uses the first 8 bytes of the key string and throws `InvalidKeyException`
        // if there are fewer than 8. The bytes come from the platform default charset.
        DESKeySpec desKey = new DESKeySpec(keyStr.getBytes());
        //创建一个密匙工厂，然后用它把DESKeySpec转换成密钥对象
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(KEY_ALGORITHM);
        return keyFactory.generateSecret(desKey);
    }


    /**
     * Each byte becomes two uppercase hex digits followed by a space; for example, {0x0A, 0xFF}
     * gives "0A FF ". The text is also printed to standard output before it is returned.
     */
    public static String hexStringView(byte[] b) {
        StringBuffer buf = new StringBuffer(b.length);
        for (int i = 0; i < b.length; i++) {
            String hex = Integer.toHexString(b[i] & 0xFF);
            if (hex.length() < 2) {
                buf.append(0);
            }
            buf.append(hex.toUpperCase());
            buf.append(" ");
        }
        System.out.println("16进制:" + buf.toString());
        return buf.toString();
    }


    /**
     * 用密钥加密，返回 Base64 编码的字符串
     *
     * @param str    需要加密的内容
     * @param keyStr 密钥字符串
     */
    public static String encrypt(String str, String keyStr) throws Exception {
        //生成密钥
        SecretKey key = keyGenerator(keyStr);
        //Cipher负责完成加密或解密工作，基于DES
        Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
        //初始化为加密模式的密码器
        cipher.init(Cipher.ENCRYPT_MODE, key, new SecureRandom());
        // The default charset is used here and in `decrypt`. With padding, 13 bytes become
        // (13+7)/8*8 = 16 bytes, and an empty string stays 0 bytes. `Base64.DEFAULT` wraps long
        // output and ends it with a newline.
        byte[] src = str.getBytes();
        //NoPadding 只收整块：末尾补 0 到 8 字节的倍数，decrypt 的 trim 会去掉
        src = Arrays.copyOf(src, (src.length + 7) / 8 * 8);
        //加密操作,返回加密后的字节数组，再用 Base64 编码
        return Base64.encodeToString(cipher.doFinal(src), Base64.DEFAULT);
    }

    /**
     * After Base64 decoding, the data must be a multiple of 8 bytes, or `doFinal` throws. `trim`
     * removes the zero padding, but it also strips any leading or trailing whitespace that was in
     * the original text.
     */
    public static String decrypt(String data, String keyStr) throws Exception {
        //生成密钥
        SecretKey key = keyGenerator(keyStr);
        //Cipher负责完成加密或解密工作，基于DES
        Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
        //初始化为解密模式的密码器
        cipher.init(Cipher.DECRYPT_MODE, key);
        //解密操作,先对 Base64 解码
        byte[] result = cipher.doFinal(Base64.decode(data, Base64.DEFAULT));
        //去掉末尾多余的空白
        return new String(result).trim();
    }
}
