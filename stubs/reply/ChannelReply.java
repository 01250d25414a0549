// Stand-in for the Flutter engine's reply to one method call: holds what the handler answered.
package reply;

import channel.CallResult;

public class ChannelReply implements CallResult {
    public boolean implemented = true;
    public Object result;
    public String errorCode;
    public String errorMessage;

    public void success(Object result) {
        this.result = result;
    }

    public void error(String code, String message, Object details) {
        this.errorCode = code;
        this.errorMessage = message;
    }

    public void notImplemented() {
        this.implemented = false;
    }
}
