// Stand-in for the crash reporter's fetched settings.
package settings;

public final class AppSettings {
}
