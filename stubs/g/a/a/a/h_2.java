// Stands in for part of Google Play Billing, with no store.
package g.a.a.a;

import com.android.billingclient.api.Purchase;

import java.util.List;

/** Purchases-updated listener. */
public interface h_2 {
    void a(g_2 result, List<Purchase> purchases);
}
