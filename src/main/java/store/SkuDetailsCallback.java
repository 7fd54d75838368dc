package store;

import com.android.billingclient.api.SkuDetails;

import g.a.a.a.g_2;
import g.a.a.a.j_2;

import java.util.List;

public final class SkuDetailsCallback implements j_2 {
    public final i.k.a.b_2 callback;

    @Override
    public final void a(g_2 billingResult, List<? extends SkuDetails> list) {
        i.k.b.d_2.e(billingResult, "billingResult");
        if (billingResult.a == 0 && list != null && !list.isEmpty()) {
            this.callback.c(list.get(0));
            return;
        }

        this.callback.c((Object) null);
    }

    public SkuDetailsCallback(i.k.a.b_2 callback) {
        this.callback = callback;
    }
}
