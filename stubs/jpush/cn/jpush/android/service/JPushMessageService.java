// Stand-in for the JPush SDK (push service, not served here): the Service the app extends to get
// push callbacks (its push.PushReceiver). Nothing calls these callbacks here, since no push server
// is reached; they are empty, for the app to override (and for tests to call directly).
package cn.jpush.android.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

/**
 * The callbacks are empty and nothing here calls them, where the real SDK invokes them as push
 * events and results arrive.
 */
public class JPushMessageService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** A custom (pass-through) message arrived. */
    public void onMessage(Context context, CustomMessage customMessage) {
    }

    /** A notification was shown in the notification bar. */
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    /** The user opened a notification. */
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }

    /** The user dismissed a notification. */
    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
    }

    /** The user tapped a button of a notification. */
    public void onMultiActionClicked(Context context, Intent intent) {
    }

    /** The install got its registration id. */
    public void onRegister(Context context, String registrationId) {
    }

    /** The connection to the push service went up or down. */
    public void onConnected(Context context, boolean isConnected) {
    }

    /** An SDK command finished. */
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
    }

    /** Result of a tag set/add/delete/clean/get operation. */
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    /** Result of a tag check operation. */
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    /** Result of an alias set/delete/get operation. */
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    /** Result of a mobile number set operation. */
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    /** Whether the app's notifications are switched on, and where the check came from. */
    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
    }
}
