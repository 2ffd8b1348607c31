/*
 * Drives the community screens in Robolectric against a local server started for each test,
 * checking both what the views show and what the server's post state recorded. Each test logs in,
 * opens a screen from its intent, clicks views, and moves to the next screen through follow or
 * nextStarted. It then polls with waitFor until the asynchronous requests land. The state reached
 * through posts() is shared between screen and test: tests read likes, comments, replies, follows
 * and reports from it, and one test changes it between clicks so the server refuses a request. The
 * publish screen's static selectedFans list outlives its activity, so teardown clears it.
 */
package com.valronex.activity.tiezi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;


import com.valronex.R;
import com.valronex.ServerTest;
import com.valronex.common.UserManager;
import com.valronex.view.BRListView;

import java.io.File;
import java.io.FileOutputStream;

import localserver.LocalServer;
import localserver.PostApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Community posts: lists, detail, likes, follows, comments, publishing, reports, likers. */
@Config(qualifiers = "w400dp-h1600dp")
public class PostTest extends ServerTest {
    /**
     * ZHANG is the id stored as author of the post published after logging in as 13800000001; LI
     * and WANG are compared with the mentioned user, the reported user, a reply's target and
     * followed users.
     */
    private static final String ZHANG = "7f3c1a90b2d44e0e9a6c5d1e2f300001";
    private static final String LI = "7f3c1a90b2d44e0e9a6c5d1e2f300002";
    private static final String WANG = "7f3c1a90b2d44e0e9a6c5d1e2f300003";

    /** Each test gets a fresh store, so posts one test makes do not reach another. */
    private LocalServer own;

    /**
     * Runs before each test, so every test starts from the server's initial posts; exact counts
     * such as one comment on post 101 or the report at index 0 depend on that.
     */
    @Before
    public void ownServer() {
        own = startOwnServer();
    }

    /**
     * The static mention list is cleared before the server stops; without this, a fan chosen in
     * one test would still be selected on the next publish screen.
     */
    @After
    public void stopOwnServer() {
        PublishTieziActivity.selectedFans.clear();
        own.stop();
    }

    /**
     * Reads the state of this test's own server each time it is called, so a check sees whatever
     * the screens have changed up to that moment.
     */
    private PostApi.State posts() {
        return PostApi.state(own);
    }

    // ---------------------------------------------------------------- jobs

