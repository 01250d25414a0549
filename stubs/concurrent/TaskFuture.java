// Stand-in for the future an executor service hands back for a submitted callable.
package concurrent;

import futures.CompletableResult;

public final class TaskFuture extends CompletableResult {
}
