/*
 * Inflates the gallery screen and sets up its RecyclerView as a two-column grid of wallpaper
 * thumbnails. Item spacing comes from a dimension resource through GridSpacingDecoration, and
 * WallpaperAdapter supplies the images and the click handling.
 */
package app.fragment;

import app.gallery.WallpaperAdapter;
import app.grid.GridSpacingDecoration;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albelio.hd.win10.R;

public class GalleryFragment extends Fragment {

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_gallery, container, false);
        RecyclerView recyclerView = rootView.findViewById(R.id.gallery);
        recyclerView.setHasFixedSize(true);
        // Two spans match GridSpacingDecoration, which treats even positions as the left column
        // and odd ones as the right.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        int mSpacing = getActivity().getResources().getDimensionPixelSize(R.dimen._8sdp);
        GridSpacingDecoration decoration = new GridSpacingDecoration();
        decoration.spacing = mSpacing;
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(new WallpaperAdapter(getActivity()));
        return rootView;
    }
}
