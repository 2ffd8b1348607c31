/*
 * Runs a section quiz. On creation it fetches the question list for the section carried in the
 * launching intent, builds one NodeTestFragment page per question in a ViewPager, and lets the
 * user step through the pages with the previous and next buttons. On the last page the next button
 * submits every fragment's answer as a JSON array; a good response opens NodeTestAnswerActivity
 * with the result and closes this screen. Confirming the exit dialog, or a load that returns no
 * data or a non-OK status, sends the local broadcast action_node_test_no_finish before finishing.
 * The loading and exit dialogs are shared fields, reused across requests and closed together by
 * dismissDialogs.
 */
package com.valronex.activity.studycenter;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valronex.R;
import com.valronex.activity.BaseActivity2;
import com.valronex.adapter.QuestionPagerAdapter;
import com.valronex.common.bean.VideoChild;
import com.valronex.common.bean.course.NodeTestAnswerInfos;
import com.valronex.common.bean.course.NodeTestInfo;
import com.valronex.common.bean.course.NodeTestInfoOut;
import com.valronex.common.callback.JsonCallback;
import com.valronex.common.request.XRequest;
import com.valronex.fragment.studycenter.NodeTestFragment;
import com.valronex.utils.DialogHelper;
import com.valronex.utils.ToastUtils;
import com.valronex.view.LoadingDialogs;
import com.valronex.view.dialog.ConfirmDialog;
import com.valronex.view.guidehelper.GuideHelper;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 小节问答页面
 */