    /** Posts by tag and by followed users; a post's comments; like, follow, comment and reply. */
    @Test
    public void communityListsPostsAndDetailChangesCounts() {
        logIn("13800000001", "123456");
        BoxueQuanActivity quan = open(BoxueQuanActivity.class, intent(BoxueQuanActivity.class));
        View root = quan.getWindow().getDecorView();
        // Both the tagged post and the post from another topic must load before the tab switch, so
        // the later filter check compares against a filled list.
        waitFor(() -> shows(root, "每天坚持学习两小时") && shows(root, "#求职面试#面试被问到"));

        quan.findViewById(R.id.header_attention).performClick();
        View followed = quan.findViewById(R.id.circles_attention);
        assertEquals(View.VISIBLE, followed.getVisibility());
        // The followed tab must show the followed author's post yet leave out the HashMap post,
        // which proves that tab is filtered and not a copy of the full list.
        waitFor(() -> shows(followed, "每天坚持学习两小时"));
        assertFalse(shows(followed, "HashMap"));

        row(followed, "每天坚持学习两小时").performClick();
        TieziDetailActivity detail = follow(quan, TieziDetailActivity.class);
        View list = detail.findViewById(R.id.mBRRecyclerView);
        // The detail list must hold the post's comment, a nested reply and a like count of one
        // before this user likes it.
        waitFor(() -> shows(list, "一起加油！") && shows(list, "李娜 回复 王芳：谢谢！") && shows(list, "1个赞"));

        detail.findViewById(R.id.btn_prise).performClick();
        // Waiting on both conditions checks that the server added ZHANG as a liker and that the
        // screen moved the count from 1 to 2.
        waitFor(() -> posts().post("101").praisedBy.contains(ZHANG) && shows(list, "2个赞"));

        // The comment button is looked up inside the bottom bar because each comment row carries
        // the same id, which is used for replying further down.
        detail.findViewById(R.id.bottom_layout).findViewById(R.id.layout_comment).performClick();
        CommentTieziActivity comment = follow(detail, CommentTieziActivity.class);
        ((EditText) comment.findViewById(R.id.tiezi_content)).setText("我也在学");
        comment.findViewById(R.id.edit_btn).performClick();
        waitFor(comment::isFinishing);
        // The comment screen finishes only once the server accepts, so post 101 already has one
        // more top-level comment here.
        assertEquals(2, posts().post("101").comments.size());
        // Robolectric does not pass the finished comment screen's result back, so the test hands
        // the detail screen a result with code 200 itself; only then is the new comment awaited.
        shadowOf(detail).receiveResult(new Intent(detail, CommentTieziActivity.class), 200, null);
        waitFor(() -> shows(list, "我也在学"));

        // Replying from a comment's own row opens the same comment screen, this time aimed at that
        // comment.
        row(list, "一起加油！").findViewById(R.id.layout_comment).performClick();
        CommentTieziActivity reply = follow(detail, CommentTieziActivity.class);
        ((EditText) reply.findViewById(R.id.tiezi_content)).setText("同去同去");
        reply.findViewById(R.id.edit_btn).performClick();
        waitFor(reply::isFinishing);
        // The new reply is the second reply of the first comment, and it is recorded as replying
        // to WANG.
        PostApi.Reply added = posts().post("101").comments.get(0).replies.get(1);
        assertEquals("同去同去", added.content);
        assertEquals(WANG, added.replyUserId);

        // Post 102 is opened directly by id. Its follow button must make the server list WANG
        // among ZHANG's follows.
        Intent other = intent(TieziDetailActivity.class).putExtra(TieziDetailActivity.KEY_POST_ID, "102");
        TieziDetailActivity wangPost = open(TieziDetailActivity.class, other);
        View wangList = wangPost.findViewById(R.id.mBRRecyclerView);
        waitFor(() -> shows(wangList, "面试被问到"));
        wangList.findViewById(R.id.attentionBtn).performClick();
        waitFor(() -> posts().following(ZHANG).contains(WANG));
    }

