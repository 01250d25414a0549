// Stand-in for the image loader's registry that hands loader factories the loaders they build on.
package loaders;

public class LoaderRegistry {
}
