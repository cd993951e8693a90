/*
 * Builds a drop-down filter popup with five radio-button rows for client type, identity, level,
 * memo notice and birthday notice, each filled from one list in ClientFilterOption. onCreate
 * creates a single FilterState and passes that same instance to every row's checked-change
 * listener and to the reset and commit button listeners, so they all read and write one set of
 * flags. buildOptionButtons hides a row whose list is empty; otherwise it rebuilds the row's
 * RadioGroup with one fixed-size button per option, using the option value as the button id. The
 * popup's show and dismiss events are passed on to the FilterStateListener given by the caller.
 */
package com.sysatix.golfsales.kotlin.view.client

import android.annotation.SuppressLint
import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import com.lxj.xpopup.impl.PartShadowPopupView
import com.sysatix.golfsales.R
import com.sysatix.golfsales.kotlin.bean.ClientFilterOption
import com.sysatix.golfsales.kotlin.bean.ClientOption
import com.sysatix.golfsales.kotlin.ext.DimensionUtil
import com.sysatix.golfsales.utils.ListUtils
import kotlinx.android.synthetic.main.view_client_filter.view.*

/**
 * 客户筛选弹窗
 */
@SuppressLint("ViewConstructor")
class ClientFilterDialog(context: Context, var options: ClientFilterOption, private var filterListener: ((state: FilterState) -> Unit), private var stateListener: FilterStateListener) :
        PartShadowPopupView(context) {

    /**
     * 筛选状态的记录Bean，方便判断客户筛选状态
     */
    class FilterState(
            var typeFlag: Int = 0,
            var memoFlag: Int = 0,
            var levelFlag: Int = 0,
            var idFlag: Int = 0,
            var birthFlag: Int = 0
    ) {
        /**
         * With every flag at its default 0 the sum is 0; flags from several rows simply add up,
         * e.g. typeFlag 1 and levelFlag 3 give 4.
         */
        fun sumFlags(): Int {
            return birthFlag + memoFlag + levelFlag + idFlag + typeFlag
        }

        /**
         * The labels use mClient...Flag names rather than the property names, and the text ends
         * with a trailing comma.
         */
        override fun toString(): String {
            return "mClientTypeFlag = $typeFlag,mClientMemoFlag = $memoFlag,mClientLevelFlag = $levelFlag," +
                    "mClientIdFlag = $idFlag,mClientBirthFlag = $birthFlag,"
        }
    }

    /**
     * 两个状态监听
     */
    interface FilterStateListener {
        /**
         * Called from this dialog's onShow override, after the base class has handled showing.
         */
        fun onShow()
        /**
         * Called from this dialog's onDismiss override, after the base class has handled
         * dismissal.
         */
        fun onDismiss()
    }

    /**
     * 清除所有选项组的选中状态
     */
    private fun clearAllChecks() {
        // Clears every row, including rows hidden because their option list was empty; the
        // FilterState object itself is not touched here. RadioGroup.clearCheck reports -1 to the
        // group's checked-change listener when a button was checked, so that listener sees the
        // change.
        rg_client_state.clearCheck()
        rg_client_id.clearCheck()
        rg_client_level.clearCheck()
        rg_client_memo.clearCheck()
        rg_client_birth.clearCheck()
    }

    override fun onCreate() {
        super.onCreate()
        // One FilterState per popup creation, with every flag starting at 0; all five rows and
        // both buttons share it.
        val filterState = FilterState()

        val stateOptions = options.type
        buildOptionButtons(stateOptions, ll_client_state, rg_client_state, filterState)

        val idOptions = options.identity
        buildOptionButtons(idOptions, ll_client_id, rg_client_id, filterState)

        val levelOptions = options.level
        buildOptionButtons(levelOptions, ll_client_level, rg_client_level, filterState)

        val memoNotice = options.memo_notice
        buildOptionButtons(memoNotice, ll_client_memo, rg_client_memo, filterState)

        val birthdayNotice = options.birthday_notice
        buildOptionButtons(birthdayNotice, ll_client_birth, rg_client_birth, filterState)
        // Reset and commit get the same FilterState instance as the rows, so they see selections
        // made before the click.
        bt_filter_reset.setOnClickListener(ResetClickListener(this, filterState))
        bt_filter_commit.setOnClickListener(CommitClickListener(this, filterState))
    }

    override fun onDismiss() {
        super.onDismiss()
        stateListener.onDismiss()
    }

    override fun onShow() {
        super.onShow()
        stateListener.onShow()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun buildOptionButtons(
            list: MutableList<ClientOption>,
            group: ViewGroup,
            group1: RadioGroup,
            filterState: FilterState
    ) {
        // An empty list hides the outer container passed as group, not only the RadioGroup, so the
        // whole row takes no space.
        if (ListUtils.isEmpty(list)){
            group.visibility = View.GONE
        }else{
            group.visibility = View.VISIBLE
            // Old children are removed first so buttons are not doubled if this runs again on the
            // same group.
            group1.removeAllViews()
            group1.orientation = LinearLayout.HORIZONTAL
            group1.dividerDrawable = ContextCompat.getDrawable(context, R.drawable.shape_vertical_divide_line)
            // Four or more options use 70dp buttons and fewer use 100dp; e.g. 3 options give
            // 100dp, which the next line converts to pixels.
            var buttonWidth = if (ListUtils.size(list) >= 4) 70 else 100
            buttonWidth = DimensionUtil.dp2px(buttonWidth, context).toInt()
            // The level row is recognized by comparing view ids. Its buttons get no text; they get
            // a star background chosen from the label instead.
            if (rg_client_level.id == group1.id){
                list.forEachIndexed { index, option ->
                    val radioButton = RadioButton(context)
                    // The button id is the option value, so the group's checked id equals the
                    // option value. Values must be unique within a row, and a value of -1 could
                    // not be told apart from no selection.
                    radioButton.id = option.value
                    // With the radio circle removed, only the background shows whether a button is
                    // checked.
                    radioButton.buttonDrawable = null
                    radioButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14F)
                    val buttonHeight = DimensionUtil.dp2px(30,context).toInt()
                    val layoutParams = RadioGroup.LayoutParams(
                            buttonWidth,
                            buttonHeight
                    )
                    // Every button except the last gets a 15dp right margin; with 3 options at
                    // 100dp the row is 3*100 + 2*15 = 330dp wide.
                    if (index != list.size - 1){
                        layoutParams.setMargins(0, 0, DimensionUtil.dp2px(15,context!!).toInt(), 0)
                    }else{
                        layoutParams.setMargins(0,0,0,0)
                    }
                    radioButton.gravity = Gravity.CENTER
                    // Checks run in this order, so a label containing several of these numerals
                    // uses the first match. A label containing none of them keeps the default
                    // background.
                    if (option.label.contains("一")){
                        radioButton.background = ContextCompat.getDrawable(context, R.drawable.star_button_background_one_state_list)
                    }else if (option.label.contains("二")){
                        radioButton.background = ContextCompat.getDrawable(context, R.drawable.star_button_background_two_state_list)
                    }else if (option.label.contains("三")){
                        radioButton.background = ContextCompat.getDrawable(context, R.drawable.star_button_background_three_state_list)
                    }
                    radioButton.setOnTouchListener(LevelOptionTouchListener(radioButton, this, buttonWidth, list, group1))
                    group1.addView(radioButton, layoutParams)
                }
            }else{
                // Other rows show the option label as text, with a state-list text color and a
                // shared state-list background.
                list.forEachIndexed { index, option ->
                    val radioButton = RadioButton(context)
                    radioButton.text = option.label
                    radioButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14F)
                    radioButton.setTextColor(ContextCompat.getColorStateList(context, R.color.button_text_state_list))
                    radioButton.id = option.value
                    radioButton.buttonDrawable = null
                    val buttonHeight = DimensionUtil.dp2px(30,context).toInt()
                    val layoutParams = RadioGroup.LayoutParams(
                            buttonWidth,
                            buttonHeight
                    )
                    if (index != list.size - 1){
                        layoutParams.setMargins(0, 0, DimensionUtil.dp2px(15,context!!).toInt(), 0)
                    }else{
                        layoutParams.setMargins(0,0,0,0)
                    }
                    radioButton.setOnTouchListener(OptionTouchListener(radioButton, this, buttonWidth, list, group1))
                    radioButton.gravity = Gravity.CENTER
                    radioButton.background = ContextCompat.getDrawable(context, R.drawable.comm_radio_button_background_state_list)
                    group1.addView(radioButton, layoutParams)
                }
            }
            // The check is cleared before the listener is attached, so no preselection is reported
            // and each row starts unchecked every time it is built.
            group1.clearCheck()
            group1.setOnCheckedChangeListener(OptionCheckedChangeListener(this, list, filterState))
        }
    }

    // The synthetic view references used in this class all come from this layout.
    override fun getImplLayoutId(): Int {
        return R.layout.view_client_filter
    }

}
