/*
 * Runs one section's unit test: it reads the section from the launching intent, fetches the
 * questions, shows them one per page, and posts the collected answers. onCreate picks the "has
 * questions" or "no questions" layout from an intent flag. fetchTestQuestions then loads a
 * UnitTestBean, and setupQuestions flattens it into the shared questions list, with one
 * UnitTestFragment per entry at the same index. The buttons, page changes and public helpers all
 * read currentPosition and the per-question flags set during flattening, so they assume
 * setupQuestions has already run. submitTest gathers each fragment's answer JSON, opens the report
 * screen and broadcasts the new test id.
 */
package com.valronex.activity.studycenter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valronex.R;
import com.valronex.activity.BaseActivity2;
import com.valronex.adapter.UnitTestPagerAdapter;
import com.valronex.common.UserManager;
import com.valronex.common.bean.VideoChild;
import com.valronex.common.bean.unittest.CheckPointsBean;
import com.valronex.common.bean.unittest.QuestionBean;
import com.valronex.common.bean.unittest.TestReportBean;
import com.valronex.common.bean.unittest.UnitTestBean;
import com.valronex.common.callback.JsonCallback;
import com.valronex.common.request.XRequest;
import com.valronex.fragment.studycenter.UnitTestFragment;
import com.valronex.utils.DialogHelper;
import com.valronex.utils.ScreenUtils;
import com.valronex.utils.ToastUtils;
import com.valronex.view.ControlViewpger;
import com.valronex.view.dialog.ConfirmDialog;
import com.valronex.view.LoadingDialogs;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 单元测试页面
 */
public class UnitTestActivity extends BaseActivity2 implements ViewPager.OnPageChangeListener {

	public static final String EXTRA_VIDEO_CHILD = "extra.key.videochild";
	/**
	 * The flag only chooses the starting layout; even when it is true, a bad or empty server
	 * result still switches to the no-question layout.
	 */
	public static final String EXTRA_IS_QUESTION = "extra.key.is.question"; // true=有题, false=无题

	@BindView(R.id.header_title)
	TextView headerTitle;
	@BindView(R.id.viewPager)
	ControlViewpger viewPager;
	@BindView(R.id.layout_youti)
	RelativeLayout layoutYouTi;
	@BindView(R.id.layout_wuti)
	RelativeLayout layoutWuTi;
	@BindView(R.id.pre_btn)
	TextView preBtn;
	@BindView(R.id.next_btn)
	TextView nextBtn;
	@BindView(R.id.doneTv)
	TextView doneTv;
	@BindView(R.id.noDoneTv)
	TextView noDoneTv;
	@BindView(R.id.layout_bottom)
	RelativeLayout layoutBottom;
	@BindView(R.id.pager_number_layout)
	RelativeLayout pagerNumberLayout;
	@BindView(R.id.ut_info)
	TextView utInfo;
	@BindView(R.id.favorite_btn)
	TextView favoriteBtn;
	@BindView(R.id.report_btn)
	TextView reportBtn;
	@BindView(R.id.jump_raise_level_btn)
	TextView jumpRaiseLevelBtn;
	@BindView(R.id.ut_zhuhe_tips)
	TextView ut_zhuhe_tips;
	@BindView(R.id.ut_wuti_tips)
	TextView ut_wuti_tips;
	@BindView(R.id.ut_zhuhe_da)
	ImageView ut_zhuhe_da;

	/**
	 * Read from the intent in onCreate and dereferenced right away; if the extra is missing, the
	 * exception is caught and printed and the screen is left unconfigured.
	 */
	private VideoChild videoChild;
	/**
	 * Stays null until the fetch succeeds; the hasError flag on each of its checkpoints decides
	 * whether navigation skips that checkpoint's raise questions.
	 */
	private UnitTestBean unitTestBean;

	private UnitTestPagerAdapter adapter;
	/**
	 * Parallel to questions: the fragment at index i shows questions.get(i).
	 */
	private List<UnitTestFragment> fragments = new ArrayList<>();
	/**
	 * Flattened order is, for each checkpoint, its basic questions followed directly by its raise
	 * questions.
	 */
	private List<QuestionBean> questions;
	private ConfirmDialog exitDialog;
	private Gson gson = new Gson();
	/** 当前题目位置 */
	private int currentPosition = 0;

