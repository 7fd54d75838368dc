/*
 * Kotlin function object of arity 1, hence super(1). invoke stores the SkuDetails it receives on
 * the SettingsActivity and returns Unit; the value is stored without a null check.
 */
package apk.adapter;

import cn.cyvelor.shortcut.ui.SettingsActivity;

import com.android.billingclient.api.SkuDetails;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * 接收商品详情并保存到设置页的回调
 */
public final class SkuDetailsCallback extends Lambda<Unit> implements Function1<SkuDetails, Unit> {
    public final SettingsActivity activity;

    @Override
    public Unit invoke(SkuDetails skuDetails) {
        activity.skuDetails = skuDetails;
        return Unit.INSTANCE;
    }

    public SkuDetailsCallback(SettingsActivity activity2) {
        super(1);
        this.activity = activity2;
    }
}
