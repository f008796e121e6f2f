package config;

/**
 * Options of the billing client; the app uses the defaults.
 */
public final class BillingConfig {
}