	private Dialog loadingDialog;
	/**
	 * Stays 0 until the start button is pressed; submitTest measures the duration from it.
	 */
	private long startTime = 0;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_unit_test);
		// Any failure while binding views or reading extras is only printed, so the activity stays
		// open.
		try {
			ButterKnife.bind(this);
			initStatusBar();

			loadingDialog = LoadingDialogs.createLoadingDialog(this);
			videoChild = (VideoChild) getIntent().getSerializableExtra(EXTRA_VIDEO_CHILD);

			boolean isQuestion = getIntent().getBooleanExtra(EXTRA_IS_QUESTION, false);
			if (isQuestion) {
				headerTitle.setText(videoChild.getSectionName() + " 单元测试");
				// 有题：展示题目layout
				layoutYouTi.setVisibility(View.VISIBLE);
				layoutWuTi.setVisibility(View.GONE);
				fetchTestQuestions();
			} else {
				headerTitle.setText(videoChild.getSectionName() + " 单元测试");
				// 无题：不展示题目layout
				layoutYouTi.setVisibility(View.GONE);
				layoutWuTi.setVisibility(View.VISIBLE);
				ut_wuti_tips.setText(String.format("祝贺你，已经学完了%s单元的所有内容，本单元不包含单元测试题。\n\n你可以选择开启下一单元的学习，别忘记时常翻看本单元，温故而知新哦！", videoChild.getSectionName()));
			}

			// The image height is set to half the screen height in both branches.
			RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) ut_zhuhe_da.getLayoutParams();
			rp.height =  ScreenUtils.getScreenHeight(this)/2;
			ut_zhuhe_da.setLayoutParams(rp);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void fetchTestQuestions() {
		loadingDialog.show();
		HashMap<String, String> params = new HashMap<>();
		params.put("moduleId", videoChild.getModuleId());
		params.put("sectionId", videoChild.getSectionId());
		// Asks for the questions of this module and section; the loading dialog shown above is
		// closed in every callback.
		XRequest.get(this, "url_unit_test_get_questions", params, new JsonCallback() {
			@Override
			public void onSuccess(JSONObject response, Call call, Response sResponse) {

				// Any status other than STATUS_OK falls back to the no-question layout.
				int statusTest = response.optInt("status");
				if (statusTest == XRequest.STATUS_OK) {
					unitTestBean = gson.fromJson(response.optJSONObject("result").toString(), UnitTestBean.class);
					if (unitTestBean!= null){
						setupQuestions();
					}else{
						showNoTestLayout(true);
					}
				}else{
					showNoTestLayout(true);
				}
				// Closed only after the layout has been chosen, so both outcomes dismiss it.
				if (loadingDialog != null && loadingDialog.isShowing()){
					loadingDialog.cancel();
				}
			}

			@Override
			public void onStart() {
				super.onStart();
				if (loadingDialog != null && loadingDialog.isShowing()){
					loadingDialog.cancel();
				}
				ToastUtils.showToast(UnitTestActivity.this, getString(R.string.not_network_tips));
			}

			@Override
			public void onFailure(Call call, Response response, Exception e) {
				super.onFailure(call, response, e);
				// On a failed request the no-question layout is shown, the dialog is closed and a
				// toast reports the failure.
				showNoTestLayout(true);
				if (loadingDialog != null && loadingDialog.isShowing()){
					loadingDialog.cancel();
				}
				ToastUtils.showToast(UnitTestActivity.this, getString(R.string.test_question_load_fail));
			}
		});
	}

	@SuppressLint("ClickableViewAccessibility")
	private void setupQuestions() {
		// 整理试题数据
		ut_zhuhe_tips.setText(String.format("  祝贺你，已经学完了%s单元的所有内容，接下来通过一个单元小测来检测一下自己的学习成果吧！", videoChild.getSectionName()));
		// The count shown covers basic questions only; raise questions are not included.
		utInfo.setText(String.format("本单元测试一共包含%s道题，预计完成时间%s分钟",unitTestBean.getBasicsQuestionCount(),unitTestBean.getAnswerTime()));
		questions = new ArrayList<>();
		List<CheckPointsBean> checkPoints = unitTestBean.getCheckPoints();
		// Basic questions increment this counter and raise questions reuse it. Example: checkpoint
		// A has 2 basics and 1 raise, and B has 1 basic; list indexes 0–3 get display numbers 1,
		// 2, 2, 3.
		int pagerViewPosition = 0;
		for (int i = 0; i < checkPoints.size(); i++) {
			List<QuestionBean> basicQuestions = checkPoints.get(i).getBasicsQuestions();
			List<QuestionBean> raiseQuestions = checkPoints.get(i).getRaiseQuestions();
			// A checkpoint with no basic questions is dropped entirely, including any raise
			// questions it has.
			if (basicQuestions == null || basicQuestions.size() == 0) continue;
			for (int j = 0; j < basicQuestions.size(); j++) {
				QuestionBean questionBean = basicQuestions.get(j);
				// 当前知识点内第几题
				questionBean.setBasicQuestionPosition(j);
				// 当前知识点内第一题？
				if (j == 0) {
					questionBean.setFirstBasicQuestion(true);
				}
				// 当前知识点内最后一题？
				if (j == basicQuestions.size() - 1) {
					questionBean.setLastBasicQuestion(true);
				}
				// 是否属于最后一个知识点？
				if (i == checkPoints.size() - 1) {
					questionBean.setLastCheckPoint(true);
				}
				// 当前知识点内拔高题目的数量
				questionBean.setRaiseQuestionCount(raiseQuestions == null ? 0 : raiseQuestions.size());
				// 试题总数排位位置（从1开始，1-N）
				questionBean.setPagerViewPosition(++pagerViewPosition);
				// 所属知识点的位置（从0开始）
				questionBean.setCheckPointPosition(i);
				questions.add(questionBean);
			}
			// Raise questions go right after their checkpoint's basics; next_btn and pre_btn rely
			// on this adjacency when they compute jump targets from getRaiseQuestionCount.
			if (raiseQuestions != null && raiseQuestions.size() != 0) {
				for (int j = 0; j < raiseQuestions.size(); j++) {
					QuestionBean raiseQuestionBean = raiseQuestions.get(j);
					if (j == 0) {
						raiseQuestionBean.setFirstRaiseQuestion(true);
					}
					if (j == raiseQuestions.size() - 1) {
						raiseQuestionBean.setLastRaiseQuestion(true);
					}
					if (i == checkPoints.size() - 1) {
						raiseQuestionBean.setLastCheckPoint(true);
					}
					raiseQuestionBean.setRaiseQuestionCount(raiseQuestions.size());
					raiseQuestionBean.setPagerViewPosition(pagerViewPosition);
					raiseQuestionBean.setCheckPointPosition(i);
					questions.add(raiseQuestionBean);
				}
			}
		}

		// Every checkpoint was skipped or empty, so no pager is built.
		if (questions.isEmpty()) {
			showNoTestLayout(true);
			return;
		}

		fragments.clear();
		// Each fragment receives only its index in questions.
		for (int i = 0; i < questions.size(); i++) {
			UnitTestFragment fragment = UnitTestFragment.newInstance(i);
			fragments.add(fragment);
		}

		adapter = new UnitTestPagerAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(adapter);
		// Setting the limit to the page count keeps every page instantiated, so none is torn down
		// while the user moves between pages.
		viewPager.setOffscreenPageLimit(fragments.size());
		viewPager.addOnPageChangeListener(this);
		// Pages change only through the buttons, which apply the skip rules.
		viewPager.setCanScroll(false); // 禁止滑动切换

		// The denominator is the basic question count, matching the display numbers set above.
		doneTv.setText("1/");
		noDoneTv.setText(unitTestBean.getBasicsQuestionCount() + "");
		if (fragments.size() > 0) {
			layoutBottom.setVisibility(View.VISIBLE);
		} else {
			layoutBottom.setVisibility(View.GONE);
		}

		// The list is non-empty here, so index 0 exists; the button state is set up for the first
		// page by hand, because onPageSelected is not called for the initial page.
		QuestionBean questionBean = questions.get(0);
		if (questionBean.isRaiseLevel()) {
			favoriteBtn.setVisibility(View.GONE);
			jumpRaiseLevelBtn.setVisibility(View.VISIBLE);
		} else {
			favoriteBtn.setVisibility(View.VISIBLE);
			jumpRaiseLevelBtn.setVisibility(View.GONE);
		}

		// 设置底部按钮状态
		updateNavButtons();
		// 更新收藏状态
		updateFavoriteButton(questionBean.isCollect());

		// Report and favorite start hidden; onPageSelected reveals them once a question has been
		// judged.
		setReportVisible(false);
		setFavoriteVisible(false);
	}

	/**
	 * Next is shown only after the current question is judged. Its label is "拔高题" when the next
	 * page is a raise question and the checkpoint has no error. When the checkpoint has an error,
	 * the label is "下一题", and on the last basic question of the last checkpoint the button is
	 * hidden because the remaining pages are raise questions that get skipped.
	 */
	public void updateNavButtons() {
		preBtn.setVisibility(currentPosition > 0 ? View.VISIBLE : View.GONE);
		QuestionBean currentQuestion = getQuestion(currentPosition);
		if (currentQuestion != null && currentQuestion.isJudgeTheQuestion()) {
			nextBtn.setVisibility(currentPosition < questions.size() - 1 ? View.VISIBLE : View.GONE);
			try {
				// Visibility is already set before this point, so a failed checkpoint lookup only
				// leaves the label unchanged.
				CheckPointsBean checkPointsBean = unitTestBean.getCheckPoints().get(currentQuestion.getCheckPointPosition());
				if (checkPointsBean.isHasError()) {
					nextBtn.setText("下一题");
					if (currentQuestion.isLastCheckPoint() && currentQuestion.isLastBasicQuestion()) {
						nextBtn.setVisibility(View.GONE);
					}
				} else if ((currentQuestion.isRaiseLevel() && !currentQuestion.isLastRaiseQuestion()) || (currentQuestion.isLastBasicQuestion() && currentQuestion.getRaiseQuestionCount() > 0)) {
					nextBtn.setText("拔高题");
				} else {
					nextBtn.setText("下一题");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			nextBtn.setVisibility(View.GONE);
		}
	}

	/**
	 * Writes the collect flag onto the question at currentPosition, so currentPosition must
	 * already point at the page being shown.
	 */
	private void updateFavoriteButton(boolean isCollected) {
		QuestionBean questionBean = getQuestion(currentPosition);
		if (isCollected) {
			favoriteBtn.setText("已收藏");
			// setCompoundDrawables draws nothing unless the bounds are set first.
			Drawable drawable = getResources().getDrawable(R.drawable.ut_shoucang2);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			favoriteBtn.setCompoundDrawables(drawable, null, null, null);
			questionBean.setCollect(true);
		} else {
			favoriteBtn.setText("收藏");
			Drawable drawable = getResources().getDrawable(R.drawable.ut_shoucang);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			favoriteBtn.setCompoundDrawables(drawable, null, null, null);
			questionBean.setCollect(false);
		}
		favoriteBtn.invalidate();
	}

	@Override
	public void onPageScrolled(int i, float v, int i1) {

	}

	@Override
	public void onPageSelected(int i) {
		// Must be updated first, because updateNavButtons and updateFavoriteButton both read
		// currentPosition.
		currentPosition = i;
		try {
			// 设置底部按钮状态
			updateNavButtons();

			QuestionBean questionBean = questions.get(i);
			// Raise questions share the display number of the last basic question; the counter
			// layout is hidden for them below.
			doneTv.setText(questionBean.getPagerViewPosition() + "/");

			if (questionBean.isRaiseLevel()) {
				pagerNumberLayout.setVisibility(View.INVISIBLE);
				favoriteBtn.setVisibility(View.GONE);
				jumpRaiseLevelBtn.setVisibility(View.VISIBLE);
			} else {
				pagerNumberLayout.setVisibility(View.VISIBLE);
				favoriteBtn.setVisibility(View.VISIBLE);
				jumpRaiseLevelBtn.setVisibility(View.GONE);
			}

			// 更新收藏状态
			updateFavoriteButton(questionBean.isCollect());
			boolean isFavoriteVisible = questionBean.isJudgeTheQuestion() && !questionBean.isRaiseLevel();
			setFavoriteVisible(isFavoriteVisible);

			// Report appears once a question in the last checkpoint is judged, either on its last
			// basic question or on any raise question.
			if (questionBean.isLastCheckPoint() && questionBean.isJudgeTheQuestion()
					&& (questionBean.isLastBasicQuestion() || questionBean.isRaiseLevel())) {
				setReportVisible(true);
			} else {
				setReportVisible(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPageScrollStateChanged(int i) {

	}

	@Override
	public void onBackPressed() {
		// Back never leaves directly; it always goes through the exit confirmation.
		showExitConfirm();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@OnClick({R.id.next_btn, R.id.pre_btn, R.id.favorite_btn, R.id.test_btn, R.id.report_btn, R.id.jump_btn,
			R.id.jump_raise_level_btn, R.id.goon_study_btn, R.id.header_back})
	public void onViewClicked(View view) {
		try {
			switch (view.getId()) {
				case R.id.test_btn:
					// 开始
					layoutYouTi.setVisibility(View.GONE);
					// The start time is recorded only here, when the intro layout is hidden.
					startTime = System.currentTimeMillis();
					break;
				case R.id.jump_raise_level_btn:
					// 跳过拔高题
					if (currentPosition < questions.size() - 1) {
						viewPager.setCurrentItem(currentPosition + 1, false);
					} else if (currentPosition >= questions.size() - 1) {
						submitTest();
					}
					break;
				case R.id.next_btn:
					QuestionBean currentQuestion = getQuestion(currentPosition);
					// An unjudged question blocks moving forward and shows a toast. On the last
					// page nothing moves, and the report button is used instead.
					if (currentQuestion.isJudgeTheQuestion()) {
						// 如果是答过的题目，就不需要再提示了
						if (currentPosition < questions.size() - 1) {
							// 当前题目所属知识点
							CheckPointsBean checkPoints = this.unitTestBean.getCheckPoints().get(currentQuestion.getCheckPointPosition());
							// Example: index 1 is A's last basic question, A has 1 raise question
							// and has an error, so the target is 1+1+1=3, the first basic question
							// of B.
							if (currentQuestion.isLastBasicQuestion() && checkPoints.isHasError()) {
								// 跳过剩余的拔高题
								viewPager.setCurrentItem(currentPosition + 1 + currentQuestion.getRaiseQuestionCount(), false);
							} else {
								viewPager.setCurrentItem(currentPosition + 1);
							}
						}
					} else {
						ToastUtils.showMessage(UnitTestActivity.this, "请确认答案！");
					}
					break;
				case R.id.pre_btn:
					// Mirrors next_btn: from a checkpoint's first basic question, if the previous
					// checkpoint has an error, it jumps back over that checkpoint's raise
					// questions. Example: from 3, previous is a raise question with count 1, so
					// the target is 3-1-1=1; with no raise questions the count is 0 and the target
					// is 2.
					if (currentPosition > 0) {
						// 上一题
						QuestionBean previousQuestion = getQuestion(currentPosition - 1);
						CheckPointsBean checkPoints = this.unitTestBean.getCheckPoints().get(previousQuestion.getCheckPointPosition());
						if (getQuestion(currentPosition).isFirstBasicQuestion() && checkPoints.isHasError()) {
							// 跳过拔高题
							viewPager.setCurrentItem(currentPosition - 1 - previousQuestion.getRaiseQuestionCount(), false);
						} else {
							viewPager.setCurrentItem(currentPosition - 1);
						}
					}
					break;
				case R.id.favorite_btn:
					// 收藏
					QuestionBean questionBean = questions.get(currentPosition);
					// The flag lives only on the QuestionBean; updateFavoriteButton redraws the
					// button and writes the same value back.
					questionBean.setCollect(!questionBean.isCollect());
					updateFavoriteButton(questionBean.isCollect());
					break;
				case R.id.report_btn:
					// 提交测试报告
					submitTest();
					break;
				// All three buttons route through the exit confirmation.
				case R.id.jump_btn:
				case R.id.header_back:
				case R.id.goon_study_btn:
					onBackPressed();
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void submitTest() {
		loadingDialog.show();
		HashMap<String, String> params = new HashMap<>();
		params.put("courseId", videoChild.getCourseId());
		params.put("studentId", UserManager.getUserId(this));
		params.put("phaseId", videoChild.getPhaseId());
		params.put("moduleId", videoChild.getModuleId());
		params.put("sectionId", videoChild.getSectionId());
		// Whole seconds since the start button; for example 95,400 ms becomes 95.
		params.put("duration", String.valueOf((System.currentTimeMillis() - startTime) / 1000L));
		String answerInfosArray = buildAnswerInfos();
		params.put("answerInfos", answerInfosArray);

		XRequest.post(this, "url_unit_test_save_questions", params, new JsonCallback() {
			@Override
			public void onSuccess(JSONObject response, Call call, Response sResponse) {
				if (loadingDialog != null && loadingDialog.isShowing()){
					loadingDialog.cancel();
				}
				int status = response.optInt("status");
				// On success it opens the report, broadcasts the new id, and finishes this
				// activity.
				if (status == XRequest.STATUS_OK) {
					TestReportBean testReportBean = gson.fromJson(response.optJSONObject("result").toString(), TestReportBean.class);
					Intent intent = new Intent(UnitTestActivity.this, UnitTestReportActivity.class);
					intent.putExtra("extra.key.unit.test.id", String.valueOf(testReportBean.getId()));
					startActivity(intent);

					Intent updateIntent = new Intent("action.unit.test.update.test.id");
					updateIntent.putExtra("unitTestId",String.valueOf(testReportBean.getId()));
					LocalBroadcastManager.getInstance(UnitTestActivity.this).sendBroadcast(updateIntent);

					finish();
				} else {
					// Non-OK status keeps the user on the test so they can submit again.
					ToastUtils.showToast(UnitTestActivity.this, "failed status " + status);
				}
			}

			@Override
			public void onStart() {
				if (loadingDialog != null && loadingDialog.isShowing()){
					loadingDialog.cancel();
				}
				ToastUtils.showToast(UnitTestActivity.this, getString(R.string.not_network_tips));
			}

			@Override
			public void onFailure(Call call, Response response, Exception e) {
				if (loadingDialog != null && loadingDialog.isShowing()){
					loadingDialog.cancel();
				}
				ToastUtils.showToast(UnitTestActivity.this, R.string.commit_fail_try_again_tips);
			}
		});
	}

	private String buildAnswerInfos() {
		JSONArray answerJsonArray = new JSONArray();
		// Objects without an "answer" key are left out of the submitted array.
		for (UnitTestFragment fragment : fragments) {
			JSONObject object = fragment.getAnswerJson();
			if (object.has("answer")) {
				answerJsonArray.put(object);
			}
		}
		return answerJsonArray.toString();
	}

	private void showExitConfirm() {
		// Prevents a second dialog from stacking on one that is already showing.
		if (exitDialog != null && exitDialog.isShowing()) {
			return;
		}
		UnitTestActivity _this = this;
		exitDialog = DialogHelper.showConfirmDialogAndGet(this,
				"确定要退出单元测试吗？",
				(dialog, which) -> {
					dialog.cancel();
					// Confirming broadcasts that the test was left unfinished, then closes;
					// cancelling only dismiss the dialog.
					Intent intent = new Intent("action_node_test_no_finish");
					LocalBroadcastManager.getInstance(_this).sendBroadcast(intent);
					finish();
				},
				(dialog, which) -> dialog.cancel());
	}

	public CheckPointsBean getCheckPoint(int position) {
		// Like getQuestion, it requires setupQuestions to have run; before that the backing data
		// is null.
		return unitTestBean.getCheckPoints().get(position);
	}

	public QuestionBean getQuestion(int position) {
		return questions.get(position);
	}

	public void setReportVisible(boolean visible) {
		reportBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setFavoriteVisible(boolean visible) {
		favoriteBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setCheckPointError(int positionCheckPoint, boolean isError) {
		try {
			// Records the error on the checkpoint that updateNavButtons and the next/previous
			// buttons consult when deciding to skip raise questions.
			CheckPointsBean checkPointBean = unitTestBean.getCheckPoints().get(positionCheckPoint);
			checkPointBean.setHasError(isError);
			if (isError) {
				QuestionBean questionBean = getQuestion(currentPosition);
				if (questionBean.isJudgeTheQuestion()) {
					// Hides next right away on the final basic question, matching the rule in
					// updateNavButtons.
					if (questionBean.isLastCheckPoint() && questionBean.isLastBasicQuestion()) {
						nextBtn.setVisibility(View.GONE);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 *
	 * @param isWuTi <br>true==没题, false==有题
	 */
	private void showNoTestLayout(boolean isWuTi) {
		// Every call in this class passes true.
		if (isWuTi) {
			// 无题：不展示题目layout
			layoutYouTi.setVisibility(View.GONE);
			layoutWuTi.setVisibility(View.VISIBLE);
			ut_wuti_tips.setText(String.format("祝贺你，已经学完了%s单元的所有内容，本单元不包含单元测试题。\n\n你可以选择开启下一单元的学习，别忘记时常翻看本单元，温故而知新哦！",videoChild.getSectionName()));
		} else {
			// 有题：展示题目layout
			layoutYouTi.setVisibility(View.VISIBLE);
			layoutWuTi.setVisibility(View.GONE);
		}
	}
}
