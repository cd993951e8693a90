// Stand-in for the JPush SDK (push service, not served here): a notification-bar message as handed
// to JPushMessageService's onNotifyMessage* callbacks. Plain public fields, as the app reads them.
package cn.jpush.android.api;

public class NotificationMessage {
    public String msgId;
    public String notificationTitle;
    public String notificationContent;

    public NotificationMessage() {
    }

    @Override
    public String toString() {
        return "NotificationMessage{msgId='" + msgId + "', notificationTitle='" + notificationTitle
                + "', notificationContent='" + notificationContent + "'}";
    }
}
