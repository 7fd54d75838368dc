/*
 * Drives MainActivity's app list under Robolectric against the SampleApps package set. It checks
 * the loading placeholder, listing and opening a preview, search, sorting, pull to refresh and the
 * settings switch for system apps. The list loads on a coroutine scope inside the adapter, so
 * helpers wait for its child jobs while draining the main looper, and holdBackground blocks the
 * Default dispatcher to freeze work midway. Rows are read back as one string: the header's count
 * text, then each row's name.
 */
package cn.cyvelor.shortcut;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.util.ReflectionHelpers;

import cn.cyvelor.shortcut.ui.MainActivity;
import cn.cyvelor.shortcut.ui.PreviewActivity;
import cn.cyvelor.shortcut.ui.SearchHeader;
import cn.cyvelor.shortcut.ui.SettingsActivity;

@RunWith(RobolectricTestRunner.class)
public class MainListTest {
    private ActivityController<MainActivity> ctl;
    private MainActivity a;

    @Before
    public void setUp() {
        SampleApps.reset();
    }

    private void start() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
        ctl = Robolectric.buildActivity(MainActivity.class, launch).setup();
        a = ctl.get();
    }

    private void idle() {
        // The adapter's scope is read by reflection; looping until its Job has no children makes
        // sure both the background work and the results it posts to the main thread have run.
        Job job = JobKt.getJob(((CoroutineScope) ReflectionHelpers.getField(a.adapter, "scope")).getCoroutineContext());
        do {
            try { Thread.sleep(10); } catch (InterruptedException e) { }
            shadowOf(Looper.getMainLooper()).idle();
        } while (job.getChildren().iterator().hasNext());
    }

    private SearchHeader header() {
        return (SearchHeader) a.recyclerView.getChildAt(0);
    }

    private String shown() {
        StringBuilder s = new StringBuilder(header().tvCount.getText());
        for (int i = 1; i < a.recyclerView.getChildCount(); i++) {
            TextView name = a.recyclerView.getChildAt(i).findViewById(R.id.tvName);
            // The placeholder row has no tvName and is recorded as empty.
            s.append(',').append(name == null ? "empty" : name.getText());
        }
        return s.toString();
    }

    // Busy every Default worker, so background work waits until released
    private static CountDownLatch holdBackground() {
        CountDownLatch hold = new CountDownLatch(1);
        // Default's worker count is the number of cores, at least 2, so this many blocking tasks
        // occupy every worker.
        for (int i = 0; i < Math.max(2, Runtime.getRuntime().availableProcessors()); i++) {
            Dispatchers.getDefault().dispatch(EmptyCoroutineContext.INSTANCE, () -> {
                try { hold.await(); } catch (InterruptedException e) { }
            });
        }
        return hold;
    }

    @Test
    public void showsLoadingUntilLoaded() {
        CountDownLatch hold = holdBackground();
        start();
        // Child 1 is the placeholder row; while background work is held it shows the loading
        // image.
        assertEquals(R.drawable.loading, emptyImage());
        hold.countDown();
        idle();
        assertEquals("4 apps,Shortcut,Mail,Camera,Notes", shown());
    }

    private int emptyImage() {
        return shadowOf(((ImageView) a.recyclerView.getChildAt(1)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void listsLaunchableAppsAndOpensPreview() {
        start();
        idle();
        assertEquals("4 apps,Shortcut,Mail,Camera,Notes", shown());
        // Child 0 is the header, so child 2 is the second app, Mail.
        a.recyclerView.getChildAt(2).performClick();
        IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        // The preview is started for a result with request code 194 and the chosen app's
        // ApplicationInfo.
        assertEquals(194, started.requestCode);
        assertEquals(PreviewActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("com.example.mail", ((ApplicationInfo) started.intent.getParcelableExtra("AppInfo")).packageName);
    }

    private void search(String text) {
        header().etName.setText(text);
        header().etName.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    @Test
    public void searchFiltersIgnoringCase() throws Exception {
        start();
        idle();
        CountDownLatch hold = holdBackground();
        // The query is trimmed and matched ignoring case, so " A " keeps Mail and Camera.
        header().etName.setText(" A ");
        header().etName.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        hold.countDown();
        Thread.sleep(300);
        // the rows bind from a list that only changes on the main thread
        assertEquals(4, a.adapter.items.size());
        idle();
        assertEquals("2 apps,Mail,Camera", shown());
        search("zz");
        // With no match the list shows only the placeholder row, with the empty image.
        assertEquals("0 apps,empty", shown());
        assertEquals(R.drawable.img_empty, emptyImage());
        // The placeholder at position 1 takes 4 spans of the grid.
        assertEquals(4, ((GridLayoutManager) a.recyclerView.getLayoutManager()).getSpanSizeLookup().getSpanSize(1));
        // Clearing the text reloads the full list without a search action.
        header().etName.setText("");
        idle();
        assertEquals("4 apps,Shortcut,Mail,Camera,Notes", shown());
    }

    private void sort(int id) {
        header().tvSort.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(id).performClick();
        // Picking an option closes the popup before the list reloads.
        assertFalse(popup.isShowing());
        idle();
    }

    @Test
    public void sortsByTimeLetterAndBack() {
        start();
        idle();
        sort(R.id.sortTime);
        assertEquals("4 apps,Mail,Notes,Camera,Shortcut", shown());
        assertEquals("By time", header().tvSort.getText().toString());
        // The sort label marks time order with activated, letter order with selected, and default
        // order with neither.
        assertTrue(header().tvSort.isActivated());
        sort(R.id.sortLetter);
        assertEquals("4 apps,Camera,Mail,Notes,Shortcut", shown());
        assertFalse(header().tvSort.isActivated());
        assertTrue(header().tvSort.isSelected());
        sort(R.id.sortDefault);
        assertEquals("4 apps,Shortcut,Mail,Camera,Notes", shown());
        assertFalse(header().tvSort.isActivated() || header().tvSort.isSelected());
    }

    @Test
    public void pullToRefreshReloads() {
        start();
        idle();
        SampleApps.install("com.example.mail", "Post", 3000L, true);
        SampleApps.install("com.example.maps", "Maps", 4000L, true);
        // setRefreshing only shows the indicator and does not call the listener, so the listener
        // is fetched by reflection and called as a pull would.
        a.refreshLayout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(a.refreshLayout, "mListener")).onRefresh();
        idle();
        // Mail's label changed to Post and Maps was added, giving 5 apps.
        assertTrue(shown(), shown().startsWith("5 apps") && shown().contains("Post"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The refresh indicator is off once a second of looper time has passed.
        assertFalse(a.refreshLayout.isRefreshing());
    }

    @Test
    public void settingsSysAppSwitchReloadsOnReturn() {
        start();
        idle();
        shadowOf(a).clickMenuItem(R.id.setting);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        // The main screen is paused while settings is open and resumed after, and that resume
        // reloads the list.
        ctl.pause();
        SettingsActivity s = Robolectric.buildActivity(SettingsActivity.class, next).setup().get();
        s.switchSysApp.performClick();
        ctl.resume();
        idle();
        // Turning the switch adds a system package, Sync Service, to the four launchable apps.
        assertTrue(shown(), shown().startsWith("5 apps") && shown().contains("Sync Service"));
    }
}
