// Stands in for part of a colour-picker library no registry serves: the colour-chosen callback.
package g.c.a.g;

import android.content.DialogInterface;

public interface a {
    void a(DialogInterface dialog, int color, Integer[] colors);
}
