package ads.platform.api;

/** Banner sizes. */
public enum BannerSize {
  BANNER_MEDIUM,
  BANNER_ADAPTIVE
}
