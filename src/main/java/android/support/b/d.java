/*
 * Holds a single public int constant and has no behaviour.
 */
package android.support.b;

public final class d {
    public static final int a = 2131296256;
}
