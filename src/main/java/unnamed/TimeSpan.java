/*
 * Splits a long into value / 10 and value % 10: 25 gives 2 and 5, while -25 gives -2 and -5.
 */
package unnamed;

public final class TimeSpan {
    public static final TimeSpan INFINITE = new TimeSpan(4611686018427387903L, true);
    public final long quotient;
    public final long remainder;

    public TimeSpan(long value, boolean marker) {
        this.quotient = value / 10;
        this.remainder = value % 10;
    }
}
