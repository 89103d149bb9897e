/*
 * Adds the rename input filter to an EditText while keeping any filters it already has.
 */
package app.ringtone2;

import android.text.InputFilter;
import android.widget.EditText;

public final class RenameFilterInstaller {

    public static void install(EditText editText) {
        InputFilter[] existing = editText.getFilters();
        InputFilter[] combined;
        // setFilters replaces the whole array, so existing filters, such as a length limit, are
        // copied first and the rename filter is put last. A null or empty array is simply replaced
        // by the single new filter.
        if (existing != null && existing.length > 0) {
            combined = new InputFilter[existing.length + 1];
            System.arraycopy(existing, 0, combined, 0, existing.length);
            combined[existing.length] = new RenameInputFilter(editText.getContext());
        } else {
            combined = new InputFilter[]{new RenameInputFilter(editText.getContext())};
        }
        editText.setFilters(combined);
    }
}
