// Local replacement of the app's backend server, written for this project: the community posts
// (tags, post lists, detail, comments and replies, likes, follows, publishing, reports, the
// blacklist/mute check and the @-mention list). Seed data: /localserver/posts.json
// (stubs/resources/localserver). Users are named by their uuid, the app's itcast_uuid.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import localserver.LocalServer.Request;
import localserver.LocalServer.SessionExpired;
import localserver.Store.User;

import static localserver.LocalServer.failB;
import static localserver.LocalServer.okB;

/** One method per key; {@link #register} maps the keys to them. Public members are for tests. */
public final class PostApi {

    public static final class Tag {
        public int id;
        public int basicId = 1;
        public String name = "";
    }

    public static final class Reply {
        public int id;
        public String userId = "";
        public String replyUserId = "";
        public String content = "";
        public String createTime = "";
    }

    public static final class Comment {
        public int id;
        public String userId = "";
        public String content = "";
        public String createTime = "";
        public Set<String> praisedBy = new LinkedHashSet<>();
        public List<Reply> replies = new ArrayList<>();
    }

    public static final class Post {
        public int id;
        public String userId = "";
        public int topicId;
        public String content = "";
        public List<String> imgPathList = new ArrayList<>();
        public String location = "";
        public String createTime = "";
        public int browseSum;
        public Set<String> praisedBy = new LinkedHashSet<>();
        public List<Comment> comments = new ArrayList<>();
        /** The uuids @-mentioned in the post. */
        public List<String> noticeUsers = new ArrayList<>();
    }

    public static final class Report {
        public String reporter = "";
        public String basicId = "";
        public String type = "";
        public String postId = "";
        public String commentId = "";
        public String replyId = "";
        public String reportUserId = "";
        public String reportTypeId = "";
        public String content = "";
    }

    /** The post state of one store. */
    public static final class State {
        public List<Tag> tags = new ArrayList<>();
        public JsonArray reportTypes = new JsonArray();
        /** uuid → the uuids that user follows. */
        public Map<String, Set<String>> follows = new LinkedHashMap<>();
        public Set<String> blacklisted = new LinkedHashSet<>();
        public Set<String> muted = new LinkedHashSet<>();
        public List<Post> posts = new ArrayList<>();
        public List<Report> reports = new ArrayList<>();
        int nextId = 1000;

        public synchronized Post post(String id) {
            for (Post p : posts) if (String.valueOf(p.id).equals(id)) return p;
            return null;
        }

        public synchronized Set<String> following(String uuid) {
            return follows.computeIfAbsent(uuid, k -> new LinkedHashSet<>());
        }

        public synchronized int commentCount(Post p) {
            return p.comments.size();
        }

        synchronized int newId() {
            return ++nextId;
        }
    }

    private static final Map<Store, State> STATES = new WeakHashMap<>();

    private PostApi() {
    }

    /** The post state of this server's store, read from posts.json the first time. */
    public static State state(LocalServer server) {
        return state(server.store());
    }

    static synchronized State state(Store store) {
        State s = STATES.get(store);
        if (s == null) {
            s = LocalServer.GSON.fromJson(Store.seed("posts.json"), State.class);
            for (Post p : s.posts) s.nextId = Math.max(s.nextId, p.id);
            STATES.put(store, s);
        }
        return s;
    }

    static void register(LocalServer s) {
        s.route("uri_tiezi_tag_list", PostApi::tags);
        s.route("uri_tiezi_tag_list_for_publish", PostApi::tags);
        s.route("uri_post_square_list", PostApi::squareList);
        s.route("uri_post_attention_list", PostApi::attentionList);
        s.route("uri_my_post", PostApi::myPosts);
        s.route("uri_tiezi_detail", PostApi::detail);
        s.route("uri_tiezi_comment_list", PostApi::comments);
        s.route("uri_tiezi_praise", PostApi::praise);
        s.route("uri_tiezi_comment_prise", PostApi::praiseComment);
        s.route("uri_attention_status", PostApi::attention);
        s.route("uri_comment_tiezi", PostApi::comment);
        s.route("uri_comment_comment", PostApi::reply);
        s.route("uri_comment_reply", PostApi::reply);
        s.route("uri_publish_tiezi", PostApi::publish);
        s.route("uri_praise_list", PostApi::praiseList);
        s.route("uri_report_type_list", r -> okB(state(r.store()).reportTypes));
        s.route("uri_submit_report", PostApi::submitReport);
        s.route("uri_judge_user_is_black", PostApi::judgeUser);
        s.route("uri_my_remind_list", PostApi::remindList);
    }

