/*
 * Shows the fee rates cached in UserDataStore, grouped into one card per payment channel, along
 * with the user's level name. initViews loads the rate list and the profile and finds the
 * container, so onCreate must call populateFeeRates after it. populateFeeRates walks the list in
 * order and starts a new card whenever the channel id changes, so entries with the same id must be
 * adjacent to share a card.
 */
package com.zaltatia.payment.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.info.User_profile;
import com.zaltatia.payment.ui.info.fee_rateInfo;

import java.util.ArrayList;

import unnamed.UserDataStore;
import unnamed.Logger;

/**
 * 我的费率
 */
public class MyGradeActivity extends BaseActivity implements View.OnClickListener {

	private TextView currentLevelTv; // 当前级别
	private TextView titleTv;   // 标题
	private ArrayList<fee_rateInfo> feeRates;    // 费率集合
	private LinearLayout feeAddLayout;  // 加入的线性布局
	private User_profile profile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_level_activity);
		initViews();
		populateFeeRates(feeRates, feeAddLayout);
	}

	private void initViews() {
		// Read once here; onCreate passes this list and the container to populateFeeRates.
		feeRates = (ArrayList<fee_rateInfo>) UserDataStore.getInstance(this).loadRate().getList();
		profile = UserDataStore.getInstance(this).loadUserInfo().getProfile();

		findViewById(R.id.head_img_left).setOnClickListener(this);
		titleTv = (TextView) findViewById(R.id.head_text_title);
		titleTv.setText("我的级别");

		currentLevelTv = (TextView) findViewById(R.id.current_level_tv);
		currentLevelTv.setText(profile.getLevel().getName());
		feeAddLayout = (LinearLayout) findViewById(R.id.my_u_linear_add);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.head_img_left: // 返回上一级
				finish();
				break;

			default:
				break;
		}
	}

	/**
	 * 根据费率集合 显示我的费率
	 *
	 * @param list
	 * @param linear_add_fee 加入的linearLayout
	 */
	void populateFeeRates(final ArrayList<fee_rateInfo> list, LinearLayout linear_add_fee) {
		// Holds the previous entry's ptid; the "-100" start value makes the first entry open a
		// card unless its own ptid is "-100".
		String s = "-100";
		LinearLayout linear_add = null;
		View view = null;
		for (int i = 0; i < list.size(); i++) {
			fee_rateInfo f_Info = list.get(i);
			// A changed ptid closes the previous card by adding it to the container, but only when
			// that previous ptid parses above 0; cards for ids 0 or below are built but not added.
			// Example with ptids 1,1,5: index 2 adds the card for 1, and the last-entry check adds
			// the card for 5.
			if (!s.equals(f_Info.getPtid())&&i!=0&&Integer.parseInt(list.get(i-1).getPtid())>0) {
				linear_add_fee.addView(view);
			}
			if (!s.equals(f_Info.getPtid())) {
				view = LayoutInflater.from(this).inflate(R.layout.fee_rate, null);
				ImageView img_logo = (ImageView) view
						.findViewById(R.id.fee_rate_img_logo);
				// Ids 1 and 2 share a logo, 5 and 6 each have their own, and any other id gets the
				// last logo.
				if (f_Info.getPtid().equals("1")||f_Info.getPtid().equals("2")) {
					img_logo.setBackgroundResource(R.drawable.wysj_icon_tftzf);
				}else if(f_Info.getPtid().equals("5")){//支付宝
					img_logo.setBackgroundResource(R.drawable.wysj_icon_zfbzf);
				}else if(f_Info.getPtid().equals("6")){
					img_logo.setBackgroundResource(R.drawable.wysj_icon_wxzf);//微信
				}else {
					img_logo.setBackgroundResource(R.drawable.wysj_icon_ybzf);//易宝
				}
				TextView text_ptname = (TextView) view
						.findViewById(R.id.fee_rate_text_ptname);
				linear_add = (LinearLayout) view
						.findViewById(R.id.fee_fate_linear_add);
				text_ptname.setText(f_Info.getPt_name());
				View ct_view = LayoutInflater.from(this).inflate(R.layout.ct, null);
				TextView text_ctname = (TextView) ct_view
						.findViewById(R.id.ct_text_ctname);
				TextView text_ctfee = (TextView) ct_view
						.findViewById(R.id.ct_text_ctfee);
				text_ctname.setText(f_Info.getCt_name());
				// The fee is stored as a fraction: "0.0038" × 100 formats as "0.38" and shows
				// 费率：0.38%. A non-numeric fee throws NumberFormatException.
				text_ctfee.setText("费率："
						+ String.format("%.2f", Float.parseFloat(f_Info.getFee_rate()) * 100) + "%");
				linear_add.addView(ct_view);
			} else {
				View ct_view = LayoutInflater.from(this).inflate(R.layout.ct, null);
				TextView text_ctname = (TextView) ct_view
						.findViewById(R.id.ct_text_ctname);
				TextView text_ctfee = (TextView) ct_view
						.findViewById(R.id.ct_text_ctfee);
				text_ctname.setText(f_Info.getCt_name());
				text_ctfee.setText("费率："
						+ String.format("%.2f", Float.parseFloat(f_Info.getFee_rate()) * 100) + "%");
				// Uses linear_add from the card opened by the earlier entry with this ptid.
				linear_add.addView(ct_view);
			}

			s = f_Info.getPtid();
			Logger.log(i+"=s"+f_Info.getPtid());
			// The loop adds a card only when the id changes, so the final card is added here,
			// again only for a ptid above 0. An empty list adds nothing.
			if (i == list.size() - 1&&Integer.parseInt(f_Info.getPtid())>0) {
				Logger.log("cming");
				linear_add_fee.addView(view);
			}

		}
	}
}
