package host;

/**
 * Stand-in (host only) for the device's contacts provider, authority com.android.contacts: the
 * ContactsContract.Contacts columns that the app reads and writes.
 */
public class ContactsProvider extends TableProvider {
    @Override
    String createSql() {
        return "CREATE TABLE t (_id INTEGER PRIMARY KEY, display_name TEXT, custom_ringtone TEXT,"
                + " photo_uri TEXT, has_phone_number INTEGER DEFAULT 0, starred INTEGER DEFAULT 0)";
    }
}
