package com.sysatix.golfsales.dialog

import android.content.Context
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.lxj.xpopup.core.CenterPopupView
import com.sysatix.golfsales.R
import com.sysatix.golfsales.utils.SpanUtils
import com.sysatix.golfsales.widget.round.RoundTextView
import app.helper.dpToPx

/**
 * 隐私协议弹出框
 *
 */
class GolfUsePrivacyDialog(context: Context, listener: PrivacyListener) : CenterPopupView(context) {

    /**
     * Privacy consent popup, 305 dp wide; the agree and cancel buttons both dismiss it after
     * notifying the listener.
     */
    override fun getImplLayoutId() = R.layout.dialog_use_privacy
    override fun getMaxWidth() = dpToPx(305)

    private val viewCache = mutableMapOf<Int, View?>()
    var listener: PrivacyListener

    interface PrivacyListener {
        fun onAgree(v: View);
        fun onCancel(v: View)
        fun onAgreementClick(v: View)
        fun onPolicyClick(v: View)

    }

    init {
        this.listener = listener
    }

    override fun A() {
        super.A()

        (getCachedView(R.id.bt_cancel) as RoundTextView).setOnClickListener { this.onCancelClick(it) }
        (getCachedView(R.id.bt_agree) as RoundTextView).setOnClickListener { this.onAgreeClick(it) }

        // Spannable 加载

        val v = getCachedView(R.id.tv_content) as TextView
        // LinkMovementMethod is required for the ClickableSpans below to receive taps.
        v.movementMethod = LinkMovementMethod.getInstance()
        // Transparent highlight hides the tap background on the linked text.
        v.highlightColor = ContextCompat.getColor(v.context, R.color.transparent)
        // Builds the text as plain part, policy link, plain part, agreement link, plain part; each
        // setClickSpan call styles the part appended just before it.
        v.text = SpanUtils()
            .append(v.context.getString(R.string.client_privacy_1))
            .append(v.context.getString(R.string.client_privacy_policy))
            .setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    listener.onPolicyClick(widget)
                }

                // Link text is drawn green without underline, overriding the default link look.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = ContextCompat.getColor(v.context, R.color.bg_green)
                    ds.isUnderlineText = false
                }
            })
            .append(v.context.getString(R.string.client_privacy_2))
            .append(v.context.getString(R.string.client_priv_agreement))
            .setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    listener.onAgreementClick(widget)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = ContextCompat.getColor(v.context, R.color.bg_green)
                    ds.isUnderlineText = false
                }
            })
            .append(v.context.getString(R.string.client_privacy_3))
            .create()


    }

    /**
     * Listener runs before dismissal so it can still act while the popup is showing.
     */
    private fun onAgreeClick(v: View) {
        listener.onAgree(v)
        n()
    }

    private fun onCancelClick(v: View) {
        listener.onCancel(v)
        n()
    }

    fun getCachedView(id: Int): View? =
        viewCache.getOrPut(id) { findViewById<View?>(id) }


}
