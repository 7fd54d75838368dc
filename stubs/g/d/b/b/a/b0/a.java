// Stand-in for part of Google Mobile Ads, with no network.
package g.d.b.b.a.b0;

import android.app.Activity;
import android.content.Context;

import g.d.b.b.a.f_2;
import g.d.b.b.a.l;

/** App-open ad. A load answers at once; showing reports shown, then dismissed. */
public class a {
  private l callback;

  public static void a(Context context, String adUnitId, f_2 request, b_2 loadCallback) {
    loadCallback.b(new a());
  }

  public void b(l callback) {
    this.callback = callback;
  }

  public void d(Activity activity) {
    if (callback != null) {
      callback.e();
      callback.c();
    }
  }
}
