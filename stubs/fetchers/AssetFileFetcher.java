// Stand-in for the image loader's fetcher of a file in the app's assets.
package fetchers;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

public final class AssetFileFetcher implements ResourceFetcher {
    public final AssetManager assetManager;
    public final String path;
    public final int kind;

    public AssetFileFetcher(AssetManager assetManager, String path, int kind) {
        this.assetManager = assetManager;
        this.path = path;
        this.kind = kind;
    }

    @Override
    public InputStream loadData() throws IOException {
        return assetManager.open(path);
    }
}
