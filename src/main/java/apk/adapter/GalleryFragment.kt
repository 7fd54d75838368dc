/*
 * Lists image files from the app's history download directory in a three-column grid, newest
 * first, and forwards a file path returned by another screen to the host PreviewActivity. A
 * main-thread scope created with the view runs each load, which reads and sorts the directory on
 * the IO dispatcher and then swaps the result into the adapter's files list.
 */
package apk.adapter

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.cyvelor.shortcut.R
import cn.cyvelor.shortcut.ui.PreviewActivity
import app.widget.util.CommonUtils
import decoration.DividerDecoration
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GalleryFragment : BaseListFragment(),  View.OnClickListener{
    private lateinit var recyclerView: RecyclerView
    private lateinit var mAdapter: PictureAdapter

    @JvmField
    val requestCode = 199

    private lateinit var scope:CoroutineScope

    override fun getLayoutId(): Int = R.layout.fragment_gallery2

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Cancelled in onDestroyView so no load touches the adapter after the view goes;
        // SupervisorJob keeps one failed load from cancelling later ones.
        scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        recyclerView = view.findViewById(R.id.recyclerView)
        val emptyView = view.findViewById<View>(R.id.emptyView)
        recyclerView.layoutManager = GridLayoutManager(this.activity!!, 3)
        val divider = DividerDecoration(10)
        recyclerView.addItemDecoration(divider)
        mAdapter = PictureAdapter(this)
        recyclerView.adapter = mAdapter
        // onChanged fires only on notifyDataSetChanged, which the loader uses; the empty view
        // shows while fewer than four items are present.
        mAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                if (mAdapter.itemCount < 4) {
                    CommonUtils.show(emptyView)
                } else {
                    CommonUtils.hide(emptyView)
                }
            }
        })
        loadGalleryFiles()
    }

    override fun onActivityResult(request: Int, result: Int, data: Intent?) {
        if (request == requestCode && result == Activity.RESULT_OK && data != null) {
            // Needs a FilePath extra and a PreviewActivity host, otherwise these lines throw.
            val filePath = data.getStringExtra("FilePath")!!
            val file = File(filePath)
            (requireActivity() as PreviewActivity).onImageResult(file)
        }
    }

    override fun onClick(v: View) {
        this.activity
    }

    override fun onResume() {
        super.onResume()
        // Reloads on each resume to pick up new files; each load clears the list first, so this
        // load and the one from onViewCreated never duplicate entries.
        loadGalleryFiles()
    }

    /**
     * 加载history目录下的文件并刷新列表
     */
    private fun loadGalleryFiles() {
        scope.launch {
            GalleryInitLoader(this@GalleryFragment).invoke()
        }
    }

    override fun onDestroyView() {
        scope.cancel("FragmentViewDestroyed")
        super.onDestroyView()
    }

    internal class GalleryInitLoader(private val fragment:GalleryFragment){
        suspend operator fun invoke(){
            val sortedFiles = GalleryFileListLoader(fragment).invoke()
            // Skips the update if the fragment detached during the IO work; a null result leaves
            // the list empty.
            if (fragment.activity != null) {
                fragment.mAdapter.files.clear()
                if (sortedFiles != null) {
                    fragment.mAdapter.files.addAll(sortedFiles)
                }
                fragment.mAdapter.notifyDataSetChanged()
            }
        }

        /**
         * 在IO线程加载history文件目录
         */
        private class GalleryFileListLoader(private val fragment: GalleryFragment){
            suspend operator fun invoke(): List<File>? {
                return withContext(Dispatchers.IO) {
                    // Yields null when external storage is unavailable or listFiles fails.
                    val externalFilesDirPath =
                        fragment.activity?.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                    externalFilesDirPath?.let { File(it, "history") }?.let { historyDir ->
                            if (!historyDir.exists()) {
                                historyDir.mkdirs()
                            }
                            val files = historyDir.listFiles()
                            files?.sortedWith(GalleryFileComparator)
                        }
                }
            }

            private object GalleryFileComparator : Comparator<File> {
                /**
                 * Swapped arguments sort newest first: a=100, b=200 gives a positive result, so b
                 * comes ahead.
                 */
                override fun compare(a: File, b: File): Int = compareValues(b.lastModified(), a.lastModified())
            }
        }
    }

}
