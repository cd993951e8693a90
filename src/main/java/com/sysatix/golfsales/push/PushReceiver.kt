/*
 * Receives JPush callbacks for the app. Custom messages go through handleCustomMessage, which
 * parses the JSON extra into a MessageBean and drops it if it is empty or malformed. It also drops
 * messages not flagged as production. The bean is stored once per noticeId, an event is posted,
 * and a local notification is posted whose tap opens PushActivity, or MainActivity when the app is
 * not alive. Notification opens and registration are forwarded with intents or broadcasts. The
 * other callbacks only log or defer to the superclass.
 */
package com.sysatix.golfsales.push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import androidx.core.app.NotificationCompat
import com.orhanobut.logger.Logger
import cn.jpush.android.api.CmdMessage
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.JPushMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageService
import com.google.gson.Gson
import com.sysatix.golfsales.feature.common.HomeFragment
import com.sysatix.golfsales.model.MessageBean
import event.EventBus
import com.sysatix.golfsales.R
import com.sysatix.golfsales.utils.ActivityStack as AppManager
import app.helper.NoticeManager

class PushReceiver : JPushMessageService() {

    companion object {
        /**
         * This removes every notification the app has posted, including those built in
         * handleCustomMessage.
         */
        fun cancelAllNotifications(context: Context) {
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.cancelAll()
        }
    }

    private val TAG = "PushReceiver"

    /**
     * The payload is read from the message's extra field, not its body; an empty extra, a Gson
     * failure or a null result ends processing silently.
     */
    private fun handleCustomMessage(context: Context, paramCustomMessage: CustomMessage) {
        Logger.d(paramCustomMessage)
        val str = paramCustomMessage.extra
        Logger.json(str)
        if (TextUtils.isEmpty(str)) {
            return
        }
        var actionBean: MessageBean? = null
        try {
            actionBean = Gson().fromJson(str, MessageBean::class.java)
        } catch (e: Exception) {
            return
        }
        if (actionBean == null) {
            return
        }
        // With these two literals the first test is always true, so only beans whose
        // env_production is true go on.
        if (!"beta".equals("release", true) && !actionBean.env_production) {
            return
        }

        // 消息入库
        val noticeId = actionBean.noticeId
        // Storing is skipped when the noticeId already exists, so a repeated push adds no second
        // row. Even then, the event and the notification below still happen.
        if (!NoticeManager.hasNotice(noticeId)) {
            actionBean.extras.save()
            // A newly stored notice starts unread, with is_read set to "F", and its extras are
            // saved before the bean itself.
            actionBean.is_read = "F"
            actionBean.saveAsync()
        }

        EventBus.post(HomeFragment::class.java)

        val activityIntent: Intent
        // The same value serves as the PendingIntent request code and the notification id. A later
        // bean with an equal hash replaces the shown notification, and FLAG_UPDATE_CURRENT
        // refreshes its extras.
        val hashCode = actionBean.hashCode()
        // When the app is alive, PushActivity routes the tap directly. Otherwise MainActivity is
        // launched by class name with clear-top, and it receives the same extra_push_action key.
        if (AppManager.isAppAlive()) {
            activityIntent = Intent(context, PushActivity::class.java)
            activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        } else {
            activityIntent = Intent()
            activityIntent.setClassName("com.sysatix.golfsales", "com.sysatix.golfsales.feature.common.MainActivity")
            activityIntent.action = Intent.ACTION_MAIN
            activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        activityIntent.putExtra("extra_push_action", actionBean)
        val pendingIntent = PendingIntent.getActivity(context, hashCode, activityIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        val title = context.resources.getString(R.string.app_name)
        val localNotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from API 26. Both the id and the name come from the message, and the
        // same id is reused by the builder below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            localNotificationManager.createNotificationChannel(NotificationChannel(actionBean.noticeChannel, actionBean.noticeChannelName, NotificationManager.IMPORTANCE_HIGH))
        }

        val builder = NotificationCompat.Builder(context, actionBean.noticeChannel)
        // A priority of 1 equals NotificationCompat.PRIORITY_HIGH, which governs importance below
        // API 26, where the channel does not apply.
        builder.setContentTitle(title)
                .setPriority(1)
                .setTicker(title)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pendingIntent)
                .setContentText(actionBean.content)
                .setSmallIcon(R.mipmap.ic_launcher)
        localNotificationManager.notify(hashCode, builder.build())
    }

