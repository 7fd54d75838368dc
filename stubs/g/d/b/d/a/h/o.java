// Stands in for part of Play In-App Updates; reports no update.
package g.d.b.d.a.h;

import java.util.concurrent.Executor;

/** Task that has already succeeded. */
public final class o<T> {
    public final T result;

    public o(T result) {
        this.result = result;
    }

    /** Never fails, so the listener is not called. */
    public o<T> c(Executor executor, a listener) {
        return this;
    }

    public o<T> d(Executor executor, b_2 listener) {
        executor.execute(() -> listener.a(result));
        return this;
    }
}
