// Stand-in for a part of the Play Billing library (not served by Maven Central): argument checks.
package com.google.android.gms.internal.play_billing;

public final class zzaa {
    public static <T> T zzc(T value, Object message) {
        if (value == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return value;
    }
}
