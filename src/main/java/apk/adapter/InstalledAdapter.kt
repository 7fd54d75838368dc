/*
 * Binds installed apps' icons into RecyclerView items and, on a tap inside PreviewActivity, hands
 * the app's icon to that activity for processing. Construction starts a load on a main-thread
 * scope: the app list is fetched through ShortcutHelper on the IO dispatcher, then assigned and
 * announced with notifyDataSetChanged back on the main thread. Until then the adapter reports zero
 * items.
 */
package apk.adapter

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.model.AppInfo
import app.util.ShortcutHelper
import app.widget.util.CommonUtils
import cn.cyvelor.shortcut.R
import cn.cyvelor.shortcut.ui.PreviewActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class InstalledAdapter(context: Context): RecyclerView.Adapter<InstalledAdapter.AppViewHolder>() {
    /**
     * Empty until the loader finishes.
     */
    private var appList: List<AppInfo> = emptyList()
    private  var scope: CoroutineScope =  CoroutineScope(SupervisorJob() + Dispatchers.Main)

    init {
        scope.launch {
            InstalledAdapterLoader(this@InstalledAdapter,context).invoke()
        }
    }

    override fun onBindViewHolder(holder: AppViewHolder, position: Int) {
        // Sets apk before any click can reach this holder, since onClick reads the lateinit field.
        val apk = appList[position]
        holder.apk = apk
        val packageManager = holder.itemView.context.packageManager
        // The icon is fetched on the main thread for each bind.
        holder.imgApp.setImageDrawable(apk.getIcon(packageManager))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_intalled, parent, false)
        return AppViewHolder(view)
    }

    override fun getItemCount(): Int {
        return appList.size
    }

    /**
     * Each instance performs one load; the adapter's init creates one per construction.
     */
    internal class InstalledAdapterLoader(private val adapter:InstalledAdapter,private val context: Context){
        suspend operator fun invoke(){
            val loadAppsFromDevice = withContext(Dispatchers.IO) {
                InstalledAppsFetcher(context).invoke()
            }
            // withContext has returned to the main dispatcher here, so the assignment and
            // notification happen on the UI thread.
            adapter.appList = loadAppsFromDevice
            adapter.notifyDataSetChanged()
        }

        private class InstalledAppsFetcher(private val context: Context){
            /**
             * Called inside withContext(Dispatchers.IO), so this call stays off the main thread.
             */
            operator fun invoke(): List<AppInfo> {
                return ShortcutHelper.instance.getInstalledApps(context, true)
            }
        }
    }

    class AppViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        val imgApp: ImageView = itemView.findViewById(R.id.imgApp)

        lateinit var apk: AppInfo

        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            when {
                // Taps do nothing unless the item's context is a PreviewActivity.
                v.context is PreviewActivity ->{
                    val previewActivity:PreviewActivity  = v.context as PreviewActivity
                    val packageManager = v.context.packageManager
                    val drawable = apk.getIcon(packageManager)
                    val bitmap: Bitmap = CommonUtils.drawableToBitmap(drawable, 192, 192)
                    val details = HashMap<String, String>()
                    details["package"] = apk.appInfo.packageName
                    details["label"] = apk.getLabel(packageManager).toString()
                    // A destroyed activity is left alone; otherwise pickedBitmap is stored before
                    // launchIconProcessing runs, so the field already holds the bitmap during
                    // processing.
                    if (! previewActivity.isDestroyed) {
                        previewActivity.pickedBitmap = bitmap
                        previewActivity.launchIconProcessing(bitmap)
                    }
                }
            }

        }
    }
}
