// Stand-in for part of Google Mobile Ads, with no network.
package g.d.b.b.a.y;

import android.util.Log;

/** Logging and check helpers. */
public final class a {
  private static final String TAG = "Ads";

  public static void E2(String msg) {
    Log.e(TAG, msg);
  }

  public static void Q2(String msg, Throwable t) {
    Log.e(TAG, msg, t);
  }

  public static void T2(String msg, Throwable t) {
    Log.w(TAG, msg, t);
  }

  public static void h(Object value, String msg) {
    if (value == null) {
      throw new NullPointerException(msg);
    }
  }
}
