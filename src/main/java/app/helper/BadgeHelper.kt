/*
 * Sets the app icon's badge count by calling a launcher content provider's change_badge method
 * with a bundle naming the package, the launch activity and the count. The support_badge flag in
 * KeyValueStore starts out true and is set to false on the first exception, so every later call
 * returns at once.
 */
package app.helper

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.sysatix.golfsales.utils.KeyValueStore

/**
 * 角标助手
 */
class BadgeHelper {

    companion object {
        //应用的包名
        private const val BADGE_LAUNCHER_PACKAGE_NAME = "com.sysatix.golfsales"
        //这个是包名加上启动页的路径
        private const val BADGE_LAUNCHER_CLASS_NAME = "com.sysatix.golfsales.feature.SplashActivity"
        private const val BADGE_SCHEME_URI = "content://com.huawei.android.launcher.settings/badge/"
        private const val BADGE_CHANGE_METHOD = "change_badge"

        /**
         * 设置角标数字
         */
        fun setBadgeNumber(context: Context, badgeNumber: Int) {
            // Once a call has failed, the stored false makes every later call a no-op. A thrown
            // exception is printed and is not passed to the caller.
            if (!KeyValueStore.getBoolean("support_badge", true)) {
                return
            }

            try {
                val bundle = Bundle()
                bundle.putString("package", BADGE_LAUNCHER_PACKAGE_NAME)//你的包名
                bundle.putString("class", BADGE_LAUNCHER_CLASS_NAME)//你启动页全包名
                bundle.putInt("badgenumber", badgeNumber)//要显示的数字
                context.contentResolver.call(
                        Uri.parse(BADGE_SCHEME_URI),
                        BADGE_CHANGE_METHOD,
                        null,
                        bundle
                )
            } catch (e: Exception) {
                KeyValueStore.putBoolean("support_badge", false)
                e.printStackTrace()
            }
        }
    }
}
