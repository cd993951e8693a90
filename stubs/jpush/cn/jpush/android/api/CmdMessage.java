// Stand-in for the JPush SDK (push service, not served here): the result of an SDK command as
// handed to JPushMessageService.onCommandResult. The app only logs it.
package cn.jpush.android.api;

public class CmdMessage {
    public int cmd;
    public int errorCode;
    public String msg;

    public CmdMessage() {
    }

    @Override
    public String toString() {
        return "CmdMessage{cmd=" + cmd + ", errorCode=" + errorCode + ", msg='" + msg + "'}";
    }
}
