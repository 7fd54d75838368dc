// Stands in for part of Play In-App Updates; reports no update.
package g.d.b.d.a.h;

/** Success listener. */
public interface b_2 {
    void a(Object result);
}
