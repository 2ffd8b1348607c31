package com.valronex.fragment.studycenter;

import static com.valronex.UserActions.openVideoPageOfModuleM1;
import static com.valronex.UserActions.clickInDialog;
import static com.valronex.UserActions.clickText;
import static com.valronex.UserActions.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valronex.R;
import com.valronex.ServerTest;
import com.valronex.activity.studycenter.StudycenterDetailsPlayActivity;
import com.valronex.common.bean.StudyCenterInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Course comments. Nothing in the tree hosts CommentFragment; it needs the chapter
 * video page (its comments belong to the playing video), so the test adds it to that page.
 */
public class CommentTest extends ServerTest {

    private JsonArray comments() {
        return server.store().data("courses").getAsJsonObject("104").getAsJsonArray("comments");
    }

    @Test
    public void ratingAndCommentsShowAndAStarredCommentIsAddedButNotAnEmptyOne() {
        logIn("13800000001", "123456");
        StudycenterDetailsPlayActivity page = openVideoPageOfModuleM1();
        page.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, CommentFragment.newInstance((StudyCenterInfo) page.getIntent().getSerializableExtra("key_study_center_info"))).commitNow();
        View root = page.getWindow().getDecorView();
        waitFor(() -> texts(root).contains("讲得很清楚"));
        assertTrue(texts(root).contains("好评100%|(1条评论，1条好评）"));

        // An empty comment is refused and nothing reaches the server.
        clickText(root, "我要评价");
        clickInDialog(R.id.positive_button);
        assertEquals("请输入评论内容", toast());
        assertEquals(1, comments().size());

        // Four stars and a text: the comment is added and the list shows it first.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(4);
        ((EditText) dialog.findViewById(R.id.input_content)).setText("例子很实用");
        clickInDialog(R.id.positive_button);
        waitFor(() -> "评论成功".equals(toast()));
        JsonObject added = comments().get(0).getAsJsonObject();
        assertEquals("例子很实用", added.get("content").getAsString());
        assertEquals(4, added.get("starLevel").getAsInt());
        waitFor(() -> texts(root).contains("(2条评论，1条好评）") || texts(root).contains("例子很实用"));
        idle(1000);
        assertTrue(texts(root), texts(root).indexOf("例子很实用") < texts(root).indexOf("讲得很清楚"));
    }
}
