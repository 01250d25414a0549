// Stand-in for the component runtime's qualifier of the blocking executor.
package qualifiers;

public @interface BlockingQualifier {
}
