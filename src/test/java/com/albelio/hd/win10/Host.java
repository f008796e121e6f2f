package com.albelio.hd.win10;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Looper;

import androidx.core.content.FileProvider;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.albelio.hd.win10.activity.MainActivity;
import com.albelio.hd.win10.activity.SplashActivity;
import com.android.vending.billing.PlayStoreStandIn;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The host's part, as a device and its user do it: the Play Store's billing service, launching the
 * app and letting the main thread run.
 */
public final class Host {
    /**
     * Action the app binds with to reach billing; installStore makes an intent with this action
     * and the store's package resolve.
     */
    public static final String BILLING_BIND = "com.android.vending.billing.InAppBillingService.BIND";

    /** Registers the billing stand-in as the com.android.vending service, as on a device with the store. */
    public static PlayStoreStandIn installStore(Application app) {
        return installStore(app, new PlayStoreStandIn(app, "remove_ads"));
    }

    /**
     * The resolve entry lets the bind intent find the service, and the bind-service entry hands
     * back the given store once bound. Both are needed.
     */
    public static PlayStoreStandIn installStore(Application app, PlayStoreStandIn store) {
        ComponentName name = new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService");
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = name.getPackageName();
        info.serviceInfo.name = name.getClassName();
        // Registered with the package set, so it matches the bind intent only when that intent
        // names com.android.vending.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(BILLING_BIND).setPackage("com.android.vending"), info);
        shadowOf(app).setComponentNameAndServiceForBindService(name, store);
        return store;
    }

    /** Whether the device's networks are connected. */
    public static void network(boolean connected) {
        // Read by HostNetworkInfo.isConnected; its resetter puts it back to false between tests.
        HostNetworkInfo.offline = !connected;
    }

    /** Launches SplashActivity, lets its 1.5 s pass and follows the intent it starts. */
    public static ActivityController<MainActivity> launch() {
        // A new process: FileProvider's roots and Glide's caches hold nothing of an earlier run.
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        // Drops Glide's singleton so a new one is built for this launch.
        com.bumptech.glide.Glide.tearDown();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Moves the main looper 1500 ms ahead, the splash's wait. Less time leaves no started
        // activity to follow.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        ShadowActivity.IntentForResult next = next(splash.get());
        // Both must hold: the splash finished itself and started the next screen.
        if (!splash.get().isFinishing() || next == null) {
            throw new AssertionError("the splash screen did not hand on");
        }
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next.intent).setup();
        // Waits until there is no billing client or its state is no longer 1, so tests begin past
        // that state.
        settle(() -> main.get().billingClient == null || main.get().billingClient.state != 1);
        return main;
    }

    /** Runs the main thread until the condition holds, as the app's worker threads post to it. */
    public static boolean settle(BooleanSupplier condition) {
        // At most 250 rounds of 20 ms looper time plus 20 ms real sleep: about 5 s of each. Then
        // it returns false and the caller decides.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                // Runs whatever is already due, so work posted alongside the awaited change also
                // lands.
                shadowOf(Looper.getMainLooper()).idle();
                return true;
            }
            try {
                // Real time lets worker threads post to the main looper. An interrupt keeps its
                // flag set and the loop goes on.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return false;
    }

    /** Runs the main thread for a second of the device's time. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The process goes to the background and comes back, as ProcessLifecycleOwner reports it. */
    public static void returnToForeground() {
        // ON_STOP before ON_START; the reverse would not report a return from the background.
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread and draws the screen for a second, so that animations play out. */
    public static void animate(Activity activity) {
        android.view.View screen = activity.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, which the decor view has before layout.
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()), android.graphics.Bitmap.Config.ARGB_8888));
        // 60 frames of 16 ms = 960 ms, about one second at 60 fps. Drawing each frame lets
        // draw-driven animations advance.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            screen.draw(canvas);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity start, with its request code (-1 without one); null when there is none. */
    public static ShadowActivity.IntentForResult next(Activity from) {
        // Every start is recorded in both queues. Taking from each keeps them in step, so the next
        // call sees the same next start.
        shadowOf(from).getNextStartedActivity();
        return shadowOf(from).getNextStartedActivityForResult();
    }
}
