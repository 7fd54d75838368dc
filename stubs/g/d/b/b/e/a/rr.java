// Stand-in for part of Google Mobile Ads, with no network.
package g.d.b.b.e.a;

import android.content.Context;

/** Flags. */
public class rr {
  // Initialization available, so initialize logs nothing.
  public static final jr<Boolean> c3 = new jr<>(true);

  public static void a(Context context) {}
}
