/*
 * Shows installed apps in a RecyclerView under a search header, with an empty or loading row when
 * there is nothing to list. refreshData loads the full app list off the main thread, copies it
 * into items and sets loaded. Search and sort callbacks from the header build a new list in the
 * background and swap it into items on the main thread, under a mutex so they apply one after
 * another. Row positions are shifted by one because the header always sits at position 0.
 */
package apk.adapter

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model.AppInfo
import app.util.AppPrefs
import app.util.ShortcutHelper
import cn.cyvelor.shortcut.R
import cn.cyvelor.shortcut.ui.MainActivity
import cn.cyvelor.shortcut.ui.PreviewActivity
import cn.cyvelor.shortcut.ui.SearchHeader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class ApkAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), SearchHeader.SearchListener, SortMenuClickListener.SortListener {

    companion object {
        const val VIEW_ITEM = 1
        const val VIEW_EMPTY = 2
        const val VIEW_HEADER = 0
    }

    enum class SortType {
        DEFAULT,
        BY_DATE,
        BY_LETTER,
    }

    class AppViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.imgApp)
        val title: TextView = view.findViewById(R.id.tvName)
        /**
         * Set in onBindViewHolder before the row can be clicked, so the click handler can read it.
         */
        lateinit var mData: AppInfo

        init {
            // The row's context must be a MainActivity, or this cast throws. The click opens
            // PreviewActivity with request code 194 and animates the icon as the shared element
            // "AppImg".
            view.setSafeClick {
                val activity = itemView.context as MainActivity
                mData.let {
                    val intent = Intent(activity, PreviewActivity::class.java)
                    intent.action = activity.intent.action
                    intent.putExtra("AppInfo", it.appInfo)

                    val options =
                        ActivityOptions.makeSceneTransitionAnimation(activity, icon, "AppImg")
                    val bundle = options.toBundle()
                    intent.putExtra("AppInfo", it.appInfo)
                    activity.startActivityForResult(intent, 194, bundle)
                }
            }
        }
    }

    /**
     * Assigned only by refreshData. The loaded flag keeps search and sort from reading it earlier,
     * when it would still be uninitialized.
     */
    lateinit var fullList: List<AppInfo>
    /**
     * Captured in onCreateViewHolder so the app count and sort label can be updated after data
     * changes.
     */
    var header: SearchHeader.SearchHolder? = null
    @JvmField
    val items: MutableList<AppInfo> = ArrayList()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /** Runs filter and sort jobs one after another, each on the list the one before it left. */
    private val mutex = Mutex()
    /**
     * Becomes true only after fullList and items are filled. It also switches the empty row from
     * the loading image to the empty image.
     */
    var loaded: Boolean = false

    override fun onSearch(context: Context, filter: String) {
        if (!loaded) return
        scope.launch { mutex.withLock {
            // The filter fills a copy in the background; the list the rows bind from changes only
            // here on the main thread, right before the notify.
            val result = ArrayList<AppInfo>()
            withContext(Dispatchers.Default) {
                if (filter.isBlank()) {
                    result.clear()
                    result.addAll(fullList)
                } else {
                    result.clear()
                    // Matching ignores case and is on the label, so "cam" matches "Camera".
                    result.addAll(fullList.filter {
                        it.getLabel(context.packageManager).toString()
                            .contains(filter, true)
                    })
                }
            }
            items.clear()
            items.addAll(result)
            notifyDataSetChanged()
            header?.header?.setAppCount(items.size)
            // A fresh filter result follows fullList order, so the sort indicator is reset to
            // DEFAULT.
            header?.header?.setSortType(SortType.DEFAULT)
        } }
    }

    override fun onSortSelected(type: SortType) {
        if (!loaded) return
        scope.launch { mutex.withLock {
            // As in onSearch, a copy is sorted in the background and handed back on the main thread.
            val result = ArrayList(items)
            withContext(Dispatchers.Default) {
                if (result.size > 1) {
                    when (type) {
                        // Restores load order by each app's index in fullList.
                        SortType.DEFAULT -> result.sortBy { fullList.indexOf(it) }
                        SortType.BY_DATE -> result.sortByDescending { it.getInstallTime(context.packageManager) }
                        SortType.BY_LETTER -> result.sortBy { it.getLabel(context.packageManager).toString() }
                    }
                }
            }
            items.clear()
            items.addAll(result)
            notifyDataSetChanged()
            header?.header?.setAppCount(items.size)
            header?.header?.setSortType(type)
        } }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AppViewHolder) {
            // Position 0 is the header, so position 1 binds items[0].
            val app = items[position - 1]
            holder.mData = app
            holder.title.text = app.getLabel(holder.itemView.context.packageManager)
            holder.icon.setImageDrawable(app.getIcon(holder.itemView.context.packageManager))
        } else if (holder is EmptyImageHolder) {
            // Until the first load finishes, the empty row shows the loading drawable.
            holder.emptyImage.setImageResource(if (loaded) R.drawable.img_empty else R.drawable.loading)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_HEADER -> LayoutInflater.from(parent.context).inflate(R.layout.app_search_header, parent, false).run {
                SearchHeader.SearchHolder(this, this@ApkAdapter, this@ApkAdapter).also {
                    header = it
                }
            }
            VIEW_EMPTY -> LayoutInflater.from(parent.context).inflate(R.layout.empty_layout, parent, false).run {
                EmptyImageHolder(this)
            }
            else -> LayoutInflater.from(parent.context).inflate(R.layout.app_info_item, parent, false).run {
                AppViewHolder(this)
            }
        }

    }

    fun refreshData() {
        scope.launch {
            // System apps are left out unless the preference to show them is on.
            fullList = withContext(Dispatchers.Default) {
                ShortcutHelper.instance.getInstalledApps(context, !AppPrefs.INSTANCE.isShowSysApp())
            }
            items.clear()
            items.addAll(fullList)
            notifyDataSetChanged()
            // The sort control is shown only once data exists to sort.
            header?.header?.tvSort?.visibility = View.VISIBLE
            header?.header?.setAppCount(items.size)
            loaded = true
        }
    }

    override fun getItemCount(): Int {
        // An empty list still yields two rows, the header and the empty placeholder. Three apps
        // yield four rows.
        return if (items.isEmpty()) 2 else items.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> VIEW_HEADER
            else -> if (items.isEmpty()) VIEW_EMPTY else VIEW_ITEM
        }
    }

    init {
        // Loading starts as soon as the adapter is built.
        refreshData()
    }
}
