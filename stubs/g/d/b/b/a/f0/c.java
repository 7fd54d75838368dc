// Stand-in for part of Google Mobile Ads, with no network.
package g.d.b.b.a.f0;

import g.d.b.b.a.m;

/** Rewarded load callback: b(ad) loaded, a(error) failed. */
public abstract class c {
  public void a(m error) {}

  public void b(b_2 ad) {}
}
