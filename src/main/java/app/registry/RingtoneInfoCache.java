/*
 * One class holds three unrelated behaviours, chosen by the constructor and recorded in kind. The
 * fields state and extra are cast to a different type for each kind on every use, so a method
 * meant for one kind throws ClassCastException on another. lookupList and store switch only to
 * their default branch, so they run the same way whatever kind is set. The Context kind resolves a
 * ringtone's title, path and default flag from its URI, and caches the resolved ContactInfo per
 * URI.
 */
package app.registry;

import android.content.Context;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import audio.editor.ringtonecutter.ringtonemaker.R;

import app.log.AppLog;
import app.log.FileNameUtils;
import app.ringtone.FileUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

import app.describe.Describable;

import app.contacts.model.ContactInfo;

import app.key.TypeKey;

public final class RingtoneInfoCache implements Describable {
    // 0: type-to-list cache, 1: ringtone info cache, 2: DTD element declaration
    public final int kind;
    /**
     * Kind 0 holds a borrowed TypeKey in an AtomicReference, kind 1 a HashMap from URI string to
     * ContactInfo, and kind 2 the element name.
     */
    private Serializable state;
    /**
     * Kind 0 holds an ArrayMap from TypeKey to List, kind 1 the default ringtone URI string, and
     * kind 2 the element's content text.
     */
    private Object extra;

    public RingtoneInfoCache() {
        this.kind = 0;
        this.state = new AtomicReference();
        this.extra = new ArrayMap();
    }

    public final List lookupList(Class cls, Class cls2, Class cls3) {
        switch (this.kind) {
            default:
                // Uses the same borrow-and-return key reuse as DecoderCache.lookup. A fresh key is
                // built from the arguments only when another caller holds the shared one.
                TypeKey typeKey = (TypeKey) ((AtomicReference) this.state).getAndSet(null);
                if (typeKey == null) {
                    typeKey = new TypeKey(cls, cls2, cls3);
                } else {
                    typeKey.set(cls, cls2, cls3);
                }
                List list;
                synchronized (((ArrayMap) this.extra)) {
                    list = (List) ((ArrayMap) this.extra).getOrDefault(typeKey, null);
                }
                ((AtomicReference) this.state).set(typeKey);
                return list;
        }
    }

    public RingtoneInfoCache(Context context) {
        this.kind = 1;
        this.state = new HashMap();
        // Type 1 is RingtoneManager.TYPE_RINGTONE. When no default is set, an empty string is
        // stored, which populate then uses as the URI for contacts that have none.
        Uri uri = RingtoneManager.getActualDefaultRingtoneUri(context, 1);
        String defaultUri;
        if (uri != null) {
            defaultUri = uri.toString();
        } else {
            defaultUri = "";
        }
        this.extra = defaultUri;
    }

