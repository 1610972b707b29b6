/*
 * Serves comment lists and new comments by sending CommentParams maps through the Retrofit
 * CommentApi obtained from ApiServiceManager. Each stream passes through RxUtil.handleResult and
 * then RxUtil.rxSchedulerHelper, so callers get the processed WebReturn on the threads that helper
 * selects. All callers share one instance reached through getInstance.
 */
package com.meltezo.model.data.comment;

import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.model.data.comment.api.CommentApi;
import com.meltezo.model.data.comment.bean.CommentBean;
import com.meltezo.model.data.comment.bean.CommentResult;
import com.meltezo.model.data.comment.params.CommentParams;
import com.meltezo.model.net.manager.ApiServiceManager;
import com.meltezo.model.net.manager.result.WebReturn;

import io.reactivex.Flowable;

public class CommentRepository implements CommentDataSource {

    public static CommentRepository getInstance(){
        return CommentRepository.CommentRepositoryHolder.INSTANCE;
    }

    @Override
    public Flowable<WebReturn<CommentBean>> getCommentList(String videoId,int pageNo) {
        return ApiServiceManager.getInstance().getApiService(CommentApi.class).getCommentList(CommentParams.getCommentListParams(videoId,pageNo))
                .compose(RxUtil.handleResult())
                .compose(RxUtil.rxSchedulerHelper());
    }

    @Override
    public Flowable<WebReturn<CommentResult>> addComment(String videoId, String content) {
        return ApiServiceManager.getInstance().getApiService(CommentApi.class).addComment(CommentParams.getAddCommentParams(videoId,content))
                .compose(RxUtil.handleResult())
                .compose(RxUtil.rxSchedulerHelper());
    }

    /**
     * The holder class loads on the first getInstance call, so JVM class initialization creates
     * INSTANCE lazily and exactly once.
     */
    private static class CommentRepositoryHolder {
        private static final CommentRepository INSTANCE = new CommentRepository();
    }
}
