/*
 * Shows credit and license details for one online track as tappable links. onCreateView reads the
 * track from the "audio" argument, or a default one when it is missing. It builds two HTML anchors
 * that Html.fromHtml renders and LinkMovementMethod makes clickable. The author row uses
 * getArtist() as the text and getCoverPath() as the target. The license row uses getGenre() as the
 * text and getComposer() as the target. The dialog has rounded corners and half dim.
 */
package app.ringtone.dialog;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import audio.editor.ringtonecutter.ringtonemaker.R;

import app.drawable.DrawableUtil;
import app.log.WindowUtils;
import app.volumedialog.ThemedFragment;

import com.prisario.ringtone.entity.Audio;

public class OnlineMusicInfoDialog extends ThemedFragment implements View.OnClickListener {
    private Audio audio;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            audio = (Audio) arguments.getParcelable("audio");
        }
        if (audio == null) {
            audio = Audio.createDefault();
        }
        View inflate = layoutInflater.inflate(R.layout.dialog_online_music_info, viewGroup, false);
        // An empty or null artist hides the whole author_content block. The license row below is
        // always shown.
        if (TextUtils.isEmpty(audio.getArtist())) {
            inflate.findViewById(R.id.author_content).setVisibility(View.GONE);
        } else {
            TextView textView = (TextView) inflate.findViewById(R.id.author_tv);
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("<a href=\"");
            stringBuilder.append(audio.getCoverPath());
            stringBuilder.append("\">");
            stringBuilder.append(audio.getArtist());
            stringBuilder.append("</a>");
            String stringBuilder2 = stringBuilder.toString();
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setText(Html.fromHtml(stringBuilder2));
        }
        TextView textView2 = (TextView) inflate.findViewById(R.id.license_tv);
        StringBuilder stringBuilder3 = new StringBuilder();
        stringBuilder3.append("<a href=\"");
        stringBuilder3.append(audio.getComposer());
        stringBuilder3.append("\">");
        stringBuilder3.append(audio.getGenre());
        stringBuilder3.append("</a>");
        String stringBuilder4 = stringBuilder3.toString();
        textView2.setMovementMethod(LinkMovementMethod.getInstance());
        textView2.setText(Html.fromHtml(stringBuilder4));
        return inflate;
    }

    @Override
    public final void onClick(View view) {
    }

    @Override
    protected final Drawable createBackground() {
        // Reuses the base background's color. This needs super.createBackground() to return a
        // ColorDrawable, or the cast throws. The corner radius is 5 dp converted to pixels.
        int color = ((ColorDrawable) super.createBackground()).getColor();
        return DrawableUtil.createRoundDrawable(WindowUtils.dpToPx(activity, 5.0f), color);
    }

    @Override
    protected final float getDimAmount() {
        return 0.5f;
    }
}
