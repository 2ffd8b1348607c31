/*
 * Makes one page per tag object in the given array, titled with the tag's name. Each page is a
 * TagPostsFragment built from the tag's id and basicId. The fragment requests uri_post_square_list
 * 20 posts at a time, keeping the page number in pageNo. The success callback either replaces or
 * appends rows in its PostListAdapter and settles the refresh view. The error callback rolls a
 * failed later page back so it can be fetched again.
 */
package com.valronex.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valronex.R;
import com.valronex.activity.tiezi.TieziDetailActivity;
import com.valronex.common.callback.ItemClickListener;
import com.valronex.common.callback.JsonCallback;
import com.valronex.common.request.XRequest;
import com.valronex.utils.JsonUtils;
import com.valronex.xrefreshview.XRefreshView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The community square: one page per post tag ({basicId, id, name} from uri_tiezi_tag_list), titled
 * with the tag's name, each listing the posts under that tag.
 */
public class TagPagerAdapter extends FragmentStatePagerAdapter {
    private final JSONArray tags;

    public TagPagerAdapter(FragmentManager fm, JSONArray tags) {
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible tag page reach RESUMED. The
        // state adapter may also destroy off-screen pages and keep only their saved state.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // A null array becomes an empty one, so getCount returns 0 instead of throwing.
        this.tags = tags == null ? new JSONArray() : tags;
    }

    @Override
    public int getCount() {
        return tags.length();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tags.optJSONObject(position).optString("name");
    }

    @Override
    public Fragment getItem(int position) {
        JSONObject tag = tags.optJSONObject(position);
        // basicId falls back to "1" when the tag has none. The tag id is passed as a string and
        // sent later as topicId.
        return TagPostsFragment.newInstance(tag.optString("id"), tag.optString("basicId", "1"));
    }

    /**
     * The posts of one tag (uri_post_square_list: topicId, basicId, pageNo, pageSize → result.items),
     * 20 a page; pulling down reloads page 1, loading more fetches the next page.
     */
    public static class TagPostsFragment extends Fragment {
        private static final int PAGE_SIZE = 20;
        private XRefreshView refreshView;
        private TextView emptyView;
        private PostListAdapter adapter;
        /**
         * The page number of the last request, starting at 1. The refresh and load-more handlers
         * change it before calling load, and a failed later page steps it back.
         */
        private int pageNo = 1;

        public static TagPostsFragment newInstance(String tagId, String basicId) {
            TagPostsFragment fragment = new TagPostsFragment();
            Bundle args = new Bundle();
            args.putString("tagId", tagId);
            args.putString("basicId", basicId);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_tag_posts, container, false);
            refreshView = view.findViewById(R.id.tag_refresh);
            emptyView = view.findViewById(R.id.tag_empty);
            RecyclerView recyclerView = view.findViewById(R.id.tag_recycler);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            // The adapter starts empty; the first load fills it through setData.
            adapter = new PostListAdapter(getContext(), new ArrayList<JSONObject>());
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    Intent intent = new Intent(getContext(), TieziDetailActivity.class);
                    // A post without an id opens the detail screen with "0" as its id.
                    intent.putExtra(TieziDetailActivity.KEY_POST_ID, adapter.getItem(position).optString("id", "0"));
                    startActivity(intent);
                }
            });
            refreshView.setPullRefreshEnable(true);
            refreshView.setPullLoadEnable(true);
            refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
                @Override
                public void onRefresh(boolean isPullDown) {
                    // A pull-down always restarts from page 1, so the result replaces the list in
                    // onSuccess.
                    pageNo = 1;
                    load();
                }

                @Override
                public void onLoadMore(boolean isSilence) {
                    // pageNo is raised before the request. If that page fails, onError lowers it
                    // again.
                    pageNo++;
                    load();
                }
            });
            // The first page is requested as soon as the view exists, without waiting for a pull.
            load();
            return view;
        }

        private void load() {
            HashMap<String, String> params = new HashMap<>();
            params.put("topicId", getArguments().getString("tagId"));
            params.put("basicId", getArguments().getString("basicId"));
            params.put("pageNo", String.valueOf(pageNo));
            params.put("pageSize", String.valueOf(PAGE_SIZE));
            XRequest.request(getContext(), "uri_post_square_list", params, new JsonCallback() {
                @Override
                public void onSuccess(JSONObject object, Call call, Response response) {
                    // The response can arrive after the fragment is detached. Touching its views
                    // or context then would fail, so the callback stops here.
                    if (!isAdded()) {
                        return;
                    }
                    JSONObject result = object.optJSONObject("result");
                    // A status other than 200, or a missing result, goes through the same path as
                    // a network failure, carrying the server's message.
                    if (object.optInt("status") != 200 || result == null) {
                        onError(call, response, new Exception(object.optString("message")));
                        return;
                    }
                    List<JSONObject> items = JsonUtils.toList(result.optJSONArray("items"));
                    if (pageNo == 1) {
                        adapter.setData(items);
                        refreshView.stopRefresh(true);
                        // Fewer than PAGE_SIZE posts means there is nothing further. For example,
                        // 12 posts on page 1 marks loading complete, and exactly 20 leaves
                        // load-more open.
                        refreshView.setLoadComplete(items.size() < PAGE_SIZE);
                    } else {
                        adapter.addData(items);
                        // On later pages a short page ends paging. A full page only closes the
                        // load-more spinner, so the next pull fetches pageNo + 1.
                        if (items.size() < PAGE_SIZE) {
                            refreshView.setLoadComplete(true);
                        } else {
                            refreshView.stopLoadMore(true);
                        }
                    }
                    // The empty view depends on the total rows held, not on the size of this page,
                    // so an empty later page never shows it.
                    emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    if (!isAdded()) {
                        return;
                    }
                    if (pageNo == 1) {
                        refreshView.stopRefresh(false);
                        emptyView.setText(R.string.load_fail_try_later);
                        // A failed refresh keeps the rows already shown. The failure text is shown
                        // only when nothing is listed.
                        emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                    } else {
                        // Undoing the increment makes the next load-more ask for the same page
                        // again. For example, a failure on page 3 leaves pageNo at 2, and the next
                        // pull requests 3.
                        pageNo--;
                        refreshView.stopLoadMore(false);
                    }
                }
            });
        }
    }
}
