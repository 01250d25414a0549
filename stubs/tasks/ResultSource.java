// Stand-in for the Play services task completion source, under the name an API call completes.
package tasks;

public class ResultSource extends TaskCompleter {
}
