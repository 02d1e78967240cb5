/*
 * Lays out a question's comments in a ListView filling the space above an input row of text box
 * and send button. One list backs the ArrayAdapter, which shows each item as name and content.
 * showList loads a page from the server, clearing first when reloading; the send button posts the
 * box's text and hands the reply to CommentSubmitCallback with this view.
 */
package com.brabelio.exam.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brabelio.lib.bean.Comment;
import com.brabelio.lib.core.AppContext;
import com.brabelio.lib.net.request.BaseRequest;
import com.brabelio.lib.net.request.CommentListRequest;
import com.brabelio.lib.net.request.CommentSubmitRequest;
import com.brabelio.lib.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A question's comments and a box to send one. Its context must be the AppContext.
 */
public class CommentView extends LinearLayout {
    final int questionId;
    /**
     * The adapter reads this list directly, so a change shows on screen only after
     * notifyDataSetChanged, as showList calls it.
     */
    final List<Comment> comments = new ArrayList<>();
    final ArrayAdapter<Comment> adapter;
    final EditText commentEdit;
    final LinearLayout inputPanel;

    public CommentView(Context context, int questionId) {
        super(context);
        this.questionId = questionId;
        setOrientation(VERTICAL);
        adapter = new ArrayAdapter<Comment>(context, android.R.layout.simple_list_item_1, comments) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The root of simple_list_item_1 is a TextView, so this cast holds; super.getView
                // also reuses convertView when one is given.
                TextView text = (TextView) super.getView(position, convertView, parent);
                Comment comment = getItem(position);
                text.setText(comment.getComment_user_name() + ": " + comment.getContent());
                return text;
            }
        };
        ListView list = new ListView(context);
        list.setAdapter(adapter);
        // Height 0 with weight 1 lets the list take all the height the input row leaves.
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        inputPanel = new LinearLayout(context);
        commentEdit = new EditText(context);
        inputPanel.addView(commentEdit, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(v -> {
            CommentSubmitRequest request = new CommentSubmitRequest((AppContext) getContext(), questionId,
                    commentEdit.getText().toString());
            request.setListener(new CommentSubmitCallback(this));
            request.submit();
        });
        inputPanel.addView(send);
        addView(inputPanel);
    }

    /**
     * Lists a page of the question's comments; reload starts the list afresh.
     */
    public void showList(int page, final boolean reload) {
        CommentListRequest request = new CommentListRequest((AppContext) getContext(), questionId, page);
        request.setListener(new BaseRequest.Listener<CommentListRequest.Result>() {

            @Override
            public void onError(String msg) {
                ToastUtil.show(getContext(), msg);
            }

            @Override
            public void onSuccess(CommentListRequest.Result result) {
                // Clearing waits for success, so a failed reload keeps the old comments. Example:
                // showList(1, true) replaces the list with page 1; showList(2, false) then appends
                // page 2.
                if (reload) comments.clear();
                comments.addAll(result.data);
                adapter.notifyDataSetChanged();
            }
        });
        request.submit();
    }

    void updateItemView(Comment comment) {
        // Index 0 puts the new comment at the top, above the loaded pages.
        comments.add(0, comment);
    }
}
