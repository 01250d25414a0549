// Stand-in for the crash reporter's settings source.
package settings;

public final class SettingsProvider {
}
