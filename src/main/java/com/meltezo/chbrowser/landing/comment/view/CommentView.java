/*
 * Shows a video's comment list inside a bottom popup and lets the user open CommentBarView to
 * post. CommentPresenter feeds pages into showData, which replaces the list and the total on a
 * refresh and appends on a load-more. Posting is optimistic: the bar's onComment inserts the new
 * comment at the top and raises the count, and a failed result removes the top item and lowers the
 * count again. The isShowMore flag, fixed at construction, decides whether the share, more and
 * count icons show. Host screens hear about clicks, posts and count changes through OnViewClick.
 */
package com.meltezo.chbrowser.landing.comment.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltezo.chbrowser.landing.R;
import com.meltezo.chbrowser.landing.comment.adapter.CommentCell;
import com.meltezo.chbrowser.landing.comment.contract.CommentContract;
import com.meltezo.chbrowser.landing.comment.presenter.CommentPresenter;
import com.meltezo.commonutil.AppManager;
import com.meltezo.model.data.comment.bean.CommentBean;
import com.meltezo.widget.baseRecyclerView.CRecyclerView;
import com.meltezo.widget.baseRecyclerView.MeltezoLinearLayoutManager;
import com.meltezo.widget.baseRecyclerView.adapter.CommonListAdapter;
import com.meltezo.widget.baseRecyclerView.refreshLayout.api.RefreshLayout;
import com.meltezo.widget.baseRecyclerView.refreshLayout.util.DensityUtil;
import com.meltezo.widget.toast.CToast;

import java.util.ArrayList;
import java.util.List;

public class CommentView extends LinearLayout implements CommentContract.View,View.OnClickListener{

    private ImageView mIvClose,mIvShare,mIvMore,mIvNoData,mIvComment;
    private TextView mTvComment,mTvNum,mTvNumSmall;
    private View mView;
    private Context mContext;
    private CommentPresenter mPresenter;
    private CRecyclerView mRecyclerView;
    private CommonListAdapter mAdapter;
    private PopupWindow mPopupWindow;
    /**
     * Count shown in the header; set from the server total on refresh, then moved by one per local
     * post or rollback.
     */
    private int mCommentNum = 0;
    /**
     * Created lazily on the first comment() call and reused for every later post.
     */
    private CommentBarView mCommentBarView;
    /**
     * True while the popup has been shown and not yet dismissed; the dismiss listener clears it
     * too, so closing by an outside tap keeps it correct.
     */
    private boolean isShow = false;
    private boolean isShowMore = false;
    private OnViewClick mOnViewClick;
    private String mVideoId;
    /**
     * Host listener, run from inside each popup's own dismiss listener however the popup closes.
     */
    private PopupWindow.OnDismissListener onDismissListener;

