// Stand-in for part of Google Mobile Ads, with no network.
package g.d.b.b.e.a;

import android.content.Context;

/** Adapter setup; does nothing. */
public class l10 {
  public static l10 b;

  public void a(Context context, String appId) {}
}
