package api;

import android.os.Build;

import com.sysatix.golfsales.GolfApplication;
import com.sysatix.golfsales.utils.AppUtils;
import com.sysatix.golfsales.utils.UserManager;

import java.io.IOException;

import x7.b0_2;
import x7.d0_2;
import x7.w_2;

/**
 * Adds device, app and auth headers to every request that passes through this client.
 */
public class HeaderInterceptor implements w_2 {

    @Override public d0_2 a(w_2.a_2 chain) throws IOException {
        // The headers are added with d on a copy of the outgoing request, so the original request
        // object stays as it was.
        b0_2.a_2 builder = chain.S().h()
                .d("deviceType", "android")
                .d("deviceId", AppUtils.getDeviceId())
                .d("deviceModel", Build.MODEL)
                .d("deviceName", Build.MANUFACTURER)
                .d("appVersion", AppUtils.getVersionName(GolfApplication.getContext()))
                .d("systemVersion", Build.VERSION.RELEASE)
                .d("networkType", AppUtils.getNetworkType(GolfApplication.getContext()))
                .d("appInstallTime", AppUtils.getInstallTime(GolfApplication.getContext()));

        // This assumes a user is always set. If getUser() returns null, this line throws and the
        // request never goes out. A null token is sent as the literal text "Bearer null".
        builder.d("Authorization", "Bearer " + UserManager.INSTANCE.getUser().access_token);
        return chain.a(builder.a());
    }
}
