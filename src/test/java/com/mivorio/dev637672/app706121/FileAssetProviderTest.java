/*
 * Tests the content provider that serves app assets under PROVIDER URIs, using the ContentResolver
 * as another app would. A query returns a single row, opening streams the asset's bytes, a missing
 * asset still queries but fails to open, and writes are ignored.
 */
package com.mivorio.dev637672.app706121;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;

import static com.mivorio.dev637672.app706121.TestSupport.PHOTO_DIR;
import static com.mivorio.dev637672.app706121.TestSupport.PROVIDER;
import static com.mivorio.dev637672.app706121.TestSupport.read;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {

    private final Application application = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = application.getContentResolver();
    /**
     * The path after PROVIDER is the asset path itself, PHOTO_DIR included.
     */
    private final Uri photo = Uri.parse(PROVIDER + PHOTO_DIR + "green_square.jpg");
    private final Uri missing = Uri.parse(PROVIDER + PHOTO_DIR + "missing.jpg");

    @Test
    public void servesTheSharedPhoto() throws Exception {
        byte[] asset = read(application.getAssets().open(PHOTO_DIR + "green_square.jpg"));
        // The row reports the file name, the asset's length in bytes, image/jpeg and, in the data
        // column, the name again.
        try (Cursor row = resolver.query(photo, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("green_square.jpg", row.getString(row.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(asset.length, row.getLong(row.getColumnIndex(OpenableColumns.SIZE)));
            assertEquals("image/jpeg", row.getString(row.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
            assertEquals("green_square.jpg", row.getString(row.getColumnIndex(MediaStore.MediaColumns.DATA)));
        }
        assertEquals("image/jpeg", resolver.getType(photo));
        // Both a plain open and a typed open with an image wildcard must return the exact asset
        // bytes.
        assertArrayEquals(asset, read(resolver.openAssetFileDescriptor(photo, "r").createInputStream()));
        assertArrayEquals(asset, read(resolver.openTypedAssetFileDescriptor(photo, "image/*", null).createInputStream()));
    }

    @Test
    public void aMissingPhotoHasNoSizeAndCannotBeOpened() {
        try (Cursor row = resolver.query(missing, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("missing.jpg", row.getString(row.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            // For a missing asset, the row keeps its display name but leaves out the size column
            // altogether rather than holding a null.
            assertEquals(-1, row.getColumnIndex(OpenableColumns.SIZE));
        }
        // Both open calls throw FileNotFoundException, whose message is the unable_to_open_file
        // string formatted with the URI.
        String message = application.getString(R.string.unable_to_open_file, missing);
        assertEquals(message, assertThrows(FileNotFoundException.class,
                () -> resolver.openAssetFileDescriptor(missing, "r")).getMessage());
        assertEquals(message, assertThrows(FileNotFoundException.class,
                () -> resolver.openTypedAssetFileDescriptor(missing, "image/*", null)).getMessage());
    }

    @Test
    public void writesChangeNothing() throws Exception {
        ContentValues values = new ContentValues();
        values.put(OpenableColumns.DISPLAY_NAME, "other.jpg");
        // Insert gives no URI, update and delete report zero rows, and a read afterwards still
        // yields the original asset.
        assertNull(resolver.insert(photo, values));
        assertEquals(0, resolver.update(photo, values, null, null));
        assertEquals(0, resolver.delete(photo, null, null));
        assertArrayEquals(read(application.getAssets().open(PHOTO_DIR + "green_square.jpg")),
                read(resolver.openInputStream(photo)));
    }
}
