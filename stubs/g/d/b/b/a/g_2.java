// Stand-in for part of Google Mobile Ads, with no network.
package g.d.b.b.a;

/** Ad size in dp. */
public class g_2 {
  public static final g_2 i = new g_2(320, 50);
  public static final g_2 m = new g_2(300, 250);
  // Invalid size
  public static final g_2 q = new g_2(0, 0);

  public final int a;
  public final int b;
  public boolean d;

  public g_2(int width, int height) {
    a = width;
    b = height;
  }
}
