package unnamed;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import cn.cyvelor.shortcut.ui.TextPicActivity;

/**
 * One listener class serves the three text picture buttons, keyed by index: 0 background color,
 * 1 text color, 2 typeface.
 */
public final class TextPicClickListener implements View.OnClickListener {
    public final int index;
    public final TextPicActivity activity;

    public TextPicClickListener(int index, TextPicActivity activity) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.index;
        if (i == 0) {
            TextPicActivity.showColorPicker(activity, view, activity.backgroundColor);
        } else if (i == 1) {
            TextPicActivity.showColorPicker(activity, view, activity.foregroundColor);
        } else if (i == 2) {
            // The choice is applied as an OK result through onActivityResult, whose TF_TYPE 0, 1
            // and 2 are bold, serif and monospace.
            new AlertDialog.Builder(activity)
                    .setItems(new CharSequence[]{"Bold", "Serif", "Monospace"}, (dialog, which) ->
                            activity.onActivityResult(activity.selectTypeCode, -1, new Intent().putExtra("TF_TYPE", which)))
                    .show();
        } else {
            throw null;
        }
    }
}
