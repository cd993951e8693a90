/*
 * Base for screens built as fragments. onViewCreated creates a fresh CompositeDisposable, runs the
 * initView and initData hooks, and registers a reload callback on the event bus. Network calls go
 * through requestData, which adds each subscription to that set and routes results and errors to a
 * BasePresenter. Page states are drawn by a Gloading holder around the layout's status container.
 * onDestroyView disposes requests and drops the holder, and it must run before the next
 * onViewCreated.
 */
package ui.base

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import api.SalesApi
import api.SchedulerUtils
import com.sysatix.golfsales.GolfApplication
import com.sysatix.golfsales.R
import com.sysatix.golfsales.dialog.LoadingDialog
import com.sysatix.golfsales.feature.common.LoginActivity
import com.sysatix.golfsales.model.ExtrasBean
import com.sysatix.golfsales.model.MessageBean
import com.sysatix.golfsales.model.Response
import com.sysatix.golfsales.model.TodoBean
import com.sysatix.golfsales.utils.UserManager
import com.billy.android.loading.Gloading
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import event.EventBus as EventBusHolder
import org.litepal.crud.DataSupport
import presenter.BasePresenter
import presenter.ResultCallback

/**
 * 公共 Fragment 基类。
 */
abstract class BaseFragment : Fragment(), PageStateView, ResultCallback.AuthListener, DialogLoadable {
    /**
     * The holder is built lazily by getStatusHolder and is reset in onDestroyView, so each view
     * gets its own holder.
     */
    private var statusHolder: Gloading.Holder? = null
    /**
     * Non-null only between onViewCreated and onDestroyView; a disposable added while it is null
     * is neither tracked nor disposed.
     */
    private var disposables: CompositeDisposable? = null
    private var loadingDialog: LoadingDialog? = null
    open val golfApi: SalesApi by lazy {
        GolfApplication.getDataComponent()
    }

    open fun createStatusViewProvider(): Gloading.Adapter = LoadingStatusProvider()

    /**
     * Built anew on each retry tap, after the delay set in getStatusHolder; by default it just
     * reruns onReload.
     */
    open fun createRetryRunnable(): Runnable = Runnable { onReload() }

    open fun initView(view: View) = Unit

    open fun initData() = Unit

    open fun onReload() = Unit

    override fun showContent() {
        getStatusHolder()?.showLoadSuccess()
    }

    override fun showLoading() {
        getStatusHolder()?.showLoading()
    }

    override fun showError() {
        getStatusHolder()?.showLoadFailed()
    }

    override fun onAuthError(code: String) {
        UserManager.INSTANCE.deleteAllUsers()
        DataSupport.deleteAll(MessageBean::class.java)
        DataSupport.deleteAll(TodoBean::class.java)
        DataSupport.deleteAll(ExtrasBean::class.java)
        LoginActivity.start(requireActivity())
    }

    protected fun getStatusHolder(): Gloading.Holder? {
        // Returns null when there is no view or the layout has no status container, which makes
        // the show methods no-ops; the view check comes before the cache, so a holder is never
        // returned without a live view.
        val rootView = view?.findViewById<View>(R.id.nsl_status_layout) ?: return null
        if (statusHolder != null) {
            return statusHolder
        }
        statusHolder = Gloading.from(createStatusViewProvider())
            .wrap(rootView)
            .withRetry {
                showLoading()
                rootView.postDelayed({ createRetryRunnable().run() }, 1500)
            }
        return statusHolder
    }

    /**
     * Loading starts on subscribe. On success, hideLoading runs after onResult, and a non-success
     * response goes to handleAuthError with this fragment as auth listener. On error, loading is
     * hidden before handleHttpError.
     */
    open fun <T> requestData(requestObservable: Observable<Response<T>>, callback: BasePresenter<T>) {
        addDisposable(
            requestObservable
                .compose(SchedulerUtils.schedulerTransformer())
                .doOnSubscribe {
                    callback.showLoading()
                }
                .subscribe(
                    { response ->
                        if (response.isSuccess()) {
                            callback.onResult(response.data, response.msg)
                        } else {
                            callback.handleAuthError(response.code, response.msg, this)
                        }
                        callback.hideLoading()
                    },
                    { throwable ->
                        throwable.printStackTrace()
                        callback.hideLoading()
                        callback.handleHttpError(throwable)
                    }
                )
        )
    }

    open fun addDisposable(disposable: Disposable) {
        disposables?.add(disposable)
    }

    open fun unregisterEvent(tag: Class<*>) {
        EventBusHolder.unregister(tag)
    }

    @SuppressLint("ResourceType")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A non-positive id falls back to Fragment's default view creation.
        return if (getLayoutId() > 0) {
            inflater.inflate(getLayoutId(), container, false)
        } else {
            super.onCreateView(inflater, container, savedInstanceState)
        }
    }

    abstract fun getLayoutId(): Int

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Fails if a view is created again without onDestroyView; the set exists before initView
        // and initData, so requests started there are tracked.
        if (disposables != null) {
            throw IllegalArgumentException("HttpDisposable should be null~")
        }
        disposables = CompositeDisposable()
        initView(view)
        initData()
        // Registered under this fragment's runtime class; each delivered event reruns onReload.
        EventBusHolder.register(javaClass, this) {
            onReload()
        }
    }

    override fun onDestroyView() {
        disposables?.dispose()
        disposables = null
        // The holder wraps the old view, so it is dropped to be rebuilt for the next one.
        statusHolder = null
        super.onDestroyView()
    }

    open fun hideStatusView() {
        // Switches the status holder to its empty state.
        getStatusHolder()?.showEmpty()
    }

    override fun showLoadingDialog() {
        // A dialog is created only when none is held. If the fragment is not added, the new dialog
        // is kept but not shown, and later calls do nothing until dismissLoadingDialog.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.factory.newInstance()
            if (loadingDialog != null && !loadingDialog!!.isAdded && isAdded) {
                loadingDialog!!.showNow(childFragmentManager, "")
            }
        }
    }

    override fun dismissLoadingDialog() {
        // The reference is always cleared, so an unshown dialog does not block later
        // showLoadingDialog calls.
        if (loadingDialog != null) {
            if (loadingDialog!!.isAdded) {
                loadingDialog!!.dismissAllowingStateLoss()
            }
            loadingDialog = null
        }
    }
}
