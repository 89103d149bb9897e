package library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.ContactsContract;

import com.prisario.ringtone.entity.Audio;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import media.scan.ContactRingtoneCallback;
import media.scan.ContactRingtonePresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Contact ringtone picker: the default ringtone leads the list, a pick sets the contact's ringtone, restore clears it. */
@RunWith(RobolectricTestRunner.class)
public class ContactRingtoneTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ArrayList<Object> events = new ArrayList<>();

    Audio audio(String name) throws Exception {
        File f = new File(app.getExternalFilesDir(null), name);
        assertEquals(0, new ProcessBuilder("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "sine=d=1", f.getPath()).start().waitFor());
        Uri[] uri = new Uri[1];
        MediaScannerConnection.scanFile(app, new String[]{f.getPath()}, null, (p, u) -> uri[0] = u);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Audio a = new Audio();
        a.setId((int) ContentUris.parseId(uri[0]));
        a.setData(f.getPath());
        return a;
    }

    String customRingtone(long id) {
        try (Cursor c = app.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                new String[]{"custom_ringtone"}, "_id=?", new String[]{"" + id}, null)) {
            c.moveToFirst();
            return c.getString(0);
        }
    }

    @Test
    public void pickAndRestore() throws Exception {
        Audio first = audio("first.mp3");
        Audio tone = audio("tone.mp3");
        RingtoneManager.setActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE,
                Uri.parse("content://media/external/audio/media/" + tone.getId()));
        ContentValues v = new ContentValues();
        v.put("display_name", "Ann");
        long id = ContentUris.parseId(app.getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, v));

        ContactRingtonePresenter presenter = new ContactRingtonePresenter(app);
        presenter.setCallback(new ContactRingtoneCallback() {
            public void setCurrentContactInfo(String name, String ringtoneName) { events.add(ringtoneName); }
            public void onRingtonesLoaded(ArrayList<Audio> list) { events.add(list.get(0)); }
            public void setContactRingtoneResult(long contactId, String name, String uri) { events.add(uri); }
            public void setRestoreResult(long contactId) { events.add(contactId); }
            public void onContactSetError() { events.add("error"); }
            public void onContactRingtoneError() { events.add("error"); }
        });
        Bundle args = new Bundle();
        args.putLong("key_contact_id", id);
        args.putString("key_contact_name", "Ann");
        presenter.readArguments(args);
        presenter.loadRingtones(new ArrayList<>(Arrays.asList(first, tone)));
        presenter.selectRingtone(first);
        String firstUri = "content://media/external/audio/media/" + first.getId();
        assertEquals(firstUri, customRingtone(id));
        presenter.clearContactRingtone();
        assertNull(customRingtone(id));
        assertEquals(Arrays.asList("Default ringtone", tone, firstUri, id), events);
    }
}