    /** A post with a picture, a topic and an @-mentioned user reaches the lists and my posts. */
    @Test
    public void publishingAPostAddsItToTheListsAndMyPosts() throws Exception {
        logIn("13800000001", "123456");
        BoxueQuanActivity quan = open(BoxueQuanActivity.class, intent(BoxueQuanActivity.class));
        quan.findViewById(R.id.post_btn).performClick();
        // The publish screen is kept behind a controller so it can be paused and resumed later,
        // which makes it show the fans chosen in the mention screen.
        ActivityController<PublishTieziActivity> controller = Robolectric.buildActivity(PublishTieziActivity.class,
                nextStarted(quan, PublishTieziActivity.class)).setup();
        PublishTieziActivity publish = controller.get();
        View root = publish.getWindow().getDecorView();

        ((EditText) publish.findViewById(R.id.tiezi_content)).setText("今天的面试经验分享");
        // Topic tags arrive from the server, so the tag is awaited before it is clicked.
        waitFor(() -> find(root, "#求职面试#") != null);
        find(root, "#求职面试#").performClick();

        addPicture(publish);

        publish.findViewById(R.id.remindLayout).performClick();
        RemindPersionActivity remind = follow(publish, RemindPersionActivity.class);
        ListView fans = ((BRListView) remind.findViewById(R.id.brListView)).getListView();
        waitFor(() -> fans.getAdapter() != null && fans.getAdapter().getCount() == 2);
        // The two fans can come in either order, so the index whose userId is LI is chosen and
        // clicked.
        int li = ((com.valronex.common.bean.tiezi.FansInfo) fans.getAdapter().getItem(0)).userId.equals(LI) ? 0 : 1;
        fans.performItemClick(null, li, li);
        remind.findViewById(R.id.edit_btn).performClick();
        assertTrue(remind.isFinishing());
        // After the picker finishes, pause and resume let the publish screen pick up the choice,
        // which shows as one cell in the remind grid.
        controller.pause().resume();
        assertEquals(1, ((GridView) publish.findViewById(R.id.remindView)).getAdapter().getCount());

        publish.findViewById(R.id.edit_btn).performClick();
        waitFor(publish::isFinishing);
        assertEquals("发布成功", toast());
        // The published post is the last in the server's list. Topic id 2 is what the clicked tag
        // sent, and the picture URL points under the server's upload file prefix.
        PostApi.Post post = posts().posts.get(posts().posts.size() - 1);
        assertEquals(ZHANG, post.userId);
        assertEquals("今天的面试经验分享", post.content);
        assertEquals(2, post.topicId);
        assertEquals(1, post.imgPathList.size());
        assertTrue(post.imgPathList.get(0).startsWith(own.baseUrl() + "files/upload-"));
        assertEquals(java.util.Collections.singletonList(LI), post.noticeUsers);

        MyPostActivity mine = open(MyPostActivity.class, intent(MyPostActivity.class));
        // The post appears both in my posts and in a newly opened community list, with the tag
        // text placed before the content.
        waitFor(() -> shows(mine.getWindow().getDecorView(), "#求职面试#今天的面试经验分享"));
        BoxueQuanActivity again = open(BoxueQuanActivity.class, intent(BoxueQuanActivity.class));
        waitFor(() -> shows(again.getWindow().getDecorView(), "#求职面试#今天的面试经验分享"));
    }

    /** The server's check refuses a muted user, and nothing is published. */
    @Test
    public void aMutedUserIsRefused() throws Exception {
        // This account is one the server refuses as muted.
        logIn("13900000003", "wf654321");
        PublishTieziActivity publish = open(PublishTieziActivity.class, intent(PublishTieziActivity.class));
        ((EditText) publish.findViewById(R.id.tiezi_content)).setText("我想发帖");
        View root = publish.getWindow().getDecorView();
        waitFor(() -> find(root, "#学习交流#") != null);
        find(root, "#学习交流#").performClick();
        addPicture(publish);
        // The post count and the toast are captured just before the tap, so the checks see only
        // the outcome of this publish.
        int before = posts().posts.size();
        ShadowToast.reset();

        publish.findViewById(R.id.edit_btn).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("您已被禁言", toast());
        // A refusal keeps the screen open and the user logged in, and the server's post list stays
        // the same length.
        assertFalse(publish.isFinishing());
        assertTrue(UserManager.isLogin(publish));
        assertEquals(before, posts().posts.size());
    }

    /** A comment the server refuses (a blacklisted user, a deleted post) is not added and not shown as posted. */
    @Test
    public void aBlacklistedUserCannotComment() {
        logIn("13800000001", "123456");
        // The blacklist is part of the server state, so adding ZHANG here makes the server refuse
        // this user's next comment.
        posts().blacklisted.add(ZHANG);
        Intent open = intent(CommentTieziActivity.class).putExtra(CommentTieziActivity.KEY_INTENT_PARAMS,
                new com.valronex.common.bean.tiezi.ParamsCommentInfo(1, "101", LI));
        // The comment screen is opened directly on post 101 with its params object, not through
        // the detail screen.
        CommentTieziActivity comment = open(CommentTieziActivity.class, open);
        ((EditText) comment.findViewById(R.id.tiezi_content)).setText("我也在学");
        ShadowToast.reset();

        comment.findViewById(R.id.edit_btn).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("您已被加入黑名单", toast());
        assertFalse(comment.isFinishing());
        // Post 101 still has only its original comment.
        assertEquals(1, posts().post("101").comments.size());

        // Off the blacklist, but the post was deleted meanwhile: the refused comment is not shown as posted.
        posts().blacklisted.remove(ZHANG);
        // With the post gone, the second attempt fails for another reason; the screen shows a
        // failure toast and stays open.
        posts().posts.removeIf(p -> p.id == 101);
        ShadowToast.reset();
        comment.findViewById(R.id.edit_btn).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("评论失败", toast());
        assertFalse(comment.isFinishing());
    }

