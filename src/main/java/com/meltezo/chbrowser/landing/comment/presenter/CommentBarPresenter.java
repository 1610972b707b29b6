package com.meltezo.chbrowser.landing.comment.presenter;

import com.meltezo.chbrowser.landing.comment.contract.CommentBarContract;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.model.data.comment.CommentRepository;
import com.meltezo.model.data.comment.bean.CommentResult;
import com.meltezo.model.net.manager.result.WebReturn;

import io.reactivex.functions.Consumer;

public class CommentBarPresenter extends CommentBarContract.Presenter {

    /**
     * There is nothing to preload here, because addComment takes the video id directly.
     */
    @Override
    public void perInitData(String videoId) {

    }

    @Override
    public void addComment(String videoId, String content) {
        // Empty content is dropped: no request is made and commentResult is never called.
        if(StringUtil.isNotEmpty(content)){
            CommentRepository.getInstance().addComment(videoId, content)
                    .doOnNext(new Consumer<WebReturn<CommentResult>>() {
                        @Override
                        public void accept(WebReturn<CommentResult> commentResultWebReturn) throws Exception {
                            getCView().commentResult(commentResultWebReturn.getResult().isCommentSuccess(), commentResultWebReturn.getResult().getCommentTip());
                        }
                    })
                    .subscribe();
        }
    }

    @Override
    public void destroy() {

    }
}
