/*
 * Holds a single public int constant and has no behaviour.
 */
package android.support.b;

public final class b {
    public static final int a = 2131034141;
}
