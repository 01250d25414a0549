// Stand-in for the component runtime's qualifier of the lightweight executor.
package qualifiers;

public @interface LightweightQualifier {
}
