/*
 * Shows a menu of service rows under a header. Tapping the header's left image closes the screen,
 * and each row opens MyWeiViewActivity with a fixed title and URL through openWeb. Each
 * ClickHandler keeps the id it was built with, and onClick switches on that stored id. The first
 * row builds its URL from the logged-in user's mobile number and the stored account password
 * passed through CodecUtil.encodePassword.
 */
package com.zaltatia.payment.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatia.payment.ui.R;

import unnamed.CodecUtil;
import unnamed.UserDataStore;

public class YSLActivity extends Activity
{
	private ImageView headImgLeft;
	private TextView titleText;
	/**
	 * Set in onCreate before the listeners are bound, and read only by the first row's click case.
	 */
	private UserDataStore userSession;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ysl);
		userSession=UserDataStore.getInstance(this);
		initViews();
		bindClicks();
	}
	void initViews(){
		headImgLeft=(ImageView) findViewById(R.id.head_img_left);
		titleText=(TextView) findViewById(R.id.head_text_title);
		titleText.setText("云商旅");
	}
	void bindClicks(){
		// The id given to each handler must match a case in onClick, otherwise the click falls to
		// default and does nothing.
		headImgLeft.setOnClickListener(new ClickHandler(R.id.head_img_left));
		findViewById(R.id.ysl_rela_hlx).setOnClickListener(new ClickHandler(R.id.ysl_rela_hlx));
		findViewById(R.id.ysl_rela_gajp).setOnClickListener(new ClickHandler(R.id.ysl_rela_gajp));
		findViewById(R.id.ysl_rela_tbjp).setOnClickListener(new ClickHandler(R.id.ysl_rela_tbjp));
		findViewById(R.id.ysl_rela_jdyd).setOnClickListener(new ClickHandler(R.id.ysl_rela_jdyd));
		findViewById(R.id.ysl_rela_jqmp).setOnClickListener(new ClickHandler(R.id.ysl_rela_jqmp));
		findViewById(R.id.ysl_rela_lytc).setOnClickListener(new ClickHandler(R.id.ysl_rela_lytc));
		findViewById(R.id.ysl_rela_yssh).setOnClickListener(new ClickHandler(R.id.ysl_rela_yssh));
	}
	class ClickHandler implements View.OnClickListener
	{
		int viewId;
		public ClickHandler(int id)
		{
			viewId = id;
		}
		@Override
		public void onClick(View v)
		{
			switch (this.viewId)
			{
			case R.id.head_img_left :
				finish();
				break;
			case R.id.ysl_rela_hlx :
			{
				String tel=userSession.loadUserInfo().getProfile().getMobile();
				// Any exception from loading the account or encoding the password is only printed
				// and no page opens; the mobile lookup above runs outside this try.
				try
				{
					String pwd=CodecUtil.encodePassword(userSession.loadAccount().get("password"));
					String url="https://phone.travel.example/index?uname="+tel+"&upwd="+pwd+"&type=5";
					openWeb("汇旅行", url);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				
			}
				break;
			case R.id.ysl_rela_gajp:
				openWeb("国傲机票", "http://203.0.113.10:7100/PTicket/pticket/searchTicket.jsp");
				break;
			case R.id.ysl_rela_tbjp:
				openWeb("腾邦机票", "http://phone.travel.example/");
				break;
			case R.id.ysl_rela_jdyd:
				openWeb("酒店预定", "http://phone.travel.example/");
				break;
			case R.id.ysl_rela_jqmp:
				openWeb("景区门票", "http://phone.travel.example/");
				break;
			
			case R.id.ysl_rela_lytc:
				openWeb("旅游特产", "http://phone.travel.example/");
				break;
			case R.id.ysl_rela_yssh:
				openWeb("云商生活", "http://m.dianping.com/");
				break;
			default :
				break;
			}
		}
	}
	/**
	 * The title and URL travel as the extras "title" and "url", so the receiving activity must
	 * read those same keys.
	 */
	void openWeb(String title,String url){
		Intent intent=new Intent();
		intent.setClass(this, MyWeiViewActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		startActivity(intent);
	}
	
}
