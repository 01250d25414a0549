// Stand-in for the image loader's model loader, which a loader factory builds.
package loaders;

public interface Loader {
}
