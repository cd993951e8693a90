package api;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SchedulerUtils {

    /**
     * Lets any source be passed to a compose-style call to apply the two schedulers below.
     */
    public static <T> ObservableTransformer<T, T> schedulerTransformer() {
        return api -> applySchedulers(api);
    }

    private static <T> ObservableSource<T> applySchedulers(Observable<T> api) {
        // Work is subscribed on Schedulers.io() and results are observed on
        // AndroidSchedulers.mainThread(); the order decides which thread each stage runs on.
        return api.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
