// Stand-in for part of Google Mobile Ads, with no network.
package g.d.b.b.e.a;

import android.content.Context;

import g.d.b.b.a.f0.b_2;

/** Rewarded ad. */
public class c80 extends b_2 {
  public final t70 a_4 = new t70();
  public final Context b;

  public c80(Context context, String adUnitId) {
    b = context;
  }
}