    override fun onMessage(context: Context, customMessage: CustomMessage) {
        super.onMessage(context, customMessage)
        // Every custom message is handled only after the superclass has seen it.
        handleCustomMessage(context, customMessage)
    }

    override fun onNotifyMessageOpened(context: Context, message: NotificationMessage) {
        Log.e(TAG, "[onNotifyMessageOpened] $message")
        try {
            // This intent carries the title and alert text but no extra_push_action, so
            // PushActivity.handleIntent returns at its first check. Any failure to start the
            // activity is swallowed.
            val activityIntent = Intent(context, PushActivity::class.java)
            val bundle = Bundle()
            bundle.putString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", message.notificationTitle)
            bundle.putString("cn.jpush.android.ALERT", message.notificationContent)
            activityIntent.putExtras(bundle)
            activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            context.startActivity(activityIntent)
        } catch (throwable: Throwable) {
        }
    }

    override fun onRegister(context: Context, registrationId: String) {
        Log.e(TAG, "[onRegister] $registrationId")
        // The registration id is broadcast under the key "rid" for any receiver registered for
        // this action.
        val intent = Intent("com.jiguang.demo.message")
        intent.putExtra("rid", registrationId)
        context.sendBroadcast(intent)
    }

    override fun onConnected(context: Context?, isConnected: Boolean) {
        Log.e(TAG, "[onConnected] $isConnected")
    }

    override fun onCommandResult(context: Context?, cmdMessage: CmdMessage) {
        Log.e(TAG, "[onCommandResult] $cmdMessage")
    }

    override fun onTagOperatorResult(context: Context?, jPushMessage: JPushMessage?) {
        super.onTagOperatorResult(context, jPushMessage)
    }

    override fun onCheckTagOperatorResult(context: Context?, jPushMessage: JPushMessage?) {
        super.onCheckTagOperatorResult(context, jPushMessage)
    }

    override fun onAliasOperatorResult(context: Context?, jPushMessage: JPushMessage?) {
        super.onAliasOperatorResult(context, jPushMessage)
    }

    override fun onMobileNumberOperatorResult(context: Context?, jPushMessage: JPushMessage?) {
        super.onMobileNumberOperatorResult(context, jPushMessage)
    }

    override fun onNotificationSettingsCheck(context: Context?, isOn: Boolean, source: Int) {
        super.onNotificationSettingsCheck(context, isOn, source)
        Log.e(TAG, "[onNotificationSettingsCheck] isOn:$isOn,source:$source")
    }

    override fun onMultiActionClicked(context: Context?, intent: Intent) {
        Log.e(TAG, "[onMultiActionClicked] 用户点击了通知栏按钮")
        // The !! throws if the intent carries no extras at all, while a missing key yields null
        // and is handled below.
        val nActionExtra = intent.extras!!.getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");
        if (nActionExtra == null) {
            Log.d(TAG, "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null")
            return
        }

        val tip: String
        // Only my_extra1 to my_extra3 have their own log text; every other value falls to the
        // undefined message.
        when (nActionExtra) {
            "my_extra1" -> {
                tip = "[onMultiActionClicked] 用户点击通知栏按钮一"
            }
            "my_extra2" -> {
                tip = "[onMultiActionClicked] 用户点击通知栏按钮二"
            }
            "my_extra3" -> {
                tip = "[onMultiActionClicked] 用户点击通知栏按钮三"
            }
            else -> {
                tip = "[onMultiActionClicked] 用户点击通知栏按钮未定义"
            }
        }
        Log.e(TAG, tip)
    }

    override fun onNotifyMessageArrived(context: Context?, message: NotificationMessage) {
        // Arrival and dismissal of JPush-displayed notifications are only logged, and nothing is
        // stored for them.
        Log.e(TAG, "[onNotifyMessageArrived] $message")
    }

    override fun onNotifyMessageDismiss(context: Context?, message: NotificationMessage) {
        Log.e(TAG, "[onNotifyMessageDismiss] $message")
    }

}
