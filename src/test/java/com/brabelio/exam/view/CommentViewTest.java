/*
 * Builds a CommentView for question 101 as user 1001 and sends text through its input panel. The
 * tests check that a sent comment lands at index 0 of the view's list and clears the box. They
 * also check that an empty text is refused with a toast, leaves the box enabled and adds nothing.
 */
package com.brabelio.exam.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brabelio.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CommentViewTest extends AppTest {
    private void send(CommentView view, String text) {
        view.commentEdit.setText(text);
        // The send control is the input panel's child at index 1.
        view.inputPanel.getChildAt(1).performClick();
    }

    @Test
    public void sentCommentShowsFirst() throws Exception {
        login(1001, "student", "secret");
        CommentView view = new CommentView(app, 101);
        send(view, "第一条");
        await(() -> view.comments.size() == 1);
        assertEquals("student", view.comments.get(0).getComment_user_name());
        assertEquals("", view.commentEdit.getText().toString());
        send(view, "第二条");
        await(() -> view.comments.size() == 2);
        // The later comment takes index 0, so the newest shows first. Its name is 我自己, not the
        // user name the first entry carries.
        assertEquals("我自己", view.comments.get(0).getComment_user_name());
        assertEquals("第二条", view.comments.get(0).getContent());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedCommentKeepsTheBoxOpen() throws Exception {
        login(1001, "student", "secret");
        CommentView view = new CommentView(app, 101);
        send(view, "");
        // The refusal text is the server's reply to an empty comment_submit.
        await(() -> "评论内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(view.commentEdit.isEnabled());
        assertEquals(0, view.comments.size());
    }
}
