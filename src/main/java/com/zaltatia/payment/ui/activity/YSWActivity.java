/*
 * Shows a three-row menu under a header. The left header image closes the screen, two rows open
 * MyWeiViewActivity with a fixed title and URL, and the third row starts YSLActivity. Clicks go
 * through ClickHandler instances that each keep the id they were bound with.
 */
package com.zaltatia.payment.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatia.payment.ui.R;

public class YSWActivity extends Activity
{
	private ImageView headImgLeft;
	private TextView titleText;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ysw);
		initViews();
		bindClicks();
	}
	void initViews(){
		headImgLeft=(ImageView) findViewById(R.id.head_img_left);
		titleText=(TextView) findViewById(R.id.head_text_title);
		titleText.setText("云商务");
	}
	void bindClicks(){
		headImgLeft.setOnClickListener(new ClickHandler(R.id.head_img_left));
		findViewById(R.id.ysjl_rela_yshd).setOnClickListener(new ClickHandler(R.id.ysjl_rela_yshd));
		findViewById(R.id.ysjl_rela_ysmp).setOnClickListener(new ClickHandler(R.id.ysjl_rela_ysmp));
		findViewById(R.id.ysjl_rela_yssh).setOnClickListener(new ClickHandler(R.id.ysjl_rela_yssh));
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
			// Switches on the id given at construction, not on v, so each handler must be built
			// with the id of the view it is attached to.
			switch (this.viewId)
			{
			case R.id.head_img_left :
				finish();
				break;
			case R.id.ysjl_rela_yshd :
			{
				openWeb("云商互动", "http://phone.travel.example/");
			}
				break;
			case R.id.ysjl_rela_ysmp:
				openWeb("名片商务", "http://cards.example/page/40/14/24/20140825144334_667.html?t=1408961353969");
				break;
			case R.id.ysjl_rela_yssh:
			{
				// Uses an explicit intent with no extras, because YSLActivity reads the user data
				// it needs from UserDataStore itself.
				Intent intent = new Intent(YSWActivity.this, YSLActivity.class);
				startActivity(intent);
			}
				break;
			default :
				break;
			}
		}
	}
	void openWeb(String title,String url){
		Intent intent=new Intent();
		intent.setClass(this, MyWeiViewActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		startActivity(intent);
	}
}
