// Stands in for part of Google Play Billing, with no store.
package g.a.a.a;

import java.util.List;

/** SKU details query params. */
public final class i_2 {
    public String a;
    public List<String> b;
}
