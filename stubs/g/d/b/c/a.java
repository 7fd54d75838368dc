// Stands in for part of Play In-App Updates; reports no update.
package g.d.b.c;

import android.content.Context;

public final class a {
    public static g.d.b.d.a.a.b_2 y(Context context) {
        return new g.d.b.d.a.a.b_2();
    }
}
