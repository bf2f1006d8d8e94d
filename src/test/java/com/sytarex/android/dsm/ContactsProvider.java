/*
 * Stands in for the contacts provider during tests: each inserted data row is kept in memory, and
 * any query returns each phone row joined to its contact's name. The public data list and rows let
 * a test read back what the app wrote.
 */
package com.sytarex.android.dsm;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/** Android's contacts provider as the test machine lacks it: raw contacts and their data rows, kept in memory. */
public class ContactsProvider extends ContentProvider {
    public final List<ContentValues> data = new ArrayList<>();
    /**
     * Counter for raw contact ids, so the first raw contact insert returns id 1 and the next
     * returns 2.
     */
    private long rawContacts;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // A raw contact insert stores nothing and only hands out the next id; any other insert is
        // a data row, copied and given its 1-based position as id, so the third data row gets id
        // 3.
        if (uri.getPath().startsWith("/raw_contacts")) {
            return ContentUris.withAppendedId(uri, ++rawContacts);
        }
        data.add(new ContentValues(values));
        return ContentUris.withAppendedId(uri, data.size());
    }

    /** data/phones: each phone row with its contact's name. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // The uri, selection, args and sort order are ignored; each row is raw_contact_id, name
        // and number, so the projection must name three columns in that order or MatrixCursor
        // rejects the row.
        MatrixCursor cursor = new MatrixCursor(projection);
        for (ContentValues phone : rows("vnd.android.cursor.item/phone_v2")) {
            String name = "";
            for (ContentValues n : rows("vnd.android.cursor.item/name")) {
                // A name row with the same raw_contact_id supplies data2 as the name; with several
                // the last one wins, and with none the name stays empty.
                if (n.getAsLong("raw_contact_id").equals(phone.getAsLong("raw_contact_id"))) {
                    name = n.getAsString("data2");
                }
            }
            cursor.addRow(new Object[]{phone.getAsLong("raw_contact_id"), name, phone.getAsString("data1")});
        }
        return cursor;
    }

    public List<ContentValues> rows(String mimetype) {
        List<ContentValues> found = new ArrayList<>();
        for (ContentValues v : data) {
            if (mimetype.equals(v.getAsString("mimetype"))) {
                found.add(v);
            }
        }
        return found;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
