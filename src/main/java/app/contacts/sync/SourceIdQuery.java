package app.contacts.sync;

import android.net.Uri;
import android.provider.ContactsContract.RawContacts;

/**
 * Finds a raw contact by its server oid (source id); index 0 is its id.
 */
public final class SourceIdQuery {
    public static final Uri URI = RawContacts.CONTENT_URI;
    public static final String[] PROJECTION = new String[] { RawContacts._ID };
}
