/*
 * Shows clients grouped by initial in a sectioned RecyclerView and lets the user tick any number
 * of them, then returns the selection. The current selection arrives in the intent built by
 * createIntent and is kept in selectedClients. Each section's click callback adds or removes a
 * client by client_id and then rebinds every row, because the checkboxes are read from that list
 * during binding. Confirm hands the selection back both as the activity result and as an
 * "event_at" EventBus post, and reset empties it. A side index bar scrolls to the section header
 * of the tapped initial.
 */
package com.sysatix.golfsales.feature.memo

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.helper.SimpleViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.sysatix.golfsales.GolfApplication
import com.sysatix.golfsales.R
import com.sysatix.golfsales.core.BaseKActivity
import com.sysatix.golfsales.model.ClientInfo
import com.sysatix.golfsales.model.response.GetIntentClientResBody
import com.sysatix.golfsales.utils.ListUtils
import com.sysatix.golfsales.utils.ToastUtils2
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import event.EventBus
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter
import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import kotlinx.android.synthetic.main.activity_custom_list.*
import presenter.BasePresenter

class MemoBindClientsActivity : BaseKActivity() {

    companion object {

        fun createIntent(context: Context, selectedClients: ArrayList<ClientInfo>): Intent {
            return Intent(context, MemoBindClientsActivity::class.java)
                .putExtra("selected_Clients", selectedClients)
        }
    }

    /**
     * 已选中的客户
     */
    var selectedClients: ArrayList<ClientInfo> = arrayListOf()
        /**
         * Only handleIntent replaces the list; every other change goes through add, removeAt or
         * clear on the same instance.
         */
        private set

    /**
     * Assigned in initView before loadClients runs, which the request callback depends on when it
     * adds sections.
     */
    lateinit var mAdapter: SectionedRecyclerViewAdapter

