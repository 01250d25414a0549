// Stand-in for the component runtime's qualifier of the ui executor.
package qualifiers;

public @interface UiQualifier {
}
