package com.meltezo.commonbusiness.view.incometip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.meltezo.chbrowser.landing.LandingTestSupport;
import com.meltezo.commonbusiness.R;
import com.meltezo.commonbusiness.view.incometip.bean.RedPacketTipBean;
import com.meltezo.model.data.ad.AdRepository;
import com.meltezo.widget.baseRecyclerView.CRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The income tip lists today's read and news rewards from the server; a card's 详情 opens it and closes the others. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketTipDialogTest {

    @Test
    public void theCardsShowTodaysCountsAndOpenOneAtATime() {
        LandingTestSupport.visitor();
        LandingTestSupport.result(com.meltezo.model.data.credit.CreditRepository.getInstance().getReadStatus());
        AdRepository.getInstance().getAdInfoConfig(true).subscribe(c -> { }, Throwable::printStackTrace);
        LandingTestSupport.await(() -> AdRepository.getInstance().getAdConfig() != null);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();

        RedPacketTipDialog dialog = new RedPacketTipDialog(page, RedPacketTipBean.TYPE_READ);
        dialog.show();
        CRecyclerView list = dialog.findViewById(R.id.recycler_view);
        LandingTestSupport.await(() -> cards(list).size() == 2 && cards(list).get(0).totalNum > 0
                && list.getRecyclerView().getLayoutManager().findViewByPosition(1) != null);
        List<RedPacketTipBean> cards = cards(list);
        assertEquals("阅读红包", cards.get(0).title);
        assertEquals("资讯红包", cards.get(1).title);
        com.meltezo.model.data.ad.bean.AdConfig day = AdRepository.getInstance().getAdConfig();
        assertEquals((day.getTotalTimes() - day.getLeftTimes()) + "/20", text(list, 1, R.id.tv_progress_text));
        assertTrue(cards.get(0).isExpand);

        list.getRecyclerView().getLayoutManager().findViewByPosition(1).findViewById(R.id.tv_open_close_desc).performClick();
        LandingTestSupport.settle();
        cards = cards(list);
        assertTrue(cards.get(1).isExpand && !cards.get(0).isExpand);
        assertEquals("收起", text(list, 1, R.id.tv_open_close_desc));
        assertEquals(View.GONE, list.getRecyclerView().getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_desc).getVisibility());
    }

    @SuppressWarnings("unchecked")
    private static List<RedPacketTipBean> cards(CRecyclerView list) {
        return list.getBaseAdapter().getData();
    }

    private static String text(CRecyclerView list, int row, int id) {
        return ((TextView) list.getRecyclerView().getLayoutManager().findViewByPosition(row).findViewById(id)).getText().toString();
    }
}
