/*
 * OkHttp interceptor that adds device, app and network details plus a bearer token to every
 * request passing through it, then forwards the rebuilt request down the chain.
 */
package api;

import android.os.Build;

import com.sysatix.golfsales.GolfApplication;
import com.sysatix.golfsales.utils.AppUtils;
import com.sysatix.golfsales.utils.UserManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {

    @Override public Response intercept(Interceptor.Chain chain) throws IOException {
        // The headers are added with header() on a copy of the outgoing request, so the original request
        // object stays as it was.
        Request.Builder builder = chain.request().newBuilder()
                .header("deviceType", "android")
                .header("deviceId", AppUtils.getDeviceId())
                .header("deviceModel", Build.MODEL)
                .header("deviceName", Build.MANUFACTURER)
                .header("appVersion", AppUtils.getVersionName(GolfApplication.getContext()))
                .header("systemVersion", Build.VERSION.RELEASE)
                .header("networkType", AppUtils.getNetworkType(GolfApplication.getContext()))
                .header("appInstallTime", AppUtils.getInstallTime(GolfApplication.getContext()));

        // The token is read from the current user on every request, so a changed token applies
        // from the next call on without rebuilding the client.
        builder.header("Authorization", "Bearer " + UserManager.INSTANCE.getUser().access_token);
        return chain.proceed(builder.build());
    }
}
