package app.async;

/**
 * Sends what the page posts on a JavaScript channel through the registrar's messenger.
 */
public class JavaScriptChannelApi {
    public final ApiRegistrar registrar;

    public JavaScriptChannelApi(ApiRegistrar registrar) {
        this.registrar = registrar;
    }
}
