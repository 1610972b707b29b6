/*
 * Loads paged comments for one video and passes each page to the attached view. perInitData stores
 * the video id and starts with a refresh, and later loadData calls fetch the next page. The page
 * counter is the state shared between calls.
 */
package com.meltezo.chbrowser.landing.comment.presenter;

import com.meltezo.chbrowser.landing.comment.contract.CommentContract;
import com.meltezo.model.data.comment.CommentRepository;
import com.meltezo.model.data.comment.bean.CommentBean;
import com.meltezo.model.net.manager.result.WebReturnSubscriber;

public class CommentPresenter extends CommentContract.Presenter {

    private int mPageNo;
    private String mVideoId;

    @Override
    public void perInitData(String videoId) {
        mVideoId = videoId;
        loadData(true);
    }

    @Override
    public void loadData(final boolean isRefresh) {
        // A refresh resets the counter before the increment, so pages start at 1: a refresh asks
        // for page 1, the next load asks for 2, then 3.
        if (isRefresh) {
            mPageNo = 0;
        }
        mPageNo++;

        CommentRepository.getInstance().getCommentList(mVideoId, mPageNo)
                .subscribe(new WebReturnSubscriber<CommentBean>() {
                    @Override
                    public void onWebReturnSuccess(CommentBean commentBean) {
                        getCView().showData(commentBean, isRefresh);
                    }

                    @Override
                    public void onWebReturnFailure(String reason) {
                        // Rolling the counter back on failure makes the next load ask for the same
                        // page again: a failed page 3 leaves mPageNo at 2, and a failed refresh
                        // leaves it at 0.
                        mPageNo--;
                        super.onWebReturnFailure(reason);
                    }
                });
    }

    @Override
    public void destroy() {

    }
}
