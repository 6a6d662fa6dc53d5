/*
 * A search bar built from an inflated layout with an edit field, a clear icon and a search button.
 * Each text change toggles the clear icon and passes the raw text to the listener. The search
 * button and the keyboard search action both go through search, which hides the keyboard and
 * passes trimmed text. The listener is optional, and each callback checks that it is set.
 */
package com.nordabex.cloudwhmall.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.nordabex.cloudwhmall.R;

/**
 * 搜索框：输入变化时回调onRefreshAutoComplete，点搜索或键盘搜索键时回调onSearch
 */
public class ZwSearchView extends LinearLayout {
    private EditText etSearch;
    private ImageView imgClear;
    private SearchViewListener searchViewListener;

    public ZwSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_zw_search, this, true);
        etSearch = findViewById(R.id.zsv_edit);
        imgClear = findViewById(R.id.zsv_clear);
        TextView tvSearch = findViewById(R.id.zsv_search);

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Uses the untrimmed length, so spaces alone still show the clear icon.
                imgClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                if (searchViewListener != null) {
                    // Passes untrimmed text, unlike onSearch; it also fires for setText calls,
                    // including the clear icon's setText(""), which reports an empty string.
                    searchViewListener.onRefreshAutoComplete(s.toString());
                }
            }
        });
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            // Only the search action is handled; returning false for any other action lets the
            // editor's default handling run.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search();
                return true;
            }
            return false;
        });
        imgClear.setOnClickListener(v -> etSearch.setText(""));
        tvSearch.setOnClickListener(v -> search());
    }

    private void search() {
        // The keyboard is hidden even when no listener is set.
        KeyboardUtils.hideSoftInput(etSearch);
        if (searchViewListener != null) {
            searchViewListener.onSearch(getSearchTxt());
        }
    }

    public String getSearchTxt() {
        // Trimmed, so "  shoes " becomes "shoes", and text made only of spaces becomes empty.
        return etSearch.getText().toString().trim();
    }

    public void setText(String text) {
        etSearch.setText(text);
        // Moves the cursor to the end of the new text; setText above has already triggered the
        // watcher and onRefreshAutoComplete.
        etSearch.setSelection(etSearch.getText().length());
    }

    public void setSearchViewListener(SearchViewListener searchViewListener) {
        this.searchViewListener = searchViewListener;
    }

    public interface SearchViewListener {
        void onRefreshAutoComplete(String text);

        void onSearch(String text);
    }
}
