/*
 * Base for presenters that receive request results. It holds an optional view for showing and
 * hiding loading, logs server error codes and toasts their messages, and maps request failures to
 * toast text by exception type. DownloadHelper.request calls these hooks around each request, and
 * subclasses supply onResult.
 */
package api;

import base.BaseView;

import com.orhanobut.logger.Logger;

import com.google.gson.JsonSyntaxException;
import com.sysatix.golfsales.utils.AppUtils;
import com.sysatix.golfsales.utils.ToastUtils2;

import java.io.IOException;

import retrofit2.HttpException;
import retrofit2.Response;

public abstract class BasePresenter<T> implements ResultCallback<T> {
    /**
     * Stays null when the no-argument constructor is used; both loading methods check for null, so
     * with no view they do nothing.
     */
    private BaseView view = null ;

    public BasePresenter() {}

    public BaseView getView() {
        return view;
    }

    /**
     * 隐藏Loading
     */
    public void hideLoading() {
        if (getView() != null) {
            getView().hideLoading();
        }
    }

    /**
     * 显示Loading
     */
    public void showLoading2() {
        if (getView() != null) {
            getView().showLoading();
        }
    }

    /**
     * code码提示
     *
     * @param errorCode  错误编码
     * @param errorMsg 错误信息
     */
    public void showErrorMessage(String errorCode, String errorMsg) {
        // Only the message is shown to the user; the code goes only to the log.
        Logger.d("errorCode = " + errorCode + "   errorMsg = " + errorMsg);
        ToastUtils2.getInstance().show(errorMsg);
    }

    /**
     * Http异常处理
     *
     * @param e Throwable类
     */
    public void handleHttpError(Throwable e) {
        e.printStackTrace();

        Logger.e(e, "Http error");
        Logger.d("Http error" + "    " + e.getMessage() + "   " + e.toString());

        // Checks run from most specific to least: HTTP status, then I/O, then JSON parsing, with a
        // generic connection message for anything else.
        if (e instanceof HttpException) {
            //HTTP错误
            Response<?> response = ((HttpException) e).response();
            // An HttpException with no response gets the plain connection message, with no code
            // appended.
            if (response == null) {
                ToastUtils2.getInstance().show("您当前网络连接有问题哦!");
                return;
            }
            // 500, 404 and 502 each have their own text, and any other status, such as 503, gets
            // the default text. Every branch appends the code, for example "( ErrorCode:503 )".
            switch (response.code()) {
                case 500:
                    ToastUtils2.getInstance().show("网络请求有误,请稍后再试!"
                            + "( "
                            + "ErrorCode:" + response.code()
                            + " )");
                    break;
                case 404:
                    ToastUtils2.getInstance().show("您当前网络连接有问题哦!"
                            + "( "
                            + "ErrorCode:" + response.code()
                            + " )");
                    break;

                case 502:
                    ToastUtils2.getInstance().show("网络有问题哦,请稍后再试!"
                            + "( "
                            + "ErrorCode:" + response.code()
                            + " )");
                    break;
                default:
                    ToastUtils2.getInstance().show("返回数据异常,请稍后再试!"
                            + "( "
                            + "ErrorCode:" + response.code()
                            + " )");
                    break;
            }
            return;
        }

        if (e instanceof IOException) {
            // The I/O message depends only on whether AppUtils reports a connected network.
            if (!AppUtils.isNetworkConnected()) {
                ToastUtils2.getInstance().show("您当前网络连接有问题,请联网后重试!");
            } else {
                //网络错误
                ToastUtils2.getInstance().show("您当前网络连接有问题哦!");
            }
            return;
        }

        if (e instanceof JsonSyntaxException) {
            // Gson uses this text when an array arrives where an object was expected; that case
            // gets its own empty-result message instead of the general data error.
            if (e.getMessage().contains("Expected BEGIN_OBJECT but was BEGIN_ARRAY")){
                ToastUtils2.getInstance().show("查询数据为空");
            } else {
                ToastUtils2.getInstance().show("数据返回异常！");
            }
            return;
        }

        ToastUtils2.getInstance().show("您当前网络连接有问题哦!");
    }

    public BasePresenter(BaseView view) {
        this.view = view;
    }

}
