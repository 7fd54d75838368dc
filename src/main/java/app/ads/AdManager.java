/*
 * Shows one full-screen ad per showAd call, choosing between two kinds by the static loadAttempts
 * counter: app-open ads while it stays above 1, then one rewarded ad, after which it goes back to
 * 5. A loaded ad is kept in a field and shown directly on the next call. Without one, the activity
 * is held weakly and the load callback shows the ad when it arrives. The manager is passed to each
 * ad before showing, and its c, d and e overrides forward to whichever AdCallback the latest
 * showAd stored. loadBanner separately adds a banner view, sized to its container, and requests an
 * ad for it.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.FrameLayout;

import ads.platform.api.AdCallback;
import ads.platform.api.AdProvider;
import ads.platform.api.BannerSize;
import ads.platform.api.InterstitialAd;

import g.d.b.b.a.f_2;
import g.d.b.b.a.g_2;
import g.d.b.b.a.i_2;
import g.d.b.b.a.l;
import g.d.b.b.a.m;
import g.d.b.b.e.a.aq;
import g.d.b.b.e.a.bq;
import g.d.b.b.e.a.c80;
import g.d.b.b.e.a.eq;
import g.d.b.b.e.a.fq;
import g.d.b.b.e.a.h80;
import g.d.b.b.e.a.hb0;
import g.d.b.b.e.a.jr;
import g.d.b.b.e.a.l10;
import g.d.b.b.e.a.q10;
import g.d.b.b.e.a.rm;
import g.d.b.b.e.a.rr;
import g.d.b.b.e.a.sn;
import g.d.b.b.e.a.t70;

import java.lang.ref.WeakReference;
import java.util.Objects;

public final class AdManager extends l implements InterstitialAd {

  /**
   * Static, so the SDK setup in initialize runs once per process and not once per AdManager
   * instance.
   */
  public static boolean initialized = false;

  /**
   * Set only by the first initialize call. showAd and loadBanner read ad unit ids from it, so they
   * need initialize to have run first.
   */
  public static AdProvider adProvider;

  /**
   * Starting at 5, calls one to four decrement it to 4, 3, 2 and 1 and take the app-open path. The
   * fifth call sees 1, takes the rewarded path and resets it to 5.
   */
  public static int loadAttempts = 5;

  /**
   * Held weakly so a pending load does not keep a finished activity alive. Load callbacks show the
   * ad only if get() still returns it.
   */
  public WeakReference<Activity> activityRef;
  public AdCallback callback;
  public g.d.b.b.a.b0.a appOpenAd;
  /**
   * Guards against a second app-open request while one is in flight. Both app-open load callbacks
   * clear it.
   */
  public volatile boolean isLoading;
  /**
   * Set when showAd finds no cached app-open ad, and consumed once by the load callback.
   */
  public boolean showWhenLoaded;

  /**
   * Set when a rewarded ad loads or is shown, cleared when an app-open ad is shown. e() uses it to
   * tell which of the two ads just finished.
   */
  public boolean interstitialReady;
  public g.d.b.b.a.f0.b_2 interstitialAd;
  /**
   * On failure, clears the cached ad and the loading flag so the next showAd requests again. On
   * success, caches the ad and shows it if a show is pending.
   */
  public g.d.b.b.a.b0.b_2 appOpenLoadCallback = new g.d.b.b.a.b0.b_2() {
    @Override
    public void a(m error) {
      if (callback != null) {
        callback.onAdError(new Exception(error.b));
      }
      appOpenAd = null;
      isLoading = false;
    }

    @Override
    public void b(final g.d.b.b.a.b0.a ad) {
      appOpenAd = ad;
      if (callback != null) {
        callback.onAdLoaded();
      }
      isLoading = false;
      if (showWhenLoaded) {
        // Cleared before showing so that only one show follows each pending request.
        showWhenLoaded = false;
        Activity activity = activityRef != null ? activityRef.get() : null;
        if (activity != null) {
          // False tells e that the finishing ad is the app-open one.
          interstitialReady = false;
          appOpenAd.b(AdManager.this);
          appOpenAd.d(activity);
        }
      }
    }
  };

  public InterstitialLoadCallback interstitialLoadCallback = new InterstitialLoadCallback(this);

  @Override
  public void initialize(Context context, AdProvider provider) {
    // Later calls return here, so a different provider passed afterwards is ignored.
    if (initialized) {
      return;
    }

    adProvider = provider;

    // One-time Mobile Ads SDK initialization
    fq settingManager = fq.a();
    // The body runs only while flags d and e are both false, and it sets d first. A second pass
    // through this lock therefore does nothing.
    synchronized (settingManager.b) {
      if (!settingManager.d && !settingManager.e) {
        settingManager.d = true;
        try {
          if (false) {
            throw (RemoteException) null;
          }
          if (l10.b == null) {
            l10.b = new l10();
          }
          l10.b.a(context, null);
          settingManager.c(context);
          settingManager.c.t2(new q10());
          settingManager.c.b();
          settingManager.c.p2(null, new g.d.b.b.c.b_2<>(null));
          Objects.requireNonNull(settingManager.f);
          Objects.requireNonNull(settingManager.f);
          rr.a(context);
          jr<Boolean> initFlag = rr.c3;
          // When the flag read from rr.c3 is false and b() does not end in "0", the unavailable
          // message is logged and an eq is stored in g_3.
          if (!sn.d.c.a(initFlag).booleanValue() && !settingManager.b().endsWith("0")) {
            g.d.b.b.a.y.a.E2("Google Mobile Ads SDK initialization functionality unavailable for this session. Ad requests can be made at any time.");
            settingManager.g_3 = new eq(settingManager);
          }
        } catch (RemoteException e) {
          g.d.b.b.a.y.a.Q2("MobileAdsSettingManager initialization failed", e);
        }
      }
    }

    initialized = true;
  }

  // App open ads are shown until the counter runs down, then a rewarded ad and the counter is reset
  @Override
  public void showAd(Activity activity, AdCallback callback) {
    if (loadAttempts > 1) {
      loadAttempts--;

      // Replaced on every call, so events from an ad still on screen reach the newest caller.
      this.callback = callback;

      // The cached ad stays set until e clears it after it finishes.
      if (appOpenAd != null) {
        interstitialReady = false;
        appOpenAd.b(this);
        appOpenAd.d(activity);
      } else {
        activityRef = new WeakReference<>(activity);
        showWhenLoaded = true;
        // When a load is already in flight, only the activity and the pending flag change, so the
        // ad shows in the newest activity.
        if (!isLoading) {
          isLoading = true;
          f_2.a builder = new f_2.a();
          builder.a.m = 5000;
          f_2 request = new f_2(builder);
          g.d.b.b.a.b0.a.a(activity, adProvider.appOpenAdUnitId(activity), request, appOpenLoadCallback);
        }
      }
    } else {
      this.callback = callback;

      // A cached rewarded ad is shown directly. Otherwise InterstitialLoadCallback shows it on
      // load in this activity.
      if (interstitialAd != null) {
        // True makes e drop the rewarded ad after it finishes.
        interstitialReady = true;
        interstitialAd.a(this);
        interstitialAd.b(activity, new RewardListener(this));
      } else {
        // No in-flight guard here: each call without a cached rewarded ad starts a new request.
        activityRef = new WeakReference<>(activity);
        aq requestBuilder = new aq();
        requestBuilder.d.add("B3EEABB8EE11C2BE770B684D95219ECB");
        requestBuilder.m = 5000;
        bq request = new bq(requestBuilder);
        String adUnitId = adProvider.rewardedAdUnitId(activity);
        g.d.b.b.a.f0.c loadCallback = this.interstitialLoadCallback;
        g.d.b.b.a.y.a.h(activity, "Context cannot be null.");
        g.d.b.b.a.y.a.h(adUnitId, "AdUnitId cannot be null.");
        g.d.b.b.a.y.a.h(loadCallback, "LoadCallback cannot be null.");
        c80 rewardedAd = new c80(activity, adUnitId);
        try {
          if (false) {
            throw (RemoteException) null;
          }
          t70 remoteAd = rewardedAd.a_4;
          // When a_4 is null, no request is sent and neither load callback fires.
          if (remoteAd != null) {
            remoteAd.i4(rm.a.a(rewardedAd.b, request), new h80(loadCallback, rewardedAd));
          }
        } catch (RemoteException e) {
          g.d.b.b.a.y.a.T2("#007 Could not call remote method.", e);
        }
      }
      // Reset whether the rewarded ad was shown or only requested.
      loadAttempts = 5;
    }
  }

  public void loadBanner(Activity activity, FrameLayout container, BannerSize size) {
    // Clearing first makes repeated calls replace the banner instead of stacking views.
    container.removeAllViews();
    initialize(activity,adProvider);
    i_2 adView = new i_2(activity);
    g_2 adSize;
    if (size == BannerSize.BANNER_MEDIUM) {
      adSize = g_2.m;
    } else {
      Resources resources = activity.getResources();
      DisplayMetrics displayMetrics = resources.getDisplayMetrics();
      // Width in dp. An unmeasured container gives 0, which falls to the last branch: height 0 is
      // raised to the minimum, so the size becomes 0 by 50.
      int adWidth = (int)(container.getMeasuredWidth() / displayMetrics.density);

      // Anchored adaptive size for the container width
      g_2 baseSize = g_2.i;
      Handler mainHandler = hb0.b;
      Resources appResources = (activity.getApplicationContext() != null ? activity.getApplicationContext()
              : activity).getResources();
      DisplayMetrics appMetrics;
      Configuration configuration;
      int screenHeight;
      if (appResources != null && (appMetrics = appResources.getDisplayMetrics()) != null
              && (configuration = appResources.getConfiguration()) != null) {
        int orientation = configuration.orientation;
        screenHeight = Math.round((orientation == orientation ? appMetrics.heightPixels
                : appMetrics.widthPixels) / appMetrics.density);
      } else {
        screenHeight = -1;
      }
      // Without usable resources the height is unknown, and the fixed g_2.q size is used.
      if (screenHeight == -1) {
        adSize = g_2.q;
      } else {
        // The height is capped at 15 percent of the screen height and at 90. For 360 dp on a 640
        // dp screen, the cap is 90 and the 320 by 50 branch gives round(56.25) = 56, so the size
        // is 360 by 56.
        int maxHeight = Math.min(90, Math.round(screenHeight * 0.15F));
        float widthRatio;
        float referenceHeight;
        int height;
        if (adWidth > 655) {
          widthRatio = adWidth / 728.0F;
          referenceHeight = 90.0F;
          height = Math.round(widthRatio * referenceHeight);
        } else if (adWidth > 632) {
          height = 81;
        } else if (adWidth > 526) {
          widthRatio = adWidth / 468.0F;
          referenceHeight = 60.0F;
          height = Math.round(widthRatio * referenceHeight);
        } else if (adWidth > 432) {
          height = 68;
        } else {
          widthRatio = adWidth / 320.0F;
          referenceHeight = 50.0F;
          height = Math.round(widthRatio * referenceHeight);
        }
        int adHeight = Math.max(Math.min(height, maxHeight), 50);
        adSize = new g_2(adWidth, adHeight);
      }
      adSize.d = true;
    }
    adView.setAdSize(adSize);
    adView.setAdUnitId(adProvider.bannerAdUnitId(activity,size));
    adView.setAdListener(new BannerListener(adView));
    // MATCH_PARENT width and WRAP_CONTENT height.
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
    // Medium banners are centred in the container, and all other sizes sit at its bottom.
    params.gravity = size == BannerSize.BANNER_MEDIUM ? Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL : Gravity.BOTTOM;
    container.addView(adView, params);
    f_2 adRequest = new f_2(new f_2.a());
    adView.a(adRequest);
  }

  @Override
  public void c() {
    if (callback != null) {
      callback.onAdDismissed();
    }
  }

  @Override
  public void e() {
    if(interstitialReady){
      interstitialReady = false;
      interstitialAd = null;
    }
    else {
      if (callback != null) {
        callback.onUserEarnedReward(null);
      }
      appOpenAd = null;
    }
  }

  @Override
  public void d(g.d.b.b.a.a error) {
    if(callback!=null) {
      callback.onAdError(new Exception(error.b));
    }
  }

  /**
   * Caches a loaded rewarded ad in the manager and shows it at once when the requesting activity
   * is still alive. Otherwise it stays cached for the next rewarded call.
   */
  static class InterstitialLoadCallback extends g.d.b.b.a.f0.c {

    final AdManager adManager;

    public InterstitialLoadCallback(AdManager adManager){
      this.adManager = adManager;
    }

    @Override
    public void b(g.d.b.b.a.f0.b_2 ad) {
      adManager.interstitialAd = ad;
      if (adManager.callback != null) {
        adManager.callback.onAdLoaded();
      }
      // Set even when the ad is not shown yet, so e later clears it.
      adManager.interstitialReady = true;
      Activity activity = adManager.activityRef != null ? adManager.activityRef.get() : null;
      // Shows right away only if the activity that asked for it is still alive.
      if (activity != null) {
        adManager.interstitialAd.a(adManager);
        adManager.interstitialAd.b(activity, new InterstitialRewardListener(this));
      }
    }

    // A load failure reaches the caller's callback, as an app-open one does.
    @Override
    public void a(m error) {
      if (adManager.callback != null) {
        adManager.callback.onAdError(new Exception(error.b));
      }
    }
  }
}
