/*
 * Converts the dp sizes to pixels with the display density. At density 1.5 the stroke is 4.5 px
 * and the size is (int) 60.0 = 60 px.
 */
package loading;

import android.content.Context;

import audio.editor.ringtonecutter.ringtonemaker.R;

/**
 * The default loading style: a 40 dp theme-coloured arc 3 dp wide.
 */
public class LoadingStyleBuilder {
    private final Context context;

    public LoadingStyleBuilder(Context context) {
        this.context = context;
    }

    public LoadingStyle build() {
        float density = context.getResources().getDisplayMetrics().density;
        return new LoadingStyle(context.getResources().getColor(R.color.vt_theme_color), 3 * density, (int) (40 * density));
    }
}
