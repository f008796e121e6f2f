// Stand-in for the User Messaging Platform (not served by Maven Central): a consent error.
package com.google.android.ump;

/**
 * There is no error code or message, unlike UMP's FormError.
 */
public class FormError {
}
