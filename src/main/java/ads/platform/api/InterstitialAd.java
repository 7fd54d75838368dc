/*
 * Initializes with a unit id provider, then shows full-screen ads in an activity, reporting to a
 * callback.
 */
package ads.platform.api;

import android.app.Activity;
import android.content.Context;

/** Full-screen ads. */
public interface InterstitialAd {
  void initialize(Context context, AdProvider provider);

  void showAd(Activity activity, AdCallback callback);
}
