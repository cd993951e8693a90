// Stand-in for the JPush SDK (push service, not served here): the result of a tag/alias/mobile
// number operation as handed to JPushMessageService. The app only passes it to the base class.
package cn.jpush.android.api;

public class JPushMessage {
    public String alias;
    public int sequence;
    public int errorCode;

    public JPushMessage() {
    }

    @Override
    public String toString() {
        return "JPushMessage{alias='" + alias + "', sequence=" + sequence + ", errorCode=" + errorCode + "}";
    }
}
