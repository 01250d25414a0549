// Stand-in for the image loader's factory of uri fetchers.
package loaders;

import android.net.Uri;

import fetchers.ResourceFetcher;

public interface UriFetcherFactory {
    ResourceFetcher buildUriFetcher(Uri uri);
}
