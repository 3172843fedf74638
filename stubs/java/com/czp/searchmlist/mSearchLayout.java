// Stand-in for the search-layout library, which no registry serves: a view with a back button,
// a search box and its search button, the search history (newest first) with a clear button,
// and the hot keywords. Tapping a history entry or a hot keyword searches for it.
package com.czp.searchmlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class mSearchLayout extends LinearLayout {

    public TextView backButton;
    public EditText searchEdit;
    public TextView searchButton;
    public TextView clearButton;
    public LinearLayout historyList;
    public LinearLayout hotList;
    public ArrayList<String> history = new ArrayList<>();
    public h_2 listener;

    public mSearchLayout(Context context) {
        this(context, null);
    }

    public mSearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        LinearLayout bar = new LinearLayout(context);
        backButton = text(bar, "返回");
        searchEdit = new EditText(context);
        searchEdit.setSingleLine(true);
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        bar.addView(searchEdit, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        searchButton = text(bar, "搜索");
        addView(bar);

        LinearLayout historyBar = new LinearLayout(context);
        TextView historyTitle = text(historyBar, "历史搜索");
        historyTitle.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        clearButton = text(historyBar, "清空");
        addView(historyBar);
        historyList = new LinearLayout(context);
        historyList.setOrientation(VERTICAL);
        addView(historyList);

        text(this, "热门搜索");
        hotList = new LinearLayout(context);
        hotList.setOrientation(VERTICAL);
        addView(hotList);

        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.b();
            }
        });
        searchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                search(searchEdit.getText().toString().trim());
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                search(searchEdit.getText().toString().trim());
                return true;
            }
        });
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                history.clear();
                showWords(historyList, history);
                listener.a();
            }
        });
    }

    /** 显示历史（存的是旧的在前，显示时新的在前）和热词；空字符串不显示 */
    public void a(List<String> historyWords, List<String> hotWords, h_2 searchListener) {
        listener = searchListener;
        history.clear();
        for (String word : historyWords) {
            history.remove(word);
            history.add(0, word);
        }
        showWords(historyList, history);
        showWords(hotList, hotWords);
    }

    private void search(String word) {
        if (word.isEmpty()) {
            return;
        }
        searchEdit.setText(word);
        history.remove(word);
        history.add(0, word);
        showWords(historyList, history);
        listener.a(new ArrayList<>(history));
        listener.a(word);
    }

    private void showWords(LinearLayout list, List<String> words) {
        list.removeAllViews();
        for (final String word : words) {
            if (word.isEmpty()) {
                continue;
            }
            text(list, word).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    search(word);
                }
            });
        }
    }

    private TextView text(LinearLayout parent, String text) {
        TextView textView = new TextView(getContext());
        int pad = Math.round(10 * getResources().getDisplayMetrics().density);
        textView.setPadding(pad, pad, pad, pad);
        textView.setText(text);
        parent.addView(textView);
        return textView;
    }

    public interface h_2 {

        /** 搜索关键字 */
        void a(String keyWord);

        /** 返回 */
        void b();

        /** 历史已清空 */
        void a();

        /** 保存新的历史，最新的在前 */
        void a(ArrayList<String> newSearchs);
    }
}
