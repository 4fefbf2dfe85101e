/*
 * Shows one push message in detail, taking it from the Intent's serialized "message" or, when a
 * "from" extra is present, from UserDataStore by its "no_id". The "flag" extra chooses how the
 * fields are filled: 0 switches on the message type, and any other value shows content, title and
 * time directly. For type 4 the content is used as an id, and loadMessageDetail fetches the title
 * and body from the server while the time still comes from the local message.
 */
package com.zaltatia.payment.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.info.MessageData;
import com.zaltatia.payment.ui.info.PushMessage;
import com.zaltatia.payment.ui.info.RequestParam;

import unnamed.UserDataStore;
import unnamed.ApiUrls;
import unnamed.RequestManager;
import unnamed.RequestManager.ResultListener;
import unnamed.Logger;
import unnamed.DateUtils;

/**
 * @描述 消息详情显示
 */
public class MessageCenterContentActivity extends BaseActivity implements
		OnClickListener {
	private ImageView backButton;
	private TextView titleText, contentText, contentTitleText, timeText;
	private Context context;
	/**
	 * Stays null if the Intent has no extras or the lookup yields null; then no text field is
	 * filled.
	 */
	private PushMessage message = null;
	private int flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_center_content_activity);
		context = this;
		initViews();
	}

	private void initViews() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			flag = bundle.getInt("flag", 0);
			String from = bundle.getString("from", null);
			if (from != null) {
				// When no_id is missing, -1 is passed to findMessage.
				int no_id = bundle.getInt("no_id", -1);
				message = UserDataStore.getInstance(context).findMessage(no_id);
				Logger.log("pushMessage:" + message + ",no_id:" + no_id);
			} else {
				message = (PushMessage) bundle.getSerializable("message");
			}
		}

		backButton = (ImageView) findViewById(R.id.head_img_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setImageResource(R.drawable.previous);
		backButton.setOnClickListener(this);

		titleText = (TextView) findViewById(R.id.head_text_title);
		titleText.setText("消息详情");

		contentText = (TextView) findViewById(R.id.content_tv);
		contentTitleText = (TextView) findViewById(R.id.content_title);
		timeText = (TextView) findViewById(R.id.time_tv);
		if (message != null) {
			if (flag == 0) {// 信息章节的标志
				int type = message.getType();
				Logger.log("type:" + type + ",content:" + message.getContent() + ",title:" + message.getTitle());
				// Types 0 and 2 show title and content; type 3 shows the content in both places;
				// type 4 loads details remotely; any other type leaves the fields empty.
				switch (type) {
				case 0:
					contentText.setText(message.getContent());
					contentTitleText.setText(message.getTitle());
					timeText.setText(DateUtils.formatTimestamp(message.getAddtime()));
					break;
				case 2:
					contentText.setText(message.getContent());
					contentTitleText.setText(message.getTitle());
					timeText.setText(DateUtils.formatTimestamp(message.getAddtime()));
					break;
				case 3:
					contentText.setText(message.getContent());
					contentTitleText.setText(message.getContent());
					timeText.setText(DateUtils.formatTimestamp(message.getAddtime()));
					break;
				case 4:
					// For this type the content holds the identifier sent to pullJpushMsgUrl, not
					// display text.
					loadMessageDetail(message.getContent());
					break;
				default:
					break;
				}
			} else {
				contentText.setText(message.getContent());
				contentTitleText.setText(message.getTitle());
				timeText.setText(DateUtils.formatTimestamp(message.getAddtime()));
			}
		}
	}

	private void loadMessageDetail(String id) {
		// The id string itself is the request payload, and the success result is cast to
		// MessageData.
		RequestParam param = new RequestParam(ApiUrls.pullJpushMsgUrl, id, this, 60);
		RequestManager.getInstance().sendRequest(param,
				new ResultListener() {
					@Override
					public void onSuccess(Object result) {
						MessageData messageData = (MessageData) result;
						// The time comes from the local message; only the title and body come from
						// the response.
						timeText.setText(DateUtils.formatTimestamp(message.getAddtime()));
						contentText.setText(messageData.getContent());
						contentTitleText.setText(messageData.getTitle());
					}

					@Override
					public void onFailure(String message) {
						// message here is the failure text parameter, which shadows the
						// PushMessage field.
						Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_img_left:
			MessageCenterContentActivity.this.finish();
			break;
		default:
			break;
		}
	}
}
