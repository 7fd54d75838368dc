// Stand-in for part of Google Mobile Ads, with no network.
package g.d.b.b.e.a;

import java.util.HashSet;
import java.util.Set;

/** Request builder data: d test devices, m timeout in ms. */
public class aq {
  public final Set<String> d = new HashSet<>();
  public int m;
}
