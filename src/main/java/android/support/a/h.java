/*
 * Holds a single public int constant and has no behaviour.
 */
package android.support.a;

public final class h {
    public static final int a = 2131427834;
}
