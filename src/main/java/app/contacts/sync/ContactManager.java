/*
 * Moves contacts between the Android Contacts Provider and a key/value snapshot form for one sync
 * account, in both directions. Inbound, syncContacts resolves each server snapshot to a local raw
 * contact by namespace through findRawContactId, then queues inserts (insertRawContact), updates
 * (updateExistingContact) or deletions on one BatchOperation; inserts and updates share
 * writeContactFields, which turns "item|source|pid|props" keys into data rows through a
 * RawContactWriter. Outbound, collectDirtyContacts selects raw contacts with DIRTY=1, rebuilds
 * each through readContact and flattens it to JSON with addContactFields. ensureGroup,
 * deleteStaleGroups and updateGroupSyncInfo keep provider groups keyed by their SYNC1 column.
 * Photos travel separately through the static photoQueue, filled by queuePhotoDownloads, while
 * insertPhotos writes decoded photo bytes. readContact recreates the static attribute collections
 * on every call, so each call starts from empty collections.
 */
package app.contacts.sync;

import app.bridge.SyncState;

import app.batch.BatchOperation;

import app.inapp.AccountSnapshot;
import app.inapp.ConfigEntry;
import app.inapp.ConfigSnapshot;

import app.runner.TaskRunner;

import android.accounts.Account;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All members are static, and the class is abstract, so it cannot be instantiated directly and
 * only groups the sync helpers.
 */
@SuppressWarnings("rawtypes")
public abstract class ContactManager {

	/**
	 * Assigned by queuePhotoDownloads when it creates the photo task runner; while it is non-null,
	 * that method creates no further runner.
	 */
	public static Thread syncThread = null;
	/**
	 * Filled by queuePhotoDownloads with one entry per local raw contact whose snapshot carries a
	 * photo reference; each entry's payload holds the reference as "oid".
	 */
	public static final LinkedList<AccountSnapshot> photoQueue = new LinkedList<AccountSnapshot>(); 

	/**
	 * Row-ordered list of the attributes read by readContact; it keeps every entry, including
	 * duplicates of the same item.
	 */
	public static ArrayList<ConfigEntry> attributeList;
	/**
	 * Same attributes keyed by item name; CUSTOM items get "|" plus the row counter appended so
	 * that several custom rows do not collide.
	 */
	public static LinkedHashMap<String, ConfigEntry> attributesByKey;

	/**
	 * Writes to both collections, so they can differ on duplicates: two TEL_MOBILE rows give two
	 * list entries but one map entry, the later one.
	 */
	public static void addAttribute(String key, ConfigEntry in) {
		attributeList.add(in);
		attributesByKey.put(key, in);		
	}

	/**
	 * Writes the attributes of a contact into the given JSON object. Each attribute is stored under the key
	 * "name|item|source|label|id" with its value; the photo attribute is skipped.
	 * 
	 * @param result the JSON object to fill
	 * @param config the contact whose attributes are written
	 */

	public static void addContactFields (JSONObject result, ConfigSnapshot config)   {

		// Walks the snapshot's attribute list, so duplicate items that the map collapsed are all
		// emitted.
		for (ConfigEntry attribute : config.keys)
		{
			String itemId = attribute.key;
			StringTokenizer idInfo = new StringTokenizer(itemId);
			// The tokenizer's delimiter switches to "_", so nameId is the text before the first
			// underscore: "TEL_WORK" gives "TEL", and a key without underscore gives the whole
			// key.
			String nameId = idInfo.nextToken("_");

			// TODO: handle attached binary items
			if (attribute.key == "PHOTO_PHOTO") {
				continue;
			}
			String source = attribute.source;
			// label and id stay empty here, so every key ends with two empty fields.
			String label = "";
			String id = "";
			try {

				// For item TEL_WORK with a null source the key is "TEL|TEL_WORK|||"; a null source
				// becomes an empty field rather than the text "null".
				result.put(nameId + '|' + itemId+'|' + (source != null ? source : "")+'|' + label+'|' + id, attribute.value);

			} catch (Exception didntHappen) {
				// A failed put is printed and the loop goes on with the next attribute, so one bad
				// value does not drop the rest.
				didntHappen.printStackTrace();
			}
		}

	}

	/**
	 * Delete the groups of the account whose sync id is not contained in the given list, together with their members.
	 * With "-" as list all raw contacts of the account are deleted as well.
	 *
	 * @param account the SyncAccount
	 * @param context the Context
	 * @param cptOIDs the sync ids of the groups to keep, separated by commas
	 */
	public static void deleteStaleGroups(Account account, Context context, String cptOIDs)
	{
		// The first pass removes stale groups, and the second pass, only for "-", removes all raw
		// contacts of the account.
		ContentResolver cr = context.getContentResolver();

		// Only live groups (DELETED=0) of this account are read; the arguments follow the
		// placeholder order type, name, deleted flag.
		Cursor c1 = cr.query(ContactsContract.Groups.CONTENT_URI,
				new String[] { ContactsContract.Groups._ID, ContactsContract.Groups.SYNC1, ContactsContract.Groups.DELETED },
				ContactsContract.Groups.ACCOUNT_TYPE+ "=? AND " +ContactsContract.Groups.ACCOUNT_NAME + "=? AND " + ContactsContract.Groups.DELETED  + "=?",
				new String[] { account.type, account.name, "0" }, null);

		if (c1 != null) {
			try {
				if (c1.moveToFirst())
					do 
					{
						long _id = c1.getLong(0);
						// Both sides of the membership test are wrapped in commas so only whole
						// ids match: with list "a1,b2" the id "b2" is kept but "b" is not; a null
						// SYNC1 is tested as the text "null".
						String cptOID = c1.getString(1);
						// if in the list, then leave group alone
						// if not in the specified group list, then attempt to delete!
						if (!("," + cptOIDs + ",").contains("," + cptOID + ",")) 
						{
							try
							{
								String selection = "_ID=?";
								String[] selectionArgs = new String[] { String.valueOf(_id) };
								// first delete the members of the group, then the group itself
								if (deleteGroupMembers(context, account, _id)) {
									cr.delete( ContactsContract.Groups.CONTENT_URI, selection, selectionArgs);
								}
								// Observers of both groups and contacts are notified with
								// syncToNetwork set, even when the group itself was kept.
								cr.notifyChange(ContactsContract.Groups.CONTENT_URI, null, true);
								cr.notifyChange(ContactsContract.Contacts.CONTENT_URI, null, true);
							} catch (Exception e) {
								// A failure on one group is logged and the loop moves on to the
								// next group.
								Log.v("ContactManager", e.getMessage(), e);
							}
						}
					} while (c1.moveToNext());
			} finally {
				c1.close();
			}
		}

		// With "-" every group whose SYNC1 is not "-" was removed above, and now all raw contacts
		// of the account go too.
		if (cptOIDs.equals("-")) {
			try {
				// Build a where clause and selection criteria to delete all
				// contacts of the account
				String where = RawContacts.ACCOUNT_TYPE + "=? AND " + RawContacts.ACCOUNT_NAME + "=?";
				String[] selargs = null;
				selargs = new String[] {  account.type, account.name };
				// The sync-adapter flag makes the provider remove the rows outright instead of
				// only marking them deleted.
				Uri rawContactUri = RawContacts.CONTENT_URI.buildUpon().
						appendQueryParameter(android.provider.ContactsContract.CALLER_IS_SYNCADAPTER, "true").
						appendQueryParameter(RawContacts.ACCOUNT_NAME, account.name).
						appendQueryParameter(RawContacts.ACCOUNT_TYPE, account.type).
						build();
				context.getContentResolver().delete(rawContactUri, where, selargs);

			} catch (Exception e) {
				// A failure of this bulk delete is ignored, and the method returns normally.
				e.toString();
			}
		}

	} 

