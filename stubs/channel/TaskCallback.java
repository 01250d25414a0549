// Stand-in for a plug-in's callback that receives the list a task produced.
package channel;

import java.util.ArrayList;

public interface TaskCallback {
    void onResult(ArrayList list);
}
