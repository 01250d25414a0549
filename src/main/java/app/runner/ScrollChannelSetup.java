/*
 * Binds or unbinds the scrollTo, scrollBy and getScrollPosition channels on one messenger. All
 * three channels share a codec: the api registrar's codec when both api and registrar exist,
 * otherwise a new DefaultCodec. With a non-null api, each channel gets a ScrollMessageHandler
 * built with a distinct index.
 */
package app.runner;

import app.async.ApiRegistrar;
import app.async.DefaultCodec;
import app.async.ScrollMessageHandler;
import app.async.ViewScrollApi;
import channels.BasicChannel;
import checks.NullChecks;
import messaging.MessageEncoder;
import messaging.MessengerLink;

/**
 * Registers the WebView scroll message channels.
 */
public abstract class ScrollChannelSetup {
  /**
   * Sets up handlers for the scroll channels on the {@code binaryMessenger}; a null {@code api} clears them.
   */
  public static void setUpMessageChannels(MessengerLink binaryMessenger, ViewScrollApi api) {
    // A null messenger is rejected before any channel is built.
    NullChecks.checkNotNull("binaryMessenger", binaryMessenger);
    ApiRegistrar registrar;
    MessageEncoder codec;
    // The registrar is read only for a non-null api, so the clearing path still gets a codec
    // through DefaultCodec.
    if (api != null && (registrar = api.registrar) != null) {
      codec = registrar.getCodec();
    } else {
      codec = new DefaultCodec();
    }
    String scrollToChannel = "dev.flutter.pigeon.webview_flutter_android.View.scrollTo";
    {
      BasicChannel channel = new BasicChannel(binaryMessenger, scrollToChannel, codec, null);
      if (api != null) {
        // Handler indices are 0 here, 1 for scrollBy and 2 for getScrollPosition.
        channel.setHandler(new ScrollMessageHandler(api, 0));
      } else {
        channel.setHandler(null);
      }
    }
    String scrollByChannel = "dev.flutter.pigeon.webview_flutter_android.View.scrollBy";
    {
      BasicChannel channel = new BasicChannel(binaryMessenger, scrollByChannel, codec, null);
      if (api != null) {
        channel.setHandler(new ScrollMessageHandler(api, 1));
      } else {
        channel.setHandler(null);
      }
    }
    String getScrollPositionChannel = "dev.flutter.pigeon.webview_flutter_android.View.getScrollPosition";
    {
      BasicChannel channel = new BasicChannel(binaryMessenger, getScrollPositionChannel, codec, null);
      if (api != null) {
        channel.setHandler(new ScrollMessageHandler(api, 2));
      } else {
        channel.setHandler(null);
      }
    }
  }
}
