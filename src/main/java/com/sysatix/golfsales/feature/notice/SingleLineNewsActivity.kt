/*
 * Shows every stored notice of one category in a single list, and lets the user open, delete or
 * mark the notices read. The activity decodes the category from its intent and titles the page
 * with it. It then embeds a NewsFragment, which loads the notices through NoticeManager and
 * renders them with NewsAdapter. For order notices with at least one stored entry, the right text
 * opens a menu offering batch delete or mark all read. Batch delete turns on edit mode, where row
 * taps toggle a selection held by the adapter instead of opening a detail page. Selection changes
 * flow back through SelectionListener to the select-all and delete controls in the bottom bar, and
 * deletions and read marks go to NoticeManager and are mirrored in the adapter.
 */
package com.sysatix.golfsales.feature.notice

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sysatix.golfsales.R
import com.sysatix.golfsales.adapter.BaseTypedAdapter
import com.sysatix.golfsales.core.BaseKActivity
import com.sysatix.golfsales.dialog.MessageMenuDialog
import com.sysatix.golfsales.feature.briefing.ReportDetailActivity
import com.sysatix.golfsales.feature.common.BaseLoadWebActivity
import com.sysatix.golfsales.model.MessageBean
import com.sysatix.golfsales.utils.CheckUtils
import com.sysatix.golfsales.utils.DateUtils
import com.sysatix.golfsales.utils.ListUtils
import com.sysatix.golfsales.utils.ToastUtils2
import com.sysatix.golfsales.utils.ViewUtils

import java.util.Date

import app.helper.DialogHelper
import app.helper.NoticeManager
import ui.base.BaseListFragment

import com.chad.library.adapter.base.BaseQuickAdapter

import org.litepal.crud.callback.FindMultiCallback

import com.lxj.xpopup.XPopup

class SingleLineNewsActivity : BaseKActivity() {

    /**
     * Set in handleIntent; later code force-unwraps it, so the intent must be handled before the
     * right text and views are set up.
     */
    private var newsType: NewsType? = null
    /**
     * True while the bottom action bar is shown and row taps toggle selection rather than open the
     * notice.
     */
    private var editMode = false
    /**
     * Assigned in initView; the edit, select-all and delete handlers use it, so they only work
     * after initView has run.
     */
    private lateinit var newsFragment: NewsFragment

    companion object Launcher {
        /**
         * Passes the enum's ordinal, which handleIntent maps back through NewsType.entries, so
         * reordering NewsType changes which category opens.
         */
        fun start(activity: Activity, type: NewsType) {
            val intent = Intent(activity, SingleLineNewsActivity::class.java)
            intent.putExtra("bundle_news_type", type.ordinal)
            activity.startActivity(intent)
        }
    }

    override fun handleIntent(intent: Intent?) {
        super.handleIntent(intent)
        // A null intent or a missing extra falls back to index 0, which is NOTIFY.
        newsType = NewsType.entries[intent?.getIntExtra("bundle_news_type", 0) ?: 0]
    }

    override fun getLayoutId(): Int = R.layout.activity_single_line_msg

    override fun getPageTitle(): String = ""

    override fun initRightText(rightText: TextView) {
        // Only ORDER with at least one stored notice gets the edit entry; for example, REMARK, or
        // ORDER with a count of 0, keeps the default right text.
        val count = NoticeManager.countByType(newsType!!.value)
        if (newsType == NewsType.ORDER && count > 0) {
            ViewUtils.setRightText(rightText, "编辑", 0) { onEditClick(rightText, it) }
        } else {
            super.initRightText(rightText)
        }
    }

    override fun initView() {
        super.initView()

        // The page title comes from the enum, because getPageTitle returns an empty string.
        findViewById<TextView>(R.id.tv_title).text = newsType!!.title

        // The fragment receives the type as a serialized enum in its arguments, unlike the ordinal
        // used for the intent.
        newsFragment = NewsFragment.newInstance(newsType!!)
        supportFragmentManager.beginTransaction()
            .replace(R.id.fl_content, newsFragment).commit()

        findViewById<RelativeLayout>(R.id.rl_selected_all).setOnClickListener { onSelectAllClick(it) }
        // The adapter reports every selection toggle here: a full selection checks the select-all
        // box, and an empty selection disables delete.
        newsFragment.selectionListener = object : SelectionListener {
            override fun onSelectionChanged(allSelected: Boolean, isEmpty: Boolean) {
                findViewById<TextView>(R.id.tv_selected_all).isSelected = allSelected
                findViewById<TextView>(R.id.tv_delete).isEnabled = !isEmpty
            }
        }

        findViewById<TextView>(R.id.tv_delete).setOnClickListener { onDeleteClick(it) }
    }

