// Stands in for part of Google Play Billing, with no store.
package g.a.a.a;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

/** SKU details listener. */
public interface j_2 {
    void a(g_2 result, List<? extends SkuDetails> list);
}
