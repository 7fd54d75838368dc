// Stand-in for part of Google Mobile Ads, with no network.
package g.d.b.b.e.a;

import android.os.Handler;
import android.os.Looper;

/** Main-thread handler. */
public class hb0 {
  public static final Handler b = new Handler(Looper.getMainLooper());
}
