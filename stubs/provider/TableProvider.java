// Stand-in for the storage of Android's contacts and calendar providers: one in-memory SQLite table per uri path.
package provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * content://authority/table[/id]. Deletes by a sync adapter (caller_is_syncadapter=true), and
 * deletes on tables without a deleted column, remove rows; other deletes flag them deleted and
 * dirty. Where the uri names an account (account_name, account_type), query, update and delete
 * keep to its rows.
 */
public abstract class TableProvider extends ContentProvider {
    protected SQLiteDatabase db;

    /** The CREATE statements of tables, views and triggers. */
    protected abstract String[] schema();

    /** The condition that keeps a table to one account: two parameters, its name and type. */
    protected String accountSelection(String table) {
        return "account_name=? AND account_type=?";
    }

    /** The table or view a query on the table reads. */
    protected String queryTable(String table) {
        return table;
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        for (String statement : schema()) db.execSQL(statement);
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return db.query(queryTable(table(uri)), projection, selection(uri, selection), args(uri, args), null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insertWithOnConflict(table(uri), null, values, SQLiteDatabase.CONFLICT_REPLACE);
        return id < 0 ? null : ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update(table(uri), values, selection(uri, selection), args(uri, args));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        String table = table(uri);
        Cursor columns = db.query(table, null, "0", null, null, null, null);
        boolean flagOnly = columns.getColumnIndex("deleted") >= 0 && !"true".equals(uri.getQueryParameter("caller_is_syncadapter"));
        columns.close();
        if (!flagOnly) return db.delete(table, selection(uri, selection), args(uri, args));
        ContentValues values = new ContentValues();
        values.put("deleted", 1);
        values.put("dirty", 1);
        return db.update(table, values, selection(uri, selection), args(uri, args));
    }

    private static String table(Uri uri) {
        return uri.getPathSegments().get(0);
    }

    private static boolean isItem(Uri uri) {
        return uri.getPathSegments().size() > 1;
    }

    private static boolean namesAccount(Uri uri) {
        return uri.getQueryParameter("account_name") != null;
    }

    /** The uri's item id and account, then the caller's selection. */
    private String selection(Uri uri, String selection) {
        List<String> where = new ArrayList<String>();
        if (isItem(uri)) where.add("_id=?");
        if (namesAccount(uri)) where.add(accountSelection(table(uri)));
        if (where.isEmpty()) return selection;
        if (!TextUtils.isEmpty(selection)) where.add("(" + selection + ")");
        return TextUtils.join(" AND ", where);
    }

    private static String[] args(Uri uri, String[] args) {
        if (!isItem(uri) && !namesAccount(uri)) return args;
        List<String> all = new ArrayList<String>();
        if (isItem(uri)) all.add(uri.getPathSegments().get(1));
        if (namesAccount(uri)) all.addAll(Arrays.asList(uri.getQueryParameter("account_name"), uri.getQueryParameter("account_type")));
        if (args != null) all.addAll(Arrays.asList(args));
        return all.toArray(new String[0]);
    }
}