    /**
     * The right text works as a toggle. In edit mode it acts as "done" and leaves edit mode;
     * otherwise it opens the menu anchored under it.
     */
    private fun onEditClick(rightText: TextView, view: View) {
        if (editMode) {
            editMode = false
            rightText.setText("编辑")
            findViewById<LinearLayout>(R.id.cl_bottom_action).visibility =
                if (editMode) View.VISIBLE else View.GONE
            // setEditMode also clears the adapter's selection, so leaving edit mode discards any
            // picked rows.
            newsFragment.setEditMode(editMode)
        } else {
            XPopup.Builder(this)
                .dismissOnTouchOutside(false)
                .atView(rightText)
                .asCustom(MessageMenuDialog(this@SingleLineNewsActivity, object : MessageMenuDialog.MessageMenuListener {
                    override fun onBatchDelete() {
                        // Changing the right text to 完成 makes the next click take the exit branch
                        // above.
                        editMode = true
                        rightText.text = if (editMode) "完成" else "编辑"
                        findViewById<LinearLayout>(R.id.cl_bottom_action).visibility =
                            if (editMode) View.VISIBLE else View.GONE
                        newsFragment.setEditMode(editMode)
                    }

                    override fun onReadAll() {
                        // The read state is stored for the whole type first; markAllRead then
                        // flips the rows already loaded, without a reload.
                        NoticeManager.markAllReadByType(this@SingleLineNewsActivity, newsType!!.value)
                        newsFragment.markAllRead()
                    }
                }))
                .show()
        }
    }

    private fun onSelectAllClick(view: View) {
        val selectAllView = findViewById<TextView>(R.id.tv_selected_all)
        // The view's own selected flag is the select-all state and is flipped on each click.
        selectAllView.isSelected = !selectAllView.isSelected
        newsFragment.selectAll(selectAllView.isSelected)

        val deleteView = findViewById<TextView>(R.id.tv_delete)
        // Delete is enabled from the actual selection, so selecting all on an empty list still
        // leaves delete disabled.
        deleteView.isEnabled = !ListUtils.isEmpty(newsFragment.selectedItems)
    }

    private fun onDeleteClick(view: View) {
        // Batch deletion only happens after confirmation; cancel leaves the selection and edit
        // mode as they are.
        DialogHelper.showConfirmDialog(this, "温馨提示", "确定删除选中消息吗?", callback = object : DialogHelper.DialogCallback {
            override fun onConfirm() {
                newsFragment.deleteSelected()
            }

            override fun onCancel() {
            }
        })
    }

    /**
     * Loads, shows and edits the notices of one type; the activity drives edit mode, select-all
     * and batch delete through its public methods.
     */
    class NewsFragment : BaseListFragment<MessageBean, NewsFragment.NewsAdapter>() {

        private var newsType: NewsType? = null
        var selectionListener: SelectionListener? = null

        /**
         * Returns the adapter's live list, not a copy, so it reflects later toggles.
         */
        val selectedItems: ArrayList<MessageBean>
            get() = adapter.getSelectedItems()

        companion object Factory {
            fun newInstance(type: NewsType): NewsFragment {
                val fragment = NewsFragment()
                val bundle = Bundle()
                bundle.putSerializable("bundle_news_type", type)
                fragment.arguments = bundle
                return fragment
            }
        }

        override fun initData() {
            super.initData()
            // Requires the fragment to have been created through newInstance; otherwise there is
            // no type argument to read.
            newsType = requireArguments().getSerializable("bundle_news_type") as NewsType
        }

        override fun loadData(page: Int, isRetry: Boolean) {
            showLoading()
            // All stored notices of this type are fetched, read ones included (shown greyed). The
            // page argument is not used, so the whole result replaces the list at once.
            NoticeManager.findByTypeAsync(newsType!!.value, object : FindMultiCallback {
                override fun <T> onFinish(data: List<T>) {
                     showContent()
                     // Unchecked cast; it assumes the callback delivers MessageBean rows.
                     handleDataResult(data as MutableList<MessageBean>, true, false)
                }
            })
        }

