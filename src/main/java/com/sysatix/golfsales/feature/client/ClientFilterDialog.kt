/*
 * Builds a drop-down filter popup on XPopup's PartShadowPopupView that turns five option lists
 * from ClientFilterOption into rows of radio buttons and reports what was picked. onCreate makes
 * one ClientFilterFlags object that all five rows share. Each row's checked-change listener writes
 * one field of it, reset clears both the groups and the fields, and commit dismisses the popup
 * before handing that same object to filterListener. Show and dismiss events are passed on to
 * stateListener. Each button's view id is its option's value, so a checked id maps straight back
 * to a flag value.
 */
package com.sysatix.golfsales.feature.client

import android.annotation.SuppressLint
import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.core.content.ContextCompat
import app.helper.dpToPxFloat
import com.lxj.xpopup.impl.PartShadowPopupView
import com.sysatix.golfsales.R
import com.sysatix.golfsales.model.ClientFilterOption
import com.sysatix.golfsales.model.ClientOption
import com.sysatix.golfsales.utils.ListUtils

/**
 * Only onCreate reads options, so assigning a new value after the rows are built does not change
 * the buttons shown.
 */
@SuppressLint("ViewConstructor")
class ClientFilterDialog(
    context: Context,
    var options: ClientFilterOption,
    private val filterListener: (ClientFilterFlags) -> Unit,
    private val stateListener: FilterStateListener
) :
    PartShadowPopupView(context) {

    /**
     * Holds the chosen option value for each of the five rows, with null meaning that row has no
     * selection.
     */
    class ClientFilterFlags(
        var typeFlag: Int? = null,
        var memoFlag: Int? = null,
        var levelFlag: Int? = null,
        var idFlag: Int? = null,
        var birthFlag: Int? = null
    ) {

        /**
         * True when at least one row has a selection, and false right after a reset.
         */
        fun hasAnyFlag(): Boolean {
            return typeFlag != null || memoFlag != null || levelFlag != null
                    || idFlag != null || birthFlag != null
        }

        override fun toString(): String {
            return "mClientTypeFlag = $typeFlag," +
                    "mClientMemoFlag = $memoFlag," +
                    "mClientLevelFlag = $levelFlag," +
                    "mClientIdFlag = $idFlag," +
                    "mClientBirthFlag = $birthFlag,"
        }

    }

    override fun onCreate() {
        super.onCreate()
        // One mutable instance is shared by every row listener, by reset and by commit, so
        // filterListener receives the very object those handlers keep changing.
        val filterFlag = ClientFilterFlags()
        bindOptions(
            options.type,
            findViewById(R.id.ll_client_state),
            findViewById(R.id.rg_client_state),
            filterFlag
        )
        bindOptions(
            options.identity,
            findViewById(R.id.ll_client_id),
            findViewById(R.id.rg_client_id),
            filterFlag
        )
        bindOptions(
            options.level,
            findViewById(R.id.ll_client_level),
            findViewById(R.id.rg_client_level),
            filterFlag
        )
        bindOptions(
            options.memo_notice,
            findViewById(R.id.ll_client_memo),
            findViewById(R.id.rg_client_memo),
            filterFlag
        )
        bindOptions(
            options.birthday_notice,
            findViewById(R.id.ll_client_birth),
            findViewById(R.id.rg_client_birth),
            filterFlag
        )
        // Reset leaves the popup open, while commit closes it and reports the current flags.
        findViewById<Button>(R.id.bt_filter_reset).setOnClickListener { onResetClicked(filterFlag) }
        findViewById<Button>(R.id.bt_filter_commit).setOnClickListener { onCommitClicked(filterFlag) }
    }


    override fun onDismiss() {
        super.onDismiss()
        stateListener.onDismiss()
    }


    override fun onShow() {
        super.onShow()
        stateListener.onShow()
    }

    interface FilterStateListener {
        fun onShow()
        fun onDismiss()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_client_filter_lxpopwindow
    }

    /**
     * clearCheck reports a checked id of -1 to each group's listener, so onOptionChecked also sets
     * the matching flag to null.
     */
    private fun clearAllRadioGroups() {
        findViewById<RadioGroup>(R.id.rg_client_state).clearCheck()
        findViewById<RadioGroup>(R.id.rg_client_id).clearCheck()
        findViewById<RadioGroup>(R.id.rg_client_level).clearCheck()
        findViewById<RadioGroup>(R.id.rg_client_memo).clearCheck()
        findViewById<RadioGroup>(R.id.rg_client_birth).clearCheck()
    }

    /**
     * The flags are also set to null here directly, so they end up null even for a row whose group
     * had nothing checked.
     */
    private fun onResetClicked(clientFlag: ClientFilterFlags) {
        clearAllRadioGroups()
        clientFlag.birthFlag = null
        clientFlag.memoFlag = null
        clientFlag.levelFlag = null
        clientFlag.idFlag = null
        clientFlag.typeFlag = null
    }


    private fun onCommitClicked(clientFlag: ClientFilterFlags) {
        // XPopup runs the dismissWith block once dismissal completes, so filterListener is called
        // after the popup has closed.
        dismissWith {
            notifyFilterChanged(clientFlag)
        }
    }


    private fun notifyFilterChanged(clientFlag: ClientFilterFlags) {

        filterListener.invoke(clientFlag)
    }


    @SuppressLint("ClickableViewAccessibility")
    private fun bindOptions(
        list: List<ClientOption>,
        linearLayout: ViewGroup,
        radioGroup: RadioGroup,
        clientFlag: ClientFilterFlags
    ) {
        // An empty option list hides the whole row, and that row's flag stays null.
        if (ListUtils.isEmpty(list)) {
            linearLayout.visibility = View.GONE
        } else {
            linearLayout.visibility = View.VISIBLE
            // Removing the old buttons first stops a second bind of the same group from adding
            // duplicates.
            radioGroup.removeAllViews()
            radioGroup.orientation = RadioGroup.HORIZONTAL
            radioGroup.dividerDrawable = ContextCompat.getDrawable(context, R.drawable.divider_filter_vertical)
            // Groups with four or more options use 70dp buttons and smaller ones use 100dp. For
            // example, three options take 3×100 + 2×15 = 330dp.
            val width = if (ListUtils.size(list) >= 4) 70 else 100
            list.withIndex().forEach { value ->
                val button = RadioButton(context)
                button.text = value.value.label
                button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                button.setTextColor(ContextCompat.getColor(context, R.color.color_33))
                // The option value becomes the view id, which is what lets onOptionChecked match
                // checkedId against the list.
                button.id = value.value.value
                // Removing the radio circle leaves the bg_client_filter_button background as the
                // button's only visuals.
                button.buttonDrawable = null
                val params = RadioGroup.LayoutParams(
                    dpToPxFloat(
                        width,
                        context
                    ).toInt(),
                    dpToPxFloat(30, context).toInt()
                )
                // A 15dp right margin goes after every button except the last, so the row ends
                // flush.
                if (value.index != list.size - 1) {
                    params.setMargins(
                        0,
                        0,
                        dpToPxFloat(
                            15,
                            context
                        ).toInt(),
                        0
                    )
                } else {
                    params.setMargins(0, 0, 0, 0)
                }
                // This touch handler lets the user uncheck a button by touching it again, which a
                // plain RadioGroup does not allow.
                button.setOnTouchListener { v, event ->
                    onRadioButtonTouch(
                        button,
                        radioGroup,
                        v,
                        event
                    )
                }
                button.gravity = Gravity.CENTER
                button.background = ContextCompat.getDrawable(context, R.drawable.bg_client_filter_button)
                radioGroup.addView(button, params)
            }
            // Clearing the group before the listener is attached makes every row start unchecked
            // without writing anything to the flags.
            radioGroup.clearCheck()
            radioGroup.setOnCheckedChangeListener { group, checkedId ->
                onOptionChecked(
                    list,
                    clientFlag,
                    group,
                    checkedId
                )
            }
        }
    }


    /**
     * Finds the row by comparing the group's id with each of the five group ids, then copies the
     * matching option value into that row's flag. If checkedId is -1 (from clearCheck) or matches
     * no value, the flag is set to null.
     */
    private fun onOptionChecked(
        list: List<ClientOption>,
        clientFlag: ClientFilterFlags,
        group: RadioGroup,
        checkedId: Int
    ) {
        // For example, checking the state-row button whose value is 2 gives a checkedId of 2,
        // which matches the option with value 2 and sets typeFlag = 2.
        if (group.id == findViewById<RadioGroup>(R.id.rg_client_state).id) {
            var bind = false
            for (value in list) {
                if (checkedId == value.value) {
                    clientFlag.typeFlag = value.value
                    bind = true
                }
            }
            if (!bind) {
                clientFlag.typeFlag = null
            }
        } else if (group.id == findViewById<RadioGroup>(R.id.rg_client_id).id) {
            var bind = false
            for (value in list) {
                if (checkedId == value.value) {
                    clientFlag.idFlag = value.value
                    bind = true
                }
            }
            if (!bind) {
                clientFlag.idFlag = null
            }
        } else if (group.id == findViewById<RadioGroup>(R.id.rg_client_level).id) {
            var bind = false
            for (value in list) {
                if (checkedId == value.value) {
                    clientFlag.levelFlag = value.value
                    bind = true
                }
            }
            if (!bind) {
                clientFlag.levelFlag = null
            }
        } else if (group.id == findViewById<RadioGroup>(R.id.rg_client_memo).id) {
            var bind = false
            for (value in list) {
                if (checkedId == value.value) {
                    clientFlag.memoFlag = value.value
                    bind = true
                }
            }
            if (!bind) {
                clientFlag.memoFlag = null
            }
        } else if (group.id == findViewById<RadioGroup>(R.id.rg_client_birth).id) {
            var bind = false
            for (value in list) {
                if (checkedId == value.value) {
                    clientFlag.birthFlag = value.value
                    bind = true
                }
            }
            if (!bind) {
                clientFlag.birthFlag = null
            }
        }
    }

    // Touching an already checked button unchecks the whole group
    private fun onRadioButtonTouch(
        button: RadioButton,
        radioGroup: RadioGroup,
        v: View,
        event: MotionEvent
    ): Boolean {
        // Returning true consumes the touch, so the RadioButton does not check itself again.
        // Meanwhile clearCheck sends -1 to onOptionChecked, which sets that row's flag to null.
        if (button.isChecked) {
            radioGroup.clearCheck()
            return true
        } else {
            // Returning false hands the touch on to the RadioButton's own handling.
            return false
        }
    }
}
