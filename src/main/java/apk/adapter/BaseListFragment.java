/*
 * Base fragment that inflates the layout resource each subclass returns from getLayoutId.
 * Subclasses supply only that id and do their own view setup in onViewCreated.
 */
package apk.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

/**
 * 按子类提供的布局资源创建视图的Fragment基类
 */
public abstract class BaseListFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself. container is still passed so the root's layout params are resolved against it.
        return inflater.inflate(getLayoutId(), container, false);
    }

    public abstract int getLayoutId();
}
