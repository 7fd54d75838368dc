// Stand-in for part of Google Mobile Ads, with no network.
package g.d.b.b.e.a;

import android.content.Context;

/** Request converter; passes the request through. */
public class rm {
  public static final rm a = new rm();

  public bq a(Context context, bq request) {
    return request;
  }
}
