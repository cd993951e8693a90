/*
 * Adds a clear icon in the right compound-drawable slot of a rounded EditText, and tapping that
 * icon empties the text. The icon follows the text while it is edited and is hidden when focus is
 * lost. On focus gain it is shown only if text exists. The constructor registers the view as its
 * own focus listener and text watcher. A caller's focus listener is stored and called after the
 * internal handling, so setting one does not replace the icon logic.
 */
package com.sysatix.golfsales.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.core.content.ContextCompat

import com.sysatix.golfsales.R
import com.sysatix.golfsales.widget.round.RoundEditText

/**
 * 自定义一个EditText，为了实现当输入文字时，右边出现“删除图标”的功能
 */
open class ClearEditText : RoundEditText, View.OnFocusChangeListener, TextWatcher {

    /**
     * 删除按钮的引用
     */
    private lateinit var mClearTextIcon: Drawable
    /**
     * Caller's focus listener, called at the end of onFocusChange.
     */
    private var mOnFocusChangeListener: View.OnFocusChangeListener? = null

    constructor(context: Context) : this(context, null)


    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)


    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initClearIcon(context)
        // Goes through super because this class's override of setOnFocusChangeListener only stores
        // the listener.
        super.setOnFocusChangeListener(this)
        addTextChangedListener(this)
    }

    private fun initClearIcon(context: Context) {
        //使用默认的删除图片
        mClearTextIcon = ContextCompat.getDrawable(context, R.mipmap.ic_clear)!!
        // Both sides use intrinsicHeight, which makes the bounds square. setCompoundDrawables
        // draws with these bounds as given.
        mClearTextIcon.setBounds(0, 0, mClearTextIcon.intrinsicHeight, mClearTextIcon.intrinsicHeight)
        //默认设置闲置按钮不可见
        setClearIconVisible(false)
    }

    private fun setClearIconVisible(visible: Boolean) {
        val rightDrawable = if (visible) mClearTextIcon else null
        // Keeps the left, top and bottom drawables and swaps only the right slot.
        val drawables = compoundDrawables
        setCompoundDrawables(drawables[0], drawables[1], rightDrawable, drawables[3])
    }

    /**
     * 当ClearEditText焦点发生变化的时候 当ClearEditText焦点发生变化的时候
     */
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        //获焦时显示，失焦时不显示
        if (hasFocus) {
            setClearIconVisible(text!!.isNotEmpty())
        } else {
            setClearIconVisible(false)
        }
        mOnFocusChangeListener?.onFocusChange(v, hasFocus)
    }


    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
        // Shows the icon whenever text is non-empty, even without focus, because this does not
        // check hasFocus.
        setClearIconVisible(text.isNotEmpty())
    }

    override fun afterTextChanged(s: Editable) {
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            // Example: with width 300, paddingRight 20 and an icon 40 wide, x must be strictly
            // between 240 and 280. With height 100 and an icon 40 high, y must be between 30 and
            // 70, using integer division.
            val isInnerWidth = event.x > width - paddingRight - mClearTextIcon.intrinsicWidth && event.x < width - paddingRight
            val isInnerHeight = event.y > (height - mClearTextIcon.intrinsicHeight) / 2 && event.y < (height + mClearTextIcon.intrinsicHeight) / 2
            // The slot check makes a tap on the hidden icon's area do nothing.
            if (compoundDrawables[2] != null && isInnerWidth && isInnerHeight) {
                //当按钮被点击了
                this.setText("")
            }
        }
        // The event still reaches the EditText, so caret and focus handling keep working after a
        // clear.
        return super.onTouchEvent(event)
    }

    /**
     * Only stores the listener, so the internal focus handling set in the constructor stays
     * registered.
     */
    override fun setOnFocusChangeListener(l: View.OnFocusChangeListener) {
        mOnFocusChangeListener = l
    }

}
