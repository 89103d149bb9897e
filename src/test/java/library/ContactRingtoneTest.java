/*
 * Robolectric test that goes from the contacts screen to the ringtone picker and checks a
 * contact's custom ringtone in the contacts provider. It borrows library test fixtures for two
 * media files, makes one the default ringtone, inserts a contact and grants contact permissions.
 * It then picks a ringtone, hands the result back to the contacts screen, reopens the picker,
 * searches without changing anything, and restores.
 */
package library;

import static library.LibraryJobsTest.rows;
import static library.LibraryJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.ringtone.activity.ContactsActivity;
import com.prisario.ringtone.activity.RingtoneListActivity;
import com.prisario.ringtone.entity.Audio;

import java.io.File;

import app.media.MediaScanner;
import audio.editor.ringtonecutter.ringtonemaker.R;
import media.files.MediaStoreHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Contact ringtone picker, from the contacts screen: the default ringtone leads the list, a pick sets the contact's
 * ringtone, the search leaves it alone, restore clears it.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactRingtoneTest {
    private final Application app = RuntimeEnvironment.getApplication();

    Audio audio(String name) throws Exception {
        // ffmpeg writes a one-second sine tone, and the media scanner registers it; the scan
        // callback fires only once the main looper idles.
        File f = new File(app.getExternalFilesDir(null), name);
        assertEquals(0, new ProcessBuilder("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "sine=d=1", f.getPath()).start().waitFor());
        Uri[] uri = new Uri[1];
        MediaScannerConnection.scanFile(app, new String[]{f.getPath()}, null, (p, u) -> uri[0] = u);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Audio a = new Audio();
        // The Audio id is the media store row id taken from the scanned URI.
        a.setId((int) ContentUris.parseId(uri[0]));
        a.setData(f.getPath());
        return a;
    }

    String customRingtone(long id) {
        // Reads the contact's custom_ringtone column; a contact with no ringtone of its own gives
        // null here.
        try (Cursor c = app.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                new String[]{"custom_ringtone"}, "_id=?", new String[]{"" + id}, null)) {
            c.moveToFirst();
            return c.getString(0);
        }
    }

    @Test
    public void pickAndRestore() throws Exception {
        LibraryJobsTest library = new LibraryJobsTest();
        // JUnit runs the library test's setup only on instances it runs itself, so it is called
        // here by hand.
        library.setUp();
        String first = uri(library.tone("Music/first.mp3"));
        String tone = uri(library.tone("Music/tone.mp3"));
        // The scan puts both files in the media store, which the picker lists and uri() looks up.
        MediaScanner.getInstance().scan();
        RingtoneManager.setActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE, Uri.parse(tone));
        ContentValues v = new ContentValues();
        v.put("display_name", "Ann");
        // A contact with only a name has no custom ringtone yet.
        long id = ContentUris.parseId(app.getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, v));
        // Granted before the contacts screen is built, so it can read and change contacts.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        ContactsActivity contacts = Robolectric.buildActivity(ContactsActivity.class).setup().get();

        // Without a ringtone of her own, the default one leads the list; a tap on another sets it.
        tap(rows(contacts, 1), 0);
        Intent pick = shadowOf(contacts).getNextStartedActivity();
        // Built from the intent the contacts screen started, so the picker gets the contact it was
        // opened for.
        RingtoneListActivity picker = Robolectric.buildActivity(RingtoneListActivity.class, pick).setup().get();
        assertEquals("tone", ((TextView) picker.findViewById(R.id.current_contact_ringtone)).getText().toString());
        assertEquals("tone", name(rows(picker, 2), 0));
        // Row 0 is the default ringtone, so row 1 is the other file, first.
        tap(rows(picker, 2), 1);
        assertEquals(first, customRingtone(id));
        assertEquals(1009, shadowOf(picker).getResultCode());
        assertTrue(picker.isFinishing());
        // Hands the picker's result back as if the contacts screen had received it.
        shadowOf(contacts).receiveResult(pick, 1009, shadowOf(picker).getResultIntent());

        // The search icon opens the search box and leaves her ringtone alone; restore clears it.
        tap(rows(contacts, 1), 0);
        picker = Robolectric.buildActivity(RingtoneListActivity.class, shadowOf(contacts).getNextStartedActivity()).setup().get();
        // Waits for both rows to load before searching.
        rows(picker, 2);
        picker.findViewById(R.id.search_button).performClick();
        EditText search = picker.findViewById(R.id.search_src_text);
        assertTrue(search.isShown());
        search.setText("TON");
        // The search is case-insensitive: "TON" matches only tone, leaving one row.
        assertEquals("tone", name(rows(picker, 1), 0));
        assertFalse(picker.isFinishing());
        assertEquals(first, customRingtone(id));
        ((Toolbar) picker.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_restore, 0);
        assertNull(customRingtone(id));
        assertEquals("", shadowOf(picker).getResultIntent().getStringExtra("ringtone_uri"));
        assertTrue(picker.isFinishing());
    }

    private String uri(File f) {
        // Same URI form as the picker stores, so it can be compared with the contact's column.
        return "content://media/external/audio/media/" + MediaStoreHelper.getMediaId(app, f.getPath());
    }

    private static String name(RecyclerView list, int position) {
        // The row must already be laid out, or there is no view holder at that position.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ringtone_list_item_name)).getText().toString();
    }
}