        fun deleteSelected() {
            // The selected rows must be handed to NoticeManager before removeSelected runs,
            // because removeSelected clears the same list and would leave nothing to delete.
            NoticeManager.deleteNotices(requireContext(), adapter.getSelectedItems(), newsType!!.value)
            adapter.removeSelected()
            // Once the last row is gone, the status view is hidden.
            if (ListUtils.isEmpty(adapter.data)){
                hideStatusView()
            }
        }

        override fun createAdapter(): NewsAdapter {
            // Row delete buttons and row taps made outside edit mode are routed to these
            // callbacks.
            return NewsAdapter(object : ItemClickListener {
                override fun onDeleteClick(
                    adapter: BaseQuickAdapter<MessageBean, BaseViewHolder>,
                    dataBean: MessageBean,
                    position: Int
                ) {
                    // Each single delete asks for confirmation first; cancel does nothing.
                    DialogHelper.showConfirmDialog(context!!, "温馨提示", "删除这条消息吗?", callback = object : DialogHelper.DialogCallback {
                        override fun onConfirm() {
                            deleteMessage(dataBean, adapter, position)
                        }

                        override fun onCancel() {
                        }
                    })
                }

                override fun onItemClick(
                    adapter: BaseQuickAdapter<MessageBean, BaseViewHolder>,
                    dataBean: MessageBean,
                    position: Int
                ) {
                    // The notice is marked read before navigating. REPORT opens the report detail
                    // by dataId, and every other type opens the notice URL in a web page titled
                    // with the type.
                    markAsRead(adapter, dataBean, position)
                    if (newsType == NewsType.REPORT) {
                        ReportDetailActivity.start(activity, dataBean.extras.dataId, true)
                    } else {
                        BaseLoadWebActivity.start(activity, dataBean.extras.url, newsType!!.title)
                    }
                }
            })
        }

        override fun onResume() {
            super.onResume()
            // The list reloads on every resume, so read or deleted states changed elsewhere show
            // on return.
            refreshData()
        }

        fun markAllRead() {
            adapter.markAllRead()
        }

        fun selectAll(selected: Boolean) {
            adapter.selectAll(selected)
        }

        fun setEditMode(editMode: Boolean) {
            adapter.setEditMode(editMode)
        }

        /**
         * 删除消息
         */
        private fun deleteMessage(bean: MessageBean, adapter: BaseQuickAdapter<MessageBean, BaseViewHolder>, position: Int) {
            // The removal is queued through NoticeManager; then the row leaves the adapter at its
            // position, and the stored row is deleted asynchronously.
            NoticeManager.enqueueNoticeWork(requireContext(), bean.noticeId, 2)
            ToastUtils2.getInstance().show("删除成功")
            adapter.removeAt(position)
            bean.deleteAsync()
            if (ListUtils.isEmpty(adapter.data)) {
                hideStatusView()
            }
        }

        /**
         * 标记已读
         */
        private fun markAsRead(adapter: BaseQuickAdapter<MessageBean, BaseViewHolder>, bean: MessageBean, position: Int) {
            // Only unread notices trigger the read call. Setting is_read to "T" locally lets the
            // row redraw in the read style without a reload.
            if (!CheckUtils.isTrue(bean.is_read)) {
                NoticeManager.markNoticeRead(requireContext(), bean.noticeId)
                bean.is_read = "T"
                adapter.notifyItemChanged(position)
            }
        }

