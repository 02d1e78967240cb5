/*
 * Requests one page of a question's comments from comment_list; Result adds the data list, which
 * CommentView.showList appends, to the shared reply fields.
 */
package com.brabelio.lib.net.request;

import com.brabelio.lib.bean.Comment;
import com.brabelio.lib.bean.Simple;
import com.brabelio.lib.core.AppContext;

import java.util.List;

public class CommentListRequest extends BaseRequest<CommentListRequest.Result> {
    public CommentListRequest(AppContext appContext, int questionId, int page) {
        super(appContext, "comment_list", Result.class);
        param("question_id", questionId);
        param("page", page);
    }

    public static class Result extends Simple {
        public List<Comment> data;
    }
}
