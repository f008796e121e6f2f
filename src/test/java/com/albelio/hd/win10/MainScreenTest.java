/*
 * Drives the main screen through Robolectric as a user would. Each test launches the app with
 * Host.launch, which runs the splash and then MainActivity, and then clicks views, picks drawer
 * items or presses dialog buttons. It then checks what follows: started intents, dialog state,
 * toasts and preferences. Before every test the device is put online, and the offline test
 * switches the network off itself. onlyResolves narrows which view links any activity answers, so
 * the rating flow's fallback from the web link to the market link can be observed.
 */
package com.albelio.hd.win10;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.MenuItem;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;

import com.albelio.hd.win10.activity.MainActivity;
import com.google.android.material.shape.RoundedCornerTreatment;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * The http page that the rating dialog opens; the share button sends the https form instead,
     * as the first test checks.
     */
    private static final String STORE_PAGE = "http://play.google.com/store/apps/details?id=com.albelio.hd.win10";
    private Application app;

    @Before
    public void online() {
        app = RuntimeEnvironment.getApplication();
        // HostNetworkInfo.offline is a static flag, so each test sets the network state it needs
        // rather than inheriting one.
        Host.network(true);
    }

    private static AlertDialog latestDialog() {
        // The cast fails with ClassCastException if the newest dialog is not an androidx
        // AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Presses a dialog button; the dialog handles the press on the main thread. */
    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Running the queued main-thread work finishes the click handling, such as dismissal and
        // toasts, before the caller asserts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void select(MainActivity main, int id) {
        MenuItem item = main.navigationView.getMenu().findItem(id);
        // Calls the listener directly with the menu item, without opening the drawer; findItem
        // gives null for an id that is not in the menu.
        main.onNavigationItemSelected(item);
    }

    /** Only the given link opens; any other view intent finds no activity. */
    private void onlyResolves(String link) {
        // With activity checking on, startActivity throws ActivityNotFoundException for any intent
        // that has no registered resolve info.
        shadowOf(app).checkActivities(true);
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        // Any package and class name do here; only the existence of a match for the link matters.
        info.activityInfo.packageName = "com.android.vending";
        info.activityInfo.name = "Store";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)), info);
    }

    @Test
    public void drawerOpensAndClosesWithRoundedRightCornersAndShareSendsStoreLink() {
        MainActivity main = Host.launch().get();
        main.findViewById(R.id.menu).performClick();
        // animate draws 60 frames of 16 ms each, so the drawer's slide has finished before
        // isDrawerOpen is checked.
        Host.animate(main);
        assertTrue(main.drawerLayout.isDrawerOpen(GravityCompat.START));
        main.findViewById(R.id.menu).performClick();
        Host.animate(main);
        assertFalse(main.drawerLayout.isDrawerOpen(GravityCompat.START));

        main.drawerLayout.openDrawer(GravityCompat.START);
        Host.animate(main);
        // The header carries its own menu button, which closes the open drawer.
        main.navigationView.getHeaderView(0).findViewById(R.id.menu).performClick();
        Host.animate(main);
        assertFalse(main.drawerLayout.isDrawerOpen(GravityCompat.START));

        ShapeAppearanceModel shape = ((MaterialShapeDrawable) main.navigationView.getBackground()).getShapeAppearanceModel();
        float radius = main.getResources().getDimension(R.dimen.dp_16);
        assertTrue(shape.getTopRightCorner() instanceof RoundedCornerTreatment);
        assertTrue(shape.getBottomRightCorner() instanceof RoundedCornerTreatment);
        // An empty RectF is passed, so only an absolute corner size can equal the dp_16 radius; a
        // relative size would come out as 0.
        assertEquals(radius, shape.getTopRightCornerSize().getCornerSize(new android.graphics.RectF()), 0.01f);
        assertEquals(radius, shape.getBottomRightCornerSize().getCornerSize(new android.graphics.RectF()), 0.01f);
        // Only the right-hand corners are rounded; the left side keeps a zero radius.
        assertEquals(0f, shape.getTopLeftCornerSize().getCornerSize(new android.graphics.RectF()), 0.01f);

        main.findViewById(R.id.share).performClick();
        Intent share = Host.next(main).intent;
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.albelio.hd.win10", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void offlineExitDialogRetriesOnYesAndFinishesOnNo() {
        // Going offline before launch makes the main screen show the exit dialog instead of
        // building the gallery.
        Host.network(false);
        MainActivity main = Host.launch().get();
        assertNull(main.findViewById(R.id.gallery));
        AlertDialog dialog = latestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(main.getString(R.string.mBack), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // The network comes back before Yes is pressed, so the retry finds it connected and builds
        // the gallery; settle waits for the work posted from worker threads.
        Host.network(true);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        Host.settle(() -> main.findViewById(R.id.gallery) != null);
        assertNotNull(main.findViewById(R.id.gallery));
        assertFalse(dialog.isShowing());

        Host.network(false);
        // Calling initDrawer again repeats the network check, which shows a new exit dialog while
        // offline.
        main.initDrawer();
        press(latestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(main.isFinishing());
    }

    @Test
    public void rateUsWithFiveStarsOpensStorePageAndThanks() {
        MainActivity main = Host.launch().get();
        select(main, R.id.rateUs);
        AlertDialog dialog = latestDialog();
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(5);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Uri.parse(STORE_PAGE), Host.next(main).intent.getData());
        assertFalse(dialog.isShowing());
        assertEquals("Thank you for feedback.!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rateUsFallsBackToMarketLinkWhenNothingAnswersTheWebLink() {
        // Set before launch: only the market link resolves, so opening the web page throws and the
        // app retries with the market link.
        onlyResolves("market://details?id=com.albelio.hd.win10");
        MainActivity main = Host.launch().get();
        select(main, R.id.rateUs);
        AlertDialog dialog = latestDialog();
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(5);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Uri.parse("market://details?id=com.albelio.hd.win10"), Host.next(main).intent.getData());
    }

    @Test
    public void lowRatingThanksWithoutStoreAndZeroStaysOpen() {
        MainActivity main = Host.launch().get();
        select(main, R.id.rateUs);
        AlertDialog dialog = latestDialog();
        // At the default rating of 0 the dialog stays open and asks for five stars.
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(dialog.isShowing());
        assertEquals("Please rate 5 star.!", ShadowToast.getTextOfLatestToast());
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(3);
        // A rating of 3 closes the dialog with thanks but starts nothing, so no store page opens.
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
        assertNull(Host.next(main));
        assertEquals("Thank you for feedback.!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareAppAndMoreAppsFromDrawer() {
        MainActivity main = Host.launch().get();
        select(main, R.id.shareApp);
        assertEquals(Intent.ACTION_SEND, Host.next(main).intent.getAction());
        // Activity checking starts only here, after the share intent has been checked without that
        // restriction.
        onlyResolves("market://developer?id=Sample+Apps");
        select(main, R.id.moreApps);
        assertEquals(Uri.parse("market://developer?id=Sample+Apps"), Host.next(main).intent.getData());
    }

    @Test
    public void backClosesDrawerThenAsksForRatingOnceThenFinishes() {
        MainActivity main = Host.launch().get();
        main.drawerLayout.openDrawer(GravityCompat.START);
        Host.animate(main);
        // The first back press only closes the open drawer.
        main.onBackPressed();
        Host.animate(main);
        assertFalse(main.drawerLayout.isDrawerOpen(GravityCompat.START));
        assertFalse(main.isFinishing());

        // The second back press shows the rating dialog and records isRated as true, so the prompt
        // is not shown again.
        main.onBackPressed();
        assertNotNull(latestDialog().findViewById(R.id.ratingBar));
        assertTrue(android.preference.PreferenceManager.getDefaultSharedPreferences(app).getBoolean("isRated", false));
        assertFalse(main.isFinishing());

        // With isRated already stored, the third back press finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
