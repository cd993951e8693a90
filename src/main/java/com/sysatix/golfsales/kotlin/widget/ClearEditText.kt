/*
 * An EditText that shows a clear icon as its right compound drawable while it holds text, and
 * empties the text when the icon area is tapped. The view registers itself as its own focus and
 * text listener. Because setOnFocusChangeListener is overridden to store the caller's listener,
 * that listener cannot replace this internal one. onFocusChange forwards each event to the stored
 * listener after updating the icon.
 */
package com.sysatix.golfsales.kotlin.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import com.sysatix.golfsales.R
import com.sysatix.golfsales.kotlin.widget.round.RoundEditText

open class ClearEditText : RoundEditText, View.OnFocusChangeListener, TextWatcher {
    private var focusListener: View.OnFocusChangeListener? = null
    private lateinit var clearIcon: Drawable

    constructor(context: Context) : this(context, null) {}

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initClearIcon(context)
    }

    private fun initClearIcon(context: Context) {
        // The !! makes construction throw if the drawable cannot be loaded.
        clearIcon = ContextCompat.getDrawable(context, R.mipmap.search_clear)!!
        //设置宽高
        clearIcon.setBounds(0, 0, clearIcon.intrinsicHeight, clearIcon.intrinsicHeight)
        //默认设置隐藏图标
        setClearIconVisible(false)
        //设置焦点改变的监听
        super.setOnFocusChangeListener(this)
        //设置文本改变监听
        addTextChangedListener(this)
    }

    /**
     * 设置清除按钮是否可见
     *
     * @param visible 是否可见
     */
    private fun setClearIconVisible(visible: Boolean) {
        val drawables = this.compoundDrawables
        val right = if (visible) clearIcon else null
        // The left, top and bottom drawables are kept, so only the right slot changes.
        setCompoundDrawables(drawables[0], drawables[1], right, drawables[3])
    }

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            //获得焦点
            setClearIconVisible(text!!.isNotEmpty())
        } else {
            setClearIconVisible(false)
        }
        //监听事件回调
        focusListener?.onFocusChange(v, hasFocus)
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    /**
     * 监听文本变化
     */
    override fun onTextChanged(text: CharSequence, start: Int, lengthBefore: Int, lengthAfter: Int) {
        // Text changes update the icon even without focus, so typing or setText can show it on an
        // unfocused view.
        setClearIconVisible(text.isNotEmpty())
    }

    override fun afterTextChanged(s: Editable) {

    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            // The hit area is the icon's width inside the right padding: with width 300,
            // paddingRight 20 and an icon 40 wide, x must lie strictly between 240 and 280.
            val isInnerWidth = (event.x > width - paddingRight - clearIcon.intrinsicWidth
                    && event.x < width - paddingRight)
            // The band is vertically centered: with height 100 and an icon 40 high, y must lie
            // strictly between 30 and 70.
            val isInnerHeight = (event.y > (height - clearIcon.intrinsicHeight) / 2
                    && event.y < (height + clearIcon.intrinsicHeight) / 2)

            // The identity check ensures that a hidden icon, or another right drawable, never
            // clears the text.
            if (compoundDrawables[2] === clearIcon && isInnerWidth && isInnerHeight) {
                setText("")
            }
        }
        // The event still reaches the base class, so cursor placement and clicks work after
        // clearing.
        return super.onTouchEvent(event)
    }

    override fun setOnFocusChangeListener(l: View.OnFocusChangeListener) {
        this.focusListener = l
    }
}
