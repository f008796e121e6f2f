package app.gallery;

import B.c_2;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.albelio.hd.win10.R;

import r.i_2;
import r.j_2;
import r.q_2;

/**
 * Grid adapter over R.array.image_ids. Each cell loads its drawable resource with Glide and gets
 * its own click listener.
 */
public final class WallpaperAdapter extends RecyclerView.Adapter {

    public final TypedArray imageIds;
    public RequestBuilder<Drawable> requestBuilder;
    public final Activity activity;

    public WallpaperAdapter(FragmentActivity activity) {
        this.activity = activity;
        // The array is read once and kept for the adapter's lifetime.
        imageIds = activity.getResources().obtainTypedArray(R.array.image_ids);
        // The field is still null when the constructor runs, so this block always executes.
        if (this.requestBuilder == null) {
            RequestManager requestManager = Glide.with(activity.getApplicationContext());
            this.requestBuilder = (RequestBuilder) new RequestBuilder<>(requestManager.c, requestManager,
                    Drawable.class, requestManager.d).n();
        }
    }

    @Override
    public final int getItemCount() {
        // A missing array yields an empty grid.
        if (imageIds != null)
            return imageIds.length();
        else
            return 0;
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot must be false because RecyclerView attaches the view itself.
        View view = activity.getLayoutInflater().inflate(R.layout.grid_item, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ImageViewHolder myViewHolder = (ImageViewHolder) holder;
        // This is -1 when the entry is not a resource reference, and that -1 is still handed to
        // the listener.
        int res = imageIds.getResourceId(position, -1);
        RequestManager requestManager = Glide.with(((FragmentActivity) activity).getApplicationContext());
        Integer resource = res;
        RequestBuilder request = new RequestBuilder<>(requestManager.c, requestManager, Drawable.class, requestManager.d)
                .load(resource).A(requestBuilder);
        ImageView imageView = myViewHolder.image;
        // Load into the image view, with a transformation matching its scale type
        E.m_2.a();
        E.l_2.b(imageView);
        A.a_2 options;
        if (!A.a_2.f(request.c, 2048) && request.r_3 && imageView.getScaleType() != null) {
            switch (imageView.getScaleType()) {
                case CENTER_CROP:
                    options = request.clone().g(r.l_2.c, new i_2());
                    break;
                case CENTER_INSIDE:
                    options = request.clone().g(r.l_2.b, new j_2());
                    options.C = true;
                    break;
                case FIT_CENTER:
                case FIT_START:
                case FIT_END:
                    options = request.clone().g(r.l_2.a, new q_2());
                    options.C = true;
                    break;
                case FIT_XY:
                    options = request.clone().g(r.l_2.b, new j_2());
                    options.C = true;
                    break;
                default:
                    options = request;
                    break;
            }
        } else {
            options = request;
        }
        Class<Bitmap> bitmapClass = Bitmap.class;
        Class transcodeClass = request.G;
        c_2 target;
        // A Bitmap transcode uses target mode 1 and any Drawable uses mode 0. Any other class
        // throws.
        if (bitmapClass.equals(transcodeClass)) {
            target = new c_2(imageView, 1);
        } else {
            if (!Drawable.class.isAssignableFrom(transcodeClass)) {
                throw new IllegalArgumentException("Unhandled class: " + transcodeClass
                        + ", try .as*(Class).transcode(ResourceTranscoder)");
            }
            target = new c_2(imageView, 0);
        }
        request.x(target, options);
        // set on click listeners.
        ItemClickListener itemClickListener = new ItemClickListener(this, myViewHolder, res);
        myViewHolder.image.setOnClickListener(itemClickListener);
    }

    /**
     * Holds the cell's image view so it is looked up only once per view.
     */
    public static final class ImageViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;

        public ImageViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
        }
    }
}
