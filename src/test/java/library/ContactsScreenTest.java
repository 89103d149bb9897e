/*
 * Robolectric tests drive the contacts screen from end to end. Each test inserts contacts through
 * the app's content resolver, grants or requests the contact permissions, opens ContactsActivity
 * and reads the rendered rows. Audio rows come from a ContactRingtoneTest helper, and library
 * screens from a LibraryJobsTest instance. That class's static await, rows and tap helpers idle
 * the main looper until the list holds the expected number of bound rows. Before each test the
 * ActivityTracker singleton is installed and marked as started.
 */
package library;

import static library.LibraryJobsTest.await;
import static library.LibraryJobsTest.rows;
import static library.LibraryJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.ringtone.activity.AudioSelectActivity;
import com.prisario.ringtone.activity.ContactsActivity;
import com.prisario.ringtone.activity.RingtoneListActivity;
import com.prisario.ringtone.entity.Audio;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowToast;

import app.audiodb.AudioQueryDao;
import app.log.ActivityTracker;
import audio.editor.ringtonecutter.ringtonemaker.R;

/** The contacts screen: contacts by letter with their ringtone, the search, and a tap that sets or picks a ringtone. */
@RunWith(RobolectricTestRunner.class)
public class ContactsScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Used only as a helper object: audio(...) yields an Audio whose id builds a media URI, and
     * customRingtone(id) reads back a contact's ringtone.
     */
    private final ContactRingtoneTest setup = new ContactRingtoneTest();

    /**
     * Inserts a contact with the given display name and custom ringtone URI, where null means
     * none. It returns the new row's id, parsed from the inserted URI, which later assertions
     * compare against intents and ringtone reads.
     */
    private long contact(String name, String ringtone) {
        ContentValues v = new ContentValues();
        v.put("display_name", name);
        v.put("custom_ringtone", ringtone);
        return ContentUris.parseId(app.getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, v));
    }

    @Before
    public void setUp() {
        ActivityTracker.getInstance().install(app);
        ActivityTracker.getInstance().setStarted(true);
    }

    /**
     * Runs the screen through create, start, resume and visible before returning it.
     */
    private ContactsActivity open() {
        return Robolectric.buildActivity(ContactsActivity.class).setup().get();
    }

    /** Each row as "name letter ringtone-title". */
    private static List<String> texts(RecyclerView list) {
        // Reads every adapter position's view holder, so every position must already be bound. A
        // null holder makes this throw, which is why callers pass the list through rows(...)
        // first.
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            rows.add(((TextView) row.findViewById(R.id.contact_item_name)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tv_catagory)).getText() + " "
                    + ((TextView) row.findViewById(R.id.contact_item_music)).getText());
        }
        return rows;
    }

    @Test
    public void listsContactsByLetterWithTheirRingtoneAndTheSearchFilters() throws Exception {
        // Every contact shares the media audio URI built from the helper audio's id, so every
        // row's third part reads that audio's title, "tone".
        String uri = "content://media/external/audio/media/" + setup.audio("tone.mp3").getId();
        // The names mix a capitalised Latin name, a CJK name, a lowercase name and one starting
        // with a digit, to exercise how each row gets its letter.
        for (String name : new String[]{"Zoe", "王五", "bob", "7up"}) {
            contact(name, uri);
        }
        ContactsActivity activity = open();
        // Opening the screen asks for both contact permissions. The test grants them and replays
        // the callback with two zero results (zero is PERMISSION_GRANTED), so the screen loads its
        // list.
        PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CONTACTS), Arrays.asList(asked.requestedPermissions));
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0, 0});
        // Rows run B, W, Z regardless of case. The CJK name files under W, and the name starting
        // with a digit goes to the "#" group at the end.
        assertEquals(Arrays.asList("bob B tone", "王五 W tone", "Zoe Z tone", "7up # tone"), texts(rows(activity, 4)));
        Toolbar bar = activity.findViewById(R.id.toolbar);
        // The search view is the menu item's action view, so the item is expanded first; false
        // sets the query text without submitting it.
        bar.getMenu().findItem(R.id.menu_search).expandActionView();
        ((SearchView) bar.getMenu().findItem(R.id.menu_search).getActionView()).setQuery("o", false);
        // Query "o" keeps bob and Zoe and drops the other two names.
        assertEquals(Arrays.asList("bob B tone", "Zoe Z tone"), texts(rows(activity, 2)));
    }

    @Test
    public void theLibrarysContactActionGivesTheTappedContactTheAudioAndCloses() throws Exception {
        // A separate instance gives its setUp (empty audio table, storage permissions) and its
        // library(...) screen holding one tone.
        LibraryJobsTest library = new LibraryJobsTest();
        library.setUp();
        AudioSelectActivity list = library.library(1, "Music/tone.mp3");
        long id = contact("Ann", null);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        // The more dialog's assign-to-contact item starts ContactsActivity. Robolectric only
        // records that intent, so the test builds the screen from it.
        LibraryJobsTest.more(list, R.id.menu_item_assign_to_contact);
        ContactsActivity activity = Robolectric.buildActivity(ContactsActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        tap(rows(activity, 1), 0);
        // The tapped contact now holds the media URI built from the id of the single audiotbl row.
        assertEquals("content://media/external/audio/media/" + AudioQueryDao.getInstance().getPendingAudios().get(0).getId(), setup.customRingtone(id));
        assertEquals("Ringtone set for Ann", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTapWithoutAudioOpensThePickerWhoseResultUpdatesTheRow() throws Exception {
        Audio tone = setup.audio("tone.mp3");
        // Ann has no ringtone, so a tap opens RingtoneListActivity with her id instead of setting
        // an audio.
        long id = contact("Ann", null);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        ContactsActivity activity = open();
        tap(rows(activity, 1), 0);
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(RingtoneListActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(id, picker.getLongExtra("key_contact_id", 0));
        // Answers the picker with result code 1009 and an intent carrying the contact id and the
        // chosen URI.
        shadowOf(activity).receiveResult(picker, 1009, new Intent().putExtra("contacts_id", id)
                .putExtra("ringtone_uri", "content://media/external/audio/media/" + tone.getId()));
        // The row refreshes asynchronously, so the check polls until it reads the name, the letter
        // and the tone's title.
        await(() -> texts(activity.findViewById(R.id.recyclerview)).get(0).equals("Ann A tone"));
    }
}
