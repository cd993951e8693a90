// Stand-in for the JPush SDK (push service, not served here): a custom (pass-through) message as
// handed to JPushMessageService.onMessage. Plain public fields, as the app reads them.
package cn.jpush.android.api;

public class CustomMessage {
    public String messageId;
    public String title;
    public String message;
    /** The JSON payload the sender attached; the app parses it into its MessageBean. */
    public String extra;

    public CustomMessage() {
    }

    @Override
    public String toString() {
        return "CustomMessage{messageId='" + messageId + "', title='" + title + "', message='"
                + message + "', extra='" + extra + "'}";
    }
}
