/*
 * Pager with three fixed tabs: a gallery page, an installed page and a history page. Each tab
 * title is a string resource read through the App instance.
 */
package apk.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import cn.cyvelor.shortcut.App;
import cn.cyvelor.shortcut.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * 图片来源标签页Adapter
 */
public final class PickerPagerAdapter extends FragmentPagerAdapter {
    public PickerPagerAdapter(FragmentManager fm) {
        // With this behaviour only the visible page reaches RESUMED; the other pages stay at
        // STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        Intrinsics.checkNotNullParameter(fm, "fm");
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public Fragment getItem(int i) {
        // In the order of the page titles below.
        return i == 0 ? new GalleryFragment() : i == 1 ? new InstalledFragment() : new HistoryFragment();
    }

    @Override
    public CharSequence getPageTitle(int i) {
        // Any position outside 0 to 2 falls back to the camera title.
        return App.getInstance().getString(i == 0 ? R.string.str_camera : i == 1 ? R.string.str_installed : i == 2 ? R.string.str_history_pic : R.string.str_camera);
    }
}
