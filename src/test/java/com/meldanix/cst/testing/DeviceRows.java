/*
 * Serves in-memory rows as a content provider for Robolectric tests. Each test fills the static
 * list for an authority through rows and registers the class for that authority. Every provider
 * instance then reads and deletes from that shared list. Only query and delete act on the data;
 * getType, insert and update leave it untouched.
 */
package com.meldanix.cst.testing;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The phone's call log / contacts for a test: rows per authority, "like ?" and "_id=?" as the platform does. */
public class DeviceRows extends ContentProvider {
    /**
     * Static, so the rows a test fills before registration are the ones the provider instance
     * sees. The lists keep their contents between tests unless a test clears them.
     */
    private static final Map<String, List<Map<String, Object>>> ROWS = new HashMap<>();

    public static List<Map<String, Object>> rows(String authority) {
        return ROWS.computeIfAbsent(authority, k -> new ArrayList<>());
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // With no projection, the keys of the first row become the columns, so this path needs at
        // least one row for the authority.
        if (projection == null) {
            projection = rows(uri.getAuthority()).get(0).keySet().toArray(new String[0]);
        }
        MatrixCursor c = new MatrixCursor(projection);
        for (Map<String, Object> row : rows(uri.getAuthority())) {
            // The selection string is never read. With no args every row matches; with args, a row
            // matches when any of its values contains any argument with % removed, so "%1380%"
            // finds 13800000002.
            boolean hit = args == null;
            for (int i = 0; args != null && i < args.length; i++) {
                for (Object v : row.values()) {
                    hit |= String.valueOf(v).contains(args[i].replace("%", ""));
                }
            }
            if (hit) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = row.get(projection[i]);
                }
                c.addRow(values);
            }
        }
        return c;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        List<Map<String, Object>> rows = rows(uri.getAuthority());
        int before = rows.size();
        // Compares _id as text with args[0], so a row holding 2L matches "2"; args must hold at
        // least one element.
        rows.removeIf(r -> String.valueOf(r.get("_id")).equals(args[0]));
        return before - rows.size();
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
