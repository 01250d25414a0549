package app.async;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import app.bridge.DispatchTask;

/**
 * The object a page's script calls as a named channel. Each message is passed on from the main
 * thread (DispatchTask kind 10).
 */
public class JavaScriptChannelHandler {
    public final JavaScriptChannelApi api;

    public JavaScriptChannelHandler(JavaScriptChannelApi api) {
        this.api = api;
    }

    @JavascriptInterface
    public void postMessage(String message) {
        new Handler(Looper.getMainLooper()).post(new DispatchTask(this, 10, message));
    }
}
