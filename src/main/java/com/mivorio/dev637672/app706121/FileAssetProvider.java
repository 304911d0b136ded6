/*
 * Content provider that serves app assets as files, mapping a URI path minus its leading slash to
 * an asset path. query describes the asset in a one-row cursor and adds its size only when the
 * descriptor can be opened. Both asset-open methods return the asset's descriptor or throw
 * FileNotFoundException. Every entry is reported as image/jpeg, and insert, update and delete
 * change nothing.
 */
package com.mivorio.dev637672.app706121;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

@SuppressWarnings("UnusedDeclaration")
public class FileAssetProvider extends ContentProvider {

    /**
     * Taken from the provider context in onCreate; every open below goes through it.
     */
    private AssetManager assetManager;

    @Override
    public boolean onCreate() {
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public Cursor query(Uri url, String[] ignoredProjection, String ignoredSelection, String[] ignoredSelectionArgs, String ignoredSortOrder) {
        //Strip the leading slash to get the asset path
        String path = url.getPath().substring(1);
        //Calculate Length
        long length = 0;
        //Get Descriptor From AssetManager
        if (path != null) {
            // Any IOException from opening or closing, such as a missing asset, leaves length at
            // 0; the descriptor is opened only to read its length.
            try {
                AssetFileDescriptor afd = assetManager.openFd(path);
                if (afd != null) {
                    length = afd.getLength();
                    try {
                        afd.close();
                    } catch (IOException ignore) {
                    }
                }
            } catch (IOException ignore) {
            }
        }
        //Return Our Result ...
        String[] projection = length == 0
              ? new String[] { OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE,
                               MediaStore.MediaColumns.DATA }
              : new String[] { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE,
                               MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA };
        // A zero length drops the SIZE column rather than reporting 0. For a URI ending in
        // images/a.jpg the asset path is images/a.jpg, while display name and data hold only
        // a.jpg.
        MatrixCursor matrixCursor = new MatrixCursor(projection);
        if (length == 0) {
            matrixCursor.addRow(new Object[]{
                    url.getLastPathSegment(),
                    "image/jpeg",
                    url.getLastPathSegment()
            });
        } else {
            matrixCursor.addRow(new Object[]{
                    url.getLastPathSegment(),
                    length,
                    "image/jpeg",
                    url.getLastPathSegment()
            });
        }
        return matrixCursor;
    }

    @Override
    public String getType(Uri url) {
        // Fixed regardless of URI, matching the MIME type query reports.
        return "image/jpeg";
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri url, String ignoredMode) throws FileNotFoundException {
        // Mode is ignored; the descriptor is returned open and closing it is left to the caller.
        String path = url.getPath().substring(1);

        //File Not Found Exception ...
        if (path == null) {
            throw new FileNotFoundException(getOpenErrorMessage(url));
        }

        AssetFileDescriptor fileDescriptor;
        try {
            fileDescriptor = assetManager.openFd(path);
        } catch (IOException ic) {
            throw new FileNotFoundException(getOpenErrorMessage(url));
        }

        return fileDescriptor;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri url, String ignoredMimeTypeFilter, Bundle ignoredOpts)
          throws FileNotFoundException {
        // Same lookup as openAssetFile; the MIME filter and options are not consulted.
        String path = url.getPath().substring(1);

        //File Not Found Exception ...
        if (path == null) {
            throw new FileNotFoundException(getOpenErrorMessage(url));
        }

        AssetFileDescriptor fileDescriptor;
        try {
            fileDescriptor = assetManager.openFd(path);
        } catch (IOException ic) {
            throw new FileNotFoundException(getOpenErrorMessage(url));
        }

        return fileDescriptor;
    }

    /**
     * Static, so it reads strings through the application instance; the URI is the format argument
     * of unable_to_open_file.
     */
    private static String getOpenErrorMessage(Uri url) {
        Context context = MivorioApplication.getInstance();
        return context.getString(R.string.unable_to_open_file, url);
    }

    @Override
    public int delete(Uri uri, String s, String[] strings) {
        // The provider is read-only: delete and update report 0 rows and insert returns null.
        return 0;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String s, String[] strings) {
        return 0;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode)
          throws FileNotFoundException {
        return null;
    }

}