    /** A report with its type reaches the server; the likers list and can be followed. */
    @Test
    public void reportingAPostAndFollowingItsLikers() {
        logIn("13800000001", "123456");
        Intent open = intent(TieziDetailActivity.class).putExtra(TieziDetailActivity.KEY_POST_ID, "101");
        TieziDetailActivity detail = open(TieziDetailActivity.class, open);
        View list = detail.findViewById(R.id.mBRRecyclerView);
        waitFor(() -> shows(list, "每天坚持学习两小时"));

        // The report button opens the report screen for the post's author, whose name is shown at
        // the top.
        list.findViewById(R.id.reportBtn).performClick();
        ReportActivity report = follow(detail, ReportActivity.class);
        assertEquals("李娜", ((TextView) report.findViewById(R.id.userNameView)).getText().toString());
        View types = report.findViewById(R.id.parentView1);
        waitFor(() -> find(types, "人身攻击") != null);
        // Submitting with no type selected is stopped on the device, so the prompt toast is read
        // without waiting.
        report.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择举报类型", toast());
        find(types, "人身攻击").performClick();
        ((EditText) report.findViewById(R.id.edit_content)).setText("评论里骂人");
        report.findViewById(R.id.btn_submit).performClick();
        waitFor(report::isFinishing);
        assertEquals("举报成功，我们会尽快受理！", toast());
        // The stored report names post 101, the kind "post", the id "3" sent for the chosen type,
        // and LI as the reported user.
        PostApi.Report sent = posts().reports.get(0);
        assertEquals("101", sent.postId);
        assertEquals("post", sent.type);
        assertEquals("3", sent.reportTypeId);
        assertEquals(LI, sent.reportUserId);

        // The more-likers view opens the likers list for the same post.
        list.findViewById(R.id.morePraiseView).performClick();
        PraiseListActivity likers = follow(detail, PraiseListActivity.class);
        View likerList = likers.findViewById(R.id.listView);
        waitFor(() -> shows(likerList, "王芳"));
        // The follow button sits in the row that holds the name text, so the name view's parent is
        // searched for it.
        View wangRow = (View) find(likerList, "王芳").getParent();
        wangRow.findViewById(R.id.attentionBtn).performClick();
        waitFor(() -> posts().following(ZHANG).contains(WANG));
    }

    // ---------------------------------------------------------------- helpers

    /** Taps the picture grid's add cell, chooses the album and answers with a picture file. */
    private static void addPicture(PublishTieziActivity publish) throws Exception {
        GridView grid = publish.findViewById(R.id.gridview);
        int cells = grid.getAdapter().getCount();
        // The add cell is the grid's last cell, so its view is built from the adapter and clicked.
        grid.getAdapter().getView(cells - 1, null, grid).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The dialog's item at index 1 is the album choice, which starts a pick intent for a
        // result.
        shadowOf(dialog).clickOnItem(1);
        Intent pick = shadowOf(publish).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A small temporary file is written so the returned URI points at a real, non-empty file.
        File picture = File.createTempFile("picture", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        // Answering RESULT_OK with the file's URI must add exactly one cell to the grid.
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertEquals(cells + 1, grid.getAdapter().getCount());
    }

    /**
     * True when find locates a view under root for the given text; tests use it as a waitFor
     * condition.
     */
    private static boolean shows(View root, String part) {
        return find(root, part) != null;
    }
}
