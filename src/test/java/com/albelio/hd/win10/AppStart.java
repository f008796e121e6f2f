/*
 * Waits until the banner is ready and every visible grid cell holds a drawable, then prints the
 * grid counts, each drawer item with a mark when hidden, and whether the banner sits in
 * adContainer. The decor view is then drawn into an ARGB_8888 bitmap and written as PNG.
 * Host.settle's result is not asserted, so the report and the picture are produced even if the
 * screen never settled.
 */
package com.albelio.hd.win10;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.albelio.hd.win10.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start under Robolectric, its host: the store is present, the splash screen hands on to
 * the main screen, which is printed and saved as target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        Host.network(true);
        Host.installStore(RuntimeEnvironment.getApplication());
        MainActivity main = Host.launch().get();
        RecyclerView grid = main.findViewById(R.id.gallery);
        Host.settle(() -> main.adReady && loaded(grid));
        System.out.println("Main screen of " + main.getString(R.string.app_name));
        System.out.println("  grid cells: " + grid.getChildCount() + " of " + grid.getAdapter().getItemCount() + " wallpapers");
        Menu menu = main.navigationView.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("  drawer item: " + menu.getItem(i).getTitle() + (menu.getItem(i).isVisible() ? "" : " (hidden)"));
        }
        System.out.println("  banner in adContainer: " + (main.adContainer.getChildCount() > 0 && main.adContainer.getChildAt(0) == main.adView));
        View screen = main.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // FileOutputStream fails if the target directory doesn't exist; the quality value 100 is
        // ignored for lossless PNG.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  picture: target/main-screen.png");
    }

    /**
     * Returns false for an empty grid, and false while any visible cell, each cast to ImageView,
     * has no drawable.
     */
    private static boolean loaded(RecyclerView grid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((ImageView) grid.getChildAt(i)).getDrawable() == null) {
                return false;
            }
        }
        return grid.getChildCount() > 0;
    }
}
