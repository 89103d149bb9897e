/*
 * Holds one contact's id, display name, ringtone uri, title and path, letter, default flag and
 * photo uri. Several getter and setter pairs reach the same field: for example, setUri and
 * setRingtoneUri both write ringtoneUri, and getPath and getRingtone both read ringtonePath. The
 * contact id alone gives the object its identity and its contacts provider uri.
 */
package app.contacts.model;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.ContactsContract;

/**
 * A contact row with its ringtone. Two contacts are equal when their contact ids are.
 */
public class ContactInfo {
    /**
     * The only field read by equals, hashCode and getContactUri.
     */
    private long contactId;
    private String displayName;
    private String ringtoneUri;
    private String ringtoneTitle;
    private String ringtonePath;
    private String letter;
    private boolean isDefault;
    private Uri photoUri;

    public long getId() {
        return contactId;
    }

    public void setContactId(long contactId) {
        this.contactId = contactId;
    }

    /**
     * getName, getDisplayName and getNameKey all return displayName exactly as set, with no
     * normalising for sorting or matching.
     */
    public String getName() {
        return displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getNameKey() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }


    public String getRingtoneUri() {
        return ringtoneUri;
    }

    public String getUri() {
        return ringtoneUri;
    }

    public void setRingtoneUri(String ringtoneUri) {
        this.ringtoneUri = ringtoneUri;
    }

    public void setUri(String uri) {
        this.ringtoneUri = uri;
    }

    public String getRingtoneName() {
        return ringtoneTitle;
    }

    public String getTitle() {
        return ringtoneTitle;
    }

    public void setRingtoneTitle(String title) {
        this.ringtoneTitle = title;
    }

    public void setTitle(String title) {
        this.ringtoneTitle = title;
    }

    public String getPath() {
        return ringtonePath;
    }

    public String getRingtone() {
        return ringtonePath;
    }

    public void setRingtonePath(String path) {
        this.ringtonePath = path;
    }

    public void setPath(String path) {
        this.ringtonePath = path;
    }

    public String getLetter() {
        return letter;
    }

    public String getSortKey() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public boolean isDefaultRingtone() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public Uri getPhotoUri() {
        return photoUri;
    }

    /**
     * Appends the id to the contacts table uri, so id 42 gives Contacts.CONTENT_URI followed by
     * "/42".
     */
    public Uri getContactUri() {
        return ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
    }

    /**
     * Name and ringtone are ignored, so two rows with the same id but different ringtones are
     * equal, and a HashSet keeps only one of them.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof ContactInfo && ((ContactInfo) o).contactId == contactId;
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares, so equal contacts share a hash.
        return Long.hashCode(contactId);
    }
}
