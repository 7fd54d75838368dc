// Stand-in for part of Google Mobile Ads, with no network.
package g.d.b.b.e.a;

/** Holds the flag reader c. */
public class sn {
  public static final sn d = new sn();

  public final a c = new a();

  /** Flag reader. */
  public static class a {
    public <T> T a(jr<T> flag) {
      return flag.a;
    }
  }
}
