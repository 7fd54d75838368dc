/*
 * Launches the app the way a launcher would and prints its first screen rather than asserting
 * anything. It installs the sample packages, resolves the app's launch intent through the package
 * manager, builds whichever activity that intent names, waits for the list to fill and writes the
 * screen class, action bar title, count text and each row label to standard output.
 */
package cn.cyvelor.shortcut;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric as Android would (the manifest's launcher activity, on sample
 * installed apps) and prints what the screen shows. Run: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        SampleApps.installSamples();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class comes from the launch intent, so the run follows whatever the manifest marks
        // as the launcher activity.
        Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, launch).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Waits at most 50 rounds of 20 ms (about 1 s) for two rows; the printout runs even if
        // fewer appear.
        for (int i = 0; i < 50 && list.getChildCount() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Screen: " + screen.getSimpleName());
        // Requires the launcher activity to be an AppCompatActivity with a support action bar.
        System.out.println("Title: " + ((AppCompatActivity) activity).getSupportActionBar().getTitle());
        System.out.println("Count: " + ((TextView) activity.findViewById(R.id.tvCount)).getText());
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tvName);
            // Rows without a tvName view are skipped, so only app rows are printed.
            if (name != null) {
                System.out.println("App: " + name.getText());
            }
        }
    }
}
