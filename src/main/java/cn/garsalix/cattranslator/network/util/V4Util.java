/*
 * Builds the string that is later signed from a set of request parameters. The map overload copies
 * the map, sorts its entries by key, and hands them to the list overload. The list overload joins
 * each entry as `key=value` with '&' and appends a fixed check code. Callers that already hold a
 * sorted list can call the list overload directly.
 */
package cn.garsalix.cattranslator.network.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 按参数生成待签名的字符串
 */

public class V4Util {
    private static final String TAG = "V4Util";
    /**
     * This is appended after the last pair, and its leading '|' separates it from the parameters.
     */
    private static final String CHECK_CODE = "|CHECK_CODE_PLACEHOLDER";


    public static String appendArgumentMapToMd5String(Map<String, ?> map) {

        // 转成 list 并排序
        ArrayList<Entry<String, Object>> list = sortRequestBean(new HashMap<String, Object>(map));

        return appendArgumentMapToMd5String(list);
    }

    /**
     * 以 key 升序排列
     *
     * @param map 要排序的对象
     */
    private static ArrayList<Entry<String, Object>> sortRequestBean(Map<String, Object> map) {
        ArrayList<Entry<String, Object>> list = new ArrayList<>(map.entrySet());
        Collections.sort(list, new Comparator<Entry<String, Object>>() {
            @Override
            public int compare(Entry<String, Object> left, Entry<String, Object> right) {
                // `String.compareTo` orders keys by UTF-16 code unit, so uppercase keys sort
                // before lowercase ones; for example, "B" comes before "a".
                return left.getKey().compareTo(right.getKey());
            }
        });
        return list;
    }

    /**
     * 按 key，value 的顺序以 “&” 连接每一项，去掉开头的 “&”，并在末尾追加校验码
     *
     * @param list 排好序的list
     */
    public static String appendArgumentMapToMd5String(ArrayList<Entry<String, Object>> list) {
        StringBuilder stringBuilder = new StringBuilder();
        for (Entry<String, Object> stringObjectEntry : list) {
            // Values are appended as their string form, so a null value shows up as the text
            // "null".
            stringBuilder.append("&").append(stringObjectEntry.getKey()).append("=").append(stringObjectEntry.getValue());
        }
        String result = stringBuilder.append(CHECK_CODE).toString();
        // Only the first '&' is removed. For example, [a=1, b=2] gives "&a=1&b=2" plus the check
        // code, which becomes "a=1&b=2" plus the check code. An empty list gives just the check
        // code.
        return result.startsWith("&") ? result.replaceFirst("&", "") : result;
    }
}
