/*
 * Sets a chosen audio file as a contact's custom ringtone, loads the device contacts grouped by
 * the pinyin initial of each name, and keeps a document tree URI in preferences. The two Object
 * fields switch roles. In contact mode they hold a Context and a ContactsView presenter, which is
 * cast to ContactsActivity for toasts, scrolling and row refresh. After initPreferences they hold
 * SharedPreferences and its editor. clear drops both. StorageFileUtils reads the saved URI through
 * getInstance.
 */
package app.contacts.files;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import androidx.constraintlayout.widget.StringUtil;

import audio.editor.ringtonecutter.ringtonemaker.R;

import app.log.ActivityTracker;
import app.log.AppLog;
import app.log.ToastUtils;
import app.registry.RingtoneInfoCache;
import app.ringtone.FileUtils;

import com.prisario.ringtone.activity.ContactsActivity;
import com.prisario.ringtone.entity.Audio;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import pinyin.ContactInfoComparator;
import pinyin.LetterComparator;
import pinyin.PinyinHelper;

import app.contacts.model.ContactInfo;
import app.contacts.model.ContactsData;
import app.contacts.model.ContactsView;

/**
 * Every method casts the two Object fields without checking them. getInstance builds the helper
 * with no context, so getDocumentUri and saveDocumentUri work only after initPreferences. The
 * contact methods need a Context and a ContactsView and throw ClassCastException in
 * preference mode.
 */
public final class ContactRingtoneHelper {
    // Holds the presenter, or the preferences editor after initPreferences()
    private Object listenerOrEditor;
    private static ContactRingtoneHelper instance;
    // Holds the context, or the shared preferences after initPreferences()
    private Object contextOrPreferences;

