/*
 * Shows the after-signing page for one contract number taken from the intent. On create it
 * broadcasts that a contract was signed, and back broadcasts a page-back event. The watch-course
 * button broadcasts a watch request, then closes MyContractActivity, SearchCourseActivity and this
 * page. The view-contract button opens the contract through a lazily created preview helper, which
 * onDestroy cancels.
 */
package com.valronex.activity.contract;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valronex.R;
import com.valronex.activity.BaseActivity2;
import com.valronex.activity.search.SearchCourseActivity;
import com.valronex.common.ActivityUtils;
import com.valronex.common.request.contract.ContractPreviewHelper;
import com.valronex.manager.PageBroadcaster;
import com.valronex.manager.startactivity_censorship.StartCourseStudyManager;
import com.valronex.utils.ZhugeTrack;

public class ContractSignSuccessActivity extends BaseActivity2 {

    public static final String EXTRA_CONTRACT_NO = "ContractSignSuccessActivity_key_contract_no";
    private ContractPreviewHelper previewHelper;
    private String contractNo;
    private StartCourseStudyManager courseStudyManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract_sign_success);
        // Null when the extra is absent; it is passed as is to the preview helper.
        contractNo = getIntent().getStringExtra(EXTRA_CONTRACT_NO);
        ButterKnife.bind(this);
        setHeaderTitle("签订成功");
        PageBroadcaster.sendContractSigned(this);
    }

    @Override
    public void onBackPressed() {
        PageBroadcaster.sendPageBack(this);
        ZhugeTrack.trackSignSuccessPageClick(this, "返回");
        super.onBackPressed();
    }

    @OnClick({R.id.lookCourse, R.id.lookContract})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.lookCourse:
                ZhugeTrack.trackSignSuccessPageClick(this, "观看课程");
                PageBroadcaster.sendWatchCourse(this);
                ActivityUtils.finishActivity(MyContractActivity.class);
                ActivityUtils.finishActivity(SearchCourseActivity.class);
                finish();
                break;
            case R.id.lookContract:
                ZhugeTrack.trackSignSuccessPageClick(this, "查看合同");
                showContract(contractNo);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 10086 broadcasts the study result and closes the page; other
        // results are ignored.
        if(requestCode == 10086) {
            PageBroadcaster.sendCourseStudyResult(this);
            finish();
        }
    }

    private void showContract(String contractNo) {
        if(previewHelper == null) previewHelper = ContractPreviewHelper.create(this);
        previewHelper.viewContract(contractNo);
    }

    @Override
    protected void onDestroy() {
        if(previewHelper != null) previewHelper.cancel();
        super.onDestroy();
    }
}
