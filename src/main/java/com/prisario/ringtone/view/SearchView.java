/*
 * A search bar that inflates its own layout with an edit field and a close button, and forwards
 * input to the SearchActivity set as callback. Each text change toggles the close button and calls
 * filter with the current text. The IME search or done action, or a press of the close button on
 * an empty field, calls onSearchAction.
 */
package com.prisario.ringtone.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import audio.editor.ringtonecutter.ringtonemaker.R;

import com.prisario.ringtone.activity.SearchActivity;

import ui.SearchCallback;

public class SearchView extends LinearLayout implements View.OnClickListener, TextWatcher, TextView.OnEditorActionListener {
    /**
     * Must be a SearchActivity, because every call site casts it to one.
     */
    private SearchCallback callback;
    private View closeButton;
    private EditText searchEdit;

    public SearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.layout_search_view_detail, this, true);
        closeButton = findViewById(R.id.search_close_btn);
        searchEdit = (EditText) findViewById(R.id.search_src_text);
        closeButton.setOnClickListener(this);
        searchEdit.addTextChangedListener(this);
        searchEdit.setOnEditorActionListener(this);
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    public final void setCallback(SearchCallback searchCallback) {
        callback = searchCallback;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int j, int k) {
    }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // 3 and 6 are EditorInfo's IME_ACTION_SEARCH and IME_ACTION_DONE; returning false lets the
        // editor still apply its default handling.
        if (i == 3 || i == 6)
            if (callback != null) {
                searchEdit.getText().toString();
                ((SearchActivity) callback).onSearchAction();
            }
        return false;
    }

    @Override
    public final void onClick(View view) {
        // On a non-empty field the button clears the text, which through onTextChanged hides the
        // button and re-filters with an empty string; on an empty field it runs the search action.
        if (view == closeButton) {
            if ("".equals(searchEdit.getText().toString())) {
                if (callback != null) {
                    searchEdit.getText().toString();
                    ((SearchActivity) callback).onSearchAction();
                }
            } else {
                searchEdit.setText("");
            }
        }
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int j, int k) {
        if (charSequence == null)
            charSequence = "";
        String s;
        // 0 is VISIBLE and 4 is INVISIBLE, so the button keeps its space while hidden.
        if (charSequence.length() > 0) i = 0;
        else i = 4;
        closeButton.setVisibility(i);
        if (callback != null) {
            s = charSequence.toString();
            ((SearchActivity) callback).filter(s);
        }
    }

    public final EditText getSearchEdit() {
        return searchEdit;
    }
}
