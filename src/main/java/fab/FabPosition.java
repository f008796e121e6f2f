/*
 * Enum that pairs each position with a fixed gravity int stored on the constant.
 */
package fab;

public enum FabPosition {
    ABOVE(49),

    BELOW(81);

    public final int gravity;

    FabPosition(final int gravity) {
        this.gravity = gravity;
    }
}
