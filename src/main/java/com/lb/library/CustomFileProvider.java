/*
 * A FileProvider in which a failure inside the parent class never reaches the caller. Each
 * delegating override calls super inside a try block and, on any exception, returns a fixed
 * fallback: 0 for delete, a generic binary MIME type for getType, and null for openFile and query.
 * insert and update do not delegate at all and always report nothing inserted or updated. Every
 * override is final.
 */
package com.lb.library;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;

import androidx.core.content.FileProvider;

import app.log.AppLog;

public class CustomFileProvider extends FileProvider {
    public CustomFileProvider() {
    }

    /**
     * If the parent setup throws, the exception is swallowed and the provider stays registered.
     */
    @Override
    public final void attachInfo(Context context, ProviderInfo info) {
        try {
            super.attachInfo(context, info);
        } catch (Exception e) {
            boolean inCompany = AppLog.inCompany;
        }
    }

    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        try {
            return super.delete(uri, selection, selectionArgs);
        } catch (Exception e) {
            boolean inCompany = AppLog.inCompany;
        }
        return 0;
    }

    /**
     * The preset type is returned only when super throws; a normal return, even null, replaces it.
     */
    @Override
    public final String getType(Uri uri) {
        String type = "application/octet-stream";
        try {
            type = super.getType(uri);
        } catch (Exception e) {
            boolean inCompany = AppLog.inCompany;
        }
        return type;
    }

    /**
     * Always returns null without touching storage.
     */
    @Override
    public final Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public final ParcelFileDescriptor openFile(Uri url, String mode) {
        ParcelFileDescriptor fd = null;
        try {
            fd = super.openFile(url, mode);
        } catch (Exception e) {
            boolean inCompany = AppLog.inCompany;
        }
        return fd;
    }

    @Override
    public final Cursor query(Uri uri, String[] projection, Bundle queryArgs, CancellationSignal cancellationSignal) {
        Cursor cursor = null;
        try {
            cursor = super.query(uri, projection, queryArgs, cancellationSignal);
        } catch (Exception e) {
            boolean inCompany = AppLog.inCompany;
        }
        return cursor;
    }

    /**
     * Always reports zero rows changed.
     */
    @Override
    public final int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
