/*
 * Shows the user's level name and a five-step progress display read from the cached profile in
 * UserDataStore, and opens LevelActivity for either the fee view or the upgrade view. onCreate
 * sets levelManager before initViews and updateLevelIcons, since both read the profile through it.
 */
package com.zaltatia.payment.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatia.payment.ui.R;

import unnamed.UserDataStore;
import unnamed.Logger;

public class MyLevelActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView levelIcon; // 级别图标
	private TextView levelNameTv; // 级别名称
	private ImageView zsBar, dlBar, qdBar, sdBar;  // 级别进度条
	private UserDataStore levelManager;  // 级别管理
	private TextView titleTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activit_mylevel);
		levelManager = UserDataStore.getInstance(this);
		initViews();
		updateLevelIcons();
	}

	/**
	 * 初始化控件
	 */
	void initViews() {
		levelIcon = (ImageView) findViewById(R.id.myleve_img_head);
		zsBar = (ImageView) findViewById(R.id.myleve_img_zs_pb);
		dlBar = (ImageView) findViewById(R.id.myleve_img_dl_pb);
		qdBar = (ImageView) findViewById(R.id.myleve_img_qd_pb);
		sdBar = (ImageView) findViewById(R.id.myleve_img_sd_pb);

		titleTv = (TextView) findViewById(R.id.head_text_title);
		levelNameTv = (TextView) findViewById(R.id.myleve_text_leve_name);
		levelNameTv.setText(levelManager.loadUserInfo().getProfile().getLevel().getName());
		titleTv.setText("我的级别");
		findViewById(R.id.head_img_left).setOnClickListener(this);
		findViewById(R.id.myleve_rela_update).setOnClickListener(this);
		findViewById(R.id.mylevel_rate_mylevelinfo).setOnClickListener(this); // 我的费率
	}

	/**
	 * 根据我的级别更改状态图片
	 */
	void updateLevelIcons() {
		// The level id is parsed as an integer; a non-numeric id throws NumberFormatException.
		String levelId = levelManager.loadUserInfo().getProfile().getLevel()
				.getId();
		Logger.log(levelId);
		// Level n fills the first n − 1 of the four bar segments, e.g. level 3 fills zs and dl;
		// only level 5 uses the filled end piece for sd. Ids outside 1 to 5 match no case and keep
		// the layout's own backgrounds.
		switch (Integer.parseInt(levelId)) {
			case 1:
				levelIcon.setBackgroundResource(R.drawable.icon_state_cj);
				zsBar.setBackgroundResource(R.drawable.no_pb);
				dlBar.setBackgroundResource(R.drawable.no_pb);
				qdBar.setBackgroundResource(R.drawable.no_pb);
				sdBar.setBackgroundResource(R.drawable.no_end_pb);
				break;
			case 2:
				levelIcon.setBackgroundResource(R.drawable.icon_state_zs);
				zsBar.setBackgroundResource(R.drawable.press_pb);
				dlBar.setBackgroundResource(R.drawable.no_pb);
				qdBar.setBackgroundResource(R.drawable.no_pb);
				sdBar.setBackgroundResource(R.drawable.no_end_pb);
				break;
			case 3:
				levelIcon.setBackgroundResource(R.drawable.icon_state_dl);
				zsBar.setBackgroundResource(R.drawable.press_pb);
				dlBar.setBackgroundResource(R.drawable.press_pb);
				qdBar.setBackgroundResource(R.drawable.no_pb);
				sdBar.setBackgroundResource(R.drawable.no_end_pb);
				break;
			case 4:
				levelIcon.setBackgroundResource(R.drawable.icon_state_qd);
				zsBar.setBackgroundResource(R.drawable.press_pb);
				dlBar.setBackgroundResource(R.drawable.press_pb);
				qdBar.setBackgroundResource(R.drawable.press_pb);
				sdBar.setBackgroundResource(R.drawable.no_end_pb);
				break;
			case 5:
				levelIcon.setBackgroundResource(R.drawable.icon_state_sd);
				zsBar.setBackgroundResource(R.drawable.press_pb);
				dlBar.setBackgroundResource(R.drawable.press_pb);
				qdBar.setBackgroundResource(R.drawable.press_pb);
				sdBar.setBackgroundResource(R.drawable.press_end_pb);
				break;
		}

	}

	@Override
	public void onClick(View v) {
		// Built on every click, though only the two LevelActivity cases put extras in it.
		Bundle mBundle = new Bundle();
		switch (v.getId()) {
			case R.id.mylevel_rate_mylevelinfo: // 我的费率
				// Both entries open LevelActivity with a title; the fee view passes isShow false
				// and the upgrade view passes true.
				mBundle.putString("title", "我的费率");
				mBundle.putBoolean("isShow", false);
				startIntentPost(this, LevelActivity.class, mBundle);
				break;
			case R.id.myleve_rela_update: // 店铺升级
				mBundle.putString("title", "店铺升级");
				mBundle.putBoolean("isShow", true);
				startIntentPost(this, LevelActivity.class, mBundle);
				break;
			case R.id.head_img_left: // 返回上一级
				finish();
				break;
		}

	}

}
