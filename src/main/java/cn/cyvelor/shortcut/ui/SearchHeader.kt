/*
 * A header view for an app list with a search field, an app-count label and a sort button.
 * SearchHolder wires the search and sort listeners into the header when the row is built. Search
 * fires on the keyboard search action with trimmed text, and again with an empty keyword when the
 * field is cleared. The sort button opens a popup whose three entries all report to one
 * SortMenuClickListener, and setSortType reflects the chosen order on the button.
 */
package cn.cyvelor.shortcut.ui

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import apk.adapter.ApkAdapter
import apk.adapter.SortMenuClickListener
import apk.adapter.SortMenuClickListener.SortListener

import cn.cyvelor.shortcut.R

class SearchHeader(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs, 0) {

    var searchListener: SearchListener? = null
    var sortListener: SortListener? = null
    lateinit var etName: EditText
    lateinit var tvCount: TextView
    lateinit var tvSort: TextView

    /**
     * Child views are bound only here, so setAppCount and setSortType must not be called before
     * inflation finishes.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        etName = findViewById(R.id.etName)
        tvCount = findViewById(R.id.tvCount)
        tvSort = findViewById(R.id.tvSort)
        etName.setOnEditorActionListener { _: TextView?, actionId: Int, _: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchListener?.onSearch(context, etName.text.toString().trim())
                return@setOnEditorActionListener true
            }
            false
        }
        etName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                // Typing alone never searches; only emptying the field resets the list with an
                // empty keyword.
                if ((editable?.length ?: 0) < 1) {
                    searchListener?.onSearch(context, "")
                }
            }
        })

        tvSort.setOnClickListener {
            // A new listener and popup are created on every click.
            val listener = SortMenuClickListener(sortListener)
            val window = PopupWindow(context)
            // The transparent background lets the popup layout draw its own look.
            window.setBackgroundDrawable(ColorDrawable(0))
            val layout = LayoutInflater.from(context).inflate(R.layout.popwindow_sort, null, false)
            val sortDefault: TextView = layout.findViewById(R.id.sortDefault)
            val sortTime: TextView = layout.findViewById(R.id.sortTime)
            val sortLetter: TextView = layout.findViewById(R.id.sortLetter)
            sortDefault.setOnClickListener(listener)
            sortTime.setOnClickListener(listener)
            sortLetter.setOnClickListener(listener)
            window.contentView = layout
            // -1 keeps the platform default popup animation.
            window.animationStyle = -1
            window.isOutsideTouchable = true
            window.isFocusable = true
            window.showAsDropDown(tvSort)
            listener.popup = window
        }
    }

    fun setAppCount(count: Int) {
        // Formats the app_count string with the given count.
        tvCount.text = context.getString(R.string.app_count, count)
    }

    /**
     * DEFAULT clears both flags; BY_DATE sets only activated and leaves selected as it was.
     */
    fun setSortType(type: ApkAdapter.SortType) {
        val sortId = when (type) {
            ApkAdapter.SortType.DEFAULT -> {
                tvSort.isActivated = false
                tvSort.isSelected = false
                R.string.sort_default
            }
            ApkAdapter.SortType.BY_DATE -> {
                tvSort.isActivated = true
                R.string.sort_by_time
            }
            ApkAdapter.SortType.BY_LETTER -> {
                tvSort.isActivated = false
                tvSort.isSelected = true
                R.string.sort_by_letter
            }
        }
        tvSort.text = context.getText(sortId)
    }

    class SearchHolder internal constructor(
        view: View,
        searchListener: SearchListener,
        sortListener: SortListener
    ) : RecyclerView.ViewHolder(view) {

        /**
         * The view passed in must be a SearchHeader, or the cast throws.
         */
        val header: SearchHeader = view as SearchHeader

        init {
            header.searchListener = searchListener
            header.sortListener = sortListener
        }
    }

    interface SearchListener {
        fun onSearch(context: Context, keyword: String)
    }
}
