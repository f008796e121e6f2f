/*
 * Enum that maps each size choice to a fixed int value held on the constant.
 */
package fab;

public enum FabSize {
    MINI(1),

    NORMAL(0),

    AUTO(-1),

    CUSTOM(-1234);

    public final int value;

    FabSize(final int value) {
        this.value = value;
    }
}
