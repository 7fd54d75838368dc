// Stand-in for part of Google Mobile Ads, with no network.
package g.d.b.b.a;

import g.d.b.b.e.a.aq;

/** Ad request; nothing is sent. */
public class f_2 {
  public f_2(a builder) {}

  public static class a {
    public final aq a = new aq();
  }
}