    /**
     * Finds a media row by exact display name and byte size, and copies the first row's path and
     * title into the contact. A failed query leaves the contact unchanged, and the cursor is
     * closed in every case.
     */
    private static void queryMediaInfo(Context context, Uri uri, String displayName, long size, ContactInfo contact) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{"_data", "title"}, "_display_name=? and _size = ?", new String[]{displayName, String.valueOf(size)}, null);
            if (cursor != null && cursor.moveToFirst()) {
                contact.setPath(cursor.getString(0));
                contact.setTitle(cursor.getString(1));
            }
        } catch (Exception e) {
            boolean inCompany = AppLog.inCompany;
        } finally {
            FileUtils.closeCursor(cursor);
        }
    }

    /**
     * Resolves a contact's ringtone details, querying each URI at most once per cache. Cache hits
     * copy the default flag, title and path. Misses compute the flag by comparing with the default
     * URI, and query only when the title or the path is missing. A misses always end with the
     * contact stored in the cache.
     */
    public final void populate(Context context, ContactInfo contact) {
        String title;
        if (TextUtils.isEmpty(contact.getUri())) {
            // A contact without a URI is treated as using the default ringtone. With no default
            // set, its URI becomes the empty string.
            contact.setUri((String) this.extra);
        }
        ContactInfo cached = (ContactInfo) ((HashMap) this.state).get(contact.getUri());
        if (cached != null) {
            contact.setDefault(cached.isDefault());
            contact.setTitle(cached.getTitle());
            contact.setPath(cached.getPath());
        } else {
            contact.setDefault(Objects.equals(this.extra, contact.getUri()));
            if (TextUtils.isEmpty(contact.getTitle()) || TextUtils.isEmpty(contact.getPath())) {
                if (!TextUtils.isEmpty(contact.getUri())) {
                    Cursor cursor = null;
                    Uri uri;
                    try {
                        uri = Uri.parse(contact.getUri());
                    } catch (Exception e) {
                        boolean inCompany = AppLog.inCompany;
                        uri = null;
                    }
                    if (uri != null) {
                        // For file URIs, the path comes straight from the URI. The title is left
                        // to the file-name fallback below.
                        if ("file".equals(uri.getScheme())) {
                            contact.setPath(uri.getPath());
                        } else {
                            boolean resolved = false;
                            try {
                                // A null projection returns every column, so the code can check
                                // which of _data, _display_name and _size exist.
                                cursor = context.getContentResolver().query(uri, null, null, null, null);
                                if (cursor != null && cursor.moveToFirst()) {
                                    int columnIndex = cursor.getColumnIndex("_data");
                                    // Without a _data column, the path is found by matching this
                                    // row's display name and size against the external audio
                                    // store. Both columns must be present for that lookup.
                                    if (columnIndex == -1) {
                                        int columnIndex2 = cursor.getColumnIndex("_display_name");
                                        int columnIndex3 = cursor.getColumnIndex("_size");
                                        if (columnIndex2 != -1 && columnIndex3 != -1) {
                                            queryMediaInfo(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cursor.getString(columnIndex2), cursor.getLong(columnIndex3), contact);
                                        }
                                    } else {
                                        contact.setPath(cursor.getString(columnIndex));
                                        int columnIndex4 = cursor.getColumnIndex("title");
                                        if (columnIndex4 != -1) {
                                            contact.setTitle(cursor.getString(columnIndex4));
                                        }
                                        resolved = true;
                                    }
                                }
                            } catch (Exception e) {
                                boolean inCompany = AppLog.inCompany;
                            } finally {
                                FileUtils.closeCursor(cursor);
                            }
                            // a path read from the "_data" column skips the ringtone title lookup
                            if (!resolved && TextUtils.isEmpty(contact.getTitle())) {
                                Ringtone ringtone = RingtoneManager.getRingtone(context, uri);
                                if (ringtone != null) {
                                    contact.setTitle(ringtone.getTitle(context));
                                }
                            }
                        }
                    }
                }
                // Runs even when resolution failed. The title falls back to the file name from the
                // path, or to the default_ringtone string when no path is known.
                if (TextUtils.isEmpty(contact.getTitle())) {
                    if (!TextUtils.isEmpty(contact.getPath())) {
                        title = FileNameUtils.getFileName(contact.getPath(), false);
                    } else {
                        title = context.getString(R.string.default_ringtone);
                    }
                    contact.setTitle(title);
                }
            }
            ((HashMap) this.state).put(contact.getUri(), contact);
        }
    }

    @Override
    public final String toString() {
        switch (this.kind) {
            case 2:
                // For example, state "note" and extra "(#PCDATA)" render as <!ELEMENT note
                // (#PCDATA)>.
                return new StringBuilder("<!ELEMENT ").append((String) this.state).append(" ").append((String) this.extra).append(">").toString();
            default:
                return super.toString();
        }
    }

    public RingtoneInfoCache(String str, String str2) {
        this.kind = 2;
        this.state = str;
        this.extra = str2;
    }

    public final void store(Class cls, Class cls2, Class cls3, List list) {
        switch (this.kind) {
            default:
                // Each store uses a new key, because the lookup key is borrowed and reused, and
                // puts it under the same ArrayMap lock that lookupList reads with.
                synchronized (((ArrayMap) this.extra)) {
                    ((ArrayMap) this.extra).put(new TypeKey(cls, cls2, cls3), list);
                }
                return;
        }
    }

    /**
     * Valid only on the Context-built instance. Afterwards, every URI is resolved again on its
     * next populate.
     */
    public final void clearCache() {
        ((HashMap) this.state).clear();
    }
}
