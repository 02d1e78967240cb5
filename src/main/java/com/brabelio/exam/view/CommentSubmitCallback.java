/*
 * Drives the comment view through a submission: the input is locked while sending and unlocked on
 * either outcome. On success, an empty list is reloaded from its first page. Otherwise the
 * returned comment is labelled as the user's own and merged into the existing list in place.
 */
package com.brabelio.exam.view;

import com.brabelio.lib.net.request.CommentSubmitRequest;
import com.brabelio.lib.bean.Comment;
import com.brabelio.lib.core.AppContext;
import com.brabelio.lib.util.ToastUtil;
import com.brabelio.lib.util.UiUtil;

class CommentSubmitCallback implements CommentSubmitRequest.Listener {
    final CommentView view;

    CommentSubmitCallback(CommentView view) {
        this.view = view;
    }


    @Override
    public void onStart(String msg) {
        view.commentEdit.setEnabled(false);
    }

    @Override
    public void onError(String msg) {
        view.commentEdit.setEnabled(true);
        ToastUtil.show(view.getContext(), msg);
    }

    @Override
    public void onSuccess(Comment comment) {
        view.commentEdit.setEnabled(true);
        view.commentEdit.setText("");
        if(view.comments.size()==0){
            view.showList(1, true);
        }else {
            comment.setComment_user_name("我自己");
            // The view's context must be an AppContext or this cast throws; with no user, the
            // avatar is left empty.
            if(((AppContext) view.getContext()).getUser() !=null) {
                comment.setComment_user_avatar(((AppContext) view.getContext()).getUser().getHeadimgurl());
            }else{
                comment.setComment_user_avatar("");
            }
            view.updateItemView(comment);
            view.adapter.notifyDataSetChanged();
            UiUtil.hideKeyboard(view.inputPanel);
        }

        ToastUtil.show(view.getContext(),  "提交成功");

    }

}
