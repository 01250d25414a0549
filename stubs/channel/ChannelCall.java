// Stand-in for the Flutter engine's method call: a method name and its decoded arguments.
package channel;

import org.json.JSONObject;

public class ChannelCall {
    public final String method;
    public final Object arguments;

    public ChannelCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    /** A value of JSON object arguments; null when absent or when the arguments are no object. */
    public Object argument(String key) {
        return arguments instanceof JSONObject ? ((JSONObject) arguments).opt(key) : null;
    }
}
