package com.valronex.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.valronex.R;
import com.valronex.activity.WebActivity;
import com.valronex.activity.course.CourseInfosActivity;
import com.valronex.activity.course.JiuyekeMoreActivity;
import com.valronex.activity.microcourse.FineMicroCourseActivity;
import com.valronex.activity.microcourse.FreeMicroCourseActivity;
import com.valronex.activity.mycenter.MyMessageTypeActivity;
import com.valronex.activity.mycenter.StudyRecordActivity;
import com.valronex.activity.search.SearchCourseActivity;
import com.valronex.adapter.home.HomeCourseAdapter;
import com.valronex.utils.StatisticsUtils;
import com.valronex.utils.ToastUtils;
import com.valronex.utils.EventParams;
import com.valronex.ccvedio.utils.NetworkUtils;
import com.valronex.common.callback.RequestCallback;
import com.valronex.common.bean.BannerInfo;
import com.valronex.common.bean.CourseStudyRecord;
import com.valronex.common.bean.course.CourseParamInfo;
import com.valronex.common.bean.course.FirstPageJiuyeInfo;
import com.valronex.common.UserManager;
import com.valronex.common.request.HomeDataRequest;
import com.valronex.common.request.BannerRequest;
import com.valronex.common.request.StudyRecordRequest;
import com.valronex.view.BRRecyclerView;
import com.valronex.view.UserRecorderView;
import com.valronex.view.helper.FragmentRefreshHelper;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 首页
 */
public class FirstPageFragment extends Fragment implements HomeCourseAdapter.HomeItemListener, HomeDataRequest.HomeDataListener, BannerRequest.BannerListener, BRRecyclerView.RefreshListener {
	View rootView;
	@BindView(R.id.download)
	ImageView download;
	@BindView(R.id.history)
	ImageView history;
	@BindView(R.id.message)
	ImageView message;

	@BindView(R.id.message_num)
	TextView messageNumView;
	@BindView(R.id.mBRRecyclerView)
	BRRecyclerView mBRRecyclerView;
	@BindView(R.id.mUserRecorderView)
	UserRecorderView mUserRecorderView;

	private RecyclerView recyclerView;
	private Unbinder unbinder;
	private MessageCountReceiver messageReceiver;

	private HomeCourseAdapter adapter;

