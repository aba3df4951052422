/*
 * Holds int constants and two int arrays and has no behaviour.
 */
package android.support.a;

public final class i {
    /**
     * b through g take the values 0 to 5, one for each of the six entries of a.
     */
    public static final int b = 0;
    public static final int c = 1;
    public static final int d = 2;
    public static final int e = 3;
    public static final int f = 4;
    public static final int g = 5;
    /**
     * i, j and k take the values 0 to 2, one for each of the three entries of h.
     */
    public static final int i = 0;
    public static final int j = 1;
    public static final int k = 2;

    public static final int[] a = {
            2130903065, 2130903066, 2130903067, 2130903068,
            2130903069, 2130903070
    };

    public static final int[] h = {
            2130903064, 2130903071, 2130903072
    };
}
