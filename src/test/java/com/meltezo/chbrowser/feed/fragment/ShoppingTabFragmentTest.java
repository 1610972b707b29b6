package com.meltezo.chbrowser.feed.fragment;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.meltezo.base.fragment.BaseFragment;
import com.meltezo.router.feed.FeedRouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The shopping tab from its route, shown as the home screen shows it. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingTabFragmentTest {

    @After
    public void close() {
        FeedTestSupport.closeAll();
    }

    @Test
    public void shoppingTabRouteGivesTheShoppingPage() throws Exception {
        BaseFragment tab = FeedRouter.getShoppingTabFragment();
        assertTrue(tab instanceof ShoppingTabFragment);
        FeedTestSupport.host(tab);
        tab.setUserVisibleHint(true);
        ArrayList<View> found = new ArrayList<>();
        tab.getView().findViewsWithText(found, "购物赚", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(found.size() == 1 && found.get(0) instanceof TextView && found.get(0).isShown());
    }
}
