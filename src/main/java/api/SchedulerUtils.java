package api;

import v6.f_2;
import v6.i_2;
import v6.j_2;

public class SchedulerUtils {

    /**
     * Lets any source be passed to a compose-style call to apply the two schedulers below.
     */
    public static <T> j_2<T, T> schedulerTransformer() {
        return api -> applySchedulers(api);
    }

    private static <T> i_2 applySchedulers(f_2<T> api) {
        // Work is subscribed on n7.a_2.c() and results are observed on x6.a_2.a(); the order
        // decides which thread each stage runs on.
        return api.x(n7.a_2.c()).o(x6.a_2.a());
    }
}
