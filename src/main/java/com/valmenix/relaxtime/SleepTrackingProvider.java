/*
 * Maps content URIs onto the "records" table of the database that SleepTrackingDbHelper opens.
 * Query, update and delete each pass the URI through where and whereArgs. A .../records/# URI
 * narrows the caller's selection to that one _id, while a .../records URI keeps the selection as
 * given. Insert accepts only the collection URI. Any other URI makes these paths throw
 * IllegalArgumentException.
 */
package com.valmenix.relaxtime;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;

/**
 * Gives access to the records table: .../records for all rows, .../records/# for one row by _id.
 */
public class SleepTrackingProvider extends ContentProvider {

    public static final Uri CONTENT_URI = Uri.parse("content://com.valmenix.relaxtime.provider/records");

    /**
     * The codes URI_MATCHER returns; where and whereArgs switch on them, and NO_MATCH falls to
     * their default branch.
     */
    private static final int RECORDS = 1;
    private static final int RECORD_ID = 2;

    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        URI_MATCHER.addURI("com.valmenix.relaxtime.provider", "records", RECORDS);
        // The # wildcard matches only a number, so records/abc gives NO_MATCH and every operation
        // on it throws.
        URI_MATCHER.addURI("com.valmenix.relaxtime.provider", "records/#", RECORD_ID);
    }

    private SleepTrackingDbHelper dbHelper;

    @Override
    public boolean onCreate() {
        dbHelper = new SleepTrackingDbHelper(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI, including unknown ones, which do not throw here.
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return dbHelper.getReadableDatabase().query("records", projection,
                where(uri, selection), whereArgs(uri, selectionArgs), null, null, sortOrder);
    }

    /**
     * Returns CONTENT_URI/<new id>, or null when the row could not be inserted.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (URI_MATCHER.match(uri) != RECORDS) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        long id = dbHelper.getWritableDatabase().insert("records", null, values);
        return id < 0 ? null : ContentUris.withAppendedId(CONTENT_URI, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return dbHelper.getWritableDatabase().update("records", values,
                where(uri, selection), whereArgs(uri, selectionArgs));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return dbHelper.getWritableDatabase().delete("records",
                where(uri, selection), whereArgs(uri, selectionArgs));
    }

    /**
     * A single-record URI adds "_id = ?" to the selection.
     */
    private static String where(Uri uri, String selection) {
        switch (URI_MATCHER.match(uri)) {
            case RECORDS:
                return selection;

            case RECORD_ID:
                // concatenateWhere returns only "_id = ?" when selection is empty, and otherwise
                // joins both parts with AND; for example, "note = ?" becomes "(note = ?) AND (_id
                // = ?)".
                return DatabaseUtils.concatenateWhere(selection, "_id = ?");

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    private static String[] whereArgs(Uri uri, String[] selectionArgs) {
        if (URI_MATCHER.match(uri) == RECORD_ID) {
            // The id goes last so that it binds to the "_id = ?" that where adds at the end; for
            // records/7 with args {"x"}, the result is {"x", "7"}.
            return DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] {uri.getLastPathSegment()});
        }
        return selectionArgs;
    }
}
