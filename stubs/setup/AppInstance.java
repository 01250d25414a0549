// Stand-in for the library's app instance.
package setup;

public final class AppInstance {
}
