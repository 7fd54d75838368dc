// Stand-in for part of Google Mobile Ads, with no network.
package g.d.b.b.e.a;

import g.d.b.b.a.f0.c;

/** Passes a finished rewarded load to its callback. */
public class h80 {
  private final c callback;
  private final c80 ad;

  public h80(c callback, c80 ad) {
    this.callback = callback;
    this.ad = ad;
  }

  public void e() {
    callback.b(ad);
  }
}
