// Stand-in for the image loader's loader of url streams; the source bridge holds its model cache.
package streams;

import app.bridge.TypedBridge;

public final class StreamLoader implements loaders.Loader {
    public final TypedBridge source;

    public StreamLoader(TypedBridge source) {
        this.source = source;
    }
}
