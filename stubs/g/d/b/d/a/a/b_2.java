// Stands in for part of Play In-App Updates; reports no update.
package g.d.b.d.a.a;

import android.app.Activity;

import g.d.b.d.a.h.o;

/** Update manager. */
public final class b_2 {
    public o<a> a() {
        return new o<>(new a());
    }

    /** Starts no flow: there is never an update. */
    public boolean b(a info, int type, Activity activity, int requestCode) {
        return false;
    }
}
