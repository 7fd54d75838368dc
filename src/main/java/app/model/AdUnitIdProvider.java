package app.model;

import android.app.Activity;

import f.a.a.c;

/**
 * 广告位 ID 配置
 */
public final class AdUnitIdProvider implements f.a.a.b_2 {
    /**
     * The Activity argument never changes the result; each slot returns its own fixed unit ID.
     */
    @Override
    public String a(Activity act) {
        i.k.b.d_2.e(act, "act");
        return "ca-app-pub-0000000000000000/0000000001";
    }

    @Override
    public String b(Activity act) {
        i.k.b.d_2.e(act, "act");
        return "ca-app-pub-0000000000000000/0000000002";
    }

    @Override
    public String c(Activity act, c size) {
        i.k.b.d_2.e(act, "act");
        i.k.b.d_2.e(size, "size");
        return "ca-app-pub-0000000000000000/0000000003";
    }
}
