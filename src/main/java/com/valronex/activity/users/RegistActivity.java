/*
 * Runs a paged registration flow in a ViewPager filled by RegistPagerAdapter and steps through it
 * one page at a time. Stepping back from the first page closes the activity. It also holds a phone
 * number and password set through its setters and read back through its getters.
 */
package com.valronex.activity.users;

import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;

import com.valronex.R;
import com.valronex.activity.BaseActivity;
import com.valronex.adapter.RegistPagerAdapter;
import com.zhuge.analysis.stat.ZhugeSDK;

public class RegistActivity extends BaseActivity {


	ViewPager viewPager;
	/**
	 * Both stay null until their setters are called.
	 */
	String phoneNumber,password;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist);

		// showNextPage and showPreviousPage dereference viewPager, so they depend on onCreate
		// having run first.
		this.viewPager = (ViewPager) findViewById(R.id.viewPager);
		this.viewPager.setAdapter(new RegistPagerAdapter(this.getSupportFragmentManager()));
		ZhugeSDK.getInstance().track(this,"进入注册页");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}


	public void showNextPage(){
		int currItem = this.viewPager.getCurrentItem();
		currItem += 1;
		// With three pages at item 2, the next index is 3, which is not below 3, so the pager
		// stays put.
		if(currItem < this.viewPager.getAdapter().getCount()){
			this.viewPager.setCurrentItem(currItem);
		}
	}

	public void showPreviousPage(){
		int currItem = this.viewPager.getCurrentItem();
		currItem -= 1;
		// At item 0 the index becomes -1, so the activity finishes instead of moving.
		if(currItem >= 0){
			this.viewPager.setCurrentItem(currItem);
		}else {
			finish();
		}
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber=phoneNumber;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPassword(String password){
		this.password=password;
	}

	public String getPassword(){
		return password;
	}
}
