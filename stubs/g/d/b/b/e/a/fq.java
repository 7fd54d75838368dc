// Stand-in for part of Google Mobile Ads, with no network.
package g.d.b.b.e.a;

import android.content.Context;

import g.d.b.b.c.b_2;

/** SDK settings singleton. */
public class fq {
  private static final fq INSTANCE = new fq();

  public final Object b = new Object();
  public boolean d;
  public boolean e;
  public a c;
  public final Object f = new Object();
  public eq g_3;

  public static fq a() {
    return INSTANCE;
  }

  public void c(Context context) {
    if (c == null) {
      c = new a();
    }
  }

  public String b() {
    return "0.0.0";
  }

  /** Settings backend; does nothing. */
  public static class a {
    public void t2(q10 adapterCreator) {}

    public void b() {}

    public void p2(String appId, b_2<?> context) {}
  }
}
