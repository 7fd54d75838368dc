package ads.platform.api;

import android.app.Activity;

/** Supplies the ad unit ids. */
public interface AdProvider {
  String appOpenAdUnitId(Activity activity);

  String rewardedAdUnitId(Activity activity);

  String bannerAdUnitId(Activity activity, BannerSize size);
}