public class NodeTestActivity extends BaseActivity2 implements ViewPager.OnPageChangeListener {
    /**
     * Intent extra key under which the caller passes the VideoChild whose course, module and
     * section ids are sent with both requests.
     */
    public static final String KEY_PARAM = "NodeTestActivity_key_param";
	@BindView(R.id.header_title)
    TextView headerTitle;
	@BindView(R.id.doneTv)
    TextView doneTv;
    @BindView(R.id.noDoneTv)
    TextView noDoneTv;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.leftBtn)
    TextView leftBtn;
    @BindView(R.id.rightBtn)
    TextView rightBtn;
    @BindView(R.id.layout_bottom)
    LinearLayout layoutBottom;

    private QuestionPagerAdapter pagerAdapter;

    /**
     * One fragment per question, in page order; collectAnswers reads them in this order, so the
     * submitted array lines up with the pages.
     */
    List<NodeTestFragment> fragments = new ArrayList<>();

    private NodeTestInfoOut testInfo;
    /**
     * Set to the server's question list in showQuestions; onPageSelected uses its size to tell
     * when the last page is showing.
     */
    private List<NodeTestInfo> questions;

    /**
     * Created on first use and reused; dismissDialogs cancels it when each request ends.
     */
    private Dialog loadingDialog;
    /**
     * Holds the current exit confirmation so that a second one is not stacked on top of it.
     */
    private ConfirmDialog exitDialog;

    private VideoChild videoChild;

    private Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_node_test);
        ButterKnife.bind(this);
        headerTitle.setText("小节测试");
        initStatusBar();
        Intent intent = getIntent();
        // Expects a VideoChild under KEY_PARAM, because loadQuestions reads its ids right after
        // this.
        if (intent != null) {
        	videoChild = (VideoChild) intent.getSerializableExtra(KEY_PARAM);
        }

        //显示引导图
        GuideHelper.showGuide(this);

        gson = new Gson();

        //加载数据
        loadQuestions();
    }

    @OnClick({R.id.header_back, R.id.leftBtn, R.id.rightBtn})
    // 点击事件处理
    public void onViewClicked(View view) {
        // All three ids are wired to this method through the click bindings; any other id falls
        // through and nothing happens.
        switch (view.getId()) {
            case R.id.header_back:
                onBackPressed();
                break;
            case R.id.leftBtn:
            	goPrevious();
                break;
            case R.id.rightBtn:
            	goNextOrSubmit();
                break;
        }

    }

    private void submitAnswers(){
    	showLoading();
    	
    	// courseId and sectionId identify the section, and answerInfos is the JSON array string
    	// built by collectAnswers.
    	HashMap<String,String> params = new HashMap<String,String>();
    	params.put("courseId", videoChild.getCourseId());
    	params.put("sectionId",videoChild.getSectionId());
    	params.put("answerInfos",collectAnswers());

        XRequest.post(this, "uri_commit_node_test_question_answer", params, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject response, Call call, Response resp) {
                dismissDialogs();

                NodeTestAnswerInfos answerInfos = gson.fromJson(response.toString(), NodeTestAnswerInfos.class);
                // A failed parse, a non-OK status or a missing result all count as a failed
                // commit. The user stays on the last question and can press submit again.
                if(null == answerInfos || XRequest.STATUS_OK != answerInfos.getStatus() || null == answerInfos.getResult()){
                	ToastUtils.showToast(NodeTestActivity.this, R.string.commit_fail_try_again_tips);
                	return;
                }
                
                // The result goes to the answer screen under that screen's key. This activity then
                // finishes, so going back from the results does not return to the answered quiz.
                Intent intent = new Intent(NodeTestActivity.this, NodeTestAnswerActivity.class);
                intent.putExtra(NodeTestAnswerActivity.KEY_PARAM, answerInfos.getResult());
                startActivity(intent);
                finish();
            }

            @Override
            public void onStart() {
                super.onStart();
                ToastUtils.showToast(NodeTestActivity.this, getString(R.string.not_network_tips));
                dismissDialogs();
            }

            @Override
            public void onFailure(Call call, Response response, Exception e) {
                super.onFailure(call, response, e);
                ToastUtils.showToast(NodeTestActivity.this, R.string.commit_fail_try_again_tips);
                dismissDialogs();
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Cancelling any showing dialog before super.onDestroy keeps it from outliving the
        // activity's window.
        dismissDialogs();
        super.onDestroy();
    }

    private void showLoading() {
        if (null == loadingDialog) {
        	loadingDialog = LoadingDialogs.createLoadingDialogWithTip(this, getString(R.string.loading));
        }
        loadingDialog.show();
        // The key listener is set again on every call. Back while loading asks whether to leave
        // the quiz; returning false also leaves the key to the dialog's default handling.
        loadingDialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    confirmExit();
                    return false;
                }
                return false;
            }
        });

    }

    private void dismissDialogs() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.cancel();
        }
    }
    
    /**
     * Each fragment adds one element. With three questions the result is a three-element JSON
     * array in page order, each element being what that fragment's getAnswerJson returned.
     */
    private String collectAnswers(){
    	JSONArray array = new JSONArray();
    	for(NodeTestFragment fragment : fragments){
    		array.put(fragment.getAnswerJson());
    	}
    	
    	return array.toString();
    }

    /**
     * 加载问卷数据
     */
    private void loadQuestions() {
        showLoading();
        HashMap<String,String> params = new HashMap<>();
        params.put("moduleId",""+videoChild.getModuleId());
        params.put("sectionId",""+videoChild.getSectionId());
        XRequest.post(this, "uri_get_node_test_question_list", params, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject response, Call call, Response resp) {
                dismissDialogs();
                testInfo = gson.fromJson(response.toString(), NodeTestInfoOut.class);

                // A body that parses to nothing, or one with a non-OK status, closes the quiz and
                // reports it as not finished. The non-OK case shows the server's message.
                if (null == testInfo){
                	LocalBroadcastManager.getInstance(NodeTestActivity.this).sendBroadcast(new Intent("action_node_test_no_finish"));
                    ToastUtils.showToast(NodeTestActivity.this, getString(R.string.test_question_load_fail));
                    finish();
                    return;
                }
                    
                if (XRequest.STATUS_OK != testInfo.getStatus()) {
                    LocalBroadcastManager.getInstance(NodeTestActivity.this).sendBroadcast(new Intent("action_node_test_no_finish"));
                	ToastUtils.showToast(NodeTestActivity.this, ""+testInfo.getMessage());
                	finish();
                    return;
                }
                    
                
                // An empty question list only shows a toast. Unlike the cases above it does not
                // finish, so the screen stays open with no pages.
                if (testInfo.getResult() == null || testInfo.getResult().size() <= 0) {
                    ToastUtils.showToast(NodeTestActivity.this, getString(R.string.test_question_is_null));
                    return;
                }
                showQuestions();
            }

            @Override
            public void onStart() {
                super.onStart();
                dismissDialogs();
                ToastUtils.showToast(NodeTestActivity.this, getString(R.string.not_network_tips));
            }

            @Override
            public void onFailure(Call call, Response response, Exception e) {
                super.onFailure(call, response, e);
                dismissDialogs();
                ToastUtils.showToast(NodeTestActivity.this, getString(R.string.test_question_load_fail));
            }
        });

    }

    /**
     * 显示试题
     */
    private void showQuestions() {
        // The page setup runs through runOnUiThread because it touches views and the fragment
        // manager.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // doneTv and noDoneTv together read as current/total: with five questions they
                // start as 1/ and 5, shown as 1/5.
                doneTv.setText("1/");
                noDoneTv.setText(testInfo.getResult().size() + "");
                fragments.clear();
                questions = testInfo.getResult();
                for (NodeTestInfo info : questions) {
                    fragments.add(NodeTestFragment.newInstance(info));
                }
                pagerAdapter = new QuestionPagerAdapter(getSupportFragmentManager(),
                        fragments);
                viewPager.setAdapter(pagerAdapter);
                viewPager.setOffscreenPageLimit(fragments.size());//缓冲所有fragment
                viewPager.addOnPageChangeListener(NodeTestActivity.this);
                leftBtn.setVisibility(View.INVISIBLE);//设置上一题默认状态不可见
                leftBtn.setText(" 上一题");
                // With one question the first page is also the last, so the right button starts as
                // submit. After that, onPageSelected keeps the label right as pages change.
                if(questions != null && questions.size() > 0){
                    layoutBottom.setVisibility(View.VISIBLE);
                    if(questions.size() == 1){
                        rightBtn.setText("提交 ");
                    }else{
                        rightBtn.setText("下一题 ");
                    }
                } else {
                    layoutBottom.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * 上一题
     */
    public void goPrevious() {
    	if (viewPager.getCurrentItem() == 0) {
    		return;
    	}
    	viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
    }

    /**
     * 下一题,或提交
     */
    public void goNextOrSubmit() {

        // On the last page, index size - 1, the same button submits. With 4 questions, page 3
        // submits and pages 0 to 2 move forward.
        if (viewPager.getCurrentItem() == fragments.size() - 1) {
            submitAnswers();
        } else {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the counter and the buttons in step with the page. With 3 questions, selecting
        // position 2 shows 3/, shows the left button and labels the right button as submit.
        doneTv.setText((position + 1) + "/");
        if (position == 0) {
            leftBtn.setVisibility(View.INVISIBLE);
        } else {
            leftBtn.setVisibility(View.VISIBLE);
        }
        if (position == questions.size() - 1) {
            rightBtn.setText("提交 ");
        } else {
            rightBtn.setText("下一题 ");
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        
    }

    @Override
    public void onBackPressed() {
        // Back never closes the quiz directly; it always goes through the exit confirmation.
        confirmExit();
    }

    private void confirmExit() {
        // While the confirmation is already showing, another back press is ignored rather than
        // opening a second dialog.
        if (exitDialog != null && exitDialog.isShowing()) {
            return;
        }
        // 是否退出问卷
        exitDialog = DialogHelper.showConfirmDialogAndGet(this, "确认退出？", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                // Confirming sends the same not-finished broadcast as a bad load, then closes the
                // quiz without submitting.
                LocalBroadcastManager.getInstance(NodeTestActivity.this).sendBroadcast(new Intent("action_node_test_no_finish"));
                finish();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
    }
}