	/**
	 * Deletes the contacts which have a data row pointing to the given group
	 * @param context the Context
	 * @param account the SyncAccount
	 * @param groupId the group whose members are deleted
	 * @return false if the deletion failed
	 */
	public static boolean deleteGroupMembers (Context context, Account account, long groupId) {

		// The group row id is compared as text against data1, which is why the mimetype filter
		// limits the match to membership rows.
		String[] selargs = new String[] { account.type, account.name, Long.toString(groupId), ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE};
		// Only the aggregate CONTACT_ID is read, so each delete targets every raw contact row that
		// carries that contact_id.
		String[] selcols = new String[] { ContactsContract.Data.CONTACT_ID };

		// Deletes go through the sync-adapter URI so the raw contacts are removed rather than
		// flagged as deleted.
		Uri rawContactUri = RawContacts.CONTENT_URI.buildUpon().
				appendQueryParameter(android.provider.ContactsContract.CALLER_IS_SYNCADAPTER, "true").
				appendQueryParameter(RawContacts.ACCOUNT_NAME, account.name).
				appendQueryParameter(RawContacts.ACCOUNT_TYPE, account.type).
				build();

		Cursor cursor = null;

		try
		{
			// For group membership rows, data1 holds the group row id; other rows' data1 is no
			// group id. The arguments follow the order of the placeholders.
			String where = "account_type=? AND account_name=? AND data1=? AND mimetype=?";
			cursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, selcols, where,
					selargs, null);
			ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();
			while (cursor.moveToNext()) {
				ContentProviderOperation.Builder builder = null;

				String where2 = null;
				String[] ids = null;

				where2 = ContactsContract.Data.CONTACT_ID + " = ?";
				// A contact with several matching rows yields one delete per row; the later ones
				// find nothing left to delete.
				ids = new String[] { Long.toString(cursor.getLong(0))};

				builder = ContentProviderOperation.newDelete(rawContactUri).withSelection(where2, ids);

				operationList.add(builder.build());
				// The batch is flushed when it passes 100 operations: 250 members are applied as
				// 101, 101 and then the final 48.
				if(operationList.size() > 100) {
					context.getContentResolver().applyBatch (ContactsContract.AUTHORITY, operationList);
					operationList = new ArrayList<ContentProviderOperation>();
				}
			}
			// Applies the remainder, which may be an empty list when there were no members or the
			// count was an exact multiple.
			context.getContentResolver().applyBatch (ContactsContract.AUTHORITY, operationList);
		}
		catch (Exception e)
		{
			e.toString();
			// Any failure in the query or in a batch returns false; batches applied before the
			// failure stay applied.
			return false;
		}
		finally
		{
			cursor.close();
		}
		return true;
	}

	/**
	 * Write the data items for a contact
	 * @param rcw the RawContactWriter to use
	 * @param config the contact details to write
	 * @param rawContactId the raw contact id to set if the contact has none
	 * @param groupId the group the contact is a member of
	 */
	public static void writeContactFields (RawContactWriter rcw, ConfigSnapshot config, long rawContactId, long groupId) {

		// Holds the field-group prefixes already written, so a grouped field is written once:
		// POSTAL_WORK_STREET and POSTAL_WORK_CITY share "POSTAL_WORK", the first key writes the
		// whole address and the second is skipped.
		ArrayList<String> nameGroups = new ArrayList<String>();

		// Mutates the caller's snapshot: a non-positive config.rawContactId is replaced by rawContactId.
		if (config.rawContactId <= 0) {
			// The caller's snapshot is changed here, and the id passed in is used only when the
			// snapshot's own id is not positive.
			config.rawContactId = rawContactId;
		}

		try {
			String displayName = config.getValue("NAME_DISPLAY_NAME");
			String first = config.getValue("NAME_GIVEN_NAME");
			String last = config.getValue("NAME_FAMILY_NAME");
			// The name row is written first; if reading or adding it fails, the method returns
			// before any other field and before the group membership row.
			rcw.addName(displayName,first,last);
		} catch (Exception exc) { 
			exc.printStackTrace() ; 
			return;
		}

		ContentValues extValues = null;
		try {
			// Rows are added in the iteration order of the values map; a failure on one key is
			// caught inside and skips only that key.
			for (String key:config.values.keySet()) {
				try {
					String value = config.values.get(key);
					// Empty or null values produce no row at all, including for NOTE and EVENT.
					if (TextUtils.isEmpty(value)) {
						continue;
					}

					// Keys have the form "item|source|pid|props" with the trailing parts optional,
					// so "IM_WORK|x|IM_SKYPE|y" gives itemId IM_WORK, source x, pid IM_SKYPE and
					// props y. StringTokenizer skips empty tokens, so "TEL_HOME||y" puts y into
					// source.
					StringTokenizer idInfo = new StringTokenizer(key, "|");

					String itemId = idInfo.nextToken("|");
					String source = "";
					if (idInfo.hasMoreTokens()) source = idInfo.nextToken("|");
					String pid = "";
					if (idInfo.hasMoreTokens()) pid = idInfo.nextToken("|");
					String props = "";
					if (idInfo.hasMoreTokens()) props = idInfo.nextToken("|");
					// nameId is the text before the first "_", which selects the branch below.
					String nameId = new StringTokenizer(itemId).nextToken("_");

					// Uses a prefix test where the other kinds use equality, so any item beginning
					// with ORGANIZATION lands here.
					if (nameId.startsWith("ORGANIZATION"))
					{	
						int orgtype = -1;

						// The contains tests run in order and the first match wins; with no match,
						// orgtype stays -1 and is still passed on.
						if (itemId.contains("CUSTOM")) orgtype = Organization.TYPE_CUSTOM;
						else if (itemId.contains("WORK")) orgtype = Organization.TYPE_WORK;
						else if (itemId.contains("OTHER")) orgtype = Organization.TYPE_OTHER;

						// "ORGANIZATION_WORK_TITLE" gives "ORGANIZATION_WORK"; an item without "_"
						// makes substring(0, -1) throw, and only that key is skipped.
						String groupPrefix = itemId.substring(0, itemId.lastIndexOf("_"));

						if (!nameGroups.contains(groupPrefix)) {
							nameGroups.add(groupPrefix);
							// The other parts are fetched by prefix plus suffix, so all four are
							// written by whichever key of the group comes first.
							rcw.addOrganization(
									config.getValue(groupPrefix + "_LABEL"),
									config.getValue(groupPrefix + "_TITLE"),
									config.getValue(groupPrefix + "_DEPARTMENT"),
									config.getValue(groupPrefix + "_JOB_DESCRIPTION"),
									orgtype, source);
						}
					}
					else if (nameId.equals("TEL"))
					{
						int tgttype = -1;

						// Only exact item names map to a phone type; any other TEL item leaves -1
						// and is dropped by the check below.
						if (itemId.equals("TEL_CUSTOM")) tgttype = Phone.TYPE_CUSTOM;
						else if (itemId.equals("TEL_WORK")) tgttype = Phone.TYPE_WORK;
						else if (itemId.equals("TEL_HOME")) tgttype = Phone.TYPE_HOME;
						else if (itemId.equals("TEL_OTHER")) tgttype = Phone.TYPE_OTHER;  
						else if (itemId.equals("TEL_MOBILE")) tgttype = Phone.TYPE_MOBILE;
						else if (itemId.equals("TEL_WORK_MOBILE")) tgttype = Phone.TYPE_WORK_MOBILE ;
						else if (itemId.equals("TEL_MAIN")) tgttype = Phone.TYPE_MAIN ;
						else if (itemId.equals("TEL_COMPANY_MAIN")) tgttype = Phone.TYPE_COMPANY_MAIN ;
						else if (itemId.equals("TEL_ASSISTANT")) tgttype = Phone.TYPE_ASSISTANT ;
						else if (itemId.equals("TEL_CALLBACK")) tgttype = Phone.TYPE_CALLBACK ;
						else if (itemId.equals("TEL_CAR")) tgttype = Phone.TYPE_CAR ;
						else if (itemId.equals("TEL_PAGER")) tgttype = Phone.TYPE_PAGER ;
						else if (itemId.equals("TEL_WORK_PAGER")) tgttype = Phone.TYPE_WORK_PAGER ;
						else if (itemId.equals("TEL_ISDN")) tgttype = Phone.TYPE_ISDN ;
						else if (itemId.equals("TEL_RADIO")) tgttype = Phone.TYPE_RADIO ;
						else if (itemId.equals("TEL_TELEX")) tgttype = Phone.TYPE_TELEX ;
						else if (itemId.equals("TEL_TTY_TDD")) tgttype = Phone.TYPE_TTY_TDD ;
						else if (itemId.equals("TEL_MMS")) tgttype = Phone.TYPE_MMS ;
						else if (itemId.equals("TEL_FAX_WORK")) tgttype = Phone.TYPE_FAX_WORK;
						else if (itemId.equals("TEL_FAX_HOME")) tgttype = Phone.TYPE_FAX_HOME;
						else if (itemId.equals("TEL_OTHER_FAX")) tgttype = Phone.TYPE_OTHER_FAX;
						// Unknown phone types add no row.
						if (tgttype>=0) rcw.addPhone(tgttype, value, source);
					}

					else if (nameId.equals("EMAIL"))
					{
						int tgttype = -1;

						if (itemId.equals("EMAIL_CUSTOM")) tgttype = android.provider.ContactsContract.CommonDataKinds.Email.TYPE_CUSTOM;
						else if (itemId.equals("EMAIL_WORK")) tgttype = android.provider.ContactsContract.CommonDataKinds.Email.TYPE_WORK;
						else if (itemId.equals("EMAIL_HOME")) tgttype = android.provider.ContactsContract.CommonDataKinds.Email.TYPE_HOME;
						else if (itemId.equals("EMAIL_OTHER")) tgttype = android.provider.ContactsContract.CommonDataKinds.Email.TYPE_OTHER;
						else if (itemId.equals("EMAIL_MOBILE")) tgttype = android.provider.ContactsContract.CommonDataKinds.Email.TYPE_MOBILE;

						// As with phones, only the five exact EMAIL items produce a row.
						if (tgttype>=0) rcw.addEmail(tgttype, value, source);
					}
					else if (nameId.equals("POSTAL"))
					{
						int tgtpost = -1;

						// CUSTOM is tested before WORK, HOME and OTHER; with no match, -1 is still
						// passed to addPostal.
						if (itemId.contains("CUSTOM")) tgtpost = StructuredPostal.TYPE_CUSTOM;
						else if (itemId.contains("WORK")) tgtpost = StructuredPostal.TYPE_WORK;
						else if (itemId.contains("HOME")) tgtpost = StructuredPostal.TYPE_HOME;
						else if (itemId.contains("OTHER")) tgtpost = StructuredPostal.TYPE_OTHER;

						// Shares nameGroups with the organization branch; the prefixes differ
						// ("POSTAL_..." and "ORGANIZATION..."), so they do not block each other.
						String groupPrefix = itemId.substring(0, itemId.lastIndexOf("_"));

						if (!nameGroups.contains(groupPrefix)) {
							nameGroups.add(groupPrefix);
							rcw.addPostal(
									config.getValue(groupPrefix + "_STREET"),
									config.getValue(groupPrefix + "_POSTCODE"),
									config.getValue(groupPrefix + "_CITY"),
									config.getValue(groupPrefix + "_COUNTRY"),
									tgtpost, source);
						}
					}
					else if (nameId.equals("NOTE"))
					{
						// The writer's shared ContentValues is cleared first so that no columns
						// from the previous row leak into the note row; each NOTE key adds its own
						// row.
						extValues = rcw.values;
						extValues.clear();
						if (!TextUtils.isEmpty(value)) {
							extValues.put(ContactsContract.CommonDataKinds.Note.NOTE, value);
							extValues.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE);
							rcw.addDataRow();
						}
					}
					else if (nameId.equals("EVENT"))
					{
						int tgttype = -1;

						if (itemId.contains("CUSTOM")) tgttype = Event.TYPE_CUSTOM;
						else if (itemId.contains("ANNIVERSARY")) tgttype = Event.TYPE_ANNIVERSARY;
						else if (itemId.contains("BIRTHDAY")) tgttype = Event.TYPE_BIRTHDAY;
						else if (itemId.contains("OTHER")) tgttype = Event.TYPE_OTHER;

						// A value starting with "16010101", or one that fails to parse, keeps
						// timestamp 0, and the event is still added with 0.
						long timestamp = 0;
						DateFormat formatter = new SimpleDateFormat("yyyyMMdd HHmmss");
						try {
							// The value is expected as yyyyMMdd, a "T", then HHmmss; the "T" is
							// replaced to fit the pattern, and parsing uses the device's default
							// time zone.
							if (!TextUtils.isEmpty(value) && !value.startsWith("16010101")) timestamp = formatter.parse(value.replace("T", " ")).getTime();
						}
						catch (Exception exc) { exc.printStackTrace(); }

						// Only the parsed timestamp carries the date; the raw value string is not
						// passed on.
						rcw.addEvent(timestamp, source, tgttype);
					}
					else if (nameId.equals("PHOTO"))
					{ // skip
					}
					else if (nameId.equals("URL"))
					{
						int tgttype = -1;

						// HOMEPAGE is tested before HOME, since "URL_HOMEPAGE" also contains
						// "HOME"; with no match, -1 is still passed to addWebsite.
						if (itemId.contains("CUSTOM")) tgttype = Website.TYPE_CUSTOM;
						else if (itemId.contains("HOMEPAGE")) tgttype = Website.TYPE_HOMEPAGE;
						else if (itemId.contains("BLOG")) tgttype = Website.TYPE_BLOG;
						else if (itemId.contains("PROFILE")) tgttype = Website.TYPE_PROFILE;
						else if (itemId.contains("HOME")) tgttype = Website.TYPE_HOME;
						else if (itemId.contains("WORK")) tgttype = Website.TYPE_WORK;
						else if (itemId.contains("FTP")) tgttype = Website.TYPE_FTP;
						else if (itemId.contains("OTHER")) tgttype = Website.TYPE_OTHER;

						rcw.addWebsite(tgttype, value, source);
					}
					else if (nameId.equals("IM"))
					{
						int tgttype = -1;
						int tgtprot = -1;

						// The IM type comes from the item name, while the protocol comes from the
						// third key part (pid); props are passed through unchanged.
						if (itemId.contains("CUSTOM")) tgttype = ContactsContract.CommonDataKinds.Im.TYPE_CUSTOM;
						else if (itemId.contains("WORK")) tgttype = ContactsContract.CommonDataKinds.Im.TYPE_WORK;
						else if (itemId.contains("HOME")) tgttype = ContactsContract.CommonDataKinds.Im.TYPE_HOME;
						else if (itemId.contains("OTHER")) tgttype = ContactsContract.CommonDataKinds.Im.TYPE_OTHER;

						// A pid outside this list leaves the protocol at -1.
						if (pid.equals("IM_CUSTOM")) tgtprot = ContactsContract.CommonDataKinds.Im.PROTOCOL_CUSTOM;
						else if (pid.equals("IM_AIM")) tgtprot = ContactsContract.CommonDataKinds.Im.PROTOCOL_AIM;
						else if (pid.equals("IM_MSN")) tgtprot = ContactsContract.CommonDataKinds.Im.PROTOCOL_MSN;
						else if (pid.equals("IM_YAHOO")) tgtprot = ContactsContract.CommonDataKinds.Im.PROTOCOL_YAHOO;
						else if (pid.equals("IM_SKYPE")) tgtprot = ContactsContract.CommonDataKinds.Im.PROTOCOL_SKYPE;
						else if (pid.equals("IM_QQ")) tgtprot = ContactsContract.CommonDataKinds.Im.PROTOCOL_QQ;
						else if (pid.equals("IM_GOOGLE_TALK")) tgtprot = ContactsContract.CommonDataKinds.Im.PROTOCOL_GOOGLE_TALK;
						else if (pid.equals("IM_ICQ")) tgtprot = ContactsContract.CommonDataKinds.Im.PROTOCOL_ICQ;
						else if (pid.equals("IM_JABBER")) tgtprot = ContactsContract.CommonDataKinds.Im.PROTOCOL_JABBER;
						else if (pid.equals("IM_NETMEETING")) tgtprot = ContactsContract.CommonDataKinds.Im.PROTOCOL_NETMEETING;

						rcw.addIm(value, tgttype, source, tgtprot, props);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// add the group membership information
			extValues = rcw.values;
			extValues.clear();
			extValues.put(GroupMembership.GROUP_ROW_ID, groupId);
			extValues.put(Data.MIMETYPE, GroupMembership.CONTENT_ITEM_TYPE);
			rcw.addDataRow();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Looks up the local group with the given sync id and creates or updates it if it is missing,
	 * renamed or deleted.
	 *
	 * @return the local group id, or -1 if none
	 */
	public static long ensureGroup(Context context, Account account, String groupName, String projectName, Boolean justGetId, final SyncState syncResult) {
		ContentResolver cr = context.getContentResolver();

		// An empty or null group name returns -1 without touching the provider.
		if (TextUtils.isEmpty(groupName)) return -1;

		long groupId = -1;
		long gid = -1;
		int deleted = 0;
		String currentTitle = "";

		// Matches on SYNC1 without a DELETED filter, so a group marked deleted is found and then
		// revived below; only the first matching row is used.
		Cursor c1 = cr.query(ContactsContract.Groups.CONTENT_URI,
				new String[] { ContactsContract.Groups._ID, ContactsContract.Groups.TITLE, ContactsContract.Groups.DELETED },
				ContactsContract.Groups.ACCOUNT_NAME + "=? AND " + ContactsContract.Groups.ACCOUNT_TYPE  + "=? AND " + ContactsContract.Groups.SYNC1  + "=?",
				new String[] { account.name, account.type, groupName }, null);

		if (c1 != null) {
			try {
				if (c1.moveToFirst()) {
					gid = c1.getLong(0);
					currentTitle = c1.getString(1);
					deleted = c1.getInt(2);
				}
			} finally {
				c1.close();
			}
		}
		groupId = gid;

		// With justGetId the found id, or -1, is returned with no writes; the Boolean must not be
		// null, or unboxing throws.
		if (justGetId) return gid;

		// An existing, live group whose title already equals projectName is left untouched;
		// projectName must be non-null once this line is reached.
		if (gid >= 1 && projectName.equals(currentTitle) && deleted != 1) 
		{
			return groupId;
		}


		try
		{
			ContentValues groupValues = new ContentValues();
			groupValues.put(ContactsContract.Groups.ACCOUNT_NAME, account.name);
			groupValues.put(ContactsContract.Groups.ACCOUNT_TYPE, account.type);
			groupValues.put(ContactsContract.Groups.SYNC1, groupName);

      		// we have to make up a sourceid
      		if (groupName.contains("_")) {
      			// The source id is the last "_" segment: "proj_42" gives "42". String.split drops
      			// trailing empty parts, so "abc_" gives "abc".
      			String[] nameBits = groupName.split("_");
      			groupValues.put(ContactsContract.Groups.SOURCE_ID, nameBits[nameBits.length-1]);
      		} else {
      			// A name without "_" gets the "xxx_" prefix, so "abc" becomes "xxx_abc".
      			groupValues.put(ContactsContract.Groups.SOURCE_ID, "xxx_" + groupName);
      		}
      		
			groupValues.put(ContactsContract.Groups.TITLE, projectName);
			groupValues.put(ContactsContract.Groups.NOTES, account.name);
			groupValues.put(ContactsContract.Groups.SHOULD_SYNC, 1);
			groupValues.put(ContactsContract.Groups.GROUP_VISIBLE, 1);
			// DIRTY is set only for a new group; updates leave the existing flag as it is.
			if (gid < 1) groupValues.put(ContactsContract.Groups.DIRTY, 1);
			// Writing DELETED=0 revives a group that was marked deleted.
			groupValues.put(ContactsContract.Groups.DELETED, 0);
			groupValues.put(ContactsContract.Groups.GROUP_IS_READ_ONLY, 0);

			Uri newGroupUri;

			Uri rawGroupUri = ContactsContract.Groups.CONTENT_URI.buildUpon().
					appendQueryParameter(android.provider.ContactsContract.CALLER_IS_SYNCADAPTER, "true").
					appendQueryParameter(RawContacts.ACCOUNT_NAME, account.name).
					appendQueryParameter(RawContacts.ACCOUNT_TYPE, account.type).
					build();

			if (gid < 1) 
			{
				newGroupUri = cr.insert(rawGroupUri, groupValues);    		
				// The new row id is parsed from the returned URI; on the update path groupId stays
				// the looked-up gid.
				groupId = ContentUris.parseId(newGroupUri);
			}
			else
			{
				// Updates every row of the account carrying this SYNC1, not just the first one
				// read above; syncResult must be non-null on this path.
				cr.update(rawGroupUri, groupValues, ContactsContract.Groups.ACCOUNT_NAME + "=? AND " + ContactsContract.Groups.ACCOUNT_TYPE  + "=? AND " + ContactsContract.Groups.SYNC1  + "=?",
						new String[] { account.name, account.type, groupName });
				// syncResult.updated is set only on the update path, not on insert.
				syncResult.updated = Boolean.TRUE;
			}
		}
		catch (Exception e)
		{
			// Any failure is ignored, and the method returns groupId, which is still -1 when no
			// row existed and the insert failed.
			e.toString();
		}
				return groupId;
	}

	/**
	 * Collect the dirty raw contacts of the account into the "dirtyContacts" array of the given JSON object
	 * @param context
	 * @param account
	 * @param deviceId
	 * @param cptOID the group OID to report for the contacts
	 * @param headObj the JSON object to fill
	 */
	public static void collectDirtyContacts (Context context, Account account, long deviceId, String cptOID,JSONObject headObj) {
		JSONArray ctArr = null;
		HashMap<String, ConfigSnapshot> knownSnaps = null;

		Cursor cursor = null;

		try {
			Log.i("ContactManager","*** Looking for local dirty contacts");
			knownSnaps = new HashMap<String,ConfigSnapshot>();

			ContentResolver resolver = context.getContentResolver();

			// The sync-adapter flag and account parameters go on the URI, while the row filter
			// itself is only DIRTY=1.
			Uri dataURI = RawContacts.CONTENT_URI.buildUpon().
					appendQueryParameter(android.provider.ContactsContract.CALLER_IS_SYNCADAPTER, "true").
					appendQueryParameter(RawContacts.ACCOUNT_TYPE, account.type).
					appendQueryParameter(RawContacts.ACCOUNT_NAME, account.name).
					appendQueryParameter(RawContacts.Data._ID, Long.toString(deviceId)).
					build();

			// Columns are read by position: row id, contact OID, fully-supported flag, deleted
			// flag, version.
			cursor = resolver.query(dataURI, RawContactQuery.PROJECTION, RawContacts.DIRTY + "=1", null, null);

			while (cursor.moveToNext()) {

				// The array is attached on the first dirty row, so headObj gets no "dirtyContacts"
				// key when nothing is dirty; rows added later appear through the same reference.
				if (ctArr == null) {
					ctArr = new JSONArray();
					headObj.put ("dirtyContacts", ctArr);
				}

				try {

					// The deviceId parameter is reused to hold each row's own id.
					deviceId = cursor.getLong(0);
					String cttOID = cursor.getString(1);
					String isFullySupported = cursor.getString(2);
					String isDeleted = cursor.getString(3);
					long cttVersion = cursor.getLong(4);

					Log.i("ContactManager","Dirty Contact: " + Long.toString(deviceId));
					Log.i("ContactManager","Contact Version: " + Long.toString(cttVersion));
					JSONObject jsContact = new JSONObject();

					jsContact.put("groupOID", cptOID);
					jsContact.put("contactOID", cttOID);
					jsContact.put("deviceID", Long.toString(deviceId));

					// A deleted contact is sent with only its ids and deleted=true; a live contact
					// whose flag is not "1" is sent with ids only and no "deleted" key.
					if ("1".equals(isDeleted)) {
						Log.i("ContactManager","Contact is marked for deletion");
						jsContact.put("deleted", true);
					} else {
						if ("1".equals(isFullySupported)) {
							jsContact.put("deleted", false);
							// readContact recreates the static attribute collections, so this
							// snapshot is built from fresh ones.
							ConfigSnapshot config = readContact(context, deviceId);
							addContactFields (jsContact, config);
						}
					}

					// Added last, so a row that throws earlier is left out of the array entirely.
					ctArr.put(jsContact);
				} catch (Exception exc) {
					exc.printStackTrace();
				}

			}
		} catch (Exception exc1) {
			exc1.printStackTrace();
		} finally {
			if (cursor != null) cursor.close();
		}

	}

	/**
	 * Updates Groups information for a given group.
	 *
	 * @param context the Context
	 * @param account the SyncAccount
	 * @param groupId local id of the group to update
	 * @param from value for the SYNC3 column
	 * @param until value for the SYNC4 column
	 */
	public static void updateGroupSyncInfo(Context context, Account account, Long groupId, String from, long until) {

		ContentResolver resolver = context.getContentResolver();

		// groupId is a Long, and a null value would throw when unboxed for this comparison.
		if (groupId < 1) {
			if (TextUtils.isEmpty("")) return;

			Cursor cursor = resolver.query(ContactsContract.Groups.CONTENT_URI,
					new String[] { ContactsContract.Groups._ID },
					ContactsContract.Groups.ACCOUNT_NAME + "=? AND " + ContactsContract.Groups.ACCOUNT_TYPE + "=? AND " + ContactsContract.Groups.SYNC1 + "=?",
					new String[] { account.name,account.type,"" }, null);
			if (cursor != null) {
				try {
					if (cursor.moveToFirst()) {
						groupId = cursor.getLong(0);
					}
				} finally {
					cursor.close();
				}
			}
		}

		// Nothing is written unless a group id of at least 1 is known.
		if (groupId < 1) return;

		try
		{
			ContentValues groupValues = new ContentValues();
			// SYNC3 receives the from text and SYNC4 the until number.
			groupValues.put(ContactsContract.Groups.SYNC3, from);
			groupValues.put(ContactsContract.Groups.SYNC4, until);
			Uri rawGroupUri = ContactsContract.Groups.CONTENT_URI.buildUpon().
					appendQueryParameter(android.provider.ContactsContract.CALLER_IS_SYNCADAPTER, "true").
					appendQueryParameter(RawContacts.ACCOUNT_NAME, account.name).
					appendQueryParameter(RawContacts.ACCOUNT_TYPE, account.type).
					build();

			// The update is restricted to the account as well as the row id, so an id of another
			// account's group changes nothing.
			resolver.update(rawGroupUri, groupValues, ContactsContract.Groups.ACCOUNT_NAME + "=? AND " + ContactsContract.Groups.ACCOUNT_TYPE  + "=? AND " +ContactsContract.Groups._ID  + "=?",
					new String[] { account.name, account.type, Long.toString(groupId) });
		}
		catch (Exception e)
		{
			// A failed update is ignored.
			e.toString();
		}

	}

	/**
	 * Insert the decoded photos of the given list into their raw contacts
	 * @param context
	 * @param photoList
	 */	
	public static void insertPhotos(Context context, final LinkedList<AccountSnapshot> photoList) {
		Uri dataURI = Data.CONTENT_URI;

		ContentResolver resolver = context.getContentResolver();
		BatchOperation batchOperation = new BatchOperation(resolver);

		ContentValues values = new ContentValues();

		byte[] photo = null;

		for (AccountSnapshot photoSet:photoList) {

			try {
				// Malformed Base64 throws, and only that entry is skipped.
				photo = Base64.decode(photoSet.encodedPhoto, Base64.DEFAULT);
				if (photo == null) {
					continue;
				}

				// Entries without a positive raw contact id are skipped after decoding.
				if (photoSet.rawContactId <= 0) continue;

				// IS_SUPER_PRIMARY=1 marks the new photo as the primary one for the aggregate
				// contact.
				batchOperation.add(ContentProviderOperation.newInsert(dataURI)
						.withValue(ContactsContract.Data.RAW_CONTACT_ID, photoSet.rawContactId)
						.withValue( ContactsContract.Data.IS_SUPER_PRIMARY, 1)
						.withValue(Data.MIMETYPE, Photo.CONTENT_ITEM_TYPE)
						.withValue(Photo.PHOTO, photo)
						.build());	

				// Executed right after each add, so every photo is sent as soon as it is queued
				// and a failing entry is handled on its own.
				batchOperation.execute();
			}
			catch (Exception exc) {
				exc.printStackTrace();
			}
		}
		// A final execute runs after the loop.
		batchOperation.execute().toString();
	}

	/**
	 * Update an existing contact. This means deleting all the data except the photo and writing the
	 * new data to the existing raw contact.
	 *
	 * @param account the SyncAccount associated with the contacts
	 * @param config a whole Contact Object
	 * @param groupId the group the contact is a member of
	 * @param rawContactId the RawContact to update
	 * @param batchOperation the batch collecting the operations
	 */
	public static void updateExistingContact (Account account, ConfigSnapshot config, long groupId, long rawContactId,
			BatchOperation batchOperation) {

		RawContactWriter rcw = new RawContactWriter(batchOperation);
		rcw.isNewContact = false;
		// The writer is in update mode, bound to the existing raw contact id, so its rows attach
		// to that id.
		rcw.rawContactId = rawContactId;

		// Delete all existing data rows of the raw contact except the photo.
		String selection = RawContacts.Data.RAW_CONTACT_ID + "=? AND " + ContactsContract.Data.MIMETYPE + " != ?";
		String[] selargs = new String[] { String.valueOf(rcw.rawContactId), Photo.CONTENT_ITEM_TYPE };
		// The delete is queued before writeContactFields adds the new rows; in the reverse order,
		// the new rows would be deleted too. Photo rows are kept because photos are handled
		// separately.
		ContentProviderOperation.Builder builder = ContentProviderOperation.newDelete(ContactsContract.Data.CONTENT_URI)
				.withSelection(selection, selargs);
		rcw.yieldAllowed = false;
		rcw.batchOperation.add(builder.build());

		// add all normal text data
		writeContactFields (rcw, config, rawContactId, groupId);

		// update the namespace to the server namespace value
		Uri rawContactUri;
		rawContactUri = ContentUris.withAppendedId(RawContacts.CONTENT_URI, rawContactId);
		rcw.values.clear(); 
		// Setting SOURCE_ID to the namespace lets findRawContactId find this raw contact again on
		// the next sync.
		rcw.values.put(RawContacts.SOURCE_ID,config.namespace);
		rcw.addUpdate(rawContactUri); 

		// Clear the dirty flag
		rawContactUri = ContentUris.withAppendedId(RawContacts.CONTENT_URI, rawContactId);
		rcw.values.clear(); 
		// Clearing DIRTY keeps collectDirtyContacts, which selects DIRTY=1, from sending this
		// server change back.
		rcw.values.put(RawContacts.DIRTY, 0);
		rcw.addUpdate(rawContactUri); 

		// Clear the deleted flag
		rcw.values.clear(); 
		// Reuses the same URI; DELETED=0 restores a raw contact that was marked deleted locally.
		rcw.values.put(RawContacts.DELETED, 0);
		rcw.addUpdate(rawContactUri); 
	}

	/**
	 * Sync given contact list for current account with its local representation (Contacts Provider).
	 * Contacts without a local counterpart are added, existing ones are updated, and existing deleted
	 * contacts are removed.
	 *
	 * @param account the account owning this contact list
	 * @param cptList contact list with data and updated timestamps
	 * @param max_seq the current maximum change number
	 * @return the maximum change number of the given contacts and max_seq
	 */

	public static synchronized long syncContacts(final Context context, Account account, ArrayList<ConfigSnapshot> cptList, long max_seq) {

		final ArrayList<ConfigSnapshot> newContacts = new ArrayList<ConfigSnapshot>();
		final HashMap<Long, Long> groupChanges = new HashMap<Long, Long>();

		long groupId = 0;

		final ContentResolver resolver = context.getContentResolver();
		final BatchOperation batchOperation = new BatchOperation(resolver);

		String sourceId = "";

		Log.d("ContactManager", "In SyncContacts");

		long maxChange = max_seq;

		// Iterate over complete list of remote contacts
		for (ConfigSnapshot con : cptList) {

			long change = con.change;
			// maxChange ends as the largest of max_seq and all changes, e.g. max_seq 5 with changes
			// 3 and 9 gives 9.
			if (change > maxChange) maxChange = change;

			sourceId = con.namespace;
			// A positive rawContactId is used as it is. Otherwise the id is
			// looked up by namespace, and 0 means no local copy exists.
			long rawContactId = con.rawContactId;

			// A found id replaces a non-positive one; 0 means no local copy exists.
			if (rawContactId <= 0) {
				// lookup the raw_contact_id for the current seqOID
				rawContactId = findRawContactId(resolver, sourceId);
			}

			groupId = con.groupId;

			// Keeps the highest change per group: changes 4, 7 and 5 for one group leave 7.
			if (!groupChanges.containsKey(groupId) || con.change > groupChanges.get(groupId)) {
				groupChanges.put (groupId, con.change);
			}

			if (rawContactId != 0) {
				// This is an update of an existing contact.
				if (!con.isDeleted) {
					updateExistingContact(account, con, groupId, rawContactId, batchOperation);
				} else {
					// deleted contact: remove its data and the raw contact itself
					String selection = RawContacts.Data.RAW_CONTACT_ID + "=? AND " + ContactsContract.Data.MIMETYPE + " != ?";
					String[] selargs = new String[] { String.valueOf(rawContactId), Photo.CONTENT_ITEM_TYPE };
					ContentValues values = new ContentValues();
					batchOperation.add(ContentProviderOperation.newDelete(ContactsContract.Data.CONTENT_URI)
							.withSelection(selection, selargs).build());

					// clear the source id
					Uri rawContactUri;
					rawContactUri = ContentUris.withAppendedId(RawContacts.CONTENT_URI, rawContactId);
					values.clear(); 
					// Emptying SOURCE_ID means findRawContactId no longer maps this namespace to
					// the row.
					values.put(RawContacts.SOURCE_ID,"");
					batchOperation.add(ContentProviderOperation.newUpdate(RawContactWriter.addCallerIsSyncAdapterParameter(true, rawContactUri)).
							withYieldAllowed(false).
							withValues(values).
							build());

					// Remove the contact. 
					batchOperation.add(ContentProviderOperation.newDelete(
							RawContactWriter.addCallerIsSyncAdapterParameter(true, ContentUris.withAppendedId(RawContacts.CONTENT_URI, rawContactId)))
							.withYieldAllowed(true)
							.build());

				}
			} 
			else {
				// Create contact in Contacts database
				Log.d("ContactManager", "In addContact");
				// A deleted contact without a local copy needs no work and is skipped.
				if (!con.isDeleted) {
					newContacts.add(con);	
					// Appends the insert and its data rows to the shared batch.
					insertRawContact(account.name,con, groupId, batchOperation);
				}

			}

			// flush the batch once it gets large
			if (batchOperation.operations.size() >= 300) {
				batchOperation.execute();
			}

		}

		// Flushes whatever is left, including the last contact's operations.
		batchOperation.execute();

		Iterator<Long> iter = groupChanges.keySet().iterator();
		while (iter.hasNext()) {
			long key = iter.next();
		}

		// For max_seq 5 and changes 3 and 9, this returns 9.
		return maxChange;
	}

	public static void queuePhotoDownloads(final Context context, Account account, ArrayList<ConfigSnapshot> cptList) {

		final ContentResolver resolver = context.getContentResolver();
		final BatchOperation batchOperation = new BatchOperation(resolver);

		for (ConfigSnapshot snapshot : cptList) {

			String photoOid = "";
			long rawContactId = 0;

			try {
				// The photo reference is read from the PHOTO_PHOTO attribute.
				photoOid = snapshot.getValue("PHOTO_PHOTO");
				String namespace = snapshot.namespace;
				rawContactId = snapshot.rawContactId;

				// Same resolution as syncContacts: a non-positive id is looked up by namespace.
				if (rawContactId <= 0) {
					// are we an update to an existing contact?
					rawContactId = findRawContactId(context.getContentResolver(), namespace);
				}

				// Snapshots without a local raw contact are ignored.
				if (rawContactId > 0)
				{
					if (!TextUtils.isEmpty(photoOid)) {
						// queue the photo document for later processing
						JSONObject photo = new JSONObject();
						// The payload names the photo as a document by its oid; the raw contact id
						// travels alongside in the snapshot.
						photo.put("type", "document");
						photo.put("oid", photoOid);

						AccountSnapshot snap = new AccountSnapshot();
						snap.account = account;
						snap.rawContactId = rawContactId;
						snap.payload = photo;

						photoQueue.add(snap);

					} else {
						// An empty photo reference removes the local photo rows and clears DIRTY.
						batchOperation.add(ContentProviderOperation.newDelete(Data.CONTENT_URI)
								.withSelection(Data.RAW_CONTACT_ID + "=? AND " + Data.MIMETYPE + " = ?", new String[] { String.valueOf(rawContactId), Photo.CONTENT_ITEM_TYPE }).build());
						batchOperation.add(ContentProviderOperation.newUpdate(ContentUris.withAppendedId(RawContacts.CONTENT_URI, rawContactId))
								.withValue(RawContacts.DIRTY, 0)
								.build());
						// Flushed once above 300 operations; the two operations of one contact are
						// added together before the check.
						if (batchOperation.operations.size() > 300) batchOperation.execute();
					}
				}
			} catch (Exception exc) {
				exc.printStackTrace();
			}
		}

		batchOperation.execute();

		// A runner is created only when photos are queued and syncThread is still null; once it is
		// set, later calls only add to the queue.
		if (!photoQueue.isEmpty() && syncThread == null) {
			syncThread = new Thread(new TaskRunner(context, 10, resolver));
			syncThread.run();
		}

	}

	public static long findRawContactId(ContentResolver contentResolver, String namespace) {

		long rawContactId = 0;

		Cursor cursor = null;
		try {
			// Matches on the fixed account type plus sourceid; String.valueOf turns a null
			// namespace into the text "null".
			cursor = contentResolver.query (SourceIdQuery.URI, SourceIdQuery.PROJECTION, "account_type='com.galnolia.docuframeandroidsync' AND sourceid=?", new String[] { String.valueOf(namespace) }, null);
			// lookup the raw_contact_id for the current seqOID
			if (cursor != null && cursor.moveToFirst()) {
				// Only the first match is used; 0 stays when none is found, which callers read as
				// "no local copy".
				rawContactId = cursor.getLong(0);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return rawContactId;
	}

	/**
	 * Make the ungrouped contacts of the account visible.
	 *
	 * @param context the Context
	 * @param account the SyncAccount
	 */
	public static void setUngroupedVisible(Context context, Account account) {
		ContentValues values = new ContentValues();
		values.put(ContactsContract.Settings.ACCOUNT_NAME, account.name);
		// Uses the fixed account type literal rather than account.type, while the name comes from
		// the account.
		values.put(ContactsContract.Settings.ACCOUNT_TYPE, "com.galnolia.docuframeandroidsync");
		values.put(ContactsContract.Settings.UNGROUPED_VISIBLE, 1);
		context.getContentResolver().insert(ContactsContract.Settings.CONTENT_URI, values);
	}

	/**
	 * Insert the given contact into the Contacts database.
	 * 
	 * @param accountName the name of the SyncAccount to add the contact for
	 * @param config a complete Contact Object
	 * @param groupId the local group id for the current project
	 * @param batchOperation the batch collecting the operations
	 */
	public static void insertRawContact (String accountName, ConfigSnapshot config, long groupId, BatchOperation batchOperation) {

		RawContactWriter rcw = new RawContactWriter(batchOperation);
		// Records the index the raw contact insert will take, for example 12 in a batch that
		// already holds 12 operations, so the following data rows can refer back to its new id
		// within the same batch.
		rcw.backReference = rcw.batchOperation.operations.size();
		rcw.isNewContact = true;

		String seqOID = config.namespace;

		// Put the data in the contacts provider
		ContentValues cptValues = rcw.values;
		// SOURCE_ID holds the namespace, which is the key findRawContactId uses later.
		cptValues.put(RawContacts.SOURCE_ID, seqOID);
		cptValues.put(RawContacts.ACCOUNT_TYPE, "com.galnolia.docuframeandroidsync");
		cptValues.put(RawContacts.ACCOUNT_NAME, accountName);

		Uri contactUri = RawContacts.CONTENT_URI;
		// Must be added before writeContactFields so the recorded index points at this insert.
		rcw.batchOperation.add(ContentProviderOperation.newInsert(RawContactWriter.addCallerIsSyncAdapterParameter(rcw.callerIsSyncAdapter, contactUri))
				.withYieldAllowed(true)
				.withValues(cptValues)
				.build());

		// Get the contact details and add the insert operations to the batch
		writeContactFields (rcw, config, config.rawContactId, groupId);

		TextUtils.isEmpty(seqOID);
	}

	/**
	 * Reads all data rows of the given raw contact into a ConfigSnapshot.
	 * 
	 * @param context the Context
	 * @param rawContactId the raw contact id
	 * @return a non-null snapshot
	 */

	public static ConfigSnapshot readContact(Context context, long rawContactId) {

		// Fresh collections on every call; addAttribute fills them, and the returned snapshot is
		// built from them.
		attributesByKey = new LinkedHashMap<String, ConfigEntry>();
		attributeList = new ArrayList<ConfigEntry>();

		Cursor c2 = null;
		// Counts rows from 1 to make custom keys unique: a custom phone on the third row becomes
		// "TEL_CUSTOM|3".
		int attrcnt = 0;

		ConfigSnapshot result = null;

		long groupId = 0;
		String namespace = null;
		String thisnamespace;

		try {

			// Columns are read by position: 0 row id, 1 namespace, 2 mimetype, and data columns
			// from 3 on, whose meaning depends on the mimetype.
			c2 = context.getContentResolver().query(DataQuery.URI, DataQuery.PROJECTION, "raw_contact_id=?",
					new String[]{
				String.valueOf(rawContactId)
			}, null);

			while (c2.moveToNext()) {
				attrcnt++;

				try {
					long ts = c2.getLong(0);
					String contentType = c2.getString(2);
					thisnamespace = c2.getString(1);
					// namespace ends as the last non-empty value seen across the rows, or null if
					// there is none.
					if (!TextUtils.isEmpty(thisnamespace)) namespace = thisnamespace;

					Uri rowUri = ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, ts);

					if (contentType.equals(ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)) {
						String nameItem = "NAME_DISPLAY_NAME";
						// Columns 3, 4 and 5 hold the display, given and family names.
						String nameNS = c2.getString(3);
						addAttribute(nameItem, new ConfigEntry(nameItem,nameNS));
						nameItem = "NAME_GIVEN_NAME";
						nameNS = c2.getString(4);
						addAttribute(nameItem, new ConfigEntry(nameItem,nameNS));
						nameItem = "NAME_FAMILY_NAME";
						nameNS = c2.getString(5);
						addAttribute(nameItem, new ConfigEntry(nameItem,nameNS));
					} else if (contentType.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)) {
						// Column 4 holds the type, 3 the number, and 5 the custom label; types not
						// listed here add nothing.
						int type = c2.getInt(4);
						if (type == ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM) {
							String nameItem = "TEL_CUSTOM";
							String nameNS = c2.getString(3);
							String customlabel = c2.getString(5);
							addAttribute(nameItem + "|" + Integer.toString(attrcnt), new ConfigEntry(nameItem,nameNS, customlabel));
						}
						else if (type == ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE) {
							String nameItem = "TEL_MOBILE";
							String nameNS = c2.getString(3);
							addAttribute(nameItem, new ConfigEntry(nameItem,nameNS));
						}
						else if (type == ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE) {
							String nameItem = "TEL_WORK_MOBILE";
							String nameNS = c2.getString(3);
							addAttribute(nameItem, new ConfigEntry(nameItem,nameNS));
						}
						else if (type == ContactsContract.CommonDataKinds.Phone.TYPE_WORK) {
							String nameItem = "TEL_WORK";
							String nameNS = c2.getString(3);
							addAttribute(nameItem, new ConfigEntry(nameItem,nameNS));
						}
						else if (type == ContactsContract.CommonDataKinds.Phone.TYPE_COMPANY_MAIN) {
							String nameItem = "TEL_COMPANY_MAIN";
							String nameNS = c2.getString(3);
							addAttribute(nameItem, new ConfigEntry(nameItem,nameNS));
						}
						else if (type == ContactsContract.CommonDataKinds.Phone.TYPE_MAIN) {
							String nameItem = "TEL_MAIN";
							String nameNS = c2.getString(3);
							addAttribute(nameItem, new ConfigEntry(nameItem,nameNS));
						}								
						else if (type == ContactsContract.CommonDataKinds.Phone.TYPE_HOME) {
							String nameItem = "TEL_HOME";
							String nameNS = c2.getString(3);
							addAttribute(nameItem, new ConfigEntry(nameItem,nameNS));
						}
						else if (type == ContactsContract.CommonDataKinds.Phone.TYPE_OTHER) {
							String nameItem = "TEL_OTHER";
							String nameNS = c2.getString(3);
							addAttribute(nameItem, new ConfigEntry(nameItem,nameNS));
						}
						else if (type == ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK) {
							String nameItem = "TEL_FAX_WORK";
							String nameNS = c2.getString(3);
							addAttribute(nameItem, new ConfigEntry(nameItem,nameNS));
						}
						else if (type == ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME) {
							String nameItem = "TEL_FAX_HOME";
							String nameNS = c2.getString(3);
							addAttribute(nameItem, new ConfigEntry(nameItem,nameNS));
						}
						else if (type == ContactsContract.CommonDataKinds.Phone.TYPE_OTHER_FAX) {
							String nameItem = "TEL_OTHER_FAX";
							String nameNS = c2.getString(3);
							addAttribute(nameItem, new ConfigEntry(nameItem,nameNS));
						}
						else if (type == ContactsContract.CommonDataKinds.Phone.TYPE_ASSISTANT) {
							String nameItem = "TEL_ASSISTANT";
							String nameNS = c2.getString(3);
							addAttribute(nameItem, new ConfigEntry(nameItem,nameNS));
						}
						else if (type == ContactsContract.CommonDataKinds.Phone.TYPE_CALLBACK) {
							String nameItem = "TEL_CALLBACK";
							String nameNS = c2.getString(3);
							addAttribute(nameItem, new ConfigEntry(nameItem,nameNS));
						}
						else if (type == ContactsContract.CommonDataKinds.Phone.TYPE_CAR) {
							String nameItem = "TEL_CAR";
							String nameNS = c2.getString(3);
							addAttribute(nameItem, new ConfigEntry(nameItem,nameNS));
						}
						else if (type == ContactsContract.CommonDataKinds.Phone.TYPE_ISDN) {
							String nameItem = "TEL_ISDN";
							String nameNS = c2.getString(3);
							addAttribute(nameItem, new ConfigEntry(nameItem,nameNS));
						}
						else if (type == ContactsContract.CommonDataKinds.Phone.TYPE_MMS) {
							String nameItem = "TEL_MMS";
							String nameNS = c2.getString(3);
							addAttribute(nameItem, new ConfigEntry(nameItem,nameNS));
						}
						else if (type == ContactsContract.CommonDataKinds.Phone.TYPE_PAGER) {
							String nameItem = "TEL_PAGER";
							String nameNS = c2.getString(3);
							addAttribute(nameItem, new ConfigEntry(nameItem,nameNS));
						}
						else if (type == ContactsContract.CommonDataKinds.Phone.TYPE_WORK_PAGER) {
							String nameItem = "TEL_WORK_PAGER";
							String nameNS = c2.getString(3);
							addAttribute(nameItem, new ConfigEntry(nameItem,nameNS));
						}
						else if (type == ContactsContract.CommonDataKinds.Phone.TYPE_RADIO) {
							String nameItem = "TEL_RADIO";
							String nameNS = c2.getString(3);
							addAttribute(nameItem, new ConfigEntry(nameItem,nameNS));
						}
						else if (type == ContactsContract.CommonDataKinds.Phone.TYPE_TELEX) {
							String nameItem = "TEL_TELEX";
							String nameNS = c2.getString(3);
							addAttribute(nameItem, new ConfigEntry(nameItem,nameNS));
						}
						else if (type == ContactsContract.CommonDataKinds.Phone.TYPE_TTY_TDD) {
							String nameItem = "TEL_TTY_TDD";
							String nameNS = c2.getString(3);
							addAttribute(nameItem, new ConfigEntry(nameItem,nameNS));
						}
					} else if (contentType.equals(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)) {
						// Same layout as phones; only the five listed email types are kept.
						int type = c2.getInt(4);
						if (type == ContactsContract.CommonDataKinds.Email.TYPE_CUSTOM) {
							String nameItem = "EMAIL_CUSTOM";
							String nameNS = c2.getString(3);
							String cstLabel = c2.getString(5);
							addAttribute(nameItem + "|" + Integer.toString(attrcnt), new ConfigEntry(nameItem,nameNS,cstLabel));
						}
						else if (type == ContactsContract.CommonDataKinds.Email.TYPE_WORK) {
							String nameItem = "EMAIL_WORK";
							String nameNS = c2.getString(3);
							addAttribute(nameItem, new ConfigEntry(nameItem,nameNS));
						}
						else if (type == ContactsContract.CommonDataKinds.Email.TYPE_HOME) {
							String nameItem = "EMAIL_HOME";
							String nameNS = c2.getString(3);
							addAttribute(nameItem, new ConfigEntry(nameItem,nameNS));
						}
						else if (type == ContactsContract.CommonDataKinds.Email.TYPE_OTHER) {
							String nameItem = "EMAIL_OTHER";
							String nameNS = c2.getString(3);
							addAttribute(nameItem, new ConfigEntry(nameItem,nameNS));
						}
						else if (type == ContactsContract.CommonDataKinds.Email.TYPE_MOBILE) {
							String nameItem = "EMAIL_MOBILE";
							String nameNS = c2.getString(3);
							addAttribute(nameItem, new ConfigEntry(nameItem,nameNS));
						}
					} else if (contentType.equals(ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE)) {
						String nameItem = "NOTE_NOTE";
						String nameNS = c2.getString(3);
						addAttribute(nameItem, new ConfigEntry(nameItem,nameNS));
					} else if (contentType.equals(ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE)) {
						// Unlisted website types fall back to URL_HOMEPAGE at the end.
						int type = c2.getInt(4);
						if (type == ContactsContract.CommonDataKinds.Website.TYPE_CUSTOM) {
							String nameItem = "URL_CUSTOM";
							String nameNS = c2.getString(3);
							String cstLabel = c2.getString(5);
							addAttribute(nameItem + "|" + Integer.toString(attrcnt), new ConfigEntry(nameItem, nameNS, cstLabel));
						}
						else if (type == ContactsContract.CommonDataKinds.Website.TYPE_BLOG) {
							String nameItem = "URL_BLOG";
							String nameNS = c2.getString(3);
							addAttribute(nameItem, new ConfigEntry(nameItem,nameNS));
						}
						else if (type == ContactsContract.CommonDataKinds.Website.TYPE_FTP) {
							String nameItem = "URL_FTP";
							String nameNS = c2.getString(3);
							addAttribute(nameItem, new ConfigEntry(nameItem,nameNS));
						}
						else if (type == ContactsContract.CommonDataKinds.Website.TYPE_HOME) {
							String nameItem = "URL_HOME";
							String nameNS = c2.getString(3);
							addAttribute(nameItem, new ConfigEntry(nameItem,nameNS));
						}
						else if (type == ContactsContract.CommonDataKinds.Website.TYPE_HOMEPAGE) {
							String nameItem = "URL_HOMEPAGE";
							String nameNS = c2.getString(3);
							addAttribute(nameItem, new ConfigEntry(nameItem,nameNS));
						}
						else if (type == ContactsContract.CommonDataKinds.Website.TYPE_OTHER) {
							String nameItem = "URL_OTHER";
							String nameNS = c2.getString(3);
							addAttribute(nameItem, new ConfigEntry(nameItem,nameNS));
						}
						else if (type == ContactsContract.CommonDataKinds.Website.TYPE_PROFILE) {
							String nameItem = "URL_PROFILE";
							String nameNS = c2.getString(3);
							addAttribute(nameItem, new ConfigEntry(nameItem,nameNS));
						}
						else if (type == ContactsContract.CommonDataKinds.Website.TYPE_WORK) {
							String nameItem = "URL_WORK";
							String nameNS = c2.getString(3);
							addAttribute(nameItem, new ConfigEntry(nameItem,nameNS));
						}
						else {
							String nameItem = "URL_HOMEPAGE";
							String nameNS = c2.getString(3);
							addAttribute(nameItem, new ConfigEntry(nameItem,nameNS));
						}
					} else if (contentType.equals(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)) {
						// every postal address is stored as the work address
						String nameItem = "POSTAL_WORK_STREET";
						// Every address is stored under POSTAL_WORK from columns 8, 11, 12 and 13,
						// so with several addresses the map keeps the last one and the list keeps
						// them all.
						String nameNS = c2.getString(8);
						addAttribute(nameItem, new ConfigEntry(nameItem,nameNS));
						nameItem = "POSTAL_WORK_CITY";
						nameNS = c2.getString(11);
						addAttribute(nameItem, new ConfigEntry(nameItem,nameNS));
						nameItem = "POSTAL_WORK_COUNTRY";
						nameNS = c2.getString(12);
						addAttribute(nameItem, new ConfigEntry(nameItem,nameNS));
						nameItem = "POSTAL_WORK_POSTCODE";
						nameNS = c2.getString(13);
						addAttribute(nameItem, new ConfigEntry(nameItem,nameNS));
					} else if (contentType.equals(ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE)) {
						int type = c2.getInt(4);
						SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd");  
						// The date must be yyyy-MM-dd; anything else throws, and the whole row is
						// skipped. The value is stored as epoch milliseconds text in the default
						// time zone.
						Date d = formatter1.parse(c2.getString(3));
						if (type == ContactsContract.CommonDataKinds.Event.TYPE_CUSTOM) {
							String nameItem = "EVENT_CUSTOM";
							String nameNS = Long.toString(d.getTime());
							String cstLabel = c2.getString(5);
							addAttribute(nameItem + "|" + Integer.toString(attrcnt), new ConfigEntry(nameItem, nameNS, cstLabel));
						}
						else if (type == ContactsContract.CommonDataKinds.Event.TYPE_ANNIVERSARY) {
							String nameItem = "EVENT_ANNIVERSARY";
							String nameNS = Long.toString(d.getTime());
							addAttribute(nameItem, new ConfigEntry(nameItem,nameNS));
						}
						else if (type == ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY) {
							String nameItem = "EVENT_BIRTHDAY";
							String nameNS = Long.toString(d.getTime());
							addAttribute(nameItem, new ConfigEntry(nameItem,nameNS));
						}
						else if (type == ContactsContract.CommonDataKinds.Event.TYPE_OTHER) {
							String nameItem = "EVENT_OTHER";
							String nameNS = Long.toString(d.getTime());
							addAttribute(nameItem, new ConfigEntry(nameItem,nameNS));
						}
					} else if (contentType.equals(ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)) {
						String nameItem = "PHOTO_PHOTO";
						// The photo value comes from column 15.
						String nameNS = c2.getString(15);
						addAttribute(nameItem, new ConfigEntry(nameItem,nameNS));
					} else if (contentType.equals(ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE)) {
						// Column 3 of a membership row is the group id; with several memberships,
						// the last one wins.
						groupId = c2.getLong(3);
						c2.getString(0);
						c2.getString(1);
					}
				} catch (Exception exc) {
					// A failing row is printed and skipped, and reading continues with the next
					// row.
					exc.printStackTrace();
				}
			}
		} finally {
			c2.close();
		}

		// groupId is 0 when no membership row exists, and the snapshot is built even when no rows
		// were found.
		result = new ConfigSnapshot(attributesByKey, attributeList, groupId, namespace, rawContactId);

		return result;
	}

}
