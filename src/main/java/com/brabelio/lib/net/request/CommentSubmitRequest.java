/*
 * Posts a comment's content for a question to comment_submit, and the reply is parsed as the new
 * Comment; the nested Listener names that listener type.
 */
package com.brabelio.lib.net.request;

import com.brabelio.lib.bean.Comment;
import com.brabelio.lib.core.AppContext;

public class CommentSubmitRequest extends BaseRequest<Comment> {
    public CommentSubmitRequest(AppContext appContext, int questionId, String content) {
        super(appContext, "comment_submit", Comment.class);
        param("question_id", questionId);
        param("content", content);
    }

    public interface Listener extends BaseRequest.Listener<Comment> {
    }
}
