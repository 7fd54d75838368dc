/*
 * Loads files from the app's shortcut download directory, newest first, into the HistoryFragment
 * adapter's apps list; the directory is read on the IO dispatcher and the list replaced on the
 * caller's dispatcher.
 */
package apk.adapter

import android.os.Environment
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class HistoryFragmentLoader(private val fragment:HistoryFragment){
    suspend operator fun invoke(){
        // 在IO线程加载shortcut目录下的文件
        val files = withContext(Dispatchers.IO) {
            val externalFilesDirPath =
                fragment.activity?.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
            externalFilesDirPath?.let { File(it, "shortcut") }?.let { shortcutDirectory ->
                    if (!shortcutDirectory.exists()) {
                        shortcutDirectory.mkdirs()
                    }
                    val files = shortcutDirectory.listFiles()
                    files?.sortedWith(HistoryFileComparator)
                }
        }
        // Skips the update if the fragment detached meanwhile; a null listing leaves the list
        // empty.
        if (fragment.activity != null) {
            fragment.adapter.apps.clear()
            if (files != null) {
                fragment.adapter.apps.addAll(files)
            }
            fragment.adapter.notifyDataSetChanged()
        }
    }

    private object HistoryFileComparator : Comparator<File> {
        /**
         * b before a, so the larger lastModified sorts first.
         */
        override fun compare(a: File, b: File): Int = compareValues(b.lastModified(), a.lastModified())
    }
}
