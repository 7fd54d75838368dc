// Stand-in for part of Google Mobile Ads, with no network.
package g.d.b.b.a;

/** Full-screen callback: e() shown, d(error) failed to show, c() dismissed. */
public abstract class l {
  public void c() {}

  public void d(a error) {}

  public void e() {}
}
