/*
 * Shows a message center with two tabs: mode 0 lists push messages stored in UserDataStore, and
 * mode 1 lists subjects fetched from the server through RequestManager. Both tabs share one
 * MessageAdapter and one messages field, swapped in with setMessages(messages, mode). A broadcast
 * receiver registered in initViews and unregistered in onDestroy reloads stored messages while the
 * message tab is showing. Tapping a row opens MessageCenterContentActivity with that row and the
 * current mode, and the edit toggle shows a bottom bar for marking selected rows read or deleting
 * them.
 */
package com.zaltatia.payment.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.info.PushMessage;
import com.zaltatia.payment.ui.info.RequestParam;

import java.io.Serializable;
import java.util.ArrayList;

import unnamed.MessageAdapter;
import unnamed.SharedState;
import unnamed.UserDataStore;
import unnamed.ApiUrls;
import unnamed.RequestManager;
import unnamed.RequestManager.ResultListener;

/**
 * @描述 消息中心界面
 */
public class MessageCenterActivity extends BaseActivity implements
		OnClickListener {
	private ListView messageList;
	private ImageView backButton;
	private TextView titleText, messageTab, subjectTab, messageBottomText,
			subjectBottomText, editText, readText, deleteText;
	private RelativeLayout noNetworkLayout, noDataLayout;
	private LinearLayout loadLayout, bottomLayout, messageLayout, subjectLayout;
	private MessageAdapter messageAdapter;
	private Context context;
	/**
	 * Rows of the current tab; kept as the same list handed to the adapter, so an item click can
	 * index it by position.
	 */
	private ArrayList<PushMessage> messages;
	/**
	 * 0 shows stored messages and 1 shows server subjects; it is also passed to the adapter and to
	 * the detail screen as "flag".
	 */
	private int mode = 0;// 信息和主题的标志
	/**
	 * Whether the adapter shows selection controls; switching to the subject tab always turns it
	 * off.
	 */
	private boolean editing = false;

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts only refresh the message tab; in subject mode the stored list is not
			// reloaded, so the subject rows stay as fetched.
			if (mode == 0) {
				messages = UserDataStore.getInstance(getApplicationContext())
						.loadMessages();
				// The adapter does not exist until a load finds rows, so a broadcast before that
				// only updates the field.
				if (messageAdapter != null) {
					messageAdapter.setMessages(messages, mode);
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_center_activity);
		context = this;
		initViews();
	}

	/**
	 * 控件初始化
	 */
	private void initViews() {
		backButton = (ImageView) findViewById(R.id.head_img_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setImageResource(R.drawable.previous);
		backButton.setOnClickListener(this);
		loadLayout = (LinearLayout) findViewById(R.id.load_linear_data);
		noNetworkLayout = (RelativeLayout) findViewById(R.id.no_network);
		noDataLayout = (RelativeLayout) findViewById(R.id.rela_no_data);
		titleText = (TextView) findViewById(R.id.head_text_title);
		titleText.setText(getResources().getString(R.string.message_center));
		editText = (TextView) findViewById(R.id.right_tv);
		editText.setText("编辑");
		editText.setVisibility(View.VISIBLE);
		editText.setOnClickListener(this);
		bottomLayout = (LinearLayout) findViewById(R.id.bottom_ll);
		bottomLayout.setVisibility(View.GONE);

		messageList = (ListView) findViewById(R.id.xiaoxilist);
		messageList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				if (mode == 0) {
					// Only stored messages track read state; clearing the tab's drawable removes
					// the unread dot at once, whether or not other unread messages remain.
					messageAdapter.markRead(position);
					messageTab.setCompoundDrawables(null, null, null,
							null);
				}

				Intent toMessageCenterContentActivity = new Intent(
						MessageCenterActivity.this,
						MessageCenterContentActivity.class);
				Bundle bundle = new Bundle();
				// messages holds the same rows the adapter shows, so position maps directly; the
				// cast to Serializable lets the PushMessage travel in the Bundle.
				bundle.putSerializable("message", (Serializable) messages.get(position));
				bundle.putInt("flag", mode);
				toMessageCenterContentActivity.putExtras(bundle);
				startActivity(toMessageCenterContentActivity);
			}
		});

		messageTab = (TextView) findViewById(R.id.message_tv);
		messageBottomText = (TextView) findViewById(R.id.message_bottom_tv);
		subjectTab = (TextView) findViewById(R.id.subject_tv);
		subjectBottomText = (TextView) findViewById(R.id.subject_bottom_tv);
		messageLayout = (LinearLayout) findViewById(R.id.message_ll);
		messageLayout.setOnClickListener(this);
		subjectLayout = (LinearLayout) findViewById(R.id.subject_ll);
		subjectLayout.setOnClickListener(this);
		readText = (TextView) findViewById(R.id.read_tv);
		readText.setOnClickListener(this);
		deleteText = (TextView) findViewById(R.id.delete_tv);
		deleteText.setOnClickListener(this);

		// Any of the three actions triggers a reload; this registration pairs with
		// unregisterReceiver in onDestroy.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(SharedState.incomeKey);
		intentFilter.addAction(SharedState.orderManageKey);
		intentFilter.addAction(SharedState.otherKey);
		registerReceiver(receiver, intentFilter);
		loadMessages();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_img_left:
			MessageCenterActivity.this.finish();
			break;
		case R.id.right_tv:
			if (!editing) {// 进入编辑状态
				editText.setText("取消");
				bottomLayout.setVisibility(View.VISIBLE);
				editing = true;
				// The adapter may not exist yet after an empty load; the flag is still kept and
				// given to the adapter's constructor when it is created.
				if (messageAdapter != null) {
					messageAdapter.setEditMode(editing);
				}
			} else {// 退出编辑状态
				editText.setText("编辑");
				bottomLayout.setVisibility(View.GONE);
				editing = false;
				if (messageAdapter != null) {
					messageAdapter.setEditMode(editing);
				}
			}
			break;
		case R.id.rela_no_data:
			loadMessages();
			break;
		case R.id.message_ll:
		case R.id.message_tv:
			// Reloading only on an actual switch avoids refetching when the active tab is tapped
			// again.
			if (mode != 0) {
				editText.setVisibility(View.VISIBLE);
				mode = 0;
				loadMessages();
				messageBottomText.setVisibility(View.VISIBLE);
				subjectBottomText.setVisibility(View.GONE);
			}
			break;
		case R.id.subject_ll:
		case R.id.subject_tv:
			// Edit mode is dropped on every subject-tab tap, and the edit button is hidden in
			// subject mode, so subjects cannot be selected for read or delete.
			editText.setText("编辑");
			bottomLayout.setVisibility(View.GONE);
			editing = false;
			if (messageAdapter != null) {
				messageAdapter.setEditMode(editing);
			}
			if (mode != 1) {
				editText.setVisibility(View.GONE);
				mode = 1;
				loadSubjects();
				messageBottomText.setVisibility(View.GONE);
				subjectBottomText.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.read_tv:
			if (messageAdapter != null) {
				// Selection state lives in the adapter; these calls act on whatever rows it has
				// marked.
				messageAdapter.markSelectedRead();
			}
			break;
		case R.id.delete_tv:
			if (messageAdapter != null) {
				messageAdapter.deleteSelected();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 加载主题信息
	 */
	private void loadSubjects() {
		noDataLayout.setVisibility(View.GONE);
		loadLayout.setVisibility(View.VISIBLE);
		// No request body is sent for subjects; the result is cast to a list of PushMessage.
		RequestParam param = new RequestParam(ApiUrls.pushListUrl, null, this,
				33);
		RequestManager.getInstance().sendRequest(param,
				new ResultListener() {
					@Override
					public void onSuccess(Object result) {
						// If the user switched back to the message tab while the request ran, the
						// result is dropped so it cannot overwrite the message list.
						if (mode == 1) {// 还是处于查看主题的状态下
							messages = (ArrayList<PushMessage>) result;
							loadLayout.setVisibility(View.GONE);
							// A null result becomes an empty list so later item clicks and
							// setMessages never receive null.
							if (messages == null) {
								messages = new ArrayList<PushMessage>();
								noDataLayout.setVisibility(View.VISIBLE);
							}
							if (messageAdapter == null) {
								messageAdapter = new MessageAdapter(context,
										messages, mode, editing,
										MessageCenterActivity.this);
								messageList.setAdapter(messageAdapter);
							} else {
								messageAdapter.setMessages(messages, mode);
							}
						}
					}

					@Override
					public void onFailure(String message) {
						loadLayout.setVisibility(View.GONE);
						noDataLayout.setVisibility(View.VISIBLE);
					}
				});
	}

	/**
	 * 加载消息
	 */
	private void loadMessages() {
		noDataLayout.setVisibility(View.GONE);
		loadLayout.setVisibility(View.VISIBLE);
		// Reads synchronously from local storage, so the loading view shown just above is hidden
		// again within the same call.
		messages = UserDataStore.getInstance(getApplicationContext())
				.loadMessages();
		// 显示消息提示
		if (!UserDataStore.getInstance(getApplicationContext()).isAllRead()) {
			// setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
			// own size first; this path only adds the dot and never removes it.
			Drawable drawable = getResources().getDrawable(
					R.drawable.point_sel_red);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			messageTab.setCompoundDrawables(null, null, drawable, null);
		}

		loadLayout.setVisibility(View.GONE);
		// An empty store still pushes an empty list to an existing adapter, so rows from the
		// subject tab do not stay visible.
		if (messages == null || messages.size() == 0) {
			noDataLayout.setVisibility(View.VISIBLE);
			messages = new ArrayList<PushMessage>();
			if (messageAdapter != null) {
				messageAdapter.setMessages(messages, mode);
			}
		} else {
			// The adapter is created on the first non-empty load and reused by both tabs
			// afterwards.
			if (messageAdapter == null) {
				messageAdapter = new MessageAdapter(context, messages, mode,
						editing, MessageCenterActivity.this);
				messageList.setAdapter(messageAdapter);
			} else {
				messageAdapter.setMessages(messages, mode);
			}
		}
	}

	/**
	 * 显示未读消息标记
	 * 
	 * @param messageList
	 */
	public void updateUnreadIndicator(ArrayList<PushMessage> messageList) {
		// Unlike loadMessages, this both adds and removes the dot, so it follows the store's
		// current read state; the adapter is constructed with a reference to this activity.
		if (!UserDataStore.getInstance(context).isAllRead()) {
			Drawable drawable = getResources().getDrawable(
					R.drawable.point_sel_red);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			messageTab.setCompoundDrawables(null, null, drawable, null);
		} else {
			messageTab.setCompoundDrawables(null, null, null, null);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in initViews; a receiver left registered would keep the
		// destroyed activity reachable.
		unregisterReceiver(receiver);
	}
}
