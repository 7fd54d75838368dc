// Stands in for part of a colour-picker library no registry serves: the dialog's OK handler.
package g.c.a.g;

import android.content.DialogInterface;

public class b_2 implements DialogInterface.OnClickListener {
    private final c builder;
    private final a listener;

    public b_2(c builder, a listener) {
        this.builder = builder;
        this.listener = listener;
    }

    // Hands the wheel's selected colour and its colour list to the listener.
    @Override
    public void onClick(DialogInterface dialog, int which) {
        listener.a(dialog, builder.c.getSelectedColor(), builder.c.v);
    }
}
