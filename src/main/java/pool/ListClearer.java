/*
 * Resetter that empties a pooled list before reuse; the object must be a List.
 */
package pool;

import androidx.annotation.NonNull;

import java.util.List;

public final class ListClearer implements FactoryPools.Resetter
{
    @Override
    public final void reset(@NonNull final Object object) {
        ((List)object).clear();
    }
}
