/*
 * Shows a paged list of the user's collected questions and opens the detail screen for a tapped
 * row. Creating the view binds an adapter to the shared questions list and then loads page 1.
 * Pull-to-refresh resets pageNumber to 1 and load-more increments it, both before calling
 * loadCollected. The request callbacks then use pageNumber to decide whether to replace or append,
 * and they step it back when a page brings nothing or the load fails.
 */
package com.valronex.fragment.answer;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.valronex.R;
import com.valronex.activity.mycenter.AnswerDetailActivity;
import com.valronex.adapter.answer.CollectedAnswerAdapter;
import com.valronex.common.callback.JsonCallback;
import com.valronex.common.request.XRequest;
import com.valronex.utils.JsonUtils;
import com.valronex.utils.ToastUtils;
import com.valronex.view.BRListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Description:我收藏的题列表
 */
public class CollectedQuestionFragment extends Fragment implements AdapterView.OnItemClickListener, BRListView.RefreshListener {

    private View rootView;
    private BRListView listView;
    private ListView listWidget;

    private CollectedAnswerAdapter adapter;

    /**
     * The adapter is built on this same list, so the callbacks only change the list and then call
     * refreshAdapter to notify it.
     */
    private List<JSONObject> questions = new ArrayList<>();

    /**
     * One-based page index. Both pageNumber and pageSize are read when the request is built, and
     * pageNumber is read again when the callback runs.
     */
    private int pageNumber = 1;
    private int pageSize = 20;

    public static CollectedQuestionFragment newInstance() {

        return new CollectedQuestionFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_myanswer_list, container, false);

        // Any exception during setup is only printed. The inflated view is still returned,
        // possibly without a working list.
        try {
            listView = (BRListView) rootView.findViewById(R.id.brListView);
            // Registers this fragment as the RefreshListener, so the widget's refresh and
            // load-more gestures arrive at onRefresh and onLoadMore.
            listView.setRefreshConfig(true, true, this);
            listWidget = listView.getListView();
            listWidget.setOnItemClickListener(this);

            // Binds the adapter to the still-empty list before the first request, so later results
            // only need notifyDataSetChanged.
            refreshAdapter();

            loadCollected();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rootView;
    }

    /**
     * Posts the current page and pageSize. Nothing here clears or appends; that is decided in
     * onSuccess from pageNumber at the time the response arrives.
     */
    private void loadCollected() {
        HashMap<String, String> params = new HashMap<>();
        params.put("pageNumber", String.valueOf(pageNumber));
        params.put("pageSize", String.valueOf(pageSize));

        XRequest.post(this.getActivity(), "uri_get_collect_question", params, new JsonCallback() {

            @Override
            public void onSuccess(JSONObject data, Call call, Response response) {
                try {
                    if (data.optInt("status") == XRequest.STATUS_OK) {
                        // optJSONObject returns null when "result" is absent, so the chained
                        // optJSONArray call throws. The catch below turns that into onFailure.
                        List<JSONObject> items = JsonUtils.toList(data.optJSONObject("result").optJSONArray("items"));
                        if (pageNumber == 1) {
                            // An empty first page shows the empty-notes image instead of list
                            // rows. A non-empty first page replaces the whole list.
                            if (items.size() == 0) {
                                listView.showStateMessage(null, R.mipmap.icon_empty_notes);
                            } else {
                                questions.clear();
                                questions.addAll(items);
                                listView.dismissState();
                            }
                        } else {
                            if (items.size() == 0) {
                                // An empty later page undoes the increment from onLoadMore. For
                                // example, if page 3 comes back empty, pageNumber returns to 2,
                                // and the next load-more asks for page 3 again.
                                pageNumber--;
                                listView.dismissState();

                                ToastUtils.showToast(getActivity(), getString(R.string.no_more_data));
                            } else {
                                questions.addAll(items);
                                listView.dismissState();
                            }
                        }
                    } else {
                        // A non-OK status rolls back a load-more page, but page 1 stays at 1.
                        if (pageNumber > 1) pageNumber--;
                        listView.showMessage(getString(R.string.load_fail_try_later));
                    }

                    // Runs on every success path that did not throw, including the error-status
                    // branch.
                    refreshAdapter();
                } catch (Exception e) {
                    // Parsing errors are reported like a network failure, with the same page
                    // rollback and messages.
                    onFailure(call, response, e);
                }
            }

            @Override
            public void onStart() {
                // Rolls back any page above 1. Then it either replaces the list area with the
                // no-network state or, for later pages, only shows a toast.
                if (pageNumber > 1) pageNumber--;

                if (pageNumber == 1) {
                    listView.showNoNetwork();
                } else {
                    ToastUtils.showToast(getActivity(), R.string.not_network_tips);
                }
            }

            @Override
            public void onFailure(Call call, Response response, Exception error) {
                if (pageNumber > 1) pageNumber--;

                if (pageNumber == 1) {
                    listView.showMessage(getString(R.string.load_fail_try_later));
                } else {
                    ToastUtils.showToast(getActivity(), R.string.load_fail);
                }
            }
        });
    }

    /**
     * The first call creates and attaches the adapter. Later calls just refresh the rows already
     * bound to the questions list.
     */
    private void refreshAdapter() {
        if (adapter == null) {
            adapter = new CollectedAnswerAdapter(getActivity(), questions);
            listWidget.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        pageNumber = 1;
        loadCollected();
    }

    @Override
    public void onLoadMore() {
        pageNumber++;
        loadCollected();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Rows the adapter cannot map to an item return null, and the tap is ignored.
        JSONObject item = adapter.getItemAt(position);
        if (item == null) return;

        Intent intent = new Intent(getActivity(), AnswerDetailActivity.class);

        intent.putExtra("questionId", item.optString("id"));
        // Marks the detail screen as opened from the collection list; QuestionFragment sends only
        // questionId.
        intent.putExtra("isCollection",  1);

        startActivity(intent);
    }
}
