/*
 * Checks that launch reaches the main screen with one adapter item and one laid-out cell per entry
 * of R.array.image_ids.
 */
package com.albelio.hd.win10;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.albelio.hd.win10.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void splashHandsOnToMainScreenWithOneGridCellPerWallpaper() {
        Host.network(true);
        MainActivity main = Host.launch().get();
        RecyclerView grid = main.findViewById(R.id.gallery);
        int wallpapers = main.getResources().obtainTypedArray(R.array.image_ids).length();
        // Fixes the array at four entries, so adding a wallpaper means updating this number.
        assertEquals(4, wallpapers);
        assertEquals(wallpapers, grid.getAdapter().getItemCount());
        assertEquals(wallpapers, grid.getChildCount());
    }
}
