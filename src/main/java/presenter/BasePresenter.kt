/*
 * Base for presenters that receive request results as a ResultCallback and drive two optional
 * views, a dialog view and a page state view. showLoading and hideLoading toggle both views
 * together, and a view that is null is skipped. handleAuthError reports a server error code
 * through onError and a toast. It then notifies the auth listener when AppUtils classifies the
 * code as an auth error. handleHttpError puts the page into its error state, logs the throwable
 * and shows a toast chosen by exception type and HTTP status.
 */
package presenter

import com.orhanobut.logger.Logger
import retrofit2.HttpException
import com.google.gson.JsonSyntaxException
import com.sysatix.golfsales.utils.AppUtils
import com.sysatix.golfsales.utils.ToastUtils2
import java.io.IOException
import ui.base.DialogLoadable
import ui.base.PageStateView

abstract class BasePresenter<T>(
    private val loadingView: DialogLoadable? = null,
    private val loadingDialog: PageStateView? = null
) : ResultCallback<T> {


    /**
     * Hook called by handleAuthError before its toast. It is empty by default, so subclasses
     * override it to react to error codes.
     */
    open fun onError(errorCode: String, errorMsg: String) {

    }

    open fun hideLoading() {
        if (loadingView != null) {
            loadingView.dismissLoadingDialog()
        }
        if (loadingDialog != null) {
            // Hiding the loading state switches the page state view back to its content.
            loadingDialog.showContent()
        }
    }

    open fun showLoading() {
        if (loadingView != null) {
            loadingView.showLoadingDialog()
        }
        if (loadingDialog != null) {
            loadingDialog.showLoading()
        }
    }

    /**
     * 处理返回结果
     *
     * @param errorCode 错误码
     * @param errorMsg  错误信息
     * @param callback  鉴权错误回调
     */
    open fun handleAuthError(errorCode: String, errorMsg: String, callback: ResultCallback.AuthListener) {
        Logger.d("errorCode = $errorCode   errorMsg = $errorMsg")
        onError(errorCode, errorMsg)

        ToastUtils2.getInstance().show(errorMsg)
        // The toast is shown for every error, and only auth codes also reach the callback.
        if (AppUtils.isAuthError(errorCode)) {
            callback.onAuthError(errorCode)
        }
    }

    /**
     * 处理网络请求异常
     */
    open fun handleHttpError(t: Throwable) {
        // Only the page state view changes here; the dialog view is not dismissed by this method.
        if (loadingDialog != null) {
            loadingDialog.showError()
        }
        t.printStackTrace()
        Logger.e(t, "Http error")
        Logger.d("Http error    " + t.message + "   " + t)
        if (t is HttpException) {
            val response = t.response()
            // An HttpException without a response gets the generic connection toast, which carries
            // no status code.
            if (response == null) {
                ToastUtils2.getInstance().show("您当前网络连接有问题哦!")
                return
            }
            val errorCode = response.code()
            when (errorCode) {
                404 -> {
                    ToastUtils2.getInstance().show("您当前网络连接有问题哦!( ErrorCode:$errorCode )")
                }
                500 -> {
                    ToastUtils2.getInstance().show("网络请求有误,请稍后再试!( ErrorCode:$errorCode )")
                }
                502 -> {
                    ToastUtils2.getInstance().show("网络有问题哦,请稍后再试!( ErrorCode:$errorCode )")
                }
                else -> {
                    ToastUtils2.getInstance().show("返回数据异常,请稍后再试!( ErrorCode:$errorCode )")
                }
            }
        } else if (t is IOException) {
            // An IOException is split on connectivity: a disconnected device gets a message asking
            // to reconnect and retry.
            if (!AppUtils.isNetworkConnected()) {
                //设备已断网
                ToastUtils2.getInstance().show("您当前网络连接有问题,请联网后重试!")
            } else {
                ToastUtils2.getInstance().show("您当前网络连接有问题哦!")
            }
        } else if (t is JsonSyntaxException) {
            val msgs = t.message
            // When Gson found an array where an object was expected, a distinct message is shown
            // instead of the generic data error.
            if (msgs != null && msgs.contains("Expected BEGIN_OBJECT but was BEGIN_ARRAY")) {
                ToastUtils2.getInstance().show("查询数据为空")
            } else {
                ToastUtils2.getInstance().show("数据返回异常！")
            }
        } else {
            ToastUtils2.getInstance().show("您当前网络连接有问题哦!")
        }
    }
}
