// Stand-in for the image loader's fetcher of a content or file uri.
package fetchers;

import android.content.ContentResolver;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public final class ContentUriFetcher implements ResourceFetcher {
    public final ContentResolver resolver;
    public final Uri uri;
    public final int kind;

    public ContentUriFetcher(ContentResolver resolver, Uri uri, int kind) {
        this.resolver = resolver;
        this.uri = uri;
        this.kind = kind;
    }

    @Override
    public InputStream loadData() throws IOException {
        return resolver.openInputStream(uri);
    }
}
