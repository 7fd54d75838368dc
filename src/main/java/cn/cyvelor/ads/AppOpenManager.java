/*
 * Watches every activity of the application and shows a cached app-open ad when the app returns to
 * the foreground. A count of started activities detects that moment, and the most recently started
 * or resumed activity is kept for loading. Loading is asynchronous: the request goes out with that
 * activity, and a later callback stores the ad and clears the loading flag. An ad is shown only if
 * one is already cached when the check runs. The static isShowingAd flag and BillingManager's
 * state can each block a show.
 */
package cn.cyvelor.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.ads.AppOpenCallback;
import app.model.AdUnitIdProvider;

import g.d.b.b.a.f_2;
import g.d.b.b.a.m;

import store.BillingManager;

/** Shows an app-open ad each time the app comes to the foreground, unless ads are off. */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks {

  public interface OnShowAdCompleteListener {
    void onShowAdComplete(boolean failed);
  }

  public static boolean isShowingAd = false;

  public g.d.b.b.a.b0.a appOpenAd;
  public long lastShowTime;
  private boolean isLoading;
  private Activity currentActivity;
  /**
   * Activities started and not yet stopped; it rises from 0 to 1 only when the app comes to the
   * foreground.
   */
  private int startedActivities;

  public AppOpenManager(Application app) {
    app.registerActivityLifecycleCallbacks(this);
  }

  /** Loads from the current activity; no-op while loading, when cached or with no activity. */
  public void loadAd() {
    // Prevents parallel requests and prevents replacing a cached ad; with no activity yet there is
    // nothing to load from.
    if (isLoading || appOpenAd != null || currentActivity == null) {
      return;
    }
    isLoading = true;
    String unitId = new AdUnitIdProvider().appOpenAdUnitId(currentActivity);
    g.d.b.b.a.b0.a.a(currentActivity, unitId, new f_2(new f_2.a()), new g.d.b.b.a.b0.b_2() {
      @Override
      public void b(g.d.b.b.a.b0.a ad) {
        appOpenAd = ad;
        isLoading = false;
      }

      @Override
      public void a(m error) {
        // Only the flag is reset, so appOpenAd stays null and the next loadAd call tries again.
        isLoading = false;
      }
    });
  }

  private void showAdIfAvailable(Activity activity) {
    // Ads-free counts only when the last billing response code is 0.
    if (isShowingAd || (BillingManager.responseCode == 0 && BillingManager.adsFree)) {
      return;
    }
    // Without a cached ad, load one and show it if it is there already.
    loadAd();
    if (appOpenAd != null) {
      appOpenAd.b(new AppOpenCallback(this, null));
      appOpenAd.d(activity);
    }
  }

  @Override
  public void onActivityStarted(Activity activity) {
    currentActivity = activity;
    // Post-increment, so only the start that takes the count from 0 to 1 shows an ad; when one
    // activity opens another, the new one starts before the old one stops, so the count stays
    // above 0.
    if (startedActivities++ == 0) {
      showAdIfAvailable(activity);
    }
  }

  @Override
  public void onActivityStopped(Activity activity) {
    startedActivities--;
  }

  @Override
  public void onActivityResumed(Activity activity) {
    currentActivity = activity;
  }

  @Override
  public void onActivityDestroyed(Activity activity) {
    // Clears the reference only if no newer activity has replaced it, so a destroyed activity is
    // not kept for loading.
    if (currentActivity == activity) {
      currentActivity = null;
    }
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

  @Override
  public void onActivityPaused(Activity activity) {}

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
}
