/*
 * Pool factory that builds a new, empty raw ArrayList on every create call.
 */
package pool;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public final class ArrayListFactory implements FactoryPools.Factory
{
    @Override
    @NonNull
    public final Object create() {
        return new ArrayList();
    }
}
