/*
 * Holds one banner view and asks it to redraw through postInvalidate when e fires, while b and c
 * do nothing.
 */
package app.ads;

import g.d.b.b.a.c;
import g.d.b.b.a.i_2;
import g.d.b.b.a.m;

public final class BannerListener extends c {
  public final i_2 adView;

  public BannerListener(i_2 adView) {
    this.adView = adView;
  }

  @Override
  public void e() {
    adView.postInvalidate();
  }

  @Override
  public void b() {
  }

  @Override
  public void c(m error) {
  }
}
