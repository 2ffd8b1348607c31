/*
 * Shows one questionnaire subject in a vertical RecyclerView. onCreate reads the "idx" argument
 * written by newInstance and copies that subject from the questionnaire held by CcLivePlayActivity
 * into a one-element list. onCreateView inflates and binds the view, and onActivityCreated sets
 * the layout manager and builds the adapter over that list. getAnswers forwards to the adapter, so
 * it only works once the view has been created.
 */
package com.valronex.fragment.cclive;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bokecc.sdk.mobile.live.pojo.QuestionnaireInfo;
import com.valronex.R;
import com.valronex.activity.live.CcLivePlayActivity;
import com.valronex.adapter.live.CCLiveQuestionnaireAdapter;

import java.util.ArrayList;

import org.json.JSONArray;

public class CCLiveQuestionnaireFragment extends Fragment {
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    private CCLiveQuestionnaireAdapter adapter;
    View rootView;
    /**
     * Holds at most one subject, and stays empty if the lookup in onCreate throws; the adapter
     * then gets an empty list.
     */
    private ArrayList<QuestionnaireInfo.Subject> subjects =
            new ArrayList<>();
    private int position;

    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_node_test, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initViews(rootView);
    }

    /**
     * The index goes into the arguments under "idx" so a recreated fragment reads the same value
     * back in onCreate.
     */
    public static CCLiveQuestionnaireFragment newInstance(int position) {
        CCLiveQuestionnaireFragment f = new CCLiveQuestionnaireFragment();
        Bundle args = new Bundle();
        args.putInt("idx", position);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Missing arguments, a missing questionnaire or an index out of range are all caught and
        // printed; position then keeps the value read so far (0 on a new instance) and subjects
        // stays empty.
        try {
            position = getArguments().getInt("idx");
            subjects.add(CcLivePlayActivity.getQuestionnaireInfo().getSubjects().get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 视图被销毁时调用
     */
    @Override
    public void onDestroyView() {
        // Unbinding before super clears recycleView so the fragment does not keep the destroyed
        // view.
        unbinder.unbind();
        super.onDestroyView();
    }

    public void initViews(View rootView) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recycleView.setLayoutManager(layoutManager);

        updateAdapter();
    }

    private void updateAdapter() {
        // Without an attached activity getContext would be null, so nothing is built.
        if (getActivity() == null || !isAdded()) {
            return;
        }

        // The first call creates the adapter over the shared subjects list; later calls only
        // notify it.
        if (adapter == null) {
            adapter = new CCLiveQuestionnaireAdapter(getContext(), subjects, position);
            recycleView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Relies on the adapter made by initViews; before the view exists adapter is null and this
     * throws.
     */
    public JSONArray getAnswers() throws Exception {
        return adapter.getAnswers();
    }
}
