/*
 * Wraps a fixed-size synchronized pool so that acquire never comes back empty-handed, because the
 * factory builds a new object whenever the pool has none. Each released object goes through the
 * resetter before it returns to the pool. Objects that implement Poolable have their verifier's
 * released flag cleared on acquire and set on release. create wires a new pool to the no-op
 * resetter.
 */
package pool;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.util.Pools;

public final class FactoryPools {
    /**
     * Leaves objects unchanged; create uses it when no clearing is needed.
     */
    public static final Resetter<Object> NO_OP_RESETTER = new Resetter<Object>() {
        @Override
        public final void reset(@NonNull final Object object) {
        }
    };

    @NonNull
    public static FactoryPool create(final int size, @NonNull final Factory factory) {
        // size is the capacity of the synchronized pool, and per the androidx Pools contract a
        // size of zero or less throws IllegalArgumentException.
        return new FactoryPool(new Pools.SynchronizedPool(size), factory, FactoryPools.NO_OP_RESETTER);
    }

    public interface Factory<T> {
        T create();
    }

    public static final class FactoryPool<T> implements Pools.Pool<T> {
        public final Pools.Pool<T> pool;
        public final Factory<T> factory;
        public final Resetter<T> resetter;

        public FactoryPool(@NonNull final Pools.SynchronizedPool<T> pool, @NonNull final Factory<T> factory, @NonNull final Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public final T acquire() {
            T instance = this.pool.acquire();
            if (instance == null) {
                instance = this.factory.create();
                // The class of each newly built object is logged only when VERBOSE logging is
                // enabled for this tag.
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    Log.v("FactoryPools", "Created new " + instance.getClass());
                }
            }
            // Clearing the flag lets throwIfReleased pass again for a reused object.
            if (instance instanceof Poolable) {
                ((Poolable)instance).getVerifier().released = false;
            }
            return instance;
        }

        @Override
        public final boolean release(@NonNull final T instance) {
            if (instance instanceof Poolable) {
                ((Poolable)instance).getVerifier().released = true;
            }
            this.resetter.reset(instance);
            // Returns false when the pool is full; the object has still been reset and flagged
            // released, but it is dropped.
            return this.pool.release(instance);
        }
    }

    public interface Poolable
    {
        @NonNull
        StateVerifier.DefaultStateVerifier getVerifier();
    }

    public interface Resetter<T> {
        void reset(@NonNull T object);
    }
}
