// Stand-in for the component runtime's qualifier of the background executor.
package qualifiers;

public @interface BackgroundQualifier {
}
