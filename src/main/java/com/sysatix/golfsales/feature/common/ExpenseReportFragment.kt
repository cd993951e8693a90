/*
 * Shows a paged list of expense reports and downloads a report spreadsheet when its row asks for
 * one. On setup it loads the first page and asks for storage permissions. Until a stored flag says
 * the tip was seen, it also shows an explanation dialog, which the permission result dismisses.
 * startDownload runs the download off the main thread. On completion it marks the report's sn as
 * downloaded, refreshes that row and offers to open the file through the adapter. Every download
 * subscription goes into downloadDisposables, which onDestroy disposes.
 */
package com.sysatix.golfsales.feature.common

import android.Manifest
import android.app.AlertDialog

import androidx.activity.result.contract.ActivityResultContracts

import ui.base.BaseListFragment

import com.sysatix.golfsales.R
import com.sysatix.golfsales.dialog.OpenDialog
import com.sysatix.golfsales.model.ExpenseReportBean
import com.sysatix.golfsales.model.ExpenseReportResBody
import com.sysatix.golfsales.utils.DialogHelper
import com.sysatix.golfsales.utils.KeyValueStore
import com.sysatix.golfsales.utils.ListUtils
import com.sysatix.golfsales.utils.UserManager

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

import api.DownloadHelper

import app.helper.logString
import app.helper.setVisible

import kotlinx.android.synthetic.main.fragment_expense_report.*

import presenter.BasePresenter

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class ExpenseReportFragment : BaseListFragment<ExpenseReportBean, ExpenseReportAdapter>(),
    ExpenseReportListener {

    override fun getLayoutId(): Int
        = R.layout.fragment_expense_report

    override fun isRefreshEnabled() = false

    /**
     * Holds only the most recent download; used together with lastDownloadSn to drop repeat taps.
     */
    private var downloadDisposable: Disposable? = null
    private val downloadDisposables = CompositeDisposable()
    /**
     * Holds the sn of the most recently started download; it is set only after the subscription
     * has been created.
     */
    private var lastDownloadSn: String? = null;
    private var permissionDialog: AlertDialog? = null

    override fun initData() {
        super.initData()
        refreshData()
        lv_list.addItemDecoration(
            HorizontalDividerItemDecoration.Builder(requireContext())
                .colorResId(R.color.color_E6E6E6)
                .sizeResId(R.dimen.dp_0_5)
                .build()
        )
        // The callback runs whatever the user grants, so the tip dialog closes and is marked as
        // seen even when permissions are refused.
        val launcher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            permissionDialog?.dismiss()
            KeyValueStore.putBoolean("KEY_SHOW_REQUEST_STORAGE_TIP", true)
        }
        launcher.launch(
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        )
        // The dialog appears next to the system permission prompt only while the tip flag is still
        // false.
        if (!KeyValueStore
                .getBoolean("KEY_SHOW_REQUEST_STORAGE_TIP", false)
        ) {
            // One dialog instance is created lazily and reused on later calls.
            if (permissionDialog == null) {
                permissionDialog =
                    DialogHelper.createPermissionDialog(requireContext(), 3)
            }
            permissionDialog?.show()
        }
    }

    override fun loadData(requestPage: Int, isRefresh: Boolean) {
        // Each page holds 10 reports.
        requestData(
            golfApi.getExpenseReports(requestPage, 10),
            object : BasePresenter<ExpenseReportResBody>(
                loadingView = if (isRefresh) this@ExpenseReportFragment else null
            ) {
                override fun showLoading() {
                    super.showLoading()
                    if (isRefresh) this@ExpenseReportFragment.showLoading()
                }

                override fun onResult(data: ExpenseReportResBody?, message: String) {
                    if (data != null) {
                        // An empty page shows the empty view and adds nothing to the list; hasMore
                        // is not consulted in that case.
                        if (ListUtils.isEmpty(data.listData)) {
                            setVisible(fl_empty, true)
                        } else {
                            setVisible(fl_empty, false)
                            handleDataResult(data.listData, false, data.hasMore())
                        }
                    }
                }
            })
    }

    /**
     * adapter添加监听事件
     */
    override fun createAdapter(): ExpenseReportAdapter = ExpenseReportAdapter(requireContext(), this)

    /**
     * Repeated taps are dropped only while the last download is still running for the same sn. A
     * different report replaces downloadDisposable; every download is also kept in downloadDisposables.
     */
    override fun startDownload(position: Int, data: ExpenseReportBean) {
        downloadDisposable?.let {
            if (!it.isDisposed && data.sn == lastDownloadSn) {
                logString("该报销单下载中，请勿重复下载")
                return
            }
        }

        // The address comes from the golfsales.api system property or a default. Trailing slashes
        // are trimmed so exactly one joins the path. The sn and the signed-in user's access token
        // go in the query.
        val baseUrl = System.getProperty("golfsales.api", "https://salesapi.example/").trimEnd('/') + "/v1/user/reimburse-approval/export?sn=${data.sn}&access_token=${UserManager.INSTANCE.getUser().access_token}";
        // downloadFile runs synchronously inside the emitter. An exception it throws reaches the
        // error handler instead of onComplete, so the row is not marked as downloaded.
        downloadDisposable = Observable.create<Boolean> { emitter ->
            DownloadHelper.downloadFile(
                baseUrl, "${data.type}_${data.sn}.xlsx"
            )
            emitter.onComplete()
        }
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete {
                // This runs on the main thread because of observeOn, so the adapter and the dialog
                // can be touched here.
                KeyValueStore.putBoolean(data.sn, true)
                adapter.notifyItemChanged(position)
                OpenDialog(requireContext()) {
                    // The item is fetched again by position when the user confirms, rather than
                    // taken from data.
                    val item = adapter.getItem(position)
                    adapter.openReportFile(item)
                }.show()
            }
            .subscribe({}, {
                it.printStackTrace()
                logString("报销单不存在，请重新下载")
            })
            .also { downloadDisposables.add(it) }
        // This is logged as soon as the download is scheduled, not when it finishes.
        logString("报销单已开始下载")
        lastDownloadSn = data.sn
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes the pending downloads so their completion callbacks cannot touch the adapter or a
        // detached context.
        downloadDisposables.dispose()
    }
}