        inner class NewsAdapter(private val listener: ItemClickListener) :
            BaseTypedAdapter<MessageBean>(R.layout.item_news_line) {

            /**
             * Membership uses MessageBean equality through contains and remove; this list is
             * cleared whenever edit mode changes or select-all runs.
             */
            private val selectedItems: ArrayList<MessageBean> = ArrayList()
            private var editing = false

            override fun convert(holder: BaseViewHolder, bean: MessageBean) {
                // Read rows use color_333333; unread rows use color_B5650E and also show the
                // unread badge.
                val isRead = CheckUtils.isTrue(bean.is_read)
                val textColor = ContextCompat.getColor(
                    getContext(),
                    if (isRead) R.color.color_333333 else R.color.color_B5650E
                )
                holder.itemView.apply {
                    findViewById<TextView>(R.id.tv_content).text = bean.content
                    // created_at is in seconds and Date needs milliseconds, so it is multiplied by
                    // 1000; for example, 90 becomes 90000.
                    findViewById<TextView>(R.id.tv_time).text = DateUtils.format(
                        Date(bean.created_at * 1000),
                        "yyyy年MM月dd日 HH:mm"
                    )

                    // 内容设置颜色
                    findViewById<TextView>(R.id.tv_content).setTextColor(textColor)

                    // 未读标记
                    findViewById<FrameLayout>(R.id.v_unread).visibility =
                        if (isRead) View.GONE else View.VISIBLE

                    // 删除事件
                    findViewById<Button>(R.id.bt_delete).setOnClickListener { btn ->
                        listener.onDeleteClick(this@NewsAdapter, bean, holder.bindingAdapterPosition)
                    }

                    // 列表点击事件
                    findViewById<LinearLayout>(R.id.content).setOnClickListener { v ->
                        if (editing) {
                            // Each tap toggles the row in or out of the selection.
                            if (selectedItems.contains(bean)) {
                                selectedItems.remove(bean)
                            } else {
                                selectedItems.add(bean)
                            }

                            // allSelected compares sizes: with 3 loaded rows and 3 selected it is
                            // true, and with 2 selected it is false.
                            selectionListener?.onSelectionChanged(
                                ListUtils.size(selectedItems) == ListUtils.size(data),
                                ListUtils.isEmpty(selectedItems)
                            )
                            // Only this row is redrawn so that its checkmark updates.
                            notifyItemChanged(holder.bindingAdapterPosition)
                        } else {
                            listener.onItemClick(this@NewsAdapter, bean, holder.bindingAdapterPosition)
                        }
                    }

                    // A tap on the checkmark is forwarded to the row's click, so both share the
                    // same toggle logic.
                    findViewById<ImageView>(R.id.iv_selected).setOnClickListener { selectBtn ->
                        findViewById<LinearLayout>(R.id.content).performClick()
                    }

                    // The checkmark state is recomputed on every bind from selectedItems, because
                    // row views are recycled.
                    findViewById<ImageView>(R.id.iv_selected).isSelected = selectedItems.contains(bean)
                    if (editing) {
                        findViewById<ImageView>(R.id.iv_selected).visibility = View.VISIBLE
                    } else {
                        findViewById<ImageView>(R.id.iv_selected).visibility = View.GONE
                    }
                }
            }

            /**
             * This only updates the loaded rows; the stored state is written by the activity's
             * NoticeManager call.
             */
            fun markAllRead() {
                for (d in data) {
                    d.is_read = "T"
                }
                notifyDataSetChanged()
            }

            /**
             * Keeps the unselected rows in a new list, clears the selection, reports an empty
             * selection, and then replaces the adapter data.
             */
            fun removeSelected() {
                val newData = arrayListOf<MessageBean>()
                for (d in data) {
                    if (!selectedItems.contains(d)) {
                        newData.add(d)
                    }
                }
                selectedItems.clear()
                selectionListener?.onSelectionChanged(allSelected = false, isEmpty = true)
                this.setList(newData)
            }

            /**
             * Clears first so that true selects exactly the loaded rows and false selects none. It
             * does not notify selectionListener; onSelectAllClick updates the controls itself.
             */
            fun selectAll(selected: Boolean) {
                selectedItems.clear()
                if (selected) {
                    selectedItems.addAll(data)
                }
                notifyDataSetChanged()
            }

            /**
             * The selection is cleared on both entering and leaving edit mode, and a full redraw
             * shows or hides every checkmark.
             */
            fun setEditMode(editMode: Boolean) {
                selectedItems.clear()
                this.editing = editMode
                notifyDataSetChanged()
            }

            /**
             * Returns the live field, so deleteSelected must use it before removeSelected clears
             * it.
             */
            fun getSelectedItems(): ArrayList<MessageBean> {
                return selectedItems
            }
        }
    }

    /**
     * Implemented by NewsFragment to handle a row's delete button and a row tap made outside edit
     * mode.
     */
    interface ItemClickListener {
        fun onDeleteClick(
            adapter: BaseQuickAdapter<MessageBean, BaseViewHolder>,
            dataBean: MessageBean,
            position: Int
        )

        fun onItemClick(
            adapter: BaseQuickAdapter<MessageBean, BaseViewHolder>,
            dataBean: MessageBean,
            position: Int
        )
    }

    /**
     * allSelected is true when every loaded row is selected, and isEmpty is true when none is.
     */
    interface SelectionListener {
        fun onSelectionChanged(allSelected: Boolean, isEmpty: Boolean)
    }
}
