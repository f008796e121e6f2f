/*
 * Backs the gallery grid with the drawable references in the image_ids array resource. Each bound
 * cell loads its drawable into the ImageView through Glide. Each cell also gets a new
 * ItemClickListener that carries the adapter, the holder and the resource id; the listener uses
 * them to read the image path and to hand the id to MainActivity.
 */
package app.gallery;

import android.app.Activity;
import android.content.res.TypedArray;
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

public final class WallpaperAdapter extends RecyclerView.Adapter {

    /**
     * Array of drawable references read once in the constructor; its length is the item count, and
     * ItemClickListener also reads image paths from it.
     */
    public final TypedArray imageIds;
    public RequestBuilder<Drawable> requestBuilder;
    public final Activity activity;

    public WallpaperAdapter(FragmentActivity activity) {
        this.activity = activity;
        imageIds = activity.getResources().obtainTypedArray(R.array.image_ids);
        // The field is always null at this point, so a base drawable request from the
        // application-context RequestManager is always created; onBindViewHolder applies its
        // options to every load.
        if (this.requestBuilder == null) {
            RequestManager requestManager = Glide.with(activity.getApplicationContext());
            this.requestBuilder = requestManager.asDrawable();
        }
    }

    @Override
    public final int getItemCount() {
        if (imageIds != null)
            return imageIds.length();
        else
            return 0;
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = activity.getLayoutInflater().inflate(R.layout.grid_item, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ImageViewHolder myViewHolder = (ImageViewHolder) holder;
        // Entries that are not resource references give -1.
        int res = imageIds.getResourceId(position, -1);
        RequestManager requestManager = Glide.with(activity.getApplicationContext());
        RequestBuilder<Drawable> request = requestManager.asDrawable().load(res).apply(requestBuilder);
        request.into(myViewHolder.image);
        // set on click listeners.
        ItemClickListener itemClickListener = new ItemClickListener(this, myViewHolder, res);
        myViewHolder.image.setOnClickListener(itemClickListener);
    }

    public static final class ImageViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;

        public ImageViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
        }
    }
}
