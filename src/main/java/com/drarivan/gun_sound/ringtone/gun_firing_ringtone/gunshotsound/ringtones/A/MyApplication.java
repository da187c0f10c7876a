/*
 * Application subclass that tries to show an app-open ad whenever the process comes to the
 * foreground. onCreate registers for activity callbacks and process lifecycle events, initializes
 * MobileAds and creates the AppOpenAdManager. onActivityStarted tracks the latest activity, and
 * the ON_START observer hands it to showAdIfAvailable. The manager shows a cached ad younger than
 * four hours, or else starts a load. The ad, load time, loading flag and showing flag are fields
 * shared by the manager, its load callback and AdShowCallback.
 */
package com.drarivan.gun_sound.ringtone.gun_firing_ringtone.gunshotsound.ringtones.A;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

public class MyApplication extends Application implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    /**
     * Freshness limit: 4 × 60 × 60 × 1000 = 14,400,000 ms.
     */
    private static final long FOUR_HOURS_IN_MILLI_SEC = 14400000;
    public AppOpenAd appOpenAd = null;
    public AppOpenAdManager adManager;
    public String adUnitId = "ca-app-pub-0000000000000000/0000000000";
    public boolean isLoadingAd = false;
    public boolean isShowingAd = false;
    /**
     * Wall-clock milliseconds when appOpenAd arrived. It stays 0 until the first load succeeds.
     */
    public long loadTime = 0;
    public Activity currentActivity;

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForeground() {
        adManager.showAdIfAvailable(adManager, currentActivity);
    }

    public void onCreate() {
        super.onCreate();

        this.registerActivityLifecycleCallbacks(this);
        MobileAds.initialize(this, new InitializationCallback());
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        // onMoveToForeground dereferences adManager, so it must be set before the first ON_START
        // reaches this observer.
        adManager = new AppOpenAdManager();
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // While an ad is showing, started activities are ignored, so currentActivity keeps the
        // activity the ad was shown over.
        if (!isShowingAd) {
            currentActivity = activity;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    public interface AdDismissListener {

    }

    public final class AppOpenAdManager {

        public final boolean isAdAvailable() {
            // Example: an ad loaded at time t and checked at t + 14,400,000 ms or later gives
            // false, so a stale ad counts as unavailable even though appOpenAd is non-null.
            return appOpenAd != null && (new Date().getTime() - loadTime) < FOUR_HOURS_IN_MILLI_SEC;
        }


        public final void loadAd(Context context) {
            // Prevents parallel loads and prevents replacing an ad that is still fresh.
            if (isLoadingAd || isAdAvailable()) {
                return;
            }

            // Set before the asynchronous load so repeated calls return early. Both load callbacks
            // clear it.
            isLoadingAd = true;
            AdRequest request = new AdRequest(new AdRequest.Builder());
            AppOpenAd.load( context,  adUnitId,  request, new AppOpenAd.AppOpenAdLoadCallback() {
                @Override
                public void onAdLoaded(AppOpenAd ad) {
                    appOpenAd = ad;
                    isLoadingAd = false;
                    loadTime = new Date().getTime();
                }

                @Override
                public void onAdFailedToLoad( LoadAdError loadAdError) {
                    // appOpenAd is left unchanged. A later loadAd call retries the load.
                    isLoadingAd = false;
                }
            });
        }


        public void showAdIfAvailable(final AppOpenAdManager adManager, final Activity activity) {

            final DismissListenerImpl dismissListener = new DismissListenerImpl();
            // Works through the adManager argument, which onMoveToForeground passes as this same
            // manager.
            if (adManager.outer().isShowingAd) {
                return;
            }
            if (!adManager.isAdAvailable()) {
                adManager.loadAd(activity);
                return;
            }

            // The callback is attached before show, so a dismissal or a failed show resets the
            // state and preloads the next ad.
            adManager.outer().appOpenAd.setFullScreenContentCallback( new AdShowCallback(adManager, dismissListener, activity));
            // Set before show, so an ON_START that arrives while the ad is on screen returns at
            // the first check.
            adManager.outer().isShowingAd = true;
            adManager.outer().appOpenAd.show(activity);

        }


        MyApplication outer() {
            return MyApplication.this;
        }
    }
}
