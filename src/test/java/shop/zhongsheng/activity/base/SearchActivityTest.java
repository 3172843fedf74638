/*
 * Exercises the search screen under Robolectric. Hot words seeded in AppConfig appear as tappable
 * words. A submitted word opens BrowserActivity with the word as the "q" query parameter. Each
 * word is also appended to a comma-joined history string in AppConfig. AppConfig keeps its values
 * across the two activity instances in the test, which is what lets the second one list that
 * history.
 */
package shop.zhongsheng.activity.base;

import android.content.Intent;
import android.net.Uri;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.czp.searchmlist.mSearchLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.core.base.AppConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * Types the word, taps search and returns the url of the browser intent the tap started; if
     * nothing was started, opened throws on the null intent.
     */
    private static String search(SearchActivity activity, String word) {
        activity.searchLayout.searchEdit.setText(word);
        activity.searchLayout.searchButton.performClick();
        return opened(activity);
    }

    /**
     * Each call pops one intent off the shadow's queue and checks it targets BrowserActivity
     * before reading its "url" extra.
     */
    private static String opened(SearchActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("url");
    }

    /**
     * Assumes every child of the keyword list is a TextView; i is the child's position in display
     * order.
     */
    private static String word(LinearLayout list, int i) {
        return ((TextView) list.getChildAt(i)).getText().toString();
    }

    /** 历史和热词显示；搜索打开浏览器并记入历史（首次无历史）；清空；返回 */
    @Test
    public void searchOpensBrowserAndKeepsHistory() {
        // The comma-separated value gives two hot words, so child 1 of the hot list is the second
        // one.
        AppConfig.getInstance().putString("hotSearchKeyword", "手机,连衣裙");
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        mSearchLayout layout = activity.searchLayout;
        assertEquals(0, layout.historyList.getChildCount());
        assertEquals("连衣裙", word(layout.hotList, 1));

        String url = search(activity, "女装 夏");
        assertEquals("女装 夏", Uri.parse(url).getQueryParameter("q"));
        assertTrue(url.startsWith("https://ai.m.taobao.com/search.html?"));
        assertEquals("女装 夏", AppConfig.getInstance().getString("oldSearchKeyword"));
        search(activity, "鞋");
        // The second search is appended after the first in storage, but the fresh activity below
        // lists the history reversed, newest first.
        assertEquals("女装 夏,鞋", AppConfig.getInstance().getString("oldSearchKeyword"));

        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertEquals("鞋", word(again.searchLayout.historyList, 0));
        assertEquals("女装 夏", word(again.searchLayout.historyList, 1));
        // Tapping a history entry runs the same search as typing it, so its word comes back as
        // "q".
        again.searchLayout.historyList.getChildAt(1).performClick();
        assertEquals("女装 夏", Uri.parse(opened(again)).getQueryParameter("q"));

        again.searchLayout.clearButton.performClick();
        // Clearing stores an empty string under the key rather than dropping it, and empties the
        // list on screen.
        assertEquals("", AppConfig.getInstance().getString("oldSearchKeyword"));
        assertEquals(0, again.searchLayout.historyList.getChildCount());
        again.searchLayout.backButton.performClick();
        assertTrue(again.isFinishing());
    }
}
