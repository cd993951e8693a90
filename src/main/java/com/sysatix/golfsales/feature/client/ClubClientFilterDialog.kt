/*
 * Shows a popup with two grids of client types and states, each backed by a FilterMenuGridAdapter
 * over the options lists. Reset clears both selections and the shared flags object. Commit
 * dismisses the popup, then fills that object from the first selected entry of each grid and
 * passes it to filterListener. Show and dismiss events go to the optional stateListener.
 */
package com.sysatix.golfsales.feature.client

import android.annotation.SuppressLint
import android.content.Context
import com.lxj.xpopup.impl.PartShadowPopupView
import com.sysatix.golfsales.R
import com.sysatix.golfsales.adapter.FilterMenuGridAdapter
import com.sysatix.golfsales.model.RelateFilterOption
import com.sysatix.golfsales.utils.ListUtils
import kotlinx.android.synthetic.main.layout_club_filter_dialog.*

/**
 * 球会客户筛选dialog
 */
@SuppressLint("ViewConstructor")
class ClubClientFilterDialog(
    context: Context,
    var options: RelateFilterOption,
    private var filterListener: (ClientFilterFlags) -> Unit,
    private var stateListener: ClientFilterDialog.FilterStateListener? = null
) : PartShadowPopupView(context) {

    override fun onCreate() {
        super.onCreate()
        // One flags object is shared by both buttons and handed to filterListener on every commit,
        // so receivers hold the same instance.
        val clientFlag = ClientFilterFlags()
        val typeAdapter = FilterMenuGridAdapter(context, rg_client_type, options.type)
        //状态
        val stateAdapter = FilterMenuGridAdapter(context, rg_client_state, options.status)
        rg_client_type.adapter = typeAdapter
        rg_client_state.adapter = stateAdapter

        bt_filter_reset.setOnClickListener {
            clearAdapterSelections()
            // These reset values are overwritten on the next commit, where an empty selection
            // becomes 999 and "all".
            clientFlag.mClientStateFlag = ""
            clientFlag.mClientTypeFlag = 0
        }
        bt_filter_commit.setOnClickListener {
            // The values are set inside dismissWith's callback, so the listener gets them only after the
            // dismiss finishes.
            dismissWith {
                // With no selection the result is type 999 and state "all"; selecting a type whose
                // value is "3" gives mClientTypeFlag 3.
                clientFlag.mClientStateFlag = "all"
                clientFlag.mClientTypeFlag = 999
                if (!ListUtils.isEmpty(typeAdapter.selected)) {
                    // toInt throws if the selected value is not a number.
                    clientFlag.mClientTypeFlag = typeAdapter.selected[0].value.toInt()
                }
                if (!ListUtils.isEmpty(stateAdapter.selected)) {
                    clientFlag.mClientStateFlag = stateAdapter.selected[0].value
                }
                filterListener.invoke(clientFlag)
            }
        }
    }

    private fun clearAdapterSelections() {
        (rg_client_type.adapter as FilterMenuGridAdapter).clearSelection()
        (rg_client_state.adapter as FilterMenuGridAdapter).clearSelection()
    }

    override fun getImplLayoutId() = R.layout.layout_club_filter_dialog

    class ClientFilterFlags(var mClientTypeFlag: Int = 0, var mClientStateFlag: String = "") {
        override fun toString(): String {
            return "mClientTypeFlag = $mClientTypeFlag,mClientStateFlag = $mClientStateFlag"
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        stateListener?.onDismiss()
    }

    override fun onShow() {
        super.onShow()
        stateListener?.onShow()
    }
}
