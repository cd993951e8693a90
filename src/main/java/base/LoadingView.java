/*
 * Request host contract: the screen holds the requests' disposables, so disposing them ends its
 * pending requests.
 */
package base;

import io.reactivex.disposables.CompositeDisposable;

/**
 * A screen that api.DownloadHelper runs requests for: it keeps the requests' disposables and
 * hears of responses that are not a success.
 */
public interface LoadingView {

    CompositeDisposable getCompositeDisposable();

    void onResponseError(String code, String msg);
}
