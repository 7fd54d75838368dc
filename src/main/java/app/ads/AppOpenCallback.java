/*
 * Relays the show events of an app-open ad to AppOpenManager. e marks the ad as showing and
 * records the elapsed-realtime time. c clears the ad and the showing flag, requests the next one
 * and reports completion with false.
 */
package app.ads;

import android.os.SystemClock;

import cn.cyvelor.ads.AppOpenManager;

import g.d.b.b.a.l;

public class AppOpenCallback extends l {

  public final AppOpenManager manager;
  public final AppOpenManager.OnShowAdCompleteListener callback;

  public AppOpenCallback(AppOpenManager manager, AppOpenManager.OnShowAdCompleteListener callback){
    this.manager = manager;
    this.callback = callback;
  }

  @Override
  public void c() {
    manager.appOpenAd = null;
    AppOpenManager.isShowingAd = false;

    manager.loadAd();
    if (callback != null) {
      callback.onShowAdComplete(false);
    }
  }

  @Override
  public void d(g.d.b.b.a.a error) {
    // An ad that failed to show is dropped and a fresh one is requested, as after a dismissal.
    manager.appOpenAd = null;
    manager.loadAd();
    if (callback != null) {
      // True here and false in c let the listener tell a failed show from a dismissal.
      callback.onShowAdComplete(true);
    }
  }

  @Override
  public void e() {
    AppOpenManager.isShowingAd = true;
    manager.lastShowTime = SystemClock.elapsedRealtime();
  }
}
