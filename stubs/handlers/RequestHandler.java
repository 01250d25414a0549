// Stand-in for a plug-in's handler of browser requests.
package handlers;

import browser.BrowserRequest;

public interface RequestHandler {
    void handle(BrowserRequest request);
}
