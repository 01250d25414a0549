package app.contacts.sync;

import android.provider.ContactsContract.RawContacts;

/**
 * The raw contacts collectDirtyContacts reports. Indexes: 0 id, 1 server oid, 2 dirty,
 * 3 deleted, 4 version.
 */
public final class RawContactQuery {
    public static final String[] PROJECTION = new String[] {
            RawContacts._ID, RawContacts.SOURCE_ID, RawContacts.DIRTY, RawContacts.DELETED, RawContacts.VERSION };
}
