// Stand-in for the Flutter engine's method call: a method name and its decoded arguments.
package channel;

import java.util.Map;

import org.json.JSONObject;

public class ChannelCall {
    public final String method;
    public final Object arguments;

    public ChannelCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    /** A value of map or JSON object arguments; null when absent or when the arguments are neither. */
    public Object argument(String key) {
        if (arguments instanceof Map) {
            return ((Map) arguments).get(key);
        }
        if (arguments instanceof JSONObject) {
            return ((JSONObject) arguments).opt(key);
        }
        return null;
    }
}
