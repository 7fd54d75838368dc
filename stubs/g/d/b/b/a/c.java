// Stand-in for part of Google Mobile Ads, with no network.
package g.d.b.b.a;

/** Banner listener: e() loaded, b() closed, c(error) failed. */
public abstract class c {
  public void b() {}

  public void c(m error) {}

  public void e() {}
}
