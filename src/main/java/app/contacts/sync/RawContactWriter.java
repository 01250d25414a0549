/*
 * Builds ContentProviderOperations for one raw contact and adds them to a BatchOperation. Each
 * typed add method clears the shared values, puts only the non-empty strings and hands off to
 * addRow, which adds type, label and mimetype and then calls addDataRow to emit one insert. The
 * insert ties its row to the raw contact through a back reference to an earlier operation in the
 * batch when isNewContact is set, else through the literal rawContactId, so those fields must be
 * set before any add call. Both inserts and updates target a Uri flagged as a sync-adapter call
 * while callerIsSyncAdapter is true.
 */
package app.contacts.sync;

import app.batch.BatchOperation;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.Data;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Adds the data rows and updates of one raw contact to a BatchOperation. A new contact's rows
 * refer back to its insert in the batch (backReference), an existing one's to rawContactId.
 */
public final class RawContactWriter {
    public final BatchOperation batchOperation;
    /** Shared by all rows; each add method clears it first, addDataRow and addUpdate write it as it is. */
    public final ContentValues values = new ContentValues();
    public boolean isNewContact;
    public long rawContactId;
    /**
     * Index of the operation in the same batch whose result supplies the new raw contact's id; it
     * is used only while isNewContact is true.
     */
    public int backReference;
    /**
     * Copied onto every insert and update this writer builds.
     */
    public boolean yieldAllowed;
    public boolean callerIsSyncAdapter = true;

    public RawContactWriter(BatchOperation batchOperation) {
        this.batchOperation = batchOperation;
    }

    /**
     * A non-sync call gets the uri back unchanged; a sync call gets a copy with the
     * CALLER_IS_SYNCADAPTER query parameter set to "true".
     */
    public static Uri addCallerIsSyncAdapterParameter(boolean isSyncOperation, Uri uri) {
        if (!isSyncOperation) return uri;
        return uri.buildUpon().appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build();
    }

    public void addName(String displayName, String givenName, String familyName) {
        values.clear();
        put(StructuredName.DISPLAY_NAME, displayName);
        put(StructuredName.GIVEN_NAME, givenName);
        put(StructuredName.FAMILY_NAME, familyName);
        // The name row is added only if at least one of the three parts is non-empty; the other
        // kinds always add a row, even with every string empty. Type -1 keeps the type column out.
        if (values.size() > 0) addRow(StructuredName.CONTENT_ITEM_TYPE, -1, null);
    }

    public void addOrganization(String company, String title, String department, String jobDescription, int type, String label) {
        values.clear();
        put(Organization.COMPANY, company);
        put(Organization.TITLE, title);
        put(Organization.DEPARTMENT, department);
        put(Organization.JOB_DESCRIPTION, jobDescription);
        addRow(Organization.CONTENT_ITEM_TYPE, type, label);
    }

    public void addPhone(int type, String number, String label) {
        values.clear();
        put(Phone.NUMBER, number);
        addRow(Phone.CONTENT_ITEM_TYPE, type, label);
    }

    public void addEmail(int type, String address, String label) {
        values.clear();
        put(Email.ADDRESS, address);
        addRow(Email.CONTENT_ITEM_TYPE, type, label);
    }

    public void addPostal(String street, String postcode, String city, String country, int type, String label) {
        values.clear();
        put(StructuredPostal.STREET, street);
        put(StructuredPostal.POSTCODE, postcode);
        put(StructuredPostal.CITY, city);
        put(StructuredPostal.COUNTRY, country);
        addRow(StructuredPostal.CONTENT_ITEM_TYPE, type, label);
    }

    /**
     * The date is stored as "yyyy-MM-dd" in the default time zone, the form readContact parses.
     */
    public void addEvent(long timestamp, String label, int type) {
        values.clear();
        // The formatter uses the default time zone, so the day can shift: a timestamp of 0 gives
        // "1970-01-01" in a UTC zone but "1969-12-31" in any zone behind UTC.
        put(Event.START_DATE, new SimpleDateFormat("yyyy-MM-dd").format(new Date(timestamp)));
        addRow(Event.CONTENT_ITEM_TYPE, type, label);
    }

    public void addWebsite(int type, String url, String label) {
        values.clear();
        put(Website.URL, url);
        addRow(Website.CONTENT_ITEM_TYPE, type, label);
    }

    public void addIm(String address, int type, String label, int protocol, String customProtocol) {
        values.clear();
        put(Im.DATA, address);
        // A negative protocol leaves the column out, while protocol 0 is still written.
        if (protocol >= 0) values.put(Im.PROTOCOL, protocol);
        put(Im.CUSTOM_PROTOCOL, customProtocol);
        addRow(Im.CONTENT_ITEM_TYPE, type, label);
    }

    /**
     * Inserts values as a data row of this raw contact.
     */
    public void addDataRow() {
        ContentProviderOperation.Builder builder = ContentProviderOperation
                .newInsert(addCallerIsSyncAdapterParameter(callerIsSyncAdapter, Data.CONTENT_URI))
                .withYieldAllowed(yieldAllowed)
                .withValues(values);
        // A new contact has no id yet when the batch is built, so the id is taken from the result
        // of the operation at backReference when the batch is applied.
        if (isNewContact) {
            builder.withValueBackReference(Data.RAW_CONTACT_ID, backReference);
        } else {
            builder.withValue(Data.RAW_CONTACT_ID, rawContactId);
        }
        batchOperation.add(builder.build());
    }

    /**
     * Writes values to the row the uri names.
     */
    public void addUpdate(Uri uri) {
        // No RAW_CONTACT_ID is added here; the uri alone picks the rows, and whatever values holds
        // at this moment is written.
        batchOperation.add(ContentProviderOperation.newUpdate(addCallerIsSyncAdapterParameter(callerIsSyncAdapter, uri))
                .withYieldAllowed(yieldAllowed)
                .withValues(values)
                .build());
    }

    private void put(String column, String value) {
        // Both null and "" are skipped, so an empty field never becomes a column.
        if (!TextUtils.isEmpty(value)) values.put(column, value);
    }

    /**
     * Type and label use the same columns for every kind; a negative type (no match) is left out.
     */
    private void addRow(String mimetype, int type, String label) {
        if (type >= 0) values.put(Phone.TYPE, type);
        put(Phone.LABEL, label);
        // The mimetype is added after type and label, and addDataRow reads values immediately, so
        // nothing may clear them in between.
        values.put(Data.MIMETYPE, mimetype);
        addDataRow();
    }
}
