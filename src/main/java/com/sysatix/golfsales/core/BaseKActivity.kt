package com.sysatix.golfsales.core

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.widget.TextView

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity

import api.SalesApi
import api.SchedulerUtils

import com.billy.android.loading.Gloading

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import ui.base.DialogLoadable
import ui.base.LoadingStatusProvider
import ui.base.PageStateView
import ui.base.ScreenAdaptable

import com.gyf.immersionbar.ImmersionBar
import com.sysatix.golfsales.GolfApplication
import com.sysatix.golfsales.R
import com.sysatix.golfsales.dialog.LoadingDialog
import com.sysatix.golfsales.feature.common.LoginActivity
import com.sysatix.golfsales.model.ExtrasBean
import com.sysatix.golfsales.model.MessageBean
import com.sysatix.golfsales.model.Response
import com.sysatix.golfsales.model.TodoBean
import com.sysatix.golfsales.utils.UserManager

import event.EventBus

import org.litepal.crud.DataSupport

import presenter.BasePresenter
import presenter.ResultCallback

/**
 * Kotlin版基类
 */
@SuppressLint("Registered")
abstract class BaseKActivity : AppCompatActivity(), ScreenAdaptable, ResultCallback.AuthListener,
    PageStateView, DialogLoadable {
    private var loadingDialog: LoadingDialog? = null

    open val golfApi: SalesApi by lazy { GolfApplication.getDataComponent() }

    private val inflater: LayoutInflater by lazy { LayoutInflater.from(this) }

    /**
     * The registration happens during construction because activity result contracts must be
     * registered before the activity starts. The returned launcher is not kept, and results are
     * ignored.
     */
    init {
        // 注册权限请求，结果不做处理
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
        }
    }

    private var statusLayout: Gloading.Holder? = null
    private var disposableManager: CompositeDisposable? = null

    abstract fun getLayoutId(): Int

    abstract fun getPageTitle(): String

    open fun handleIntent(intent: Intent?) {}

    open fun initImmersionBar() {
        // Two status bar setups are used depending on the
        // ImmersionBar.isSupportStatusBarDarkFont() check. The second one uses 0.5f in
        // statusBarColor.
        if (ImmersionBar.isSupportStatusBarDarkFont()) {
            ImmersionBar.with(this)
                .statusBarColor(R.color.color_white)
                .statusBarDarkFont(false)
                .fitsSystemWindows(true, R.color.black)
                .init()
        } else {
            ImmersionBar.with(this)
                .statusBarColor(R.color.color_white, 0.5f)
                .fitsSystemWindows(true, R.color.black)
                .init()
        }
    }

    open fun isImmersionBarEnabled(): Boolean {
        return true
    }

    open fun initView() {}

    open fun initData() {
        loadData()
    }

    open fun loadData() {}

    /**
     * This does nothing after onDestroy, because the manager is set to null there.
     */
    open fun addDisposable(disposable: Disposable) {
        disposableManager?.add(disposable)
    }

    open fun <T> requestWithCallback(
        requestObservable: Observable<Response<T>>,
        callback: BasePresenter<T>
    ) {
        addDisposable(
            requestObservable.compose(SchedulerUtils.schedulerTransformer())
                .doOnSubscribe { onRequestStart(callback, it) }
                                .subscribe({ response ->
                                    handleResponse(
                                        callback,
                                        this@BaseKActivity,
                                        response
                                    )
                                }) { e -> handleRequestError(callback, e) }
        )
    }

    open fun initRightText(rightText: TextView) {}

    open fun createStatusConfig(): Gloading.Adapter {
        return LoadingStatusProvider()
    }

    open fun createRetryRunnable(): Runnable {
        return Runnable { loadDataOnRetry(this@BaseKActivity) }
    }

    open fun unregisterEvents(tag: Class<*>) {
        EventBus.unregister(tag)
    }

    private fun onEventReceived(o: Any?) {
        loadData()
    }

    @SuppressLint("ResourceType")
    override fun onCreate(savedInstanceState: Bundle?) {
        // A second onCreate on the same instance throws instead of replacing a live disposable
        // manager.
        if (disposableManager != null) {
            throw IllegalArgumentException("HttpDisposable should be null~")
        }
        disposableManager = CompositeDisposable()

        // The layout is set before super.onCreate and before initView, so subclasses can look up
        // views in initView.
        setContentView(getLayoutId())
        super.onCreate(savedInstanceState)
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        handleIntent(intent)
        if (isImmersionBarEnabled()) {
            initImmersionBar()
        }
        initView()
        initData()
        // Registration comes last, so any event reloads data only after the view and initial data
        // are set up.
        EventBus.register(this.javaClass, this
        ) { o -> onEventReceived(o) }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // 设置成只有一项的 menu
        menuInflater.inflate(R.menu.menu_single, menu)
        val menuItem = menu.findItem(R.id.action_single)
        val actionView = menuItem?.actionView
        // This cast throws if the action view of R.id.action_single is not a TextView.
        initRightText(actionView as TextView)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        // Pending requests are released before the reference is cleared. A later addDisposable is
        // then ignored.
        disposableManager?.dispose()
        disposableManager = null
        super.onDestroy()
    }

    override fun showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.newInstance()
        }
        // The dialog is not shown again if it is already added or the activity is finishing.
        if (loadingDialog != null && !loadingDialog!!.isAdded && !isFinishing) {
            loadingDialog?.show(supportFragmentManager)
        }
    }

    override fun dismissLoadingDialog() {
        // The dialog is dropped only once it is added. Dismissing allows state loss, so it also
        // works after onSaveInstanceState.
        if (loadingDialog != null && loadingDialog!!.isAdded) {
            loadingDialog?.dismissAllowingStateLoss()
            loadingDialog = null
        }
    }

    override fun showLoading() {
        getStatusLayout()?.showLoading()
    }

    override fun showContent() {
        getStatusLayout()?.showLoadSuccess()
    }

    override fun showError() {
        getStatusLayout()?.showLoadFailed()
    }

    open fun showEmpty() {
        getStatusLayout()?.showEmpty()
    }

    private fun showLoadingDelayed(activity: BaseKActivity, wrapView: View) {
        activity.showLoading()
        // A retry first shows the loading state. About 1500 ms later it runs createRetryRunnable,
        // which by default calls loadData.
        wrapView.postDelayed({ runRetryAction(activity) }, 1500)
    }

    private fun runRetryAction(activity: BaseKActivity) {
        activity.createRetryRunnable().run()
    }

    private fun onRequestStart(callback: BasePresenter<*>, disposable: Disposable?) {
        callback.showLoading()
    }

    private fun <T> handleResponse(
        callback: BasePresenter<T>,
        activity: BaseKActivity,
        response: Response<T>
    ) {
        callback.hideLoading()
        // A non-success response goes to handleAuthError with its code rather than to onResult.
        if (response.isSuccess()) {
            callback.onResult(response.data, response.msg)
        } else {
            callback.handleAuthError(response.code, response.msg, activity)
        }
    }

    private fun <T> handleRequestError(callback: BasePresenter<T>, e: Throwable) {
        // Loading is hidden on both success and error paths, so the indicator never stays up after
        // a request ends.
        e.printStackTrace()
        callback.hideLoading()
        callback.handleHttpError(e)
    }

    private fun loadDataOnRetry(activity: BaseKActivity) {
        activity.loadData()
    }

    private fun getStatusLayout(): Gloading.Holder? {
        // This returns null when the layout has no R.id.orientation_status_layout, so the show*
        // methods then do nothing.
        val wrapView = findViewById<View?>(R.id.orientation_status_layout)
        if (wrapView == null) {
            return null
        }
        // The status layout is built once per activity and reused after that.
        if (statusLayout != null) {
            return statusLayout
        }
        val activity = this
        statusLayout = Gloading.from(createStatusConfig())
            .wrap(wrapView)
            .withRetry { showLoadingDelayed(activity, wrapView) }
        return statusLayout
    }

    override fun onAuthError(code: String) {
        UserManager.deleteAllUsers()
        DataSupport.deleteAll(MessageBean::class.java)
        DataSupport.deleteAll(TodoBean::class.java)
        DataSupport.deleteAll(ExtrasBean::class.java)
        LoginActivity.Companion.startFrom(this)
    }
}
