package cn.garsalix.base.util.datas;

public class ArrayUtils {

    /**
     * Only static helpers; throwing here also blocks instantiation through reflection.
     */
    private ArrayUtils() {
        throw new AssertionError();
    }

    public static <V> boolean isEmpty(V[] array) {
        return array == null || array.length == 0;
    }

    /**
     * Gets the last element of array.
     *
     * @param array  the source array.
     * @param elem   the element in source array.
     * @param def    the default value.
     * @param cycle  if true, get the last element of the array when elem is the first, otherwise false.
     * @param <V> the element type.
     * @return The default value if array is empty (length equals to 0) or elem is not found, the last
     * element if the elem is the first and cycle is true, otherwise the element before elem in the
     * source array.
     */
    public static <V> V getLast(final V[] array, final V elem, V def, boolean cycle) {
        // A null array counts as empty and yields def instead of throwing.
        if (isEmpty(array)) {
            return def;
        }
        int index = -1;
        // Only the first match counts, so with duplicates the neighbour of the earliest occurrence
        // is returned. A null elem matches a null slot.
        for (int i = 0; i < array.length; i++) {
            if (ObjectUtils.isEquals(elem, array[i])) {
                index = i;
                break;
            }
        }
        if (index == -1) {
            return def;
        }
        // Wrap-around: with cycle, {a, b, c} and a gives c; without cycle it gives def.
        if (index == 0) {
            return cycle ? array[array.length - 1] : def;
        }
        return array[index - 1];
    }

    /**
     * Gets the next element of array.
     *
     * @param array  an array to get data.
     * @param elem   an element of array.
     * @param def an element as default.
     * @param cycle  if equals to true, gets the first item if it is last element, otherwise false.
     * @param <V> the element type.
     * @return The default value if array is empty (length equals to 0) or elem is not found, the first
     * element if the elem is the last and cycle is true, otherwise the next element of elem in the
     * source array.
     */
    public static <V> V getNext(final V[] array, final V elem, V def, boolean cycle) {
        if (isEmpty(array)) {
            return def;
        }
        int index = -1;
        for (int i = 0; i < array.length; i++) {
            if (ObjectUtils.isEquals(elem, array[i])) {
                index = i;
                break;
            }
        }
        if (index == -1) {
            return def;
        }
        // Wrap-around: with cycle, {a, b, c} and c gives a; without cycle it gives def.
        if (index == array.length - 1) {
            return cycle ? array[0] : def;
        }
        return array[index + 1];
    }

    /**
     * Gets the last element of array.
     *
     * @param array  an array to get data.
     * @param elem   an element of array.
     * @param cycle  if true, get the last element when arr[0] equals to elem, otherwise false.
     * @param <V> the element type.
     * @return Null if array is empty (length equals to 0) or elem is not found, the last element if
     * the elem is the first and cycle is true, otherwise the element before elem in the source array.
     */
    public static <V> V getLast(final V[] array, final V elem, boolean cycle) {
        // Null is returned in every fallback case, so callers must check the result.
        return getLast(array, elem, null, cycle);
    }

    /**
     * Gets the next element of array.
     *
     * @param array  an array to get data.
     * @param elem   an element of array.
     * @param cycle  if equals to true, gets the first item if it is last element, otherwise false.
     * @param <V> the element type.
     * @return Null if array is empty (length equals to 0) or elem is not found, the first element if
     * the elem is the last and cycle is true, otherwise the next element of elem in the source array.
     */
    public static <V> V getNext(final V[] array, final V elem, boolean cycle) {
        return getNext(array, elem, null, cycle);
    }

    /**
     * Unlike the object overloads, an empty array throws here instead of returning def, and a null
     * array fails on length. Because def is boxed and passed through, the unboxed result is never
     * null.
     */
    public static long getLast(final long[] array, long elem, long def, boolean cycle) {
        if (array.length == 0) {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }

        return ArrayUtils.getLast(ObjectUtils.transformLongArray(array),
                elem, def, cycle);
    }

    public static long getNext(final long[] array, long elem, long def, boolean cycle) {
        if (array.length == 0) {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }

        return ArrayUtils.getNext(ObjectUtils.transformLongArray(array),
                elem, def, cycle);
    }

    /**
     * Same rules as the long overload: empty throws, and the result falls back to def.
     */
    public static int getLast(final int[] array, int elem, int def, boolean cycle) {
        if (array.length == 0) {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }

        return ArrayUtils.getLast(ObjectUtils.transformIntArray(array),
                elem, def, cycle);
    }

    public static int getNext(final int[] array, int elem, int def, boolean cycle) {
        if (array.length == 0) {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }

        return ArrayUtils.getNext(ObjectUtils.transformIntArray(array),
                elem, def, cycle);
    }

}
