// Stand-in for part of Google Mobile Ads, with no network.
package g.d.b.b.a.f0;

import android.app.Activity;

import g.d.b.b.a.l;
import g.d.b.b.a.p;

/** Rewarded ad. Showing reports shown, the reward, then dismissed. */
public abstract class b_2 {
  private l callback;

  public void a(l callback) {
    this.callback = callback;
  }

  public void b(Activity activity, p listener) {
    if (callback != null) {
      callback.e();
    }
    if (listener != null) {
      listener.a(new a());
    }
    if (callback != null) {
      callback.c();
    }
  }
}
