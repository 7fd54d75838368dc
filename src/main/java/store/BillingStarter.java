/*
 * Receives one operation's result and sets BillingManager's shared adsFree flag to true when the
 * result's a is 0; any other result leaves the flag unchanged.
 */
package store;

import g.a.a.a.g_2;

import kotlin.jvm.internal.Intrinsics;

public final class BillingStarter implements g.a.a.a.b_2 {
    @Override
    public final void a(g_2 billingResult) {
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        if (billingResult.a == 0) {
            BillingManager.adsFree = true;
        }
    }

    public static final BillingStarter INSTANCE = new BillingStarter();
}
