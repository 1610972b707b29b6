/*
 * Provides a bottom input bar, shown in its own focusable popup, for posting a comment on one
 * video. Tapping the send view hands the typed text to CommentBarPresenter and at once gives the
 * listener a locally built comment, so the list can show it before the server replies. The
 * presenter's later commentResult call is forwarded to the same listener, which keeps or rolls
 * back that comment. The video id must be set before a post, since each request uses it.
 */
package com.meltezo.chbrowser.landing.comment.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meltezo.chbrowser.landing.R;
import com.meltezo.chbrowser.landing.comment.contract.CommentBarContract;
import com.meltezo.chbrowser.landing.comment.presenter.CommentBarPresenter;
import com.meltezo.commonutil.AppManager;
import com.meltezo.commonutil.KeyboardUtils;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.model.data.comment.bean.CommentBean;
import com.meltezo.model.data.user.manager.UserSessionManager;

public class CommentBarView extends LinearLayout implements CommentBarContract.View,View.OnClickListener{
    private PopupWindow mPopupWindow;
    private Context mContext;
    private CommentBarPresenter mPresenter;
    private EditText mEtComment;
    private OnCommentListener mOnCommentListener;
    private CommentView mCommentView;
    private TextView tvComment;
    /**
     * Video the next comment is posted to; set at construction and replaceable with setVideoId, so
     * one bar can serve a list that switches videos.
     */
    private String mVideoId;

    public void setOnCommentListener(OnCommentListener onCommentListener) {
        this.mOnCommentListener = onCommentListener;
    }

    public CommentBarView(Context context,String videoId) {
        super(context);
        // mVideoId is assigned before init because init passes it to the presenter's perInitData.
        this.mVideoId = videoId;
        init(context);
    }

    private void init(Context context){
        this.mContext = context;
        View.inflate(context, R.layout.pop_comment_bar, this);
        this.mContext = context;
        if (this.mPresenter == null) {
            this.mPresenter = new CommentBarPresenter();
        }
        if (this.mPresenter != null) {
            // The presenter is attached before the views are looked up and before perInitData
            // runs, so it holds this view from the start.
            this.mPresenter.attachView(this,mContext);
        }
        initUIAndListener();
        mPresenter.perInitData(mVideoId);
    }

    private void initUIAndListener(){
        mEtComment = findViewById(R.id.tv_comment_bar_content);
        tvComment = findViewById(R.id.tv_comment);
        tvComment.setOnClickListener(this);
    }

    public void setCommentView(CommentView view){
        mCommentView = view;
    }

    public void show() {
        try {
            // The popup is built only on the first call and reused afterwards, which keeps hide
            // and showAfterHide working on the same window.
            if (mPopupWindow == null) {
                mPopupWindow = new PopupWindow(this);
                mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
                mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                this.setBackgroundResource(R.color.transparent);
                mPopupWindow.setAnimationStyle(R.style.AnimBottom);
                // ADJUST_RESIZE lets the window resize for the keyboard so the bar stays above it.
                mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                mPopupWindow.setFocusable(true);
                mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // toggleSoftInput flips the keyboard state, so it is called only when the
                        // keyboard is visible, to close it rather than open it.
                        if (KeyboardUtils.isSoftInputVisible(AppManager.getInstance().currentActivity())) {
                            KeyboardUtils.toggleSoftInput();
                        }
                    }
                });
            }
            mPopupWindow.showAtLocation(AppManager.getInstance().currentActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The keyboard request is posted 200 ms later so it runs after the popup holding the input
        // field has been asked to appear.
        this.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showSoftInput(mEtComment);
            }
        }, 200);
    }

    public void setVideoId(String videoId) {
        this.mVideoId = videoId;
    }

    private void dismiss() {
        try {
            mPopupWindow.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Before the first show() the popup is null; the exception this raises is caught and printed,
     * so nothing appears.
     */
    public void showAfterHide() {
        try {
            mPopupWindow.showAtLocation(AppManager.getInstance().currentActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hide() {
        try {
            mPopupWindow.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops a comment request still pending, for a screen that is closing.
     */
    public void destroy() {
        mPresenter.destroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_comment) {
            addComment();
        }
    }

    private void addComment(){
        String content = mEtComment.getText().toString();
        // Empty input is ignored: nothing is sent and the listener is not called.
        if(!StringUtil.isEmpty(content)){
            mPresenter.addComment(mVideoId, content);

            // A local copy of the comment is built from the signed-in user's profile so the list
            // can show it at once, before the server answers.
            CommentBean.Comment comment = new CommentBean.Comment();
            comment.setAvatarUrl(UserSessionManager.getInstance().getCurrentUser().getAvatarUrl());
            comment.setContent(content);
            // When the nickname is empty, the current user id, turned into a string, is shown
            // instead.
            comment.setNickName(StringUtil.isEmpty(UserSessionManager.getInstance().getCurrentUser().getNickName())?UserSessionManager.getInstance().getCurrentUserId()+"":UserSessionManager.getInstance().getCurrentUser().getNickName());
            comment.setUpdateTime(System.currentTimeMillis());
            // The field is cleared only after its text has been read and sent.
            mEtComment.setText("");
            if(mOnCommentListener != null){
                mOnCommentListener.onComment(comment);
            }
        }
    }

    /**
     * Called by the presenter when the post request finishes; the listener uses it to keep or roll
     * back the comment it got from onComment.
     */
    @Override
    public void commentResult(boolean success,String errorMsg) {
        mOnCommentListener.onCommentResult(success,errorMsg);
    }

    /**
     * onComment fires right after sending, with the local comment; onCommentResult follows once
     * the server replies.
     */
    public interface OnCommentListener{
        void onComment(CommentBean.Comment comment);
        void onCommentResult(boolean success,String errorMsg);
    }
}
