/*
 * Tracks the app's foreground activity and shows an app-open ad when the whole process returns to
 * the foreground. Process start and stop come through ProcessLifecycleOwner, and per-activity
 * starts come through the activity lifecycle callbacks; both are registered in onCreate. The
 * shared appOpenAdState is filled and read here, and FullScreenImageActivity also loads into it
 * and resets it. An ad is shown only over a FullScreenImageActivity, and only if ads are not
 * removed.
 */
package com.albelio.hd.win10;

import ads.AdCloseHandler;

import appopen.AppOpenAdState;
import appopen.AppOpenFullScreenCallback;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.albelio.hd.win10.activity.FullScreenImageActivity;
import com.albelio.hd.win10.activity.MainActivity;

import java.util.Date;

public class MyApplication extends MultiDexApplication implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    /**
     * Shared ad state; it is created in onCreate, so it exists before any activity starts and
     * dereferences it.
     */
    public AppOpenAdState appOpenAdState;
    public Activity currentActivity;

    @Override
    public final void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        MultiDex.install(this);
    }

    @Override
    public final void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
    }

    @Override
    public final void onActivityDestroyed(@NonNull Activity activity) {
    }

    @Override
    public final void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public final void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
    }

    @Override
    public final void onActivityStarted(@NonNull Activity activity) {
        // While an ad is showing, activities that start are not recorded, so currentActivity stays
        // on the app's own last activity.
        if (!this.appOpenAdState.showing) {
            this.currentActivity = activity;
        }
    }

    @Override
    public final void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        // The ad state starts with no ad, no load in flight, nothing showing or shown, and a load
        // time of zero.
        AppOpenAdState appOpenAdState = new AppOpenAdState();
        appOpenAdState.ad = null;
        appOpenAdState.loading = false;
        appOpenAdState.showing = false;
        appOpenAdState.shown = false;
        appOpenAdState.loadTime = 0L;
        this.appOpenAdState = appOpenAdState;
    }

    /**
     * Runs on each process ON_START, which is when the app as a whole returns from the background,
     * not on every activity change.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForeground() {
        Activity activity = this.currentActivity;
        if ((activity instanceof FullScreenImageActivity) && !MainActivity.adRemoved) {
            AppOpenAdState appOpenAdState = this.appOpenAdState;
            // Once an ad has been shown it is not shown again until
            // FullScreenImageActivity.onBackPressed clears the shown flag.
            if (appOpenAdState.shown) {
                return;
            }
            AdCloseHandler adCloseHandler = new AdCloseHandler();
            // The ad is shown only when one has loaded and no ad is on screen yet; showing is set
            // before show() so a second ON_START cannot show it twice.
            if (appOpenAdState.showing || appOpenAdState.ad == null) {
                return;
            }
            // a loaded app-open ad is only shown within four hours of loading
            if (new Date().getTime() - appOpenAdState.loadTime < 14400000) {
                appOpenAdState.ad.setFullScreenContentCallback(new AppOpenFullScreenCallback(appOpenAdState, adCloseHandler));
                appOpenAdState.showing = true;
                appOpenAdState.ad.show(activity);
            }
        }
    }
}
