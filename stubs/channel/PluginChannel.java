// Stand-in for the Flutter engine's method channel: a name on the engine's messenger.
package channel;

import engine.EngineBinding;

public class PluginChannel {
    public final EngineBinding.Messenger messenger;
    public final String name;

    public PluginChannel(EngineBinding.Messenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setCallHandler(CallHandler handler) {
        messenger.setHandler(name, handler);
    }
}