    public boolean isShow() {
        return isShow;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public void setOnViewClick(OnViewClick mOnViewClick) {
        this.mOnViewClick = mOnViewClick;
    }

    public CommentView(Context context,String videoId,boolean isShowMore) {
        super(context);
        this.mVideoId = videoId;
        this.isShowMore = isShowMore;
        init(context);
    }

    private void init(Context context){
        this.mContext = context;
        mView = View.inflate(context, R.layout.layout_comment, this);
        this.mContext = context;
        if (this.mPresenter == null) {
            this.mPresenter = new CommentPresenter();
        }
        if (this.mPresenter != null) {
            this.mPresenter.attachView(this,mContext);
        }
        // Views and adapter must exist before initData, which clears the adapter and writes the
        // count views.
        initUIAndListener();
        initData(mVideoId);
    }

    private void initUIAndListener(){
        mRecyclerView = findViewById(R.id.rcv_comment);
        mTvNum = findViewById(R.id.tv_comment_num);
        mIvClose = findViewById(R.id.iv_comment_close);
        mTvComment = findViewById(R.id.tv_comment_content);
        mIvShare = findViewById(R.id.iv_comment_share);
        mTvNumSmall = findViewById(R.id.tv_comment_num_small);
        mIvMore = findViewById(R.id.iv_comment_more);
        mIvNoData = findViewById(R.id.iv_comment_null);
        mIvComment = findViewById(R.id.iv_comment);

        // Without the extra icons the comment field stretches to the right edge, minus a 17 dp
        // margin; with them it is fixed at 200 dp to leave room for the icons.
        if(!isShowMore){
            mIvShare.setVisibility(GONE);
            mTvNumSmall.setVisibility(GONE);
            mIvComment.setVisibility(GONE);
            mIvMore.setVisibility(GONE);

            ((RelativeLayout.LayoutParams)mTvComment.getLayoutParams()).width = LayoutParams.MATCH_PARENT;
            ((RelativeLayout.LayoutParams)mTvComment.getLayoutParams()).rightMargin = DensityUtil.dp2px(17f);
            mTvComment.requestLayout();
        }else {
            mTvComment.getLayoutParams().width = DensityUtil.dp2px(200);
            mTvComment.requestLayout();
        }

        MeltezoLinearLayoutManager llm = new MeltezoLinearLayoutManager(mContext, this.getClass().getName());
        mAdapter = new CommonListAdapter<>(CommentCell.CREATOR);
        mRecyclerView.setAdapter(mAdapter, llm);
        // Only loading at the end is enabled, so the refresh listener below has no work.
        mRecyclerView.setMode(CRecyclerView.Mode.PULL_FROM_END);
        mRecyclerView.setOnRefreshListener(new com.meltezo.widget.baseRecyclerView.refreshLayout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

            }
        });
        mRecyclerView.setOnLoadMoreListener(new com.meltezo.widget.baseRecyclerView.refreshLayout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Each scroll to the end asks the presenter for more comments.
                mPresenter.loadData(false);
            }
        });

        mIvClose.setOnClickListener(this);
        mTvComment.setOnClickListener(this);
        mIvShare.setOnClickListener(this);
        mIvMore.setOnClickListener(this);
        mIvComment.setOnClickListener(this);
    }

    public void initData(String videoId){
        // Switching videos clears the count and list before the new request, so the previous
        // video's comments are not shown while it loads.
        mCommentNum = 0;
        setCommentNum();
        List<CommentBean.Comment> list = new ArrayList<>();
        mAdapter.setNewData(list);
        mVideoId = videoId;
        mPresenter.perInitData(mVideoId);
        // The bar, if already created, is pointed at the new video so later posts go to it.
        if(mCommentBarView != null){
            mCommentBarView.setVideoId(videoId);
        }
    }

    private void setCommentNum() {
        mTvNum.setText("全部评论（"+mCommentNum+"）");
        mTvNumSmall.setText(""+mCommentNum);
        // The small badge hides at zero: a count of 0 shows only in the header, while 3 also shows
        // "3" in the badge.
        if(mCommentNum == 0){
            mTvNumSmall.setVisibility(GONE);
        }else {
            mTvNumSmall.setVisibility(VISIBLE);
        }
    }

    @Override
    public void showData(CommentBean comment, boolean isRefresh) {
        // An empty page shows the empty-state image only on refresh; an empty load-more just ends
        // the loading indicator and keeps the current rows.
        if(comment.getCommentList() == null || comment.getCommentList().size() == 0){
            if(isRefresh){
                mIvNoData.setVisibility(VISIBLE);
            }
            mRecyclerView.onRefreshCompleted();
        }else {
            mIvNoData.setVisibility(GONE);
            if(!isRefresh){
                mAdapter.addData(comment.getCommentList());
                mRecyclerView.onRefreshCompleted();
            }else {
                // On refresh the count comes from the server total, not from the page size: a
                // first page of 10 comments with total 25 shows 25.
                if(mOnViewClick != null){
                    mOnViewClick.onGetNum(comment.getTotal());
                }
                mCommentNum = comment.getTotal();
                mAdapter.setNewData(comment.getCommentList());
                setCommentNum();
                mRecyclerView.onRefreshCompleted();
            }
        }
    }

    public void show() {
        // Each call builds a new popup; the old one is kept so a failed attempt restores it, and
        // later hide or showAfterHide still have a window.
        PopupWindow previous = mPopupWindow;
        try {
            mPopupWindow = new PopupWindow(mView);
            mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            this.setBackgroundResource(R.color.transparent);
            mPopupWindow.setAnimationStyle(R.style.AnimBottom);
            // ADJUST_NOTHING keeps this popup from resizing when the bar's keyboard opens.
            mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            mPopupWindow.setFocusable(true);
            // Together with the background drawable, this lets an outside touch dismiss the popup,
            // which runs the dismiss listener below.
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if(onDismissListener != null){
                        onDismissListener.onDismiss();
                    }
                    isShow = false;
                }
            });
            mPopupWindow.showAtLocation(AppManager.getInstance().currentActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            // isShow is set only once showAtLocation has returned without throwing.
            isShow = true;
        } catch (Exception e) {
            mPopupWindow = previous;
            e.printStackTrace();
        }
    }

    /**
     * Builds the list popup without showing it and opens the comment bar straight away; the list
     * can be brought up later with showAfterHide, and isShow stays false until then.
     */
    public void showWithCommentBar() {
        try {
            mPopupWindow = new PopupWindow(this);
            mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            this.setBackgroundResource(R.color.transparent);
            mPopupWindow.setAnimationStyle(R.style.AnimBottom);
            mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if(onDismissListener != null){
                        onDismissListener.onDismiss();
                    }
                    isShow = false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // comment() runs even if building the popup failed, so the bar still opens.
        comment();
    }

    public void dismiss() {
        try {
            // isShow is cleared here as well as in the dismiss listener; with a null popup, before
            // any show, the exception is only printed.
            mPopupWindow.dismiss();
            isShow = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Close both dismisses the popup and notifies the host; the comment icon only dismisses.
        if(v.getId() == R.id.iv_comment_close){
            dismiss();
            if(mOnViewClick != null){
                mOnViewClick.onCloseViewClick();
            }
        }else if(v.getId() == R.id.tv_comment_content){
            comment();
        }else if(v.getId() == R.id.iv_comment_share){
            if(mOnViewClick != null){
                mOnViewClick.onShareViewClick();
            }
        }else if(v.getId() == R.id.iv_comment_more){
            if(mOnViewClick != null){
                mOnViewClick.onMoreViewClick();
            }
        }else if(v.getId() == R.id.iv_comment){
            dismiss();
        }
    }

    private void comment(){
        if(mOnViewClick != null){
            mOnViewClick.onCommentViewClick();
        }

        // The bar and its listener are created once; this listener ties the bar's optimistic post
        // and the later server answer to this list.
        if(mCommentBarView == null){
            mCommentBarView = new CommentBarView(mContext,mVideoId);
            mCommentBarView.setCommentView(this);
            mCommentBarView.setOnCommentListener(new CommentBarView.OnCommentListener() {
                @Override
                public void onComment(CommentBean.Comment comment) {
                    mIvNoData.setVisibility(GONE);
                    // The new comment goes to position 0, and the bar is hidden and the list
                    // scrolled to the top so the comment is seen.
                    mAdapter.addData(0,comment);
                    mCommentBarView.hide();
                    mRecyclerView.getRecyclerView().smoothScrollToPosition(0);
                    mCommentNum++;
                    setCommentNum();
                    if(mOnViewClick != null){
                        mOnViewClick.onGetNum(mCommentNum);
                        mOnViewClick.onComment();
                    }
                }

                @Override
                public void onCommentResult(boolean s,String error) {
                    if(!s){
                        // A failed post undoes onComment by removing the item at position 0 and
                        // lowering the count by one; a count of 1 falls to 0 and brings back the
                        // empty-state image.
                        mAdapter.remove(0);
                        mCommentNum--;
                        setCommentNum();
                        if(mOnViewClick != null){
                            mOnViewClick.onGetNum(mCommentNum);
                        }
                        if(mCommentNum == 0){
                            mIvNoData.setVisibility(VISIBLE);
                        }
                        CToast.error(error);
                    }else {
                        // On success, the message passed in the errorMsg slot is shown as a
                        // success toast.
                        CToast.success(error);
                    }
                }
            });
        }
        // The video id is set on every call, since the bar may have been created for an earlier
        // video.
        mCommentBarView.setVideoId(mVideoId);
        mCommentBarView.show();
    }

    public void showAfterHide() {
        try {
            mPopupWindow.showAtLocation(AppManager.getInstance().currentActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            isShow = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // All rows are rebound after showing again; this runs even if showing again failed.
        mAdapter.notifyDataSetChanged();
    }

    public void showAfterHideWithCommentBar() {
        try {
            // Only opens the comment bar; the list popup itself is not shown.
            comment();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void hide() {
        try {
            mPopupWindow.dismiss();
            isShow = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void topping(){
        // Closes the current popup and builds a fresh one through show(), so it is added again
        // after any windows shown since.
        dismiss();
        show();
    }

    /**
     * Drops the bar's comment request still pending, for a screen that is closing.
     */
    public void destroy() {
        if (mCommentBarView != null) {
            mCommentBarView.destroy();
        }
    }

    /**
     * onGetNum receives the server total after a refresh and the local count after each post or
     * rollback; onCommentViewClick fires each time the bar is opened, before the bar appears.
     */
    public interface OnViewClick{
        void onCloseViewClick();
        void onShareViewClick();
        void onMoreViewClick();
        void onCommentViewClick();
        void onComment();
        void onGetNum(int commentNum);
    }
}
