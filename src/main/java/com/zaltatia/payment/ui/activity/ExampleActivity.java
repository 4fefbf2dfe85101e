/*
 * Shows an example screen and, when it is opened with extras, a right-header button that leads on
 * to RealNameActivity. The flag and four file paths received in onCreate are kept in fields and
 * passed forward when that button is tapped. The real-name screen is started with
 * realNameRequestCode so that onActivityResult can recognise its reply. On RESULT_OK this screen
 * sets its own result and finishes, so the caller gets a reply from this screen rather than from
 * the one behind it.
 */
package com.zaltatia.payment.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zaltatia.payment.ui.R;
import com.qd.recorder.FFmpegPreviewActivity;

public class ExampleActivity extends BaseActivity implements View.OnClickListener{

	private TextView title;
	private TextView right_tv;
	/**
	 * Copied from the launching extras and sent unchanged to RealNameActivity; it stays false when
	 * no extras were given.
	 */
	private boolean flag = false;
	private Bundle bundle;
	/**
	 * When extras exist, each missing key becomes an empty string because every read uses an empty
	 * default; with no extras at all these stay null.
	 */
	private String frontPath,backPath,inhandPath,vedioPath;
	private final int realNameRequestCode = 4;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.example);
		Intent mintent = getIntent();
		bundle = mintent.getExtras();
		if(null!= bundle)
		{
			flag = bundle.getBoolean("flag",false);
			frontPath =bundle.getString("frontPath", "");
			backPath =bundle.getString("backPath", "");
			inhandPath =bundle.getString("inhandPath", "");
			vedioPath =bundle.getString("vedioPath", "");
		}	
		title = (TextView)findViewById(R.id.head_text_title);
		title.setText("示 例");
		right_tv = (TextView)findViewById(R.id.right_tv);
		// The button only appears when the screen was started with extras, since its job is to
		// forward those values.
		if(bundle != null)
			right_tv.setVisibility(View.VISIBLE);
		else
			right_tv.setVisibility(View.GONE);
		
		right_tv.setText("已查看");
		
		right_tv.setOnClickListener(this);
		
		findViewById(R.id.head_img_left).setOnClickListener(this);	
		findViewById(R.id.example_text_voide).setOnClickListener(this);		
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			Bundle bundle = data.getExtras();
			// Replies to other request codes are ignored, and a reply that is not RESULT_OK leaves
			// this screen open.
			if(requestCode == realNameRequestCode)
			{
				frontPath = bundle.getString("frontPath", "");
				backPath = bundle.getString("backPath", "");
				inhandPath = bundle.getString("inhandPath", "");
				vedioPath = bundle.getString("videoPath","");
				
				Intent mintent = new Intent();
				Bundle mbundle = new Bundle();
				mbundle.putString("frontPath", frontPath);
				mbundle.putString("backPath", backPath);
				mbundle.putString("inhandPath", inhandPath);
				mbundle.putString("videoPath", vedioPath);
				mintent.putExtras(bundle);
				setResult(Activity.RESULT_OK, mintent);
				finish();
			}
			
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_img_left:
			finish();
			break;
		case R.id.example_text_voide:
			Bundle bundle_vedio = new Bundle();
			bundle_vedio.putBoolean("isEXample", true);
			startIntentPost(this, FFmpegPreviewActivity.class, bundle_vedio);
			break;
		case R.id.right_tv:
			Intent mintent = new Intent(this,RealNameActivity.class);
			Bundle mbundle = new Bundle();
			mbundle.putBoolean("flag", flag);
			mbundle.putString("frontPath", frontPath);
			mbundle.putString("backPath",backPath);
			mbundle.putString("inhandPath",inhandPath);
			mbundle.putString("vedioPath",vedioPath);
			mintent.putExtras(mbundle);
			// Started for a result so that onActivityResult can match realNameRequestCode (4) and
			// close this screen once the real-name step succeeds.
			startActivityForResult(mintent, realNameRequestCode);
			break;

		default:
			break;
		}		
	}

}
