// Stand-in for the image loader's data fetcher: it opens the data of one model.
package fetchers;

import java.io.IOException;
import java.io.InputStream;

public interface ResourceFetcher {
    InputStream loadData() throws IOException;
}