    override fun initImmersionBar() {
        val immersionBar = ImmersionBar.with(this)
        immersionBar
            .statusBarColor(R.color.white)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true, R.color.brandBlue)
            .init()

    }

    override fun handleIntent(intent: Intent?) {
        super.handleIntent(intent)
        // The extra is required here, so the caller must always supply a list, even an empty one.
        selectedClients = intent!!.getSerializableExtra("selected_Clients") as ArrayList<ClientInfo>
    }

    override fun initView() {
        super.initView()
        recyclerView.layoutManager = LinearLayoutManager(this)
        // The divider is transparent, so it only adds spacing of divider_size between rows.
        val divider = HorizontalDividerItemDecoration.Builder(this@MemoBindClientsActivity)
            .colorResId(android.R.color.transparent)
            .sizeResId(R.dimen.divider_size)
            .build()
        recyclerView.addItemDecoration(divider)
        mAdapter = SectionedRecyclerViewAdapter()
        recyclerView.adapter = mAdapter

        loadClients()

        btn_confirm.setOnClickListener {
            val intent = Intent()
            // The same list instance goes both into the result intent and into the EventBus post.
            intent.putExtra("selected_Clients", selectedClients)
            setResult(Activity.RESULT_OK, intent)
            EventBus.post("event_at", selectedClients)
            finish()
        }

        btn_reset.setOnClickListener {
            selectedClients.clear()
            // Reset changes only the checkbox state, so a full rebind is enough and the sections
            // stay in place.
            mAdapter.notifyDataSetChanged()
        }
    }

    private fun loadClients() {
        val call = GolfApplication.getDataComponent().roughClientList
        requestWithCallback(call, object : BasePresenter<GetIntentClientResBody?>() {
            override fun onResult(body: GetIntentClientResBody?, msg: String) {
                val resBody = body!!
                // With no clients the user is asked to add one first, no sections are added and
                // the index bar is never filled.
                if (ListUtils.isEmpty(resBody.items)) {
                    ToastUtils2.getInstance().show("请先添加客户")
                    return
                }

                // Initials are collected in the same order as the sections are added, so index i
                // in the bar matches section i in the adapter.
                val initials: MutableList<String> = ArrayList()
                for (item in resBody.items) {
                    initials.add(item.initial)
                    mAdapter.addSection(
                        item.initial,
                        ClientAdapter(item.initial, item.clients,
                        object : Function2<ClientInfo, Int, Unit> {
                            override fun invoke(item: ClientInfo, position: Int): Unit {

                                // The match is made by client_id rather than by object, so clients
                                // passed in through the intent still match the freshly loaded
                                // ones.
                                if (isClientSelected(item)) {
                                    removeClient(item)
                                    // Every section is rebound, since any section may show the
                                    // same selection state.
                                    mAdapter.notifyDataSetChanged()
                                } else {
                                    selectedClients.add(item)
                                    mAdapter.notifyDataSetChanged()
                                }
                            }
                        })
                    )
                }
                mAdapter.notifyDataSetChanged()
                setupIndexBar(initials)
            }
        })
    }

    private fun setupIndexBar(initials: List<String>) {
        slide_bar.setIndexItems(initials)
        slide_bar.setOnSelectIndexItemListener { index ->
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            // Puts the header of the tapped section at the top with no offset, so tapping the
            // third initial shows the third section's header first.
            layoutManager.scrollToPositionWithOffset(
                mAdapter.getAdapterForSection(index).getHeaderPosition(),
                0
            )
        }
    }

    /**
     * 判断客户是否已选中
     * @param item 客户信息
     */
    fun isClientSelected(item: ClientInfo): Boolean {
        // Linear scan that stops at the first client with the same client_id.
        for (client in selectedClients) {
           if(client.client_id == item.client_id){
               return true
            }
        }
        return false
    }

    /**
     * 删除客户
     * @param item 客户信息
     */
    fun removeClient(item: ClientInfo) {
        // In this file it is only called after isClientSelected returned true, so a match exists;
        // if there are duplicates, the index of the last match is the one removed.
        var position = -1
        for (client in selectedClients) {
            if(client.client_id == item.client_id){
                position = selectedClients.indexOf(client)
            }
        }
        selectedClients.removeAt(position)
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish so that the bottom_out exit animation replaces the default
        // transition.
        overridePendingTransition(0, R.anim.bottom_out)
    }

    override fun getPageTitle(): String {
        return "选择关联客户"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_custom_list
    }

    // items 是这个section中的所有客户数据
    // itemClientListener 是入参的点击事件
    inner class ClientAdapter constructor(initial: String,
                                          items: List<ClientInfo>,
                                          itemClientListener: (item: ClientInfo, position: Int) -> Unit)
        : Section(
            SectionParameters.builder()
                .itemResourceId(R.layout.section_index_header)
                .headerResourceId(R.layout.sticky_section_header)
                .build()) {
        /**
         * The letter shown in this section's header.
         */
        private var initial: String
        private var items: List<ClientInfo>
        private var itemClickListener: (item: ClientInfo, position: Int) -> Unit


        init {
            this.initial = initial
            this.items = items
            this.itemClickListener = itemClientListener
        }

        override fun getHeaderViewHolder(view: View?): RecyclerView.ViewHolder {
            return SimpleViewHolder(view!!)
        }

        override fun getItemViewHolder(view: View?): RecyclerView.ViewHolder {
            return SimpleViewHolder(view!!)
        }

        override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder?) {
            super.onBindHeaderViewHolder(holder)
            val textView = holder?.itemView?.findViewById<TextView>(R.id.tv_section)
            textView?.text = initial
        }

        /**
         * position is the index inside this section's own items, so it needs no offset for the
         * headers.
         */
        override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
            if (holder != null && holder is SimpleViewHolder) {
                val item = items.get(position)
                holder?.itemView?.setOnClickListener {
                    onItemClick(item, position, it)
                }

                val textView = holder?.itemView?.findViewById<TextView>(R.id.tv_name)
                textView?.text = item.name

                val tv_phone = holder?.itemView?.findViewById<TextView>(R.id.tv_phone)
                tv_phone?.text = item.tel

                val checkBox = holder?.itemView?.findViewById<CheckBox>(R.id.checkBox)
                // The checked state is worked out again on every bind from selectedClients, which
                // is why a toggle must be followed by a rebind.
                checkBox?.isChecked = isClientSelected(item)
            }
        }


        private fun onItemClick(item: ClientInfo, position: Int, view: View?) {
            itemClickListener.invoke(item, position)
        }

        override fun getContentItemsTotal(): Int {
            // The row count of this section; ListUtils.size is used instead of reading items.size
            // directly.
            return ListUtils.size(items)
        }
    }
}