    // ---------------------------------------------------------------- helpers

    /** The requesting user's uuid, or "" for a visitor. */
    private static String viewer(Request r) {
        User u = r.store().userBySign(r.sign());
        return u == null ? "" : u.uuid;
    }

    private static User byUuid(Store store, String uuid) {
        for (User u : store.users()) if (u.uuid.equals(uuid)) return u;
        return null;
    }

    private static String name(Store store, String uuid) {
        User u = byUuid(store, uuid);
        return u == null ? "" : (u.nickname.isEmpty() ? u.username : u.nickname);
    }

    private static String head(Store store, String uuid) {
        User u = byUuid(store, uuid);
        return u == null ? "" : u.headImg;
    }

    private static int toInt(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static String tagName(State st, int topicId) {
        for (Tag t : st.tags) if (t.id == topicId) return t.name;
        return "";
    }

    /** A post as the lists and the detail send it. */
    private static JsonObject postJson(Request r, State st, Post p) {
        String me = viewer(r);
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(p.id));
        o.addProperty("basicId", 1);
        o.addProperty("userId", p.userId);
        o.addProperty("userName", name(r.store(), p.userId));
        o.addProperty("smallHeadPhoto", head(r.store(), p.userId));
        o.addProperty("isAttention", st.following(me).contains(p.userId) ? 1 : 0);
        o.addProperty("title", "");
        o.addProperty("content", p.content);
        o.add("imgPathList", LocalServer.GSON.toJsonTree(p.imgPathList));
        o.addProperty("topicId", String.valueOf(p.topicId));
        o.addProperty("topicName", tagName(st, p.topicId));
        o.addProperty("level", "");
        o.addProperty("browseSum", p.browseSum);
        o.addProperty("collectionSum", 0);
        o.addProperty("commentSum", st.commentCount(p));
        o.addProperty("praiseSum", p.praisedBy.size());
        o.addProperty("isPraise", p.praisedBy.contains(me) ? 1 : 0);
        o.addProperty("createTime", p.createTime);
        o.addProperty("location", p.location);
        JsonArray notice = new JsonArray();
        for (String uuid : p.noticeUsers) notice.add(userJson(r, st, uuid));
        o.add("noticeUserList", notice);
        o.addProperty("noticeUserSum", p.noticeUsers.size());
        JsonArray likers = new JsonArray();
        for (String uuid : p.praisedBy) likers.add(userJson(r, st, uuid));
        o.add("userList", likers);
        return o;
    }

    private static JsonObject userJson(Request r, State st, String uuid) {
        JsonObject u = new JsonObject();
        u.addProperty("userId", uuid);
        u.addProperty("userName", name(r.store(), uuid));
        u.addProperty("smallHeadPhoto", head(r.store(), uuid));
        u.addProperty("isAttention", st.following(viewer(r)).contains(uuid) ? 1 : 0);
        return u;
    }

