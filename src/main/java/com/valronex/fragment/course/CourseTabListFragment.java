/*
 * Loads one tab of course information into a two-line ListView. newInstance stores the tab and the
 * course id as arguments; onCreateView builds a SimpleAdapter over the shared rows list and starts
 * loadData. loadData picks the request key by tab, parses the JSON reply into rows through addRow,
 * and then calls showRows. The empty view doubles as a status line: it shows the loading text, the
 * no-network or failure text, or the tab's "nothing here" text whenever rows is empty.
 */
package com.valronex.fragment.course;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valronex.R;
import com.valronex.common.bean.comment.CommentInfo;
import com.valronex.common.bean.comment.CommentListResultInfo;
import com.valronex.common.bean.course.DianInfos;
import com.valronex.common.bean.course.TeachersInfo;
import com.valronex.common.callback.JsonCallback;
import com.valronex.common.request.XRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A list tab of the course information page: the outline (points of the course, DianInfos, from
 * uri_get_jiuyeke_out_line), the lecturers (TeachersInfo, from uri_get_course_lecturer) or the
 * first page of comments (CommentListResultInfo, from uri_get_comment_list). Each row shows a title
 * and a line under it.
 */
public class CourseTabListFragment extends Fragment {
    /**
     * Tab codes stored in the arguments; any value other than TAB_OUTLINE or TAB_LECTURER is
     * loaded and parsed as the comment tab.
     */
    public static final int TAB_OUTLINE = 0;
    public static final int TAB_LECTURER = 1;
    public static final int TAB_COMMENT = 2;
    private static final String ARG_TAB = "key_tab";
    private static final String ARG_COURSE_ID = "key_course_id";

    private ListView listView;
    private TextView emptyView;
    /**
     * Backing list of the adapter, changed in place and never replaced; each map holds the "title"
     * and "text" keys that the adapter's from array reads.
     */
    private final List<Map<String, String>> rows = new ArrayList<>();
    private final Gson gson = new Gson();

    /**
     * The tab and course id travel in the arguments bundle, so they are read again from
     * getArguments() each time the view is built.
     */
    public static CourseTabListFragment newInstance(int tab, int courseId) {
        CourseTabListFragment fragment = new CourseTabListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TAB, tab);
        args.putInt(ARG_COURSE_ID, courseId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_tab_list, container, false);
        listView = view.findViewById(R.id.course_tab_list);
        emptyView = view.findViewById(R.id.course_tab_empty);
        // While rows is empty the ListView shows emptyView instead of the list, so every status
        // text set on it is visible only then.
        listView.setEmptyView(emptyView);
        // Maps "title" to text1 (first line) and "text" to text2 (second line) of the platform
        // two-line row layout.
        listView.setAdapter(new SimpleAdapter(getContext(), rows, android.R.layout.simple_list_item_2,
                new String[]{"title", "text"}, new int[]{android.R.id.text1, android.R.id.text2}));
        // Runs after emptyView is found, because loadData writes the loading text to it at once.
        loadData();
        return view;
    }

    private void loadData() {
        final int tab = getArguments().getInt(ARG_TAB);
        // Example: tab 1 asks uri_get_course_lecturer, while tab 2 or any unknown tab asks
        // uri_get_comment_list.
        String key = TAB_OUTLINE == tab ? "uri_get_jiuyeke_out_line" : TAB_LECTURER == tab ? "uri_get_course_lecturer" : "uri_get_comment_list";
        HashMap<String, String> params = new HashMap<>();
        params.put("courseId", String.valueOf(getArguments().getInt(ARG_COURSE_ID)));
        // Only the comment list is paged; it fetches page 1 with up to 20 comments, and no later
        // page is requested.
        if (TAB_COMMENT == tab) {
            params.put("pageNumber", "1");
            params.put("pageSize", "20");
        }
        emptyView.setText("加载中...");
        XRequest.request(getContext(), key, params, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject json, Call call, Response response) {
                // The reply can arrive after the fragment has left its activity; returning here
                // avoids touching its views.
                if (getActivity() == null || !isAdded()) {
                    return;
                }
                // Cleared before parsing, so a reply without usable data leaves the list empty and
                // shows the tab's empty text instead of old rows.
                rows.clear();
                if (TAB_OUTLINE == tab) {
                    // The outline counts only when "success" is true and "resultObject" is an
                    // array; otherwise points stays null and no rows are added.
                    JSONArray array = json.optBoolean("success") ? json.optJSONArray("resultObject") : null;
                    List<DianInfos> points = array == null ? null : gson.<List<DianInfos>>fromJson(array.toString(), new TypeToken<List<DianInfos>>() {
                    }.getType());
                    if (points != null) {
                        for (DianInfos point : points) {
                            // Example: a point with isTry 1 shows jieName followed by two spaces
                            // and "可试学"; any other isTry shows jieName alone.
                            addRow(point.dianName, point.jieName + (1 == point.isTry ? "  可试学" : ""));
                        }
                    }
                    showRows("暂无大纲");
                } else if (TAB_LECTURER == tab) {
                    // The whole reply is parsed as one TeachersInfo whose success flag and
                    // resultObject list carry the lecturers, each again a TeachersInfo.
                    TeachersInfo info = gson.fromJson(json.toString(), TeachersInfo.class);
                    if (info != null && info.success && info.resultObject != null) {
                        for (TeachersInfo teacher : info.resultObject) {
                            addRow(teacher.lectureName, teacher.description);
                        }
                    }
                    showRows("暂无讲师");
                } else {
                    // Comments are parsed only when the reply's "status" is 200; any other status
                    // yields no rows.
                    CommentListResultInfo info = 200 == json.optInt("status") ? gson.fromJson(json.toString(), CommentListResultInfo.class) : null;
                    if (info != null && info.result != null && info.result.items != null) {
                        for (CommentInfo comment : info.result.items) {
                            addRow(comment.userName + "  " + comment.createTime, comment.content);
                        }
                    }
                    showRows("暂无评论哟！");
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                if (getActivity() != null && isAdded()) {
                    // Rows are left untouched here, so the failure text shows only while the list
                    // is empty.
                    emptyView.setText(R.string.load_fail_try_later);
                }
            }

            @Override
            public void onStart() {
                // XRequest calls onStart only when there is no network.
                if (getActivity() != null && isAdded()) {
                    emptyView.setText(R.string.not_network_tips);
                }
            }
        });
    }

    /**
     * Builds one row map per item and appends it; the adapter sees it only after showRows
     * notifies.
     */
    private void addRow(String title, String text) {
        Map<String, String> row = new HashMap<>();
        row.put("title", title);
        row.put("text", text);
        rows.add(row);
    }

    /**
     * The empty text is set on every load, but the list hides it whenever at least one row was
     * added.
     */
    private void showRows(String emptyText) {
        emptyView.setText(emptyText);
        ((SimpleAdapter) listView.getAdapter()).notifyDataSetChanged();
    }
}
