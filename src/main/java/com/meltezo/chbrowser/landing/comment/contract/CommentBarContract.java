/*
 * Defines the comment bar contract: the view receives whether a posted comment succeeded plus a
 * tip to show, and a presenter keeps the attached view and context for its subclasses.
 */
package com.meltezo.chbrowser.landing.comment.contract;

import android.content.Context;

public interface CommentBarContract {
    interface View {

        void commentResult(boolean  isCommentSuccess, String tip);

    }

    abstract class Presenter {
        private View mView;

        Context mContext;

        /**
         * Must be called before any result arrives, since results are delivered through
         * getCView(), which returns null until then.
         */
        public void attachView(View view, Context context) {
            this.mView = view;
            this.mContext = context;
        }

        public View getCView() {
            return mView;
        }

        public abstract void perInitData(String videoId);

        public abstract void addComment(String videoId,String content);

        public abstract void destroy();
    }
}