    /** One page (pageNo from 1, pageSize) of the posts, newest first, as {items, totalCount}. */
    private static JsonObject page(Request r, State st, List<Post> list) {
        List<Post> sorted = new ArrayList<>(list);
        sorted.sort((a, b) -> Integer.compare(b.id, a.id));
        int pageNo = Math.max(1, toInt(r.param("pageNo"), 1));
        int pageSize = Math.max(1, toInt(r.param("pageSize"), 20));
        JsonArray items = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < sorted.size() && i < pageNo * pageSize; i++) {
            items.add(postJson(r, st, sorted.get(i)));
        }
        JsonObject o = new JsonObject();
        o.add("items", items);
        o.addProperty("totalCount", sorted.size());
        return o;
    }

    // ---------------------------------------------------------------- keys

    static Object tags(Request r) {
        return okB(state(r.store()).tags);
    }

    static Object squareList(Request r) {
        State st = state(r.store());
        int topicId = toInt(r.param("topicId"), 0);
        List<Post> list = new ArrayList<>();
        synchronized (st) {
            for (Post p : st.posts) if (topicId == 0 || p.topicId == topicId) list.add(p);
        }
        return okB(page(r, st, list));
    }

    static Object attentionList(Request r) throws SessionExpired {
        User me = r.requireUser();
        State st = state(r.store());
        List<Post> list = new ArrayList<>();
        synchronized (st) {
            Set<String> following = st.following(me.uuid);
            for (Post p : st.posts) if (following.contains(p.userId)) list.add(p);
        }
        return okB(page(r, st, list));
    }

    static Object myPosts(Request r) throws SessionExpired {
        User me = r.requireUser();
        State st = state(r.store());
        String owner = r.param("homeUserId").isEmpty() ? me.uuid : r.param("homeUserId");
        List<Post> list = new ArrayList<>();
        synchronized (st) {
            for (Post p : st.posts) if (p.userId.equals(owner)) list.add(p);
        }
        return okB(page(r, st, list));
    }

    static Object detail(Request r) {
        State st = state(r.store());
        synchronized (st) {
            Post p = st.post(r.param("postId"));
            if (p == null) return failB(404, "帖子不存在");
            p.browseSum++;
            return okB(postJson(r, st, p));
        }
    }

    static Object comments(Request r) {
        State st = state(r.store());
        String me = viewer(r);
        synchronized (st) {
            Post p = st.post(r.param("postId"));
            if (p == null) return failB(404, "帖子不存在");
            JsonArray list = new JsonArray();
            for (Comment c : p.comments) {
                JsonObject o = new JsonObject();
                o.addProperty("id", c.id);
                o.addProperty("postId", p.id);
                o.addProperty("basicId", 1);
                o.addProperty("userId", c.userId);
                o.addProperty("username", name(r.store(), c.userId));
                o.addProperty("smallHeadPhoto", head(r.store(), c.userId));
                o.addProperty("createTime", c.createTime);
                o.addProperty("content", c.content);
                o.addProperty("replySum", c.replies.size());
                o.addProperty("praiseSum", c.praisedBy.size());
                o.addProperty("isPraise", c.praisedBy.contains(me) ? 1 : 0);
                JsonArray replies = new JsonArray();
                for (Reply rp : c.replies) {
                    JsonObject ro = new JsonObject();
                    ro.addProperty("id", rp.id);
                    ro.addProperty("postId", p.id);
                    ro.addProperty("commentId", String.valueOf(c.id));
                    ro.addProperty("userId", rp.userId);
                    ro.addProperty("replyUserId", rp.replyUserId);
                    ro.addProperty("username", name(r.store(), rp.userId));
                    ro.addProperty("replyUsername", name(r.store(), rp.replyUserId));
                    ro.addProperty("content", rp.content);
                    ro.addProperty("createTime", rp.createTime);
                    replies.add(ro);
                }
                o.add("replyList", replies);
                list.add(o);
            }
            return okB(list);
        }
    }

    static Object praise(Request r) throws SessionExpired {
        User me = r.requireUser();
        State st = state(r.store());
        synchronized (st) {
            Post p = st.post(r.param("postId"));
            if (p == null) return failB(404, "帖子不存在");
            if ("1".equals(r.param("operate"))) p.praisedBy.add(me.uuid);
            else p.praisedBy.remove(me.uuid);
            return okB(null);
        }
    }

    static Object praiseComment(Request r) throws SessionExpired {
        User me = r.requireUser();
        State st = state(r.store());
        synchronized (st) {
            Post p = st.post(r.param("postId"));
            if (p == null) return failB(404, "帖子不存在");
            for (Comment c : p.comments) {
                if (String.valueOf(c.id).equals(r.param("commentId"))) {
                    if ("1".equals(r.param("operate"))) c.praisedBy.add(me.uuid);
                    else c.praisedBy.remove(me.uuid);
                    return okB(null);
                }
            }
            return failB(404, "评论不存在");
        }
    }

    static Object attention(Request r) throws SessionExpired {
        User me = r.requireUser();
        State st = state(r.store());
        String other = r.param("followerId");
        if (byUuid(r.store(), other) == null || other.equals(me.uuid)) return failB(400, "关注失败");
        synchronized (st) {
            if ("1".equals(r.param("operate"))) st.following(me.uuid).add(other);
            else st.following(me.uuid).remove(other);
        }
        return okB(null);
    }

    static Object comment(Request r) throws SessionExpired {
        User me = r.requireUser();
        State st = state(r.store());
        if (r.param("content").trim().isEmpty()) return failB(400, "评论内容不能为空");
        synchronized (st) {
            Post p = st.post(r.param("postId"));
            if (p == null) return failB(404, "帖子不存在");
            Comment c = new Comment();
            c.id = st.newId();
            c.userId = me.uuid;
            c.content = r.param("content");
            c.createTime = OrderApi.now();
            p.comments.add(c);
            return okB(null);
        }
    }

    /** A reply to a comment (uri_comment_comment) or to a reply under it (uri_comment_reply). */
    static Object reply(Request r) throws SessionExpired {
        User me = r.requireUser();
        State st = state(r.store());
        if (r.param("content").trim().isEmpty()) return failB(400, "回复内容不能为空");
        synchronized (st) {
            Post p = st.post(r.param("postId"));
            if (p == null) return failB(404, "帖子不存在");
            for (Comment c : p.comments) {
                if (String.valueOf(c.id).equals(r.param("commentId"))) {
                    Reply rp = new Reply();
                    rp.id = st.newId();
                    rp.userId = me.uuid;
                    rp.replyUserId = r.param("replyedUserId");
                    rp.content = r.param("content");
                    rp.createTime = OrderApi.now();
                    c.replies.add(rp);
                    return okB(null);
                }
            }
            return failB(404, "评论不存在");
        }
    }

    static Object publish(Request r) throws SessionExpired {
        User me = r.requireUser();
        State st = state(r.store());
        if (st.blacklisted.contains(me.uuid) || st.muted.contains(me.uuid)) return failB(403, "您不能发帖");
        if (r.param("content").trim().isEmpty()) return failB(400, "帖子内容不能为空");
        synchronized (st) {
            Post p = new Post();
            p.id = st.newId();
            p.userId = me.uuid;
            p.topicId = toInt(r.param("topicId"), 0);
            p.content = r.param("content");
            p.location = r.param("location");
            p.createTime = OrderApi.now();
            for (String s : r.param("imgPathList").split(",")) if (!s.trim().isEmpty()) p.imgPathList.add(s.trim());
            for (String s : r.param("userIdList").split(",")) if (!s.trim().isEmpty()) p.noticeUsers.add(s.trim());
            st.posts.add(p);
            JsonObject o = new JsonObject();
            o.addProperty("id", String.valueOf(p.id));
            return okB(o);
        }
    }

    static Object praiseList(Request r) {
        State st = state(r.store());
        synchronized (st) {
            Post p = st.post(r.param("postId"));
            if (p == null) return failB(404, "帖子不存在");
            List<String> likers = new ArrayList<>(p.praisedBy);
            int pageNo = Math.max(1, toInt(r.param("pageNo"), 1));
            int pageSize = Math.max(1, toInt(r.param("pageSize"), 15));
            JsonArray items = new JsonArray();
            for (int i = (pageNo - 1) * pageSize; i < likers.size() && i < pageNo * pageSize; i++) {
                items.add(userJson(r, st, likers.get(i)));
            }
            JsonObject o = new JsonObject();
            o.add("items", items);
            o.addProperty("totalCount", likers.size());
            return okB(o);
        }
    }

    static Object submitReport(Request r) throws SessionExpired {
        User me = r.requireUser();
        State st = state(r.store());
        if (r.param("reportTypeId").isEmpty() || "-1".equals(r.param("reportTypeId"))) return failB(400, "请选择举报类型");
        Report rep = new Report();
        rep.reporter = me.uuid;
        rep.basicId = r.param("basicId");
        rep.type = r.param("type");
        rep.postId = r.param("postId");
        rep.commentId = r.param("commentId");
        rep.replyId = r.param("replyId");
        rep.reportUserId = r.param("reportUserId");
        rep.reportTypeId = r.param("reportTypeId");
        rep.content = r.param("content");
        synchronized (st) {
            st.reports.add(rep);
        }
        return okB(null);
    }

    /**
     * 400 for a blacklisted user, 401 for a muted one, with success false (so that the app does
     * not take the 401 for an expired session); 200 otherwise.
     */
    static Object judgeUser(Request r) throws SessionExpired {
        User me = r.requireUser();
        State st = state(r.store());
        JsonObject o;
        if (st.blacklisted.contains(me.uuid)) {
            o = failB(400, "您已被加入黑名单");
        } else if (st.muted.contains(me.uuid)) {
            o = failB(401, "您已被禁言");
        } else {
            return okB(null);
        }
        o.addProperty("success", false);
        o.addProperty("errorMessage", o.get("message").getAsString());
        return o;
    }

    /** The users who may be @-mentioned: those who follow the requesting user, 15 a page. */
    static Object remindList(Request r) throws SessionExpired {
        User me = r.requireUser();
        State st = state(r.store());
        List<String> fans = new ArrayList<>();
        synchronized (st) {
            for (Map.Entry<String, Set<String>> e : st.follows.entrySet()) {
                if (e.getValue().contains(me.uuid)) fans.add(e.getKey());
            }
        }
        int pageNo = Math.max(1, toInt(r.param("pageNo"), 1));
        int pageSize = Math.max(1, toInt(r.param("pageSize"), 15));
        JsonArray items = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < fans.size() && i < pageNo * pageSize; i++) {
            items.add(userJson(r, st, fans.get(i)));
        }
        JsonObject o = new JsonObject();
        o.add("items", items);
        return okB(o);
    }
}
