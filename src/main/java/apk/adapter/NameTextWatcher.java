package apk.adapter;

import android.text.Editable;
import android.text.TextWatcher;

import cn.cyvelor.shortcut.ui.PreviewActivity;

/**
 * Refreshes the preview menu as the name changes, so the OK item follows the name.
 */
public final class NameTextWatcher implements TextWatcher {
    public final PreviewActivity activity;

    public NameTextWatcher(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.invalidateOptionsMenu();
    }
}
