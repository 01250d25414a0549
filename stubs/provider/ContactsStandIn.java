// Stand-in for Android's contacts provider (com.android.contacts): groups, raw_contacts, data and settings on SQLite.
package provider;

/**
 * Each raw contact is its own contact (contact_id = _id); removing a raw contact removes its data
 * rows. Data queries also see the source id and account of their raw contact; data keeps to an
 * account through its raw contact.
 */
public class ContactsStandIn extends TableProvider {

    @Override
    protected String[] schema() {
        return new String[] {
            "CREATE TABLE groups (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_name TEXT, account_type TEXT, sourceid TEXT,"
                    + " title TEXT, notes TEXT, sync1 TEXT, sync2 TEXT, sync3 TEXT, sync4 TEXT, should_sync INTEGER,"
                    + " group_visible INTEGER, group_is_read_only INTEGER, dirty INTEGER DEFAULT 0, deleted INTEGER DEFAULT 0)",
            "CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER, account_name TEXT,"
                    + " account_type TEXT, sourceid TEXT, version INTEGER DEFAULT 1, dirty INTEGER DEFAULT 0, deleted INTEGER DEFAULT 0)",
            "CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER, mimetype TEXT,"
                    + " is_super_primary INTEGER, data1 TEXT, data2 TEXT, data3 TEXT, data4 TEXT, data5 TEXT, data6 TEXT, data7 TEXT,"
                    + " data8 TEXT, data9 TEXT, data10 TEXT, data11 TEXT, data12 TEXT, data13 TEXT, data14 TEXT, data15 BLOB)",
            "CREATE TABLE settings (account_name TEXT, account_type TEXT, ungrouped_visible INTEGER,"
                    + " UNIQUE (account_name, account_type))",
            "CREATE VIEW view_data AS SELECT data.*, raw_contacts.sourceid AS sourceid, raw_contacts.contact_id AS contact_id,"
                    + " raw_contacts.account_name AS account_name, raw_contacts.account_type AS account_type"
                    + " FROM data LEFT JOIN raw_contacts ON data.raw_contact_id = raw_contacts._id",
            "CREATE TRIGGER raw_contact_insert AFTER INSERT ON raw_contacts BEGIN"
                    + " UPDATE raw_contacts SET contact_id = NEW._id WHERE _id = NEW._id; END",
            "CREATE TRIGGER raw_contact_delete AFTER DELETE ON raw_contacts BEGIN"
                    + " DELETE FROM data WHERE raw_contact_id = OLD._id; END",
        };
    }

    @Override
    protected String accountSelection(String table) {
        return "data".equals(table) ? "raw_contact_id IN (SELECT _id FROM raw_contacts WHERE " + super.accountSelection(table) + ")"
                : super.accountSelection(table);
    }

    @Override
    protected String queryTable(String table) {
        return "data".equals(table) ? "view_data" : table;
    }
}
