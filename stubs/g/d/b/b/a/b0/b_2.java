// Stand-in for part of Google Mobile Ads, with no network.
package g.d.b.b.a.b0;

import g.d.b.b.a.m;

/** App-open load callback: b(ad) loaded, a(error) failed. */
public abstract class b_2 {
  public void a(m error) {}

  public void b(a ad) {}
}
