/*
 * Defines the comment list contract: a presenter takes a video id and loads pages of comments. It
 * hands each page to the view with a flag saying whether the load was a refresh.
 */
package com.meltezo.chbrowser.landing.comment.contract;

import android.content.Context;

import com.meltezo.model.data.comment.bean.CommentBean;

public interface CommentContract {
    interface View {

        void showData(CommentBean content, boolean isRefresh);

    }

    abstract class Presenter {
        private View mView;

        Context mContext;

        public void attachView(View view, Context context) {
            this.mView = view;
            this.mContext = context;
        }

        public View getCView() {
            return mView;
        }

        public abstract void perInitData(String videoId);

        public abstract void loadData(boolean isRefresh);

        public abstract void destroy();
    }
}
