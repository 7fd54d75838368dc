package ads.platform.api;

/** Events of one ad show. */
public interface AdCallback {
  void onAdLoaded();

  void onAdError(Exception e);

  void onAdDismissed();

  void onUserEarnedReward(Object reward);
}
