/*
 * Lets the user pick phone contacts and import them as clients in one batch. initView asks for the
 * contacts permission. If it is granted, the contacts are loaded off the main thread, and the
 * index decoration, the side bar and ContactAdapter are all bound to that same list. The
 * checkboxes and the header toggle all write to the shared selectedContacts list, and a callback
 * refreshes the count label after each change. Import asks for confirmation, turns the selection
 * into JSON, sends one batch request and then shows the server's reply in a dialog whose confirm
 * returns RESULT_OK to the caller.
 */
package com.sysatix.golfsales.feature.common

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.GsonBuilder
import com.gyf.immersionbar.ImmersionBar
import com.sysatix.golfsales.GolfApplication
import com.sysatix.golfsales.R
import com.sysatix.golfsales.core.BaseKActivity
import com.sysatix.golfsales.model.ContactInfo
import com.sysatix.golfsales.model.response.EmptyResBody
import com.sysatix.golfsales.utils.KeyValueStore
import com.sysatix.golfsales.utils.ContactLoader
import com.sysatix.golfsales.utils.DialogHelper as PermissionDialogHelper
import com.sysatix.golfsales.utils.ViewUtils

import kotlinx.android.synthetic.main.activity_select_contacts.*

import presenter.BasePresenter
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.mcxtzhang.indexlib.suspension.SuspensionDecoration
import app.helper.DialogHelper
import app.helper.SimpleViewHolder
import app.helper.SuspensionDecorationFactory
import app.helper.addDecoration
import app.helper.addDividerDecoration
import app.helper.logString

class SelectContactsActivity : BaseKActivity() {

    /**
     * lazy accepts the provider as its initializer, so only one LoadingDialog is created, on first
     * access, and the same instance is reused by every later show and dismiss.
     */
    private val loadingDialog3 by lazy(LoadingDialogProvider)

    private var indexAdapter: SuspensionDecoration? = null
    private var permissionDialog: AlertDialog? = null
    /**
     * This flag records only the last header action. Ticking single checkboxes does not change it,
     * so the header label can differ from the actual selection.
     */
    private var allSelected = false
    private var contactAdapter: ContactAdapter? = null

    override fun initRightText(rightText: TextView) {
        super.initRightText(rightText)
        // The handler toggles between select-all and clear. contactAdapter stays null until
        // contacts have loaded, so a tap before that only flips the flag and the label.
        ViewUtils.setRightText(rightText, getString(R.string.all_select), -1) {
            if (!allSelected) {
                allSelected = true
                contactAdapter?.selectAll()
                rightText.text = "清空"
            } else {
                allSelected = false
                contactAdapter?.clearAll()
                rightText.text = "全选"
            }
        }
    }

    override fun getPageTitle(): String
        = "选择联系人"

