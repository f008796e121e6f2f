// Stand-in for a part of the Play Billing library (not served by Maven Central): iterable helpers.
package com.google.android.gms.internal.play_billing;

import java.util.Iterator;

public final class zzan {
    /** The first element, or the default when there is none. */
    public static <T> T zza(Iterable<? extends T> items, T defaultValue) {
        Iterator<? extends T> iterator = items.iterator();
        return iterator.hasNext() ? iterator.next() : defaultValue;
    }
}
