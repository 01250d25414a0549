// Stand-in for the image loader's list of the requests registered on a load job.
package jobs;

import java.util.ArrayList;
import java.util.List;

public final class CallbackList {
    public final List<CallbackEntry> entries = new ArrayList<>(2);
}
