/*
 * Draws a dialog-like overlay inside the activity's decor view instead of a separate window. It
 * copies its settings from a BasePopup builder, inflates the content layout into a full-screen
 * dimmed FrameLayout and fills in title, custom view and buttons. show attaches the overlay once
 * and reveals the content, and dismiss hides it and detaches it. Overlay clicks and keys go to
 * DismissClickListener and BackKeyListener, while NoOpClickListener takes clicks on the content so
 * they do not reach the overlay.
 */
package popup

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.annotation.StringRes

import cn.cyvelor.shortcut.R

open class LoadingDialog(val activity: Activity, builder: BasePopup) {

    var layoutRes = R.layout.vpop_common
    var cancelable = true
    var dimAmount = 0.6f
    var gravity = Gravity.CENTER
    var customView: View? = null
    var dismissed = false
    lateinit var dialogView: FrameLayout
    lateinit var contentView: View

    init {
        // The builder's gravity is ORed with CENTER_HORIZONTAL.
        gravity = builder.gravity or Gravity.CENTER_HORIZONTAL
        cancelable = builder.cancelable
        dimAmount = builder.dimAmount
        customView = builder.contentView
        builder.layoutRes.takeIf { it != -1 }?.let {
            layoutRes = it
        }
        dialogView = FrameLayout(activity).apply {
            setOnClickListener(DismissClickListener(this@LoadingDialog))
            isFocusableInTouchMode = true
            setOnKeyListener(BackKeyListener(this@LoadingDialog))
            // black overlay, alpha byte taken from dimAmount
            setBackgroundColor(Color.parseColor("#" + Integer.toHexString((255 * dimAmount).toInt()).padStart(2, '0') + "000000"))
        }
        val decorView = activity.window.decorView as FrameLayout
        // Inflating against decorView without attaching yields FrameLayout.LayoutParams, which the
        // cast below relies on.
        contentView = LayoutInflater.from(activity).inflate(layoutRes, decorView, false).apply {
            setOnClickListener(NoOpClickListener.INSTANCE)
            dialogView.addView(this)
            (layoutParams as FrameLayout.LayoutParams).gravity = gravity
            visibility = View.GONE
        }
        customView?.let {
            contentView.findViewById<FrameLayout>(R.id.vpop_custom_content)?.apply {
                addView(it, FrameLayout.LayoutParams(-1, -1))
            }
        }
        // A title resource of -1 hides the title view.
        builder.titleRes.let {
            contentView.findViewById<TextView>(R.id.vpop_title)?.apply {
                when (it) {
                    -1 -> {
                        visibility = View.GONE
                    }
                    else -> {
                        visibility = View.VISIBLE
                        setText(it)
                    }
                }
            }
        }
        // Marked dismissed until show runs.
        dismissed = true
        setupButton(R.id.vpopBtnOK, builder.okTextRes, builder.okText, builder.clickListener)
        setupButton(R.id.vpopBtnCancel, builder.cancelTextRes, null, null)
        setupButton(R.id.vpopBtnMedium, builder.mediumTextRes, null, null)
    }

    open fun dismiss() {
        dismissed = true
        contentView.animation = null
        contentView.visibility = View.GONE
        dialogView.parent?.let {
            (it as ViewGroup).removeView(dialogView)
        }
    }

    fun setupButton(id: Int, @StringRes textId: Int, text: CharSequence?, listener: View.OnClickListener?) {
        // A button is set up only with a resource id or non-blank text, and the group shows only
        // when a button is set up. A resource id wins over text.
        if (textId == -1 && text.isNullOrBlank()) {
            return
        }
        contentView.findViewById<View>(R.id.vpop_btn_group)?.apply {
            visibility = View.VISIBLE
            val button = findViewById<TextView>(id)
            button.visibility = View.VISIBLE
            when (textId) {
                -1 -> {
                    button.text = text
                }
                else -> {
                    button.setText(textId)
                }
            }
            // Every button dismisses first. The cancel and medium buttons get no listener, so they
            // only dismiss.
            button.setOnClickListener {
                dismiss()
                listener?.onClick(it)
            }
        }
    }

    open fun show() {
        dismissed = false
        // The parent check keeps the overlay from being added twice.
        if (dialogView.parent == null) {
            (activity.window.decorView as FrameLayout).addView(dialogView, FrameLayout.LayoutParams(-1, -1))
        }
        dialogView.bringToFront()
        // bringToFront keeps it above views added since, and focus lets the back key reach
        // BackKeyListener.
        dialogView.requestFocus()
        contentView.animation = null
        contentView.visibility = View.VISIBLE
    }

    open class DialogBuilder(act: Activity) : BasePopup(act) {}
}
