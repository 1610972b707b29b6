package com.meltezo.chbrowser.landing.activity;

import static com.meltezo.chbrowser.application.TestDelegateApplication.SERVER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meltezo.chbrowser.landing.LandingTestSupport;
import com.meltezo.chbrowser.landing.R;
import com.meltezo.model.data.comment.CommentRepository;
import com.meltezo.model.data.comment.bean.CommentBean;
import com.meltezo.model.data.feed.bean.VideoItem;
import com.meltezo.model.data.feed.repository.video.VideoRepository;
import com.meltezo.model.database.dao.ArticleFavoriteDaoUtil;
import com.meltezo.router.landing.LandingRouter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** The video detail lists the related videos, takes a comment and keeps a favourite. */
@RunWith(RobolectricTestRunner.class)
public class CircleVideoDetailLandingActivityTest {

    private VideoItem mVideo;
    private CircleVideoDetailLandingActivity mPage;

    @Before
    public void openFromARelatedVideo() {
        LandingTestSupport.visitor();
        List<VideoItem> videos = LandingTestSupport.result(VideoRepository.getInstance().getVideoMoreList("v201"));
        mVideo = videos.get(0);
        LandingRouter.goVideoDetailActivity(mVideo, true, false);
        mPage = LandingTestSupport.started(CircleVideoDetailLandingActivity.class);
    }

    @Test
    public void listsTheServersRelatedVideosWithAnAdSlot() {
        ViewGroup more = mPage.findViewById(R.id.container_video_more);
        LandingTestSupport.await(() -> more != null && more.getChildCount() > 0);
        // v202 is open: v201, v203, v204 and v205 are related; one ad slot before the second
        assertEquals(5, more.getChildCount());
        assertEquals("三分钟学会做葱油拌面", ((TextView) more.getChildAt(0).findViewById(R.id.tv_video_title)).getText().toString());
    }

    @Test
    public void aCommentReachesTheServerAndAnEmptyOneIsNotSent() {
        mPage.findViewById(R.id.tv_comment_content).performClick();
        ShadowLooper.idleMainLooper();
        View bar = latestPopup().getContentView();
        EditText input = bar.findViewById(R.id.tv_comment_bar_content);
        input.setText("");
        bar.findViewById(R.id.tv_comment).performClick();
        input.setText("画面真好看");
        bar.findViewById(R.id.tv_comment).performClick();
        CommentBean list = comments();
        for (int i = 0; i < 50 && list.getTotal() == 0; i++) {
            list = comments();
        }
        assertEquals(1, list.getTotal());
        assertEquals("画面真好看", list.getCommentList().get(0).getContent());
    }

    @Test
    public void aFavouriteStaysAfterThePageCloses() {
        mPage.findViewById(R.id.iv_comment_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_favourite).performClick();
        mPage.finish();
        ShadowLooper.idleMainLooper();

        assertNotNull(ArticleFavoriteDaoUtil.getInstance().isFavorite(mVideo.getTitle()));
    }

    private CommentBean comments() {
        return LandingTestSupport.result(CommentRepository.getInstance().getCommentList(mVideo.getId(), 1));
    }

    private static PopupWindow latestPopup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup != null && popup.isShowing());
        return popup;
    }
}
