/*
 * Shows the device's images in a grid and returns the user's pick to the calling activity.
 * onCreate lays out the header, then a background thread fetches the image paths and posts a
 * message whose callback builds the adapter and the tap handling. Taps toggle selection up to a
 * cap of 8 images, counting those the caller already holds. The header confirm button sends back
 * either one path or a list of paths as the "data" extra.
 */
package com.zaltatia.payment.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.R;

import java.util.ArrayList;

import unnamed.ImageAdapter;
import unnamed.LocalImageManager;

public class GetImageFromPhoneActivity extends BaseActivity implements
		View.OnClickListener {
	private ArrayList<String> imagePaths;
	private GridView gridView;
	private TextView titleText;
	private ImageView confirmButton;
	private ImageAdapter adapter;
	/**
	 * Selected images plus existingCount, compared with the cap of 8 on each tap.
	 */
	private int selectedCount = 0;
	private Context context;
	/**
	 * Runs on the looper of the thread that built this activity, so the adapter is created and set
	 * outside the loader thread, and only after imagePaths has been assigned.
	 */
	private Handler.Callback callback = new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			bindGridView();
			return false;
		}

	};
	private Handler handler = new Handler(callback);
	private boolean multiMode = false;
	/**
	 * Images the caller already holds; stays 0 when no extras were passed.
	 */
	private int existingCount = 0;

	// Loads the local image paths off the main thread, then binds the grid
	private Thread loadThread = new Thread(new Runnable() {

		@Override
		public void run() {
			imagePaths = LocalImageManager.getInstance(context).getImagePaths();
			handler.sendEmptyMessage(0);
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.get_image_from_phone);
		context = this;
		initViews();
		// Until the loader's message arrives, adapter stays null, so confirm taps do nothing.
		loadThread.start();
	}

	private void initViews() {
		Bundle bundle = getIntent().getExtras();
		// Any extras bundle turns on multi mode unless "edit" is true. "number" is how many images
		// the caller may still take, so the caller already holds 8 - number.
		if (bundle != null) {
			multiMode = true;
			if (bundle.getBoolean("edit")) {
				multiMode = false;
			}
			existingCount = 8 - bundle.getInt("number");
		}
		findViewById(R.id.head_img_left).setVisibility(View.GONE);
		titleText = (TextView) findViewById(R.id.head_text_title);
		titleText.setText("选择图片");

		confirmButton = (ImageView) findViewById(R.id.head_img_right);
		confirmButton.setVisibility(View.VISIBLE);
		confirmButton.setOnClickListener(this);
		confirmButton.setBackgroundResource(R.drawable.ok);

		gridView = (GridView) findViewById(R.id.gridview);

	}

	private void bindGridView() {
		adapter = new ImageAdapter(context, imagePaths);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
									int position, long arg3) {
				ArrayList<Integer> current = adapter.getSelectedPositions();
				// A tap on an already-selected cell is let through even at the cap, so the user
				// can still deselect. E.g. number=3 gives existingCount 5; after three picks
				// selectedCount is 8, and tapping a fourth new cell shows the limit toast.
				if (selectedCount < 8
						|| (current != null && current.contains(position))) {
					adapter.toggleSelection(position, multiMode);
					ArrayList<Integer> select = adapter.getSelectedPositions();
					// Recounted from the adapter rather than incremented, so deselecting lowers it
					// too.
					selectedCount = (select != null ? select.size() : 0)
							+ existingCount;
					titleText.setText("选择图片");
				} else {
					ShowToast(GetImageFromPhoneActivity.this, "图片已达到上限");
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.head_img_right:
				submitSelection();
				break;
		}

	}

	private void submitSelection() {
		// Null until loading has finished and bindGridView has run.
		if (adapter == null) {
			return;
		}
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		ArrayList<Integer> selectPositions = adapter.getSelectedPositions();
		if (!multiMode) {
			// With nothing selected, the screen stays open and nothing is returned.
			if (selectPositions.size() > 0) {
				int selectPosition = selectPositions.get(0);
				bundle.putString("data", imagePaths.get(selectPosition));
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				finish();
			}
		} else {
			ArrayList<String> urls = new ArrayList<String>();
			int correctImageNumber = 8 - existingCount;
			// Same cap as the tap check: with number=3, at most 3 paths are returned; picking more
			// shows the select_image toast and keeps the screen open.
			if (selectPositions.size() <= correctImageNumber) {
				for (int i = 0; i < selectPositions.size(); i++) {
					urls.add(imagePaths.get(selectPositions.get(i)));
				}
				bundle.putStringArrayList("data", urls);
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				finish();
			} else {
				Toast.makeText(
						context,
						context.getResources().getString(R.string.select_image),
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
