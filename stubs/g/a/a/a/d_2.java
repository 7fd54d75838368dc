// Stands in for part of Google Play Billing, with no store.
package g.a.a.a;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;

/** Billing client: connects at once, sells nothing, answers every call synchronously. */
public final class d_2 extends c {
    /** Price of every product; system property "billing.price" overrides it. */
    public static String PRICE = System.getProperty("billing.price", "$1.99");
    /** Held "inapp" purchases: only test code fills this, main code never adds to it. */
    public static final List<Purchase> PURCHASES = new ArrayList<>();

    private final h_2 listener;
    private boolean ready;

    public d_2(String version, Context context, h_2 listener) {
        this.listener = listener;
    }

    @Override
    public void a(a params, b_2 listener) {
        for (Purchase purchase : PURCHASES) {
            if (purchase.c.optString("token", purchase.c.optString("purchaseToken")).equals(params.a)) {
                try {
                    purchase.c.put("acknowledged", true);
                } catch (org.json.JSONException e) {
                }
                listener.a(new g_2(0));
                return;
            }
        }
        listener.a(new g_2(8));
    }

    @Override
    public boolean b() {
        return ready;
    }

    @Override
    public g_2 c(Activity activity, f_2 params) {
        g_2 canceled = new g_2(1);
        listener.a(canceled, null);
        return canceled;
    }

    @Override
    public Purchase.a d(String type) {
        Purchase.a result = new Purchase.a();
        result.a = "inapp".equals(type) ? new ArrayList<>(PURCHASES) : new ArrayList<>();
        result.b = new g_2(0);
        return result;
    }

    @Override
    public void e(i_2 params, j_2 listener) {
        List<SkuDetails> list = new ArrayList<>();
        for (String sku : params.b) {
            list.add(new SkuDetails(sku, PRICE));
        }
        listener.a(new g_2(0), list);
    }

    @Override
    public void f(e_2 listener) {
        ready = true;
        listener.b(new g_2(0));
    }
}
