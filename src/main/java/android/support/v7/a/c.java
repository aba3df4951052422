/*
 * Holds int constants and three int arrays. The arrays a and b match the arrays a and h in
 * android.support.a.i value for value.
 */
package android.support.v7.a;

public final class c {
    /**
     * d through n take the values 0 to 10, one for each of the eleven entries of c.
     */
    public static final int d = 0;
    public static final int e = 1;
    public static final int f = 2;
    public static final int g = 3;
    public static final int h = 4;
    public static final int i = 5;
    public static final int j = 6;
    public static final int k = 7;
    public static final int l = 8;
    public static final int m = 9;
    public static final int n = 10;

    public static final int[] a = {
            2130903065, 2130903066, 2130903067, 2130903068,
            2130903069, 2130903070
    };

    public static final int[] b = {
            2130903064, 2130903071, 2130903072
    };

    public static final int[] c = {
            16842948, 16842993, 2130903056, 2130903057,
            2130903058, 2130903059, 2130903060, 2130903076,
            2130903103, 2130903111, 2130903113
    };
}
