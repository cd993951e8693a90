/*
 * Two network paths. downloadFile saves a URL's body into the public Downloads folder over a
 * blocking HttpURLConnection. request subscribes to an Observable of Response<T> with io-thread
 * work and main-thread delivery, and routes its start, data, error-code and failure events into a
 * BasePresenter and an optional LoadingView. Loading is shown on subscribe and hidden after a
 * response or an error.
 */
package api;

import android.os.Environment;

import base.LoadingView;

import com.sysatix.golfsales.model.base.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

public class DownloadHelper {
    /**
     * Gives external storage path plus the Downloads folder name; no folder is created here, so
     * the folder must already exist for the FileOutputStream to open.
     */
    public static String getDownloadDirectory() {
        return Environment.getExternalStorageDirectory().getPath()
                + File.separator + Environment.DIRECTORY_DOWNLOADS;
    }

    // 下载文件
    public static void downloadFile(String urlStr, String saveFileName) throws IOException {
        // Network work on Android's main thread is refused by the platform, so this blocking
        // method has to be called from a background thread.
        InputStream input = null;
        FileOutputStream output = null;
        try {
            URL url = new URL(urlStr);

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(10 * 1000);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            conn.setRequestProperty("accept-language", "zh-CN,zh;q=0.9");
            conn.setRequestProperty("accept", "application/json, text/plain, */*");
            conn.connect();

            // Any status other than 200 writes nothing and throws, as a failed connection, folder or
            // read does, so the caller knows the file was not saved.
            if (conn.getResponseCode() == 200) {
                String saveDir = getDownloadDirectory();
                File file = new File(saveDir + File.separator + saveFileName);
                if (file.exists()) {
                    file.createNewFile();
                }
                output = new FileOutputStream(file);
                input = conn.getInputStream();
                // Copies in chunks of up to 1024 bytes until read returns -1; for example a
                // 2500-byte body is written as 1024, 1024 and 452 bytes.
                int len = 0;
                int max_len = 1024;
                byte[] buf = new byte[max_len];
                while ((len = input.read(buf, 0, max_len)) != -1) {
                    output.write(buf, 0, len);
                }
                output.flush();
            } else {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The exception is printed and rethrown unchanged; Java allows rethrowing the caught
            // Exception because the try body can only throw IOException or unchecked exceptions.
            throw e;
        } finally {
            // Each stream is closed on its own and close errors are only printed, so one failed
            // close neither skips the other nor replaces an exception already on its way out.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static  <T> void request(LoadingView loadingView, Observable<Response<T>> api, BasePresenter<T> presenter) {
        Disposable disposable = api.compose(SchedulerUtils.schedulerTransformer())
                .doOnSubscribe(disposable1 -> {
                    onRequestStart(presenter, disposable1);
                })
                .doOnError(throwable -> {
                    onRequestError(presenter, throwable);
                })
                .subscribe(response -> {
                            onResponse(presenter, loadingView, response);
                        },
                        throwable -> {
                            onCallError(presenter, throwable);
                        });

        // Without a LoadingView or its CompositeDisposable the subscription is not tracked and
        // keeps running until the Observable ends.
        if (loadingView != null && loadingView.getCompositeDisposable() != null) {
            loadingView.getCompositeDisposable().add(disposable);
        }
    }

    private static <T> void onResponse(BasePresenter<T> presenter, LoadingView loadingView, Response<T> response) throws Exception {
        // A non-success response arrives here as data, not as an error: the view and the presenter
        // get its code and message. Loading is hidden on both branches.
        if (response.isSuccess()) {
            // 请求成功
            presenter.onResult(response.data, response.msg);
        } else {
            if (loadingView != null) {
                loadingView.onResponseError(response.code, response.msg);
            }
            // 处理接口返回的非成功状态码
            presenter.showErrorMessage(response.code, response.msg);
        }
        presenter.hideLoading();
    }

    private static <T> void onCallError(BasePresenter<T> presenter, Throwable throwable) throws Exception {
        presenter.hideLoading();
        // 处理请求发送失败或者服务器未返回正常的状态码
        presenter.handleHttpError(throwable);
    }

    private static <T> void onRequestError(BasePresenter<T> presenter, Throwable throwable) throws Exception {
        throwable.printStackTrace();
        presenter.hideLoading();
        // 处理请求发送失败或者服务器未返回正常的状态码
        presenter.handleHttpError(throwable);
    }

    private static <T> void onRequestStart(BasePresenter<T> presenter, Disposable disposable) throws Exception {
        presenter.showLoading2();
    }
}
