/*
 * Manages a billing client, keeps a static adsFree flag in step with the "free_ads" in-app
 * product, and starts purchases and SKU detail lookups. Each public operation runs at once when
 * billingClient exists and its b() returns true. Otherwise it wraps a retry of itself in a
 * ConnectionCallback and calls connectThenRun, which stores that callback and builds a new client.
 * The connection result arrives in b(g_2), which may query owned purchases, runs the stored
 * callback when the result's a is 0 and clears it either way. Purchase updates arrive in a(...),
 * which passes purchases with a false "acknowledged" key on together with BillingStarter.
 */
package store;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import g.a.a.a.e_2;
import g.a.a.a.f_2;
import g.a.a.a.g_2;
import g.a.a.a.h_2;
import g.a.a.a.i_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class BillingManager implements
        e_2,
        h_2 {
    /**
     * Null until connectThenRun builds one; c() and any connection result whose a is not 0 set it
     * back to null, so the next call reconnects.
     */
    public g.a.a.a.c billingClient;
    /**
     * These product ids are sent by querySkuDetails; b(g_2) checks owned purchases against the
     * same "free_ads" id.
     */
    public List<String> inAppSkus = CollectionsKt.listOf("free_ads");
    /**
     * Holds one waiting operation: a later connectThenRun overwrites it, and b(g_2) clears it
     * after every result.
     */
    public BillingManager.ConnectionCallback pendingCallback;

    @Override
    public void a(g_2 result, List<Purchase> purchases) {
        Intrinsics.checkNotNullParameter(result, "result");
        // A null or empty list returns here, before the result's a is checked.
        if (purchases == null || purchases.isEmpty()) return;

        if (result.a == 0) {
            //购买完成的响应
            for (Purchase purchase : purchases) {
                // Purchases whose purchaseState is 4 are skipped; a missing state counts as 1 and
                // a missing acknowledged key as true, so entries without the key are not sent on.
                if (purchase.c.optInt("purchaseState", 1) != 4) {
                    if (!purchase.c.optBoolean("acknowledged", true)) {
                        BillingStarter starter = BillingStarter.INSTANCE;
                        // Falls back from the "token" key to "purchaseToken".
                        String token = purchase.c.optString("token", purchase.c.optString("purchaseToken"));
                        if (token == null) {
                            throw new IllegalArgumentException("Purchase token must be set");
                        } else {
                            g.a.a.a.a params = new g.a.a.a.a();
                            params.a = token;
                            Intrinsics.checkNotNullExpressionValue(params, "AcknowledgePurchaseParam\u2026ken)\n            .build()");
                            g.a.a.a.c client = this.billingClient;
                            Intrinsics.checkNotNull(client);
                            // BillingStarter sets adsFree to true when this call reports a result
                            // whose a is 0.
                            client.a(params, starter);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void b(g_2 billingResult) {
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        // responseCode starts at 2 and changes only inside this block, so results keep entering
        // until a 0 is stored; after that, every later result skips the purchase check. Example:
        // results 3, 0, 0 store 3, then store 0 and query, then skip.
        if (responseCode != 0) {
            int responCode = billingResult.a;
            responseCode = responCode;
            if (responCode == 0) {
                try {
                    if (this.billingClient != null) {
                        // Purchases are queried again at most once an hour
                        long delta = Math.abs(System.currentTimeMillis() - lastQueryTime);
                        if (responCode == 0 && delta >= 3600000L) {
                            lastQueryTime = System.currentTimeMillis();
                            g.a.a.a.c client = this.billingClient;
                            Intrinsics.checkNotNull(client);
                            // The purchase list comes back from this call directly, not through a
                            // listener, so the loop below runs on the thread that delivered this
                            // result.
                            Purchase.a purchasesResult = client.d("inapp");
                            Intrinsics.checkNotNullExpressionValue(purchasesResult, "billingClient!!.queryPur\u2026lingClient.SkuType.INAPP)");
                            boolean queryOk = purchasesResult.b.a == 0;
                            boolean purchased = false;
                            if (queryOk) {
                                Collection<Purchase> found = purchasesResult.a;
                                if (found != null && !found.isEmpty()) {
                                    List<Purchase> purchaseList = purchasesResult.a;
                                    Intrinsics.checkNotNull(purchaseList);
                                    Iterator<Purchase> iterator = purchaseList.iterator();

                                    while (iterator.hasNext()) {
                                        Purchase item = iterator.next();
                                        Intrinsics.checkNotNullExpressionValue(item, "item");
                                        String productId = item.c.optString("productId");
                                        // Any "free_ads" entry whose purchaseState is not 4 counts
                                        // as owned; the loop stops at the first such entry.
                                        if (Intrinsics.areEqual(productId, "free_ads")
                                                && item.c.optInt("purchaseState", 1) != 4) {
                                            purchased = true;
                                            break;
                                        }
                                    }
                                }
                            }

                            // Written on every query, so a failed query or no match sets adsFree
                            // to false, even if BillingStarter set it to true earlier.
                            adsFree = queryOk && purchased;
                        }
                    }
                } catch (Exception e) {
                    // Exceptions from the query are printed and dropped; the callback handling
                    // below still runs.
                    e.printStackTrace();
                }
            }
        }

        // The stored operation runs only on a 0 result; any other result drops the client, so the
        // next public call builds a new one.
        if (billingResult.a == 0) {
            BillingManager.ConnectionCallback callback = this.pendingCallback;
            if (callback != null) {
                callback.onConnected();
            }
        } else {
            this.billingClient = null;
        }

        // Cleared after every result, so a failed connection leaves no retry waiting.
        this.pendingCallback = null;
    }

    @Override
    public void c() {
        // Dropping the client here makes the next launch or query go through connectThenRun.
        this.billingClient = null;
    }

    public final void launchPurchaseFlow(final Activity activity, final SkuDetails skuDetails) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(skuDetails, "skuDetails");
        try {
            // The client is used directly only when it is non-null and b() returns true; in any
            // other case the call goes through connectThenRun.
            if (this.billingClient != null) {
                g.a.a.a.c client = this.billingClient;
                Intrinsics.checkNotNull(client);
                boolean ready = client.b();
                if (ready) {
                    // The flow parameters carry exactly the one SkuDetails passed in.
                    f_2.a builder = new f_2.a();
                    ArrayList<SkuDetails> list = new ArrayList<SkuDetails>();
                    list.add(skuDetails);
                    builder.a = list;
                    f_2 purchaseParams = builder.a();
                    Intrinsics.checkNotNullExpressionValue(purchaseParams, "BillingFlowParams.newBui\u2026tails(skuDetails).build()");
                    g.a.a.a.c sad = this.billingClient;
                    Intrinsics.checkNotNull(sad);
                    Intrinsics.checkNotNullExpressionValue(sad.c(activity, purchaseParams), "billingClient!!.launchBi\u2026activity, purchaseParams)");
                    return;
                }
            }

            // The retry re-enters this method after a 0 result; a non-zero result clears it in
            // b(g_2), so a failed connection does not loop.
            ConnectionCallback retry = new ConnectionCallback() {
                @Override
                public void onConnected() {
                    launchPurchaseFlow(activity, skuDetails);
                }
            };
            connectThenRun(activity, retry);
        } catch (Exception e) {
            // Exceptions, including connectThenRun's Context check, are printed and swallowed
            // here; querySkuDetails has no such catch.
            e.printStackTrace();
        }

    }

    public final void querySkuDetails(final Context context, final Function1<? super SkuDetails, Unit> listener) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(listener, "listener");
        if (this.billingClient != null) {
            g.a.a.a.c client = this.billingClient;
            Intrinsics.checkNotNull(client);
            boolean ready = client.b();
            if (ready) {
                List<String> list = this.inAppSkus;
                Intrinsics.checkNotNull(list);
                // Copies inAppSkus, so the request parameters do not hold the field's own list.
                ArrayList particlePriceList = new ArrayList(list);
                g.a.a.a.c sad = this.billingClient;
                Intrinsics.checkNotNull(sad);
                i_2 params = new i_2();
                params.a = "inapp";
                params.b = particlePriceList;
                // SkuDetailsCallback calls the listener once, with the first SkuDetails or with
                // null.
                sad.e(params, new SkuDetailsCallback(listener));
                return;
            }
        }

        ConnectionCallback retry = new ConnectionCallback() {
            @Override
            public void onConnected() {
                querySkuDetails(context, listener);
            }
        };
        this.connectThenRun(context, retry);
    }

    public final void connectThenRun(Context context, ConnectionCallback callback) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Stored before the client check, so even when an existing client is kept, this callback
        // replaces any earlier one.
        this.pendingCallback = callback;
        if (this.billingClient != null) {
            g.a.a.a.c client = this.billingClient;
            Intrinsics.checkNotNull(client);
            // An existing client that is not ready yet is left to finish connecting
            if (!client.b()) {
                return;
            }
        }

        Context appContext = context.getApplicationContext();
        if (appContext == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        } else {
            // A new client is built when none exists or when the existing one's b() returns true;
            // it receives this manager both in its constructor and in f, and replaces the field
            // before f is called.
            g.a.a.a.d_2 builder = new g.a.a.a.d_2(null, appContext, this);
            this.billingClient = builder;
            builder.f(this);
        }
    }

    static  {
        // A non-zero start value, so the first b(g_2) call enters the purchase check.
        responseCode = 2;
    }

    /**
     * These are static, so every BillingManager instance shares the last query time, the ads flag
     * and the stored response code.
     */
    public static long lastQueryTime;
    public static boolean adsFree;
    public static int responseCode;

    /**
     * Run by b(g_2) at most once per stored callback, after a result whose a is 0.
     */
    public interface ConnectionCallback {
        void onConnected();
    }

}
