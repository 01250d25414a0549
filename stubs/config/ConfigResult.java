// Stand-in for the result a config selection or a config fetch completes with.
package config;

public final class ConfigResult {

    /** 0 for success. */
    public final int code;

    public ConfigResult(int code) {
        this.code = code;
    }
}
