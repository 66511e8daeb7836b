/*
 * Null-safe list emptiness check: null counts as empty; instantiation throws.
 */
package cn.garsalix.base.util.datas;

import java.util.List;

public class ListUtils {

    private ListUtils() {
        throw new AssertionError();
    }

    public static <V> boolean isEmpty(List<V> list) {
        return list == null || list.isEmpty();
    }
}
