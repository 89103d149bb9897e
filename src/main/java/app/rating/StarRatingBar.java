/*
 * Turns each child of the star container that has a "rate"-tagged view into a tappable star,
 * playing staggered pop animations on them and on a dot view. A tap selects every star up to and
 * including the tapped one and reports that star's position to the listener before storing it as
 * the selection.
 */
package app.rating;

import app.drawable.DrawableUtil;

import android.view.View;
import android.view.ViewGroup;

import audio.editor.ringtonecutter.ringtonemaker.R;

import java.util.ArrayList;

public final class StarRatingBar implements View.OnClickListener {
    View dotView;
    /**
     * -1 means no star has been tapped yet.
     */
    private int selectedIndex = -1;
    private RateListener listener;
    private final ArrayList<View> stars = new ArrayList(5);

    public StarRatingBar(ViewGroup container) {
        dotView = container.findViewById(R.id.adv_rate_dot);
        int delay = 0;
        for (int index = 0, N = container.getChildCount(); index < N; index++) {
            View view = container.getChildAt(index);
            // findViewWithTag can return the child itself or a view nested inside it; a child
            // without a tagged view is skipped and does not advance the delay.
            view = view.findViewWithTag("rate");
            if (view != null) {
                view.setBackground(DrawableUtil.createBackground(0x1A000000));
                // The star's position doubles as its id.
                view.setId(stars.size());
                view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                view.setSelected(false);
                view.setOnClickListener(this);
                stars.add(view);
                // Pops are staggered 100 ms apart, so the first star pops at 0 ms and the fifth at
                // 400 ms.
                view.postDelayed(new DotAnimator(this, view), delay);
                if (view.getId() == 4) {
                    // The dot pops together with the last star.
                    dotView.postDelayed(new DotAnimator(this, dotView), delay);
                }
                delay += 100;
            }
        }
    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }

    public final void setListener(RateListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        int position = view.getId();
        for (int index = 0; index < stars.size(); index++) {
            // Stops any pop still running, then selects stars 0..position, so tapping position 2
            // lights the first three stars.
            stars.get(index).clearAnimation();
            stars.get(index).setSelected(index <= position);
        }
        if (listener != null) {
            ((RateDialog) listener).onRate(position);
        }
        // Stored after onRate returns, so getSelectedIndex reports the new star only once the
        // listener has run.
        selectedIndex = position;
    }


}
