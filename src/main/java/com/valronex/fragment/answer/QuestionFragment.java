/*
 * Lists the user's own questions in pages, filtered by a reply flag taken from the fragment
 * arguments. newInstance stores that flag in the arguments. onCreateView reads it into isReply,
 * binds MyAnswerAdapter to the questions list and requests page 1. Refresh and load-more change
 * pageNumber and then call loadQuestions. Its callbacks replace the list on page 1, append on
 * later pages, and decrement pageNumber again when a later page is empty or fails, so a retry asks
 * for the same page.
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
import com.valronex.adapter.answer.MyAnswerAdapter;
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
 * Description:我的答题中提问列表
 */
public class QuestionFragment extends Fragment implements AdapterView.OnItemClickListener, BRListView.RefreshListener {

    private View rootView;
    private BRListView listView;
    private ListView listWidget;

    private MyAnswerAdapter adapter;

    /**
     * Owned by this fragment and shared with the adapter; it changes only inside onSuccess,
     * followed by refreshAdapter.
     */
    private List<JSONObject> questions = new ArrayList<>();

    /**
     * Starts at 1. onRefresh sets it back to 1, onLoadMore raises it before the request, and the
     * callbacks can lower it again.
     */
    private int pageNumber = 1;
    private int pageSize = 20;
    /**
     * Reply filter sent as "isReply". It stays 0 until onCreateView copies the "fragmentType"
     * argument into it.
     */
    private int isReply = 0;


    /**
     * The value is kept in the arguments Bundle, so it is read again through getArguments in
     * onCreateView.
     */
    public static QuestionFragment newInstance(int fragmentType) {
        QuestionFragment fragment = new QuestionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("fragmentType", fragmentType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_myanswer_list, container, false);

        try {
            // getInt returns 0 when the key is missing. If the fragment has no arguments at all,
            // this throws, and the catch below skips the rest of the setup.
            isReply = getArguments().getInt("fragmentType");

            listView = (BRListView) rootView.findViewById(R.id.brListView);
            listView.setRefreshConfig(true, true, this);

            listWidget = listView.getListView();
            listWidget.setOnItemClickListener(this);

            // Attaches the adapter over the empty list first, so the list has content to show
            // before the request returns.
            refreshAdapter();

            loadQuestions();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rootView;
    }

    /**
     * Builds the page, pageSize and isReply parameters from the fields at call time. The response
     * is then handled against pageNumber as it stands when the callback runs.
     */
    private void loadQuestions() {
        HashMap<String, String> params = new HashMap<>();
        params.put("pageNumber", String.valueOf(pageNumber));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("isReply", String.valueOf(isReply));

        XRequest.post(this.getActivity(), "uri_get_question", params, new JsonCallback() {

            @Override
            public void onSuccess(JSONObject data, Call call, Response response) {
                try {
                    if (data.optInt("status") == XRequest.STATUS_OK) {
                        // A missing "result" object makes optJSONObject return null and the next
                        // call throw. That exception is handed to onFailure below.
                        List<JSONObject> items = JsonUtils.toList(data.optJSONObject("result").optJSONArray("items"));
                        if (pageNumber == 1) {
                            if (items.size() == 0) {
                                listView.showStateMessage(null, R.mipmap.icon_empty_notes);
                            } else {
                                // A non-empty first page replaces everything, so a refresh drops
                                // rows from earlier pages.
                                questions.clear();
                                questions.addAll(items);
                                listView.dismissState();
                            }

                        } else {
                            if (items.size() == 0) {
                                // An empty later page decrements pageNumber. For example, after
                                // loading pages 1 and 2, a load-more of page 3 with no items
                                // leaves pageNumber at 2.
                                pageNumber--;
                                listView.dismissState();

                                ToastUtils.showToast(getActivity(), getString(R.string.no_more_data));
                            } else {
                                questions.addAll(items);
                                listView.dismissState();
                            }
                        }
                    } else {
                        // Error status from the server: a later page is rolled back, and a failure
                        // message is shown in the list state view.
                        if (pageNumber > 1) pageNumber--;
                        listView.showMessage(getString(R.string.load_fail_try_later));
                    }

                    refreshAdapter();
                } catch (Exception e) {
                    // Exceptions while reading the response use the same rollback and messages as
                    // a failed request.
                    onFailure(call, response, e);
                }
            }

            @Override
            public void onStart() {
                // Lowers any page above 1, then shows the no-network state when back on page 1, or
                // a toast for deeper pages.
                if (pageNumber > 1) pageNumber--;

                if (pageNumber == 1) {
                    listView.showNoNetwork();
                } else {
                    ToastUtils.showToast(getActivity(), R.string.not_network_tips);
                }
            }

            @Override
            public void onFailure(Call call, Response response, Exception error) {
                // If pageNumber ends at 1 after the rollback, the failure message goes into the
                // list; otherwise only a toast appears.
                if (pageNumber > 1) pageNumber--;

                if (pageNumber == 1) {
                    listView.showMessage(getString(R.string.load_fail_try_later));
                } else {
                    ToastUtils.showToast(getActivity(), R.string.load_fail);
                }
            }
        });
    }

    private void refreshAdapter() {
        if (adapter == null) {
            adapter = new MyAnswerAdapter(getActivity(), questions);
            listWidget.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        pageNumber = 1;
        loadQuestions();
    }

    @Override
    public void onLoadMore() {
        pageNumber++;
        loadQuestions();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // A null item means the position has no matching item in the adapter, and nothing is
        // opened.
        JSONObject item = adapter.getItemAt(position);
        if (item == null) return;

        Intent intent = new Intent(getActivity(), AnswerDetailActivity.class);

        intent.putExtra("questionId", item.optString("id"));

        startActivity(intent);
    }
}
