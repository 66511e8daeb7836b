package cn.garsalix.base.util.datas;

public class ObjectUtils {



    /**
     * Only static helpers; throwing here also blocks instantiation through reflection.
     */
    private ObjectUtils() {
        throw new AssertionError();
    }

    /**
     * Compares two objects for equality.
     *
     * @param a the first object.
     * @param b the second object.
     * @return Return true if both objects are equals, otherwise false.
     */
    public static boolean isEquals(Object a, Object b) {
        // The identity check covers both-null and same-instance cases, and a.equals is only
        // reached with a non-null a.
        return (a == b) || (a == null ? b == null : a.equals(b));
    }

    /**
     * Converts the object to a string.
     *
     * @param obj The source object.
     * @return Return string if obj is not null, otherwise an empty string.
     */
    public static String nullStrToEmpty(Object obj) {
        // A String comes back as the same instance, and other types go through their toString.
        return obj == null ? "" : (obj instanceof String ? (String) obj : obj.toString());
    }

    /**
     * Transforms array from basic type to it's wrapper which supplies more powerful functions.
     *
     * @param source The source array of basic type.
     * @return The target array of long's wrapper type.
     */
    public static Long[] transformLongArray(long[] source) {
        // A null source throws NullPointerException on length. The source array is left unchanged.
        Long[] result = new Long[source.length];
        for (int i = 0; i < source.length; i++) {
            result[i] = source[i];
        }

        return result;
    }

    /**
     * Transforms array from wrapper type to its basic type.
     *
     * @param source The source array of wrapper type.
     * @return The target array of long's basic type.
     */
    public static long[] transformLongArray(Long[] source) {
        long[] result = new long[source.length];
        for (int i = 0; i < source.length; i++) {
            // Unboxing throws NullPointerException if any element of source is null.
            result[i] = source[i];
        }

        return result;
    }

    /**
     * Transforms array from basic type to it's wrapper which supplies more powerful functions.
     *
     * @param source The source array of basic type.
     * @return The target array of int's wrapper type.
     */
    public static Integer[] transformIntArray(int[] source) {
        Integer[] result = new Integer[source.length];
        for (int i = 0; i < source.length; i++) {
            result[i] = source[i];
        }

        return result;
    }

    /**
     * Transforms array from wrapper type to its basic type.
     *
     * @param source The source array of wrapper type.
     * @return The target array of int's basic type.
     */
    public static int[] transformIntArray(Integer[] source) {
        int[] result = new int[source.length];
        for (int i = 0; i < source.length; i++) {
            // Unboxing throws NullPointerException if any element of source is null.
            result[i] = source[i];
        }

        return result;
    }

    /**
     * Compares two objects which implements comparable interface.
     *
     * @param v The first object.
     * @param w The second object.
     * @return <code>0</code> if both are null or equal; a value less than <code>0</code> if
     * v is null or less than w; and a value greater than <code>0</code> if w is null or
     * v is greater than w.
     */
    public static <V> int compare(V v, V w) {
        if (v == null) {
            return (w == null) ? 0 : -1;
        }

        // Nulls sort before all non-null values. A non-null v that is not Comparable throws
        // ClassCastException.
        return (w == null) ? 1 : ((Comparable<V>) v).compareTo(w);
    }
}
