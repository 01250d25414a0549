package app.batch;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;

import java.util.ArrayList;

/**
 * Collects contacts provider operations and applies them in one batch.
 */
public final class BatchOperation {
    public final ContentResolver resolver;
    public final ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

    public BatchOperation(ContentResolver resolver) {
        this.resolver = resolver;
    }

    public void add(ContentProviderOperation operation) {
        operations.add(operation);
    }

    /**
     * Applies the queued operations and empties the queue, also when the batch fails.
     *
     * @return the uris of the applied operations, empty if nothing was applied
     */
    public ArrayList<Uri> execute() {
        ArrayList<Uri> uris = new ArrayList<Uri>();
        if (operations.isEmpty()) return uris;
        try {
            for (ContentProviderResult result : resolver.applyBatch(ContactsContract.AUTHORITY, operations)) {
                uris.add(result.uri);
            }
        } catch (Exception e) {
            Log.e("BatchOperation", "applying the batch failed", e);
        } finally {
            operations.clear();
        }
        return uris;
    }
}
