/*
 * Holds three public int constants and has no behaviour.
 */
package android.support.a;

public final class g {
    public static final int a = 2131361914;
    public static final int b = 2131361915;
    public static final int c = 2131361922;
}
