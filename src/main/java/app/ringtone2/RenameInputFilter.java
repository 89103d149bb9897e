package app.ringtone2;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import audio.editor.ringtonecutter.ringtonemaker.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.log.ToastUtils;

/**
 * Input filter that checks each text insertion against a pattern and may reject it with a toast.
 * It keeps the Context to load the message string and to show the toast.
 */
final class RenameInputFilter implements InputFilter {

    private final Context context;

    RenameInputFilter(Context context) {
        this.context = context;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                               int dstart, int dend) {
        // Only the inserted text from source is tested, not the resulting field content in dest.
        // Under the InputFilter contract, returning "" drops the insertion and returning null
        // accepts it unchanged.
        String input = source.toString();
        String pattern = "";
        Matcher m = Pattern.compile(pattern).matcher(input);
        String err = m.matches() ? "" : (m.find() ? "" : null);
        if (err != null && !"".equals(err)) {
            ToastUtils.showToast(context, 0,
                    String.format(context.getString(R.string.rename_input_filter), err));
            return "";
        }
        return null;
    }
}
