/*
 * An overlay that switches among a loading spinner, a failure state with a retry button, an empty
 * state and a network notice, all chosen through setStatus. The constructor inflates the layout,
 * looks up the child views and wires the retry button to the given Runnable. emptyText and
 * backgroundRes customize the empty and network states; an empty text or a zero resource id falls
 * back to built-in defaults.
 */
package com.sysatix.golfsales.core

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.sysatix.golfsales.R
import com.sysatix.golfsales.widget.round.RoundButton
import com.wang.avi.AVLoadingIndicatorView

@SuppressLint("ViewConstructor")
class GlobalLoadingStatusView(context: Context, retry: Runnable?, private var emptyText: String, @DrawableRes private val backgroundRes: Int) : FrameLayout(context, null) {
    private var mLoadingView: AVLoadingIndicatorView? = null
    private var mIconSmiles: ImageView? = null
    private var mTvTitle: TextView? = null
    private var mBtnRetry: RoundButton? = null


    init {
        LayoutInflater.from(context).inflate(R.layout.layout_loading_status, this, true)
        mLoadingView = findViewById(R.id.loading_view)
        mIconSmiles = findViewById(R.id.iv_icon)
        mTvTitle = findViewById(R.id.tv_title)
        mBtnRetry = findViewById(R.id.btn_retry)
        // A null retry makes the button do nothing.
        mBtnRetry?.setOnClickListener { onRetryClick(retry, it) }
    }

    private fun onRetryClick(retry: Runnable?, view: View) {
        retry?.run()
    }


    /**
     * Values other than 1 to 5 change nothing. Status 2 hides the whole view without touching its
     * children, so the next visible status sets the children again.
     */
    fun setStatus(status: Int) {
        when (status) {
            1 -> {
                visibility = View.VISIBLE
                mLoadingView?.visibility = View.VISIBLE
                // Status 1 is the only branch that shows the spinner; the icon and retry button
                // are hidden.
                mLoadingView?.smoothToShow()
                mIconSmiles?.visibility = View.GONE
                mBtnRetry?.visibility = View.GONE
                mTvTitle?.visibility = View.VISIBLE
                mTvTitle?.text = resources.getString(R.string.tie_loading_tip)
            }
            2 -> visibility = View.GONE
            3 -> {
                visibility = View.VISIBLE
                mIconSmiles?.visibility = View.VISIBLE
                mLoadingView?.smoothToHide()
                mBtnRetry?.visibility = View.VISIBLE
                mTvTitle?.visibility = View.GONE
                // Status 3 always uses the built-in failure image and is the only state that shows
                // the retry button; the title is hidden.
                mIconSmiles?.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_loading_failed))
            }
            4 -> {
                visibility = View.VISIBLE
                mIconSmiles?.visibility = View.VISIBLE
                mLoadingView?.smoothToHide()
                mBtnRetry?.visibility = View.GONE
                mTvTitle?.visibility = View.VISIBLE
                // For example, emptyText "" with backgroundRes 0 gives the default empty string
                // and default drawable. A non-empty text or a non-zero id replaces the
                // corresponding default.
                mTvTitle?.text = if (TextUtils.isEmpty(emptyText)) resources.getString(R.string.tie_loading_empty) else emptyText
                mIconSmiles?.setBackgroundDrawable(ContextCompat.getDrawable(context, if (backgroundRes == 0) R.drawable.bg_loading_empty else backgroundRes))
            }
            5 -> {
                visibility = View.VISIBLE
                mLoadingView?.smoothToHide()
                mIconSmiles?.visibility = View.VISIBLE
                mBtnRetry?.visibility = View.GONE
                mTvTitle?.visibility = View.VISIBLE
                // Status 5 shows a fixed network message but uses the same image choice as the
                // empty state.
                mTvTitle?.text = resources.getString(R.string.tie_loading_network_tip)
                mIconSmiles?.setBackgroundDrawable(ContextCompat.getDrawable(context, if (backgroundRes == 0) R.drawable.bg_loading_empty else backgroundRes))
            }
        }
    }

}
