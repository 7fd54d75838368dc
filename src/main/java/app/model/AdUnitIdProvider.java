/*
 * Supplies ad unit id strings through the ad platform's AdProvider interface. Each method checks
 * its arguments for null and then returns a fixed string, so neither the activity nor the banner
 * size changes the result.
 */
package app.model;

import android.app.Activity;

import ads.platform.api.AdProvider;
import ads.platform.api.BannerSize;
import kotlin.jvm.internal.Intrinsics;

/**
 * 广告位 ID 配置
 */
public final class AdUnitIdProvider implements AdProvider {
    @Override
    public String appOpenAdUnitId(Activity act) {
        Intrinsics.checkNotNullParameter(act, "act");
        return "ca-app-pub-0000000000000000/0000000001";
    }

    @Override
    public String rewardedAdUnitId(Activity act) {
        Intrinsics.checkNotNullParameter(act, "act");
        return "ca-app-pub-0000000000000000/0000000002";
    }

    @Override
    public String bannerAdUnitId(Activity act, BannerSize size) {
        Intrinsics.checkNotNullParameter(act, "act");
        Intrinsics.checkNotNullParameter(size, "size");
        return "ca-app-pub-0000000000000000/0000000003";
    }
}
