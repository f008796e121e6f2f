package ads;

/**
 * Passed with an app-open ad to its full-screen callback; it has no behaviour of its own.
 */
public final class AdCloseHandler {
}
