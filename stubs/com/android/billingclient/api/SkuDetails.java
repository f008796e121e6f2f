// Stand-in for a part of the Play Billing library (not served by Maven Central): the details of a
// product in the older form, which this app never builds.
package com.android.billingclient.api;

/**
 * Empty here, while the library's SkuDetails parses its JSON and has getters.
 */
public final class SkuDetails {
}
