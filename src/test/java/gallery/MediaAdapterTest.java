/*
 * A Robolectric test checks that MediaAdapter counts the items in the shared MediaRepository and
 * binds each one to a PhotoView page that holds the item.
 */
package gallery;

import static org.junit.Assert.*;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import library.sleepycoder.photoview.PhotoView;

@RunWith(RobolectricTestRunner.class)
public class MediaAdapterTest {

    @Test
    public void itemIsBoundToAPhotoPage() {
        // The repository is a shared singleton, so its list is cleared first to make the count
        // exactly 1 whatever ran before.
        MediaRepository.INSTANCE.items.clear();
        MediaItem item = new MediaItem();
        MediaRepository.INSTANCE.items.add(item);
        MediaAdapter adapter = new MediaAdapter();
        assertEquals(1, adapter.getItemCount());
        // A bare FrameLayout serves as the parent. createViewHolder and bindViewHolder are
        // RecyclerView's public wrappers around the adapter's own create and bind methods.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);
        assertTrue(holder.itemView instanceof PhotoView);
        assertSame(item, ((MediaAdapter.PhotoHolder) holder).item);
    }
}
