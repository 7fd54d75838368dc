/*
 * Turns one SKU details result into a single call of a Kotlin function, passing it one SkuDetails
 * or null.
 */
package store;

import com.android.billingclient.api.SkuDetails;

import g.a.a.a.g_2;
import g.a.a.a.j_2;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class SkuDetailsCallback implements j_2 {
    public final Function1 callback;

    @Override
    public final void a(g_2 billingResult, List<? extends SkuDetails> list) {
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        // The function is invoked exactly once per result: with the first element when a is 0 and
        // the list is non-empty, otherwise with null. Example: two details pass only the first; an
        // empty list passes null.
        if (billingResult.a == 0 && list != null && !list.isEmpty()) {
            this.callback.invoke(list.get(0));
            return;
        }

        this.callback.invoke((Object) null);
    }

    public SkuDetailsCallback(Function1 callback) {
        this.callback = callback;
    }
}
