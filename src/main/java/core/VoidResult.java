package core;

/**
 * The single value of a computation that returns nothing.
 */
public final class VoidResult {
    /**
     * The private constructor makes this the only instance, so == comparisons hold.
     */
    public static final VoidResult INSTANCE = new VoidResult();

    private VoidResult() {
    }
}
