// Stands in for part of Play In-App Updates; reports no update.
package g.d.b.d.a.h;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class d_2 {
    /** Main-thread executor. */
    public static final Executor a = r -> new Handler(Looper.getMainLooper()).post(r);
}
