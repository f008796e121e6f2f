/*
 * Holds three fixed int arrays for the fab, option and label attribute sets, built once in the
 * static initializer.
 */
package fab;

public final class FabAttributes {
    public static final int[] fabAttrs;
    public static final int[] optionAttrs;
    public static final int[] labelAttrs;

    static {
        fabAttrs = new int[] { 2130968968, 2130968969, 2130968970, 2130968971, 2130968972, 2130968973, 2130968974, 2130968975, 2130968976, 2130968985, 2130968986, 2130968987, 2130968988, 2130969195, 2130969196, 2130969197, 2130969198, 2130969199, 2130969200, 2130969201, 2130969202, 2130969203, 2130969204, 2130969205, 2130969206 };
        optionAttrs = new int[] { 2130968977, 2130968978, 2130968979, 2130968980, 2130968981, 2130968982, 2130968983, 2130968984 };
        // The last twelve entries here equal the last twelve of fabAttrs, so the two sets overlap.
        labelAttrs = new int[] { 2130969044, 2130969045, 2130969046, 2130969047, 2130969048, 2130969049, 2130969050, 2130969195, 2130969196, 2130969197, 2130969198, 2130969199, 2130969200, 2130969201, 2130969202, 2130969203, 2130969204, 2130969205, 2130969206 };
    }
}
