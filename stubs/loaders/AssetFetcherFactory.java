// Stand-in for the image loader's factory of asset file fetchers.
package loaders;

import android.content.res.AssetManager;

import fetchers.ResourceFetcher;

public interface AssetFetcherFactory {
    ResourceFetcher buildAssetFetcher(AssetManager assetManager, String path);
}
