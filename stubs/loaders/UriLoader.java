// Stand-in for the image loader's loader of uris, which takes its fetchers from the factory.
package loaders;

public final class UriLoader implements Loader {
    public final UriFetcherFactory factory;

    public UriLoader(UriFetcherFactory factory) {
        this.factory = factory;
    }
}
