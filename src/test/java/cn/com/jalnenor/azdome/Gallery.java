/*
 * Stands in for the media store under MediaStore.AUTHORITY. insert stores a copy of the values,
 * tagged with the URI it came through, creates a fresh temp file and returns the URI with the
 * row's index as its id. update and openFile take that id as a list index, delete drops rows whose
 * _data equals the first selection argument, and query and getType return null.
 */
package cn.com.jalnenor.azdome;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/** The phone's media store (its gallery), which Robolectric lacks: rows kept in memory, each row's content in a file. */
public class Gallery extends ContentProvider {
    /**
     * insert adds to this list and to contents in the same call, so the id it returns indexes both
     * at that moment.
     */
    public final List<ContentValues> rows = new ArrayList<>();
    public final List<File> contents = new ArrayList<>();

    public static Gallery install() {
        return Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Copying keeps later changes to the caller's values out of the stored row; the table key
        // records which URI the row was inserted through.
        ContentValues row = new ContentValues(values);
        row.put("table", uri.toString());
        rows.add(row);
        try {
            contents.add(File.createTempFile("gallery", null));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // The id is the new row's index: the first insert gives id 0, the second id 1.
        return ContentUris.withAppendedId(uri, rows.size() - 1);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // The values merge into the row at the id's index, and 1 is returned whatever the
        // selection.
        rows.get((int) ContentUris.parseId(uri)).putAll(values);
        return 1;
    }

    /** The app deletes by "_data LIKE ?" with a plain path. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int before = rows.size();
        // Only selectionArgs[0] is used, compared for exact equality with the row's _data; the
        // result is how many rows went.
        rows.removeIf(row -> selectionArgs[0].equals(row.getAsString("_data")));
        return before - rows.size();
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Opens the temp file insert made for this id, with the mode string turned into descriptor
        // flags, so the app's media bytes land there.
        return ParcelFileDescriptor.open(contents.get((int) ContentUris.parseId(uri)), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
