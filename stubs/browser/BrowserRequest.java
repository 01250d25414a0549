// Stand-in for a plug-in's request to open a url in the browser.
package browser;

public final class BrowserRequest {
    public final String url;

    public BrowserRequest(String url) {
        this.url = url;
    }
}
