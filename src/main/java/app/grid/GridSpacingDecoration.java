/*
 * Adds spacing around the cells of a two-column grid: the first row gets top spacing, every cell
 * gets bottom spacing, and the inner edge of each column gets half the spacing.
 */
package app.grid;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    public int spacing;

    public GridSpacingDecoration() {
    }

    @Override
    public final void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                     @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildLayoutPosition(view);
        GridLayoutManager manager = (GridLayoutManager) parent.getLayoutManager();
        if (manager != null && position < manager.getSpanCount())
            outRect.top = spacing;
        // With a spacing of 16, an even (left) cell gets a right offset of 8 and an odd (right)
        // cell gets a left offset of 8, which makes a gap of 16 between columns, equal to the
        // vertical gap.
        if (position % 2 == 0) {
            outRect.right = spacing / 2;
        } else {
            outRect.left = spacing / 2;
        }
        outRect.bottom = spacing;
    }
}
