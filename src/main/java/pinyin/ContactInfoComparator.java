package pinyin;

import app.contacts.model.ContactInfo;

import java.util.Comparator;

/**
 * Orders contacts by their index letter, "#" last; the sort is stable, so names keep their order
 * within a letter.
 */
public final class ContactInfoComparator implements Comparator<ContactInfo> {
    private final LetterComparator letters = new LetterComparator();

    @Override
    public int compare(ContactInfo a, ContactInfo b) {
        return letters.compare(a.getLetter(), b.getLetter());
    }
}
