// Stands in for part of Google Play Billing, with no store.
package com.android.billingclient.api;

import g.a.a.a.g_2;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public final class Purchase {
    public final JSONObject c;

    public Purchase(String json) throws JSONException {
        this.c = new JSONObject(json);
    }

    /** Purchases query result. */
    public static final class a {
        public List<Purchase> a;
        public g_2 b;
    }
}