    /**
     * An audio id of 0 with an existing file gives a file URI. Any other case gives the media
     * store audio URI with the id appended. The contact's URI, title and path are set before the
     * provider update, so they change even when the update fails.
     */
    public final void setContactRingtone(ContactInfo contact, Audio audio) {
        ContentValues values = null;
        int audioId = audio.getId();
        String audioPath = audio.getData();
        File audioFile = new File(audioPath);
        Uri contentUri = null;
        if (audioId == 0) {
            boolean exists = audioFile.exists();
            if (exists) {
                contentUri = Uri.fromFile(audioFile);
            }
        }
        if (contentUri == null) {
            contentUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, audioId);
        }
        ContactsView listener;
        if (contentUri == null) {
            listener = (ContactsView) listenerOrEditor;
            if (listener != null) {
                ContactsActivity act = (ContactsActivity) listener;
                ToastUtils.showLongToast(act, R.string.error_contact_ringtone);
                act.finish();
            }
            return;
        }
        String uriStr = contentUri.toString();
        contact.setRingtoneUri(uriStr);
        String title = audio.getTitle();
        contact.setRingtoneTitle(title);
        String data = audio.getData();
        contact.setRingtonePath(data);
        boolean updated = false;
        try {
            values = new ContentValues();
            String ringtoneUri = contact.getRingtoneUri();
            // Only the contact's custom_ringtone column is written, through the URI from
            // getContactUri.
            values.put("custom_ringtone", ringtoneUri);
            Context ctx = (Context) contextOrPreferences;
            ContentResolver resolver = ctx.getContentResolver();
            Uri contactUri = contact.getContactUri();
            // The update counts as a success only when the resolver reports at least one changed
            // row. Any exception leaves updated false and ends in the error toast.
            int count = resolver.update(contactUri, values, null, null);
            if (count > 0) {
                updated = true;
            }
        } catch (Exception e) {
            boolean debug = AppLog.inCompany;
        }
        ContactsView listener2 = (ContactsView) listenerOrEditor;
        if (listener2 != null) {
            String displayName = contact.getDisplayName();
            ContactsActivity act = (ContactsActivity) listener2;
            if (updated) {
                String msg = act.getString(R.string.success_contact_ringtone, displayName);
                ToastUtils.showToast(act, 1, msg);
            } else {
                ToastUtils.showLongToast(act, R.string.error_contact_ringtone);
            }
            // The activity is finished after either toast, so the screen closes whatever the
            // outcome.
            act.finish();
        }
    }

    public ContactRingtoneHelper() {
    }

    public ContactRingtoneHelper(Context ctx) {
        contextOrPreferences = ctx;
    }

    /**
     * The instance is built with the no-argument constructor, so it has neither a Context nor
     * preferences until initPreferences is called on it.
     */
    public static synchronized ContactRingtoneHelper getInstance() {
        ContactRingtoneHelper result;
        if (instance == null) {
            instance = new ContactRingtoneHelper();
        }
        result = instance;
        return result;
    }

    public final void setListener(ContactsView listener) {
        listenerOrEditor = listener;
    }

    /**
     * position is counted from the end of the list. With max 26, position 0 maps to index 25, and
     * position 30 gives -5, which falls back to 0. A negative position or a max of 0 does nothing.
     */
    public final void scrollToPosition(int position, int max) {
        if (position >= 0) {
            int lastIndex = max - 1;
            int index = lastIndex - position;
            if (index < 0 || index >= max) {
                index = 0;
            }
            if (max > 0) {
                Object listener = listenerOrEditor;
                if (listener != null) {
                    ((ContactsActivity) listener).onLetterScrollDone(index);
                }
            }
        }
    }

    public final String getDocumentUri() {
        Object preferences = contextOrPreferences;
        String key = "key_document_uri";
        return ((SharedPreferences) preferences).getString(key, null);
    }

    public final void initPreferences() {
        String preferencesName = "my_preference";
        ActivityTracker tracker = ActivityTracker.getInstance();
        Context application2 = tracker.getApplication2();
        // Mode 0 is Context.MODE_PRIVATE. This replaces any Context the instance held.
        this.contextOrPreferences = application2.getSharedPreferences(preferencesName, 0);
        SharedPreferences preferences = (SharedPreferences) contextOrPreferences;
        // The editor is cached in the shared field, which replaces any presenter set before.
        listenerOrEditor = preferences.edit();
    }

    /**
     * Queries id, display name and custom ringtone, ordered by name. Contacts whose pinyin starts
     * with A to Z go into orderedContacts under that letter, and all others go into
     * numericContacts under "#". The final list is the sorted lettered contacts followed by the
     * "#" group. A failed or null query gives an empty list.
     */
    public final ContactsData loadContacts() {
        ContactsData result = new ContactsData();
        long interval;
        ArrayList orderedContacts = new ArrayList();
        ArrayList numericContacts = new ArrayList();
        ArrayList letterContacts = new ArrayList();
        ArrayList detailedContacts = new ArrayList();

        Cursor cursor = null;
        try {
            String[] projections = new String[]{"_id", "display_name", "custom_ringtone"};
            String sortOrder = "display_name ASC";
            ContentResolver resolver = ((Context) contextOrPreferences).getContentResolver();
            Uri contactUri = ContactsContract.Contacts.CONTENT_URI;
            cursor = resolver.query(contactUri, projections, null, null, sortOrder);

            if (cursor != null) {
                RingtoneInfoCache ringtoneCache = new RingtoneInfoCache((Context) contextOrPreferences);

                interval = 1000L;
                long lastSortTime = SystemClock.elapsedRealtime();

                while (cursor.moveToNext()) {
                    ContactInfo contactInfo = new ContactInfo();
                    int columnIndex = 0;
                    // Column indexes 0, 1 and 2 follow the order of the projection array.
                    int contactId = cursor.getInt(columnIndex);
                    contactInfo.setContactId(contactId);
                    columnIndex = 1;
                    String displayName = cursor.getString(columnIndex);
                    contactInfo.setDisplayName(displayName);
                    columnIndex = 2;
                    String ringtoneUri = cursor.getString(2);
                    contactInfo.setRingtoneUri(ringtoneUri);

                    String pinyin = PinyinHelper.toPinyin(contactInfo.getDisplayName());
                    boolean pinyinEmpty = StringUtil.isEmpty(pinyin);
                    char letter;
                    if (!pinyinEmpty) {
                        // Upper-casing first means a pinyin starting with 'b' is filed under "B".
                        pinyin = pinyin.toUpperCase();
                        letter = pinyin.charAt(0);
                        // 65 to 90 are the character codes of 'A' to 'Z'.
                        if (letter >= 65 && letter <= 90) {
                            String letterStr = String.valueOf(letter);
                            contactInfo.setLetter(letterStr);
                        } else {
                            contactInfo.setLetter("#");
                        }
                    } else {
                        contactInfo.setLetter("#");
                    }

                    // populate fills in the contact's ringtone details before the letter is read
                    // back below.
                    ringtoneCache.populate((Context) contextOrPreferences, contactInfo);
                    String letter2 = contactInfo.getLetter();
                    // letterContacts collects each distinct letter once, "#" included.
                    if (!letterContacts.contains(letter2)) {
                        letter2 = contactInfo.getLetter();
                        letterContacts.add(letter2);
                    }

                    String letter3 = contactInfo.getLetter();
                    boolean isDefault = "#".equals(letter3);
                    // "#" contacts are kept apart so they can be appended after the sorted ones
                    // and always come last.
                    if (isDefault) {
                        numericContacts.add(contactInfo);
                    } else {
                        orderedContacts.add(contactInfo);
                    }

                    // Refresh the sorted snapshot in the result at growing intervals (1s up to 3s)
                    long currentTime = SystemClock.elapsedRealtime();
                    long elapsed = currentTime - lastSortTime;
                    boolean shouldSort = elapsed > interval;
                    if (shouldSort) {
                        detailedContacts.clear();
                        // The interval steps from 1000 to 2000 to 3000 ms and then stays there.
                        // After a refresh at more than 1 s, the next one comes after more than 2
                        // s, and then every 3 s.
                        boolean belowMax = interval < 3000L;
                        if (belowMax) {
                            interval += 1000L;
                        }

                        lastSortTime = SystemClock.elapsedRealtime();
                        Collections.sort(orderedContacts, new ContactInfoComparator());
                        detailedContacts.addAll(orderedContacts);
                        int numericCount = numericContacts.size();
                        if (numericCount > 0) {
                            detailedContacts.addAll(numericContacts);
                        }

                        Collections.sort(letterContacts, new LetterComparator());
                        // The snapshot is a separate list that is cleared and refilled each time,
                        // so the loop's working lists are never exposed while they change.
                        result.contacts = detailedContacts;
                    }
                }
                ringtoneCache.clearCache();
            }
        } catch (Exception ex) {
            // The exception is swallowed. Whatever was read before it still goes through the final
            // sort and is returned.
            boolean debugEnabled = AppLog.inCompany;
        } finally {
            // The cursor is closed on every path, including after an exception.
            FileUtils.closeCursor(cursor);
        }
        Collections.sort(orderedContacts, new ContactInfoComparator());

        if (numericContacts.size() > 0) {
            orderedContacts.addAll(numericContacts);
        }

        Collections.sort(letterContacts, new LetterComparator());
        // This replaces any snapshot set in the loop with the complete list, where the "#"
        // contacts have been appended after the sorted ones.
        result.contacts = orderedContacts;
        return result;
    }

    public final void clear() {
        contextOrPreferences = null;
        listenerOrEditor = null;
    }

    public final void saveDocumentUri(String value) {
        SharedPreferences.Editor editor = (SharedPreferences.Editor) listenerOrEditor;
        String key = "key_document_uri";
        // commit writes synchronously before returning.
        editor.putString(key, value).commit();
    }

    public final void updateContactRingtone(ArrayList contacts, ArrayList visibleContacts, Intent intent) {
        long defaultId = 0L;
        String extraName = "contacts_id";
        // A missing contacts_id extra gives id 0.
        long contactId = intent.getLongExtra(extraName, defaultId);
        extraName = "ringtone_uri";
        String ringtoneUri = intent.getStringExtra(extraName);
        extraName = "ringtone_name";
        String ringtoneName = intent.getStringExtra(extraName);
        String pathExtra = "ringtone_path";
        String ringtonePath = intent.getStringExtra(pathExtra);

        ContactInfo target = new ContactInfo();
        target.setContactId(contactId);

        // The lookup uses a probe that carries only the contact id, so the match depends on how
        // ContactInfo's equals compares entries.
        int index = contacts.indexOf(target);
        if (index != -1) {
            ContactInfo existing = (ContactInfo) contacts.get(index);
            existing.setRingtoneUri(ringtoneUri);
            existing.setRingtoneTitle(ringtoneName);
            existing.setRingtonePath(ringtonePath);

            RingtoneInfoCache ringtoneCache = new RingtoneInfoCache((Context) contextOrPreferences);
            // Rebuilds the entry's ringtone details from the newly set values.
            ringtoneCache.populate((Context) contextOrPreferences, existing);
        }

        index = visibleContacts.indexOf(target);
        // The row index comes from visibleContacts and is used only when it is also below the size
        // of contacts.
        if (index != -1 && index < contacts.size()) {
            ContactsView presenter = (ContactsView) listenerOrEditor;
            if (presenter != null) {
                ContactsActivity activity = (ContactsActivity) presenter;
                activity.notifyContactChanged(index);
            }
        }
    }
}
