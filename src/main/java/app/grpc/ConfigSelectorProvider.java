/*
 * Abstract source of a ConfigResult, stored in attributes under the key KEY.
 */
package app.grpc;

import config.ConfigResult;

public abstract class ConfigSelectorProvider {
    public static final AttributeKey KEY = new AttributeKey("internal:io.grpc.config-selector");

    public abstract ConfigResult selectConfig();
}
