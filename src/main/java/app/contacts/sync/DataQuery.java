package app.contacts.sync;

import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

/**
 * The data rows readContact reads. Indexes: 0 id, 1 server oid, 2 mimetype, 3 value, 4 type,
 * 5 label, 8 street, 11 city, 12 country, 13 postcode, 15 photo.
 */
public final class DataQuery {
    public static final Uri URI = Data.CONTENT_URI;
    public static final String[] PROJECTION = new String[] {
            Data._ID, RawContacts.SOURCE_ID, Data.MIMETYPE, Data.DATA1, Data.DATA2, Data.DATA3,
            Data.RAW_CONTACT_ID, Data.IS_SUPER_PRIMARY, StructuredPostal.STREET, StructuredPostal.POBOX,
            StructuredPostal.NEIGHBORHOOD, StructuredPostal.CITY, StructuredPostal.COUNTRY,
            StructuredPostal.POSTCODE, StructuredPostal.REGION, Photo.PHOTO };
}
