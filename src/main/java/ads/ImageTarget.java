/*
 * Adapts Glide's typed CustomTarget callback to a single untyped onResourceReady(Object) that
 * subclasses implement.
 */
package ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Glide target that hands the loaded resource to onResourceReady(Object).
 */
public abstract class ImageTarget<T> extends CustomTarget<T> {

    public abstract void onResourceReady(@NonNull Object resource);

    /**
     * Final, so subclasses can't bypass the Object overload; the transition argument is dropped.
     */
    @Override
    public final void onResourceReady(@NonNull T resource, @Nullable Transition<? super T> transition) {
        onResourceReady((Object) resource);
    }
}
