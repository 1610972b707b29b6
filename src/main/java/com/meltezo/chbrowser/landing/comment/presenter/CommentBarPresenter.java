/*
 * Posts a new comment for a video and reports the server's success flag and tip back to the
 * attached comment bar view. Each request's subscription is kept in a shared container, so destroy
 * can cancel those still running.
 */
package com.meltezo.chbrowser.landing.comment.presenter;

import com.meltezo.chbrowser.landing.comment.contract.CommentBarContract;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.model.data.comment.CommentRepository;
import com.meltezo.model.data.comment.bean.CommentResult;
import com.meltezo.model.net.manager.result.WebReturn;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

public class CommentBarPresenter extends CommentBarContract.Presenter {

    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void perInitData(String videoId) {

    }

    @Override
    public void addComment(String videoId, String content) {
        // Empty content sends no request, and the view gets no callback.
        if(StringUtil.isNotEmpty(content)){
            disposables.add(CommentRepository.getInstance().addComment(videoId, content)
                    .subscribe(new Consumer<WebReturn<CommentResult>>() {
                        @Override
                        public void accept(WebReturn<CommentResult> commentResultWebReturn) throws Exception {
                            getCView().commentResult(commentResultWebReturn.getResult().isCommentSuccess(), commentResultWebReturn.getResult().getCommentTip());
                        }
                    }, new Consumer<Throwable>() {
                        // Errors are consumed here so RxJava does not pass them to its global
                        // error handler; the view hears nothing about them.
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                        }
                    }));
        }
    }

    @Override
    public void destroy() {
        // clear disposes every kept subscription but, unlike dispose, leaves the container usable
        // for later addComment calls.
        disposables.clear();

    }
}
