/*
 * Holds three public int constants and has no behaviour.
 */
package android.support.v7.a;

public final class b {
    public static final int a = 2131099667;
    public static final int b = 2131099668;
    public static final int c = 2131099669;
}
