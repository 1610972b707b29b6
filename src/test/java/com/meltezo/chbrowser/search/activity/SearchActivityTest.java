package com.meltezo.chbrowser.search.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.meltezo.chbrowser.search.R;
import com.meltezo.chbrowser.search.bean.HotWordBean;
import com.meltezo.commonbusiness.manager.SearchHistoryManager;
import com.meltezo.commonutil.ClipboardUtils;
import com.meltezo.model.TestWait;
import com.meltezo.router.search.SearchRouter;
import com.meltezo.widget.baseRecyclerView.CRecyclerView;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The search page opened by its router, against stubs/server's hot words and suggestions. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Before
    public void cleanHistory() {
        SearchHistoryManager.getInstance().cleanSearchHistory();
    }

    private static SearchActivity open() {
        SearchRouter.goSearchActivity();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    private static List<String> words(SearchActivity activity, int listId) {
        List<String> words = new ArrayList<>();
        for (Object item : ((CRecyclerView) activity.findViewById(listId)).getBaseAdapter().getData()) {
            words.add(item instanceof HotWordBean ? ((HotWordBean) item).word : item.toString());
        }
        return words;
    }

    /** The parameters of the result page the search opened. */
    private static Bundle landing() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.meltezo.chbrowser.landing.activity.WebLandingActivity", intent.getComponent().getClassName());
        return intent.getBundleExtra("bundleParams");
    }

    private static List<String> history() {
        return SearchHistoryManager.getInstance().getSearchHistory();
    }

    @Test
    public void typedWordShowsSuggestionsAndSearches() throws Exception {
        SearchActivity activity = open();
        assertTrue(TestWait.until(() -> words(activity, R.id.rv_hot_words).contains("火锅底料")));

        ((EditText) activity.findViewById(R.id.search_et)).setText("天气");
        assertTrue(TestWait.until(() -> words(activity, R.id.rv_suggestion).equals(Arrays.asList("天气预报", "北京天气"))));
        activity.findViewById(R.id.search_tv_search).performClick();

        Bundle landing = landing();
        assertEquals("天气", landing.getString("url"));
        assertEquals("from_search", landing.getString("from"));
        assertEquals(Arrays.asList("天气"), history());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rv_search_history).getVisibility());
    }

    @Test
    public void blankQueryDoesNotSearch() {
        SearchActivity activity = open();
        EditText input = activity.findViewById(R.id.search_et);
        input.setText("   ");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        activity.findViewById(R.id.search_tv_search).performClick();

        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(history().isEmpty());
        assertEquals(View.GONE, activity.findViewById(R.id.rv_suggestion).getVisibility());
    }

    @Test
    public void historyTagSearchesAgainWithoutRepeatingAndCanBeCleared() {
        SearchHistoryManager.getInstance().addHistory("火锅");
        SearchHistoryManager.getInstance().addHistory("天气");
        SearchActivity activity = open();
        TagFlowLayout tags = activity.findViewById(R.id.flow_layout);
        assertEquals(2, tags.getChildCount());

        tags.getChildAt(1).performClick();
        assertEquals("火锅", landing().getString("url"));
        assertEquals(Arrays.asList("天气", "火锅"), history());

        activity.findViewById(R.id.tv_clean_history).performClick();
        assertTrue(history().isEmpty());
        assertEquals(View.GONE, activity.findViewById(R.id.rv_search_history).getVisibility());
    }

    @Test
    public void clipboardHintSearchesTheCopiedLinkOnce() {
        ClipboardUtils.copyText("https://www.example.org/news");
        SearchActivity activity = open();
        View item = activity.findViewById(R.id.rl_item_clipboard);
        assertEquals(View.VISIBLE, item.getVisibility());
        assertEquals("您复制的链接", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());

        item.performClick();
        assertEquals("https://www.example.org/news", landing().getString("url"));
        assertEquals(View.GONE, open().findViewById(R.id.rl_item_clipboard).getVisibility());
    }
}
