/*
 * Enum that pairs each side with a fixed gravity int stored on the constant.
 */
package fab;

public enum FabSide {
    LEFT(8388627),

    RIGHT(8388629);

    public final int gravity;

    FabSide(final int gravity) {
        this.gravity = gravity;
    }
}
