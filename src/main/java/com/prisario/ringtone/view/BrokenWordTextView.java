/*
 * Shows only as much of its text as fits on one line of the current content width, cutting back to
 * the last space so that a word is not split. setText stores the caller's text in fullText and
 * calls breakWords. breakWords measures with the view's Paint and pushes the trimmed text through
 * super.setText. The internalSet flag is cleared around those inner calls so the overridden
 * setText forwards them instead of replacing fullText. onSizeChanged re-runs the trim each time
 * the size changes, because before layout the width is zero and nothing is cut.
 */
package com.prisario.ringtone.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 使得TextView取的最大的宽度，带有断开的文字的效果
 */
public class BrokenWordTextView extends TextView {

    /**
     * True except while breakWords sets the shown text, so setText can tell an outside caller from
     * breakWords itself.
     */
    private boolean internalSet = true;
    private CharSequence fullText;

    private void breakWords() {
        int textWidth = getWidth() - (getPaddingLeft() + getPaddingRight());
        if (fullText == null || textWidth <= 0) {
            return;
        }

        Paint paint = getPaint();
        // breakText returns how many leading chars fit in textWidth. For example, if only 8 chars
        // of "hello world" fit, char 8 is 'r', so frontText "hello wo" is cut back to the space at
        // index 5 and "hello" is shown.
        int measuredTextCount = paint.breakText(fullText, 0, fullText.length(), true, textWidth, null);
        if (measuredTextCount >= fullText.length() || measuredTextCount <= 0) {
            internalSet = false;
            super.setText(fullText);
            internalSet = true;
            return;
        }
        CharSequence frontText = fullText.subSequence(0, measuredTextCount);
        if (!(fullText.charAt(measuredTextCount) == ' ')) {
            int lastIndex = -1;
            int intputLength = frontText.length();
            for (int i = intputLength - 1; i >= 0; i--) {
                if (frontText.charAt(i) == ' ') {
                    lastIndex = i;
                    break;
                }
            }
            // A space at index 0 is not used as a cut point. With no usable space the text is cut
            // mid-word.
            if (lastIndex > 0) {
                frontText = frontText.subSequence(0, lastIndex);
            }
        }

        internalSet = false;
        super.setText(frontText);
        internalSet = true;
    }

    public BrokenWordTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // While the super constructor runs, field initializers have not yet run, so internalSet is
        // still false and the text from XML goes straight to super.setText; this line then copies
        // that text into fullText.
        fullText = getText();
    }

    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        breakWords();
    }

    @Override
    public final void setText(CharSequence text, BufferType type) {
        if (internalSet) {
            fullText = text;
            breakWords();
        } else {
            super.setText(text, type);
        }
    }

}