	private List<FirstPageJiuyeInfo> careerCourses = new ArrayList<>();
	private List<FirstPageJiuyeInfo> boutiqueCourses = new ArrayList<>();
	private List<FirstPageJiuyeInfo> freeCourses = new ArrayList<>();
	private List<BannerInfo> banners = new ArrayList<>();
	private List<String> bannerImages = new ArrayList<>();
	private boolean studyRecordLoaded = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_frist_page, container, false);
		unbinder = ButterKnife.bind(this, rootView);
		return rootView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The null check keeps a second onActivityCreated on the same instance from registering a
		// second receiver, which onDestroy would not unregister.
		if (messageReceiver == null) {
			messageReceiver = new MessageCountReceiver();
			getActivity().registerReceiver(messageReceiver, new IntentFilter("valronex.new.message"));
		}
		initView(rootView);
		ZhugeSDK.getInstance().track(getActivity(),"进入首页");
		// Runs after initView so the recycler view and adapter exist before any refresh it
		// triggers.
		FragmentRefreshHelper.bind(getContext());
	}

	public void initView(View v) {
		mBRRecyclerView.init(true, false, this);
		recyclerView = mBRRecyclerView.getRecyclerView();
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(linearLayoutManager);
		updateAdapter();
		loadData();
	}

	/**
	 * The adapter holds these same list objects, so they are cleared and refilled in place and
	 * never reassigned; new lists would not be seen by it.
	 */
	private void updateAdapter() {
		bannerImages.clear();
		for (BannerInfo info : banners) {
			bannerImages.add(info.imgPath);
		}

		// The adapter is created once and only notified afterwards, keeping scroll position across
		// reloads.
		if (adapter == null) {
			adapter = new HomeCourseAdapter(getContext(), bannerImages, careerCourses, boutiqueCourses, freeCourses);
			adapter.setItemListener(this);
			recyclerView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	public static FirstPageFragment newInstance() {
		return new FirstPageFragment();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unbinding here nulls the bound views while the fragment lives on; callbacks arriving
		// after this must not touch them.
		unbinder.unbind();
	}

	@OnClick({R.id.download, R.id.history, R.id.message, R.id.searchIcon})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.download:
				// Only shows the login check; a logged-in tap on download does nothing.
				UserManager.checkLogin(getActivity());
				break;
			case R.id.history://我的学习记录
				if (UserManager.checkLogin(getActivity())) {
					startActivity(new Intent(getActivity(), StudyRecordActivity.class));
					StatisticsUtils.onEvent(getContext(), "gkjl272", "观看记录icon-首页");
					ZhugeSDK.getInstance().track(getActivity(), "点击观看记录icon", EventParams.create("来源页面", "首页"));
				}
				break;
			case R.id.message://我的消息
				if (UserManager.checkLogin(getActivity())) {
					startActivity(new Intent(getActivity(), MyMessageTypeActivity.class));//我的消息
					StatisticsUtils.onEvent(getContext(), "wdxx_116", "我的消息icon-首页");
					ZhugeSDK.getInstance().track(getActivity(), "点击我的消息icon", EventParams.create("来源页面", "首页"));
				}
				break;
			case R.id.searchIcon://搜索
				startActivity(new Intent(getContext(), SearchCourseActivity.class));
				getActivity().overridePendingTransition(R.anim.search_enter_anim, R.anim.search_out_anim);
				StatisticsUtils.onEvent(getContext(), "search_into_search_page", "首页");
				ZhugeSDK.getInstance().track(getActivity(),"顶部-点击搜索");
				break;
		}
	}

	/**
	 * Skipped while detached, since both requests need a context.
	 */
	private void loadData() {
		if (getContext() != null) {
			BannerRequest.getInstance().load(getContext(), this);
			HomeDataRequest.getInstance().load(getContext(), this);
		}
	}

	private void loadStudyRecord() {
		StudyRecordRequest courseStudyRecordRequest = new StudyRecordRequest(getContext());
		courseStudyRecordRequest.load(new RequestCallback() {
			@Override
			public void onSuccess(Object object) {
				// The response can arrive after the fragment is detached; bail out before touching
				// views.
				if (getActivity() == null || !isAdded())
					return;
				// Set before parsing, so a malformed record still counts as loaded and onResume
				// will not retry it.
				studyRecordLoaded = true;
				try {
					final CourseStudyRecord courseStudyRecord = (CourseStudyRecord) object;
					// Only statuses 0, 1 and 2 show the recorder view; any other value leaves it
					// as it was.
					if (0 == courseStudyRecord.getStudentCourseStatus() || 1 == courseStudyRecord.getStudentCourseStatus() || 2 == courseStudyRecord.getStudentCourseStatus()) {
						mUserRecorderView.setVisibility(View.VISIBLE);
						mUserRecorderView.setRecordInfo(courseStudyRecord);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onRefresh() {
		loadData();
	}

	/**
	 * Load-more reloads the whole page rather than appending, since the home data has no paging
	 * here.
	 */
	@Override
	public void onLoadMore() {
		loadData();
	}

	@Override
	public void onCourseListLoaded(final FirstPageJiuyeInfo info) {
		if (getActivity() == null || !isAdded())
			return;
		// The course list callback may come from a background thread, so list and adapter changes
		// are posted to the UI thread.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mBRRecyclerView.finishRefresh();
				careerCourses.clear();
				boutiqueCourses.clear();
				freeCourses.clear();
				// Unlike the micro course lists, careerCourse is not null-checked; a null list
				// would throw here.
				careerCourses.addAll(info.careerCourse);
				boutiqueCourses.addAll(splitIntoPairs(info.boutiqueMicroCourse));
				freeCourses.addAll(splitIntoPairs(info.freeMicroCourse));
				updateAdapter();
			}
		});
	}

	/**
	 * Groups courses two per row for the grid. An odd count leaves a last row with a null second
	 * item, e.g. 5 courses give rows (0,1), (2,3), (4,null). Null or empty input gives an empty
	 * list.
	 */
	private List<FirstPageJiuyeInfo> splitIntoPairs(List<FirstPageJiuyeInfo> originCourses) {
		List<FirstPageJiuyeInfo> result = new ArrayList<>();
		if (originCourses != null && originCourses.size() > 0) {
			if (0 == (originCourses.size() % 2)) {
				for (int i = 0; i < originCourses.size() / 2; i++) {
					result.add(new FirstPageJiuyeInfo(originCourses.get(i * 2), originCourses.get(i * 2 + 1)));
				}
			} else {
				for (int i = 0; i < originCourses.size() / 2 + 1; i++) {
					result.add(i == originCourses.size() / 2 ?
						new FirstPageJiuyeInfo(originCourses.get(i * 2), null) :
						new FirstPageJiuyeInfo(originCourses.get(i * 2), originCourses.get(i * 2 + 1)));
				}
			}
		}
		return result;
	}

	@Override
	public void onLoadFailed() {
		if (getActivity() == null || !isAdded())
			return;
		// No network gets its own screen; any other failure shows the generic load-fail message.
		if (!NetworkUtils.isNetworkAvailable(getContext())) {
			mBRRecyclerView.showNoNetwork();
		} else {
			mBRRecyclerView.showError(getString(R.string.load_fail));
		}
	}

	@Override
	public void onError(boolean error) {
		if (getActivity() == null || !isAdded())
			return;
		if (error)
			ToastUtils.show(getActivity(), getString(R.string.not_network_tips));
		else
			ToastUtils.show(getActivity(), getString(R.string.load_fail_try_later));
	}

	@Override
	public void onBannerClick(int position) {
		if (!NetworkUtils.isNetworkAvailable(getContext())) {
			ToastUtils.show(getActivity(), R.string.not_network_tips);
			return;
		}
		// position is used as an index into banners, so it must match the order passed on in
		// bannerImages.
		BannerInfo bannerInfo = banners.get(position);
		StatisticsUtils.onEvent(getContext(), "Banner121", bannerInfo.name + "");
		ZhugeSDK.getInstance().track(getActivity(),"首页-点击banner", EventParams.create("banner名称",bannerInfo.name));
		// 跳转 0表示跳转课程,其余为web页面跳转
		if (bannerInfo.type == 0) {
			Intent intent = new Intent(getContext(), CourseInfosActivity.class);
			// The server may send the literal text "null" as well as an empty id; both are
			// rejected before parseInt, which would throw on them.
			if (TextUtils.isEmpty(bannerInfo.courseId) || "null".equals(bannerInfo.courseId)) {
				ToastUtils.show(getContext(), "无效课程");
				return;
			}
			CourseParamInfo courseParamInfo = new CourseParamInfo(0, Integer.parseInt(bannerInfo.courseId), bannerInfo.imgPath, bannerInfo.name);
			courseParamInfo.setSubjectId(bannerInfo.menuId + "");
			intent.putExtra("key_course_id", courseParamInfo);
			startActivity(intent);
		} else {
			Intent intent = new Intent(getContext(), WebActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("title", bannerInfo.name);
			bundle.putString("url", bannerInfo.imgHref);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	//更多-按钮
	@Override
	public void onMoreClick(int type) {
		// 1 is boutique micro courses and 2 free micro courses; every other value, including
		// unknown ones, opens the career course list.
		if (type == 1) {
			startActivity(new Intent(getContext(), FineMicroCourseActivity.class));
			StatisticsUtils.onEvent(getContext(),"gdjyk_118","更多-精品微课");
			ZhugeSDK.getInstance().track(getActivity(),"首页-点击更多",EventParams.create("课程类型","精品微课"));
		} else if (type == 2) {
			startActivity(new Intent(getContext(), FreeMicroCourseActivity.class));
			StatisticsUtils.onEvent(getContext(),"gdjpwk_119","更多-免费微课");
			ZhugeSDK.getInstance().track(getActivity(),"首页-点击更多",EventParams.create("课程类型","免费微课"));
		} else {
			startActivity(new Intent(getContext(), JiuyekeMoreActivity.class));
			StatisticsUtils.onEvent(getContext(),"gdmfwk_120","更多-就业班");
			ZhugeSDK.getInstance().track(getActivity(),"首页-点击更多",EventParams.create("课程类型","就业班"));
		}
	}

	@Override
	public void onCourseClick(final FirstPageJiuyeInfo info) {
		if (!NetworkUtils.isNetworkAvailable(getContext())) {
			ToastUtils.show(getActivity(), R.string.not_network_tips);
			return;
		}


		HashMap<String,Object>parameMap = EventParams.create("课程名称",info.courseName);
		String courseType;
		// Same type mapping as onMoreClick: 1 boutique, 2 free, anything else career.
		if (1 == info.courseTpye) {
			courseType = "精品微课";
		}  else{
			if (2 == info.courseTpye){
				courseType = "免费微课";
			}else {
				courseType = "就业班";
			}
		}
		parameMap.put("课程类型",courseType);
		parameMap.put("课程ID",info.courseId);
		parameMap.put("学习人数",info.learndCount);
		parameMap.put("课程价格",info.currentPrice);
		ZhugeSDK.getInstance().track(getActivity(),"首页-点击首页课程",parameMap);



		Intent intent = new Intent(getContext(), CourseInfosActivity.class);
		CourseParamInfo courseParamInfo = new CourseParamInfo(info.courseTpye, info.courseId, info.courseImg, info.courseName);
		courseParamInfo.setSubjectId(info.subjectId);
		courseParamInfo.setLearnedCount(info.learndCount);
		courseParamInfo.setCoursePrice(info.currentPrice);
		intent.putExtra("key_course_id", courseParamInfo);
		startActivity(intent);
	}

	@Override
	public void onDataRefreshed() {
		if (getActivity() == null || !isAdded())
			return;
		updateAdapter();
	}

	@Override
	public void onBannersLoaded(List<BannerInfo> list) {
		if (getActivity() == null || !isAdded())
			return;
		banners.clear();
		banners.addAll(list);
		updateAdapter();
	}

	@Override
	public void onResume() {
		super.onResume();
		StatisticsUtils.onPageStart(getContext(), "首页");
		// The study record loads at most once per fragment instance, on the first resume while
		// logged in, so logging in later still loads it on the next resume.
		if (UserManager.isLogin(getContext()) && !studyRecordLoaded) {
			loadStudyRecord();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		StatisticsUtils.onPageEnd(getContext(), "首页");
	}

	@Override
	public void onDestroy() {
		// The recorder view is released here rather than in onDestroyView, and only if its field
		// was not nulled.
		if (mUserRecorderView != null) {
			mUserRecorderView.release();
		}
		if (getActivity() != null) {
			// Unregistering a receiver that was never registered throws, so onDestroy relies on
			// onActivityCreated having run.
			getActivity().unregisterReceiver(messageReceiver);
		}
		super.onDestroy();
	}

	class MessageCountReceiver extends BroadcastReceiver {
		/**
		 * Receive an Intent broadcast.
		 *
		 * @param context
		 * @param intent  The Intent being received.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra reads as 0 and hides the badge.
			int unreadCount = intent.getIntExtra("unReadCount", 0); // 未读消息个数
			if (unreadCount <= 0) {
				// This touches a bound view; a broadcast after onDestroyView would hit the nulled
				// field.
				messageNumView.setVisibility(View.GONE);
			} else {
				messageNumView.setVisibility(View.VISIBLE);
				// Counts from 1 to 9 are shown as numbers; 10 or more show as "9+" so the badge
				// stays one width.
				if (unreadCount > 0 && unreadCount < 10) {
					messageNumView.setText(String.valueOf(unreadCount));
				} else {
					messageNumView.setText("9+");
				}
			}
		}
	}

}