    override fun getLayoutId(): Int
        = R.layout.activity_select_contacts

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.white)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true, R.color.color_background)
            .init()
    }

    override fun initView() {
        super.initView()
        // The decoration is kept in a field so that bindIndexBar can give it the contact list
        // later, after loading finishes.
        indexAdapter = SuspensionDecorationFactory.createSuspensionDecoration(this)
        lv_list.addDecoration(indexAdapter!!)
        lv_list.addDividerDecoration(this)
        val result =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted -> onPermissionResult(this, isGranted) }
        // The request starts at once. onPermissionResult gets the answer and decides whether
        // contacts are loaded or a placeholder is shown.
        result.launch(Manifest.permission.READ_CONTACTS)
        // The explanation dialog is shown until the first permission result has been received
        if (!KeyValueStore.getBoolean("KEY_SHOW_REQUEST_CONTACTS_TIP", false)) {
            if (permissionDialog == null) permissionDialog =
                PermissionDialogHelper.createPermissionDialog(this, 1)
            permissionDialog?.show()
        }
        tv_commit.setOnClickListener { onImportClick(this) }
    }

    /**
     * This is the single source of selection state. Binding, the checkbox listeners, selectAll,
     * clearAll, the count label and the upload all read or change this one list.
     */
    private val selectedContacts = ArrayList<ContactInfo>()

    /**
     * Returns the live list itself, so a caller sees later changes and any change the caller makes
     * also affects the screen.
     */
    fun getSelectedContacts(): ArrayList<ContactInfo> {
        return selectedContacts
    }

    /**
     * An inner class, so it can write straight into the activity's selectedContacts.
     * changeListener is called after every change to the selection.
     */
    inner class ContactAdapter(
        private val context: Context,
        private val contacts: List<ContactInfo>,
        private val changeListener: () -> Unit
    ) :
        RecyclerView.Adapter<SimpleViewHolder>() {

        override fun getItemCount(): Int {
            return contacts.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleViewHolder {
            return SimpleViewHolder(context, R.layout.item_contact, parent)
        }

        override fun onBindViewHolder(holder: SimpleViewHolder, position: Int) {
            val item = contacts[position]
            val itemView = holder.itemView
            val tvName: TextView = itemView.findViewById(R.id.tv_name)
            val tvPhone: TextView = itemView.findViewById(R.id.tv_phone)
            val checkBox: CheckBox = itemView.findViewById(R.id.cb_select)
            tvName.text = item.name
            tvPhone.text = item.tel
            // The old listener is removed first. A recycled holder still carries the listener of
            // its previous item, and setting isChecked would otherwise fire it and add or remove
            // the wrong contact.
            checkBox.setOnCheckedChangeListener(null)
            checkBox.isChecked = selectedContacts.contains(item)
            checkBox.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    // This guard keeps the list free of duplicates when a checkbox is checked
                    // again.
                    if (!selectedContacts.contains(item)) {
                        selectedContacts.add(item)
                    }
                } else {
                    selectedContacts.remove(item)
                }
                changeListener()
            }
            // A tap on the row toggles the checkbox, which then runs the listener above. Both
            // kinds of click therefore share the same path.
            itemView.setOnClickListener { checkBox.toggle() }
        }

        fun selectAll() {
            // The list is cleared before addAll so that contacts selected earlier are not added a
            // second time. notifyDataSetChanged then rebinds every row so all checkboxes are
            // redrawn as checked.
            selectedContacts.clear()
            selectedContacts.addAll(contacts)
            changeListener()
            notifyDataSetChanged()
        }

        fun clearAll() {
            selectedContacts.clear()
            changeListener()
            notifyDataSetChanged()
        }
    }

    private fun loadContacts(activity: Context) {
        // The loading state stays on until setupList either hides it or swaps it for the empty
        // message.
        view_empty.showLoading()
        // subscribeOn(io) makes the contact query run on a background thread, whatever its place
        // in the chain. observeOn(mainThread) delivers the list to the view code on the UI thread.
        val d = Observable.create { emitter: ObservableEmitter<List<ContactInfo>> ->
            emitter.onNext(ContactLoader.loadPhoneContacts(activity))
            emitter.onComplete()
        }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe { contacts ->
                bindIndexBar(contacts)
                setupList(contacts)
            }
        // The subscription is registered so that the base activity can manage its disposal.
        addDisposable(d)
    }

    @SuppressLint("SetTextI18n")
    private fun setupList(contacts: List<ContactInfo>) {
        // The label is set before the adapter exists so that it shows the current size, which is 0
        // on first load. After that, the adapter callback keeps it up to date.
        tv_select_already.text = "已选择" + selectedContacts.size + "人"
        contactAdapter = ContactAdapter(this, contacts) {
            tv_select_already.text = "已选择" + this@SelectContactsActivity.selectedContacts.size + "人"
        }
        lv_list.adapter = contactAdapter
        // An empty contact list still gets an adapter, but the placeholder message is shown
        // instead of hiding the layout.
        if (contacts.isEmpty()) {
            view_empty.setEmpty("本地联系人数据为空~")
        } else {
            view_empty.hideLayout()
        }
    }


    private fun bindIndexBar(contacts: List<ContactInfo>) {
        // The same list that the adapter uses is passed here, so section headers and side-bar
        // letters line up with the adapter positions.
        indexAdapter?.setmDatas(contacts)
        view_slide_bar.bindRecyclerView(lv_list).setData(contacts)
    }

    private fun onPermissionResult(activity: SelectContactsActivity, isGranted: Boolean) {
        permissionDialog?.dismiss()
        // The flag is stored whatever the answer, so the tip dialog is not shown again on later
        // visits.
        KeyValueStore.putBoolean("KEY_SHOW_REQUEST_CONTACTS_TIP", true)
        if (isGranted) {
            loadContacts(activity)
        } else {
            view_empty.setEmpty("请先授予读取联系人的权限~")
        }
    }

    private fun onImportClick(activity: SelectContactsActivity) {
        // With nothing selected, the method only logs a message and returns, so no dialog appears.
        if (selectedContacts.isEmpty()) {
            "请勾选要批量导入的联系人~".logString()
            return
        }
        val count = selectedContacts.size
        // The count is put into the prompt. For example, 3 selected contacts give a prompt that
        // names 3.
        DialogHelper.showConfirmDialog(activity, "确定导入选择的${count}个联系人吗?", "",
            callback = object : DialogHelper.DialogCallback {
                override fun onConfirm() {
                    uploadSelectedContacts()
                }

                override fun onCancel() {}
            }
        )
    }

    private fun uploadSelectedContacts() {
        loadingDialog.show(supportFragmentManager, "")
        val d = Observable.create { emitter: ObservableEmitter<String> ->
            val list = GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .create()
                .toJson(selectedContacts)
            emitter.onNext(list)
            emitter.onComplete()
        }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe { list: String ->
                requestWithCallback(
                    GolfApplication.getDataComponent().clientBatchInsert(list),
                    object : BasePresenter<EmptyResBody>() {
                        // The dialog shows the msg from the response body. The msg given to
                        // onResult is passed on to ImportConfirmCallback, which returns it to the
                        // caller.
                        override fun onResult(data: EmptyResBody?, msg: String) {
                            DialogHelper.showConfirmDialog(
                                this@SelectContactsActivity, "",
                                data!!.msg, "", "确定", ImportConfirmCallback(
                                    msg,
                                    this@SelectContactsActivity
                                )
                            )
                        }

                        override fun hideLoading() {
                            super.hideLoading()
                            // dismissAllowingStateLoss lets the dialog close even after the
                            // activity state has been saved, where a plain dismiss would throw.
                            loadingDialog.dismissAllowingStateLoss()
                        }
                    })
            }
        addDisposable(d)
    }

    private val loadingDialog get() = loadingDialog3

    companion object Launcher {
        /**
         * The screen is started for a result. The caller gets RESULT_OK with "extra_msg" through
         * requestCode after a confirmed import.
         */
        fun start(activity: Activity, requestCode: Int) {
            val intent = Intent(activity, SelectContactsActivity::class.java)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
