// Stand-in for the image loader's loader of asset files, which takes its fetchers from the factory.
package loaders;

import android.content.res.AssetManager;

public final class AssetLoader implements Loader {
    public final AssetManager assetManager;
    public final int kind;
    public final AssetFetcherFactory factory;

    public AssetLoader(AssetManager assetManager, int kind, AssetFetcherFactory factory) {
        this.assetManager = assetManager;
        this.kind = kind;
        this.factory = factory;
    }
}
