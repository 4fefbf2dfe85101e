/*
 * Lists the user's favourite providers in a swipe-menu list and lets each one be opened or
 * removed. initViews wires item clicks and the swipe delete menu, then calls loadShops, which
 * fetches the list (request id 44) and installs a ProviderShopAdapter over it. shops is shared
 * state: item clicks read from it, and deleteItem removes from it after the server confirms, then
 * refreshes the adapter. An empty layout replaces the list when no list comes back or when the
 * last item is deleted.
 */
package com.zaltatia.payment.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.info.ProviderShop;
import com.zaltatia.payment.ui.info.RequestParam;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import java.util.List;

import unnamed.ApiUrls;
import unnamed.ItemCallback;
import unnamed.ItemContainer;
import unnamed.MenuItem;
import unnamed.ProviderShopAdapter;
import unnamed.RequestManager;

public class CollectActivity extends BaseActivity implements View.OnClickListener {

	private SwipeMenuListView collectList;
	private TextView titleText;
	private Context context;
	private LinearLayout emptyLayout;

	/**
	 * This is the adapter's backing list. It is null until loadShops succeeds, so item clicks and
	 * deletes depend on the list having loaded.
	 */
	private List<ProviderShop> shops;
	private ProviderShopAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collectactivity);
		context = this;
		initViews();
	}

    private void initViews() {
		collectList = (SwipeMenuListView) findViewById(R.id.collect_lv);
		collectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				Intent intent = new Intent();
				intent.setClass(CollectActivity.this, Supplier1.class);
				// The clicked row's position indexes shops, and that provider's upid is what
				// Supplier1 receives.
				intent.putExtra("upid", shops.get(i).getUpid());
				startActivity(intent);
			}
		});
		titleText = (TextView) findViewById(R.id.head_text_title);
		titleText.setText("我的收藏");
		emptyLayout = (LinearLayout) findViewById(R.id.empty_ll);

		findViewById(R.id.head_img_left).setOnClickListener(this);
		initMenu();
		loadShops();
    }

    private void initMenu() {
        ItemCallback creator = new ItemCallback() {

            @Override
            public void onConfigure(ItemContainer menu) {
                MenuItem deleteItem = new MenuItem(
                        getApplicationContext());
                deleteItem.setTitle("删除");
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xff,0x66,0x66)));
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.WHITE);
                // The width is 90 dp converted for this screen; at a density of 3.0 that is 270
                // px.
                deleteItem.setWidth(dpToPx(90));
                menu.addItem(deleteItem);
            }
        };
        collectList.setMenuCreator(creator);

        collectList.setOnMenuItemClickListener(new SwipeMenuListView.a() {
            @Override
            public boolean a(int position, ItemContainer menu,
                    int index) {
                // Index 0 is the delete item added in onConfigure; any other index does nothing.
                switch (index) {
                    case 0:
                        deleteItem(position);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    private int dpToPx(float f) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, f, getResources().getDisplayMetrics());

    }

	private void loadShops(){
		RequestParam param = new RequestParam(ApiUrls.favListProviderUrl, null, this, 44);
		RequestManager.getInstance().sendRequest(param, new RequestManager.ResultListener() {

			@Override
			public void onSuccess(Object p) {
				// This is an unchecked cast: the request with id 44 is expected to deliver a list
				// of ProviderShop.
				shops = (List<ProviderShop>) p;
				if (shops != null) {
					collectList.setVisibility(View.VISIBLE);
					adapter = new ProviderShopAdapter(context, shops);
					collectList.setAdapter(adapter);
				} else {
					collectList.setVisibility(View.GONE);
					emptyLayout.setVisibility(View.VISIBLE);
				}

			}

			@Override
			public void onFailure(String error) {
				Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void deleteItem(final int position){
		// The delete request sends only the provider's upid, with request id 46.
		RequestParam param = new RequestParam(ApiUrls.favDelProviderUrl, shops.get(position).getUpid(), context, 46);
		RequestManager.getInstance().sendRequest(param, new RequestManager.ResultListener() {
			@Override
			public void onSuccess(Object param) {
				// The row leaves the local list only after the server accepts the delete. position
				// is the one captured when the swipe menu was tapped.
				shops.remove(position);
				adapter.notifyDataSetChanged();
				if (shops.size() == 0) {
					collectList.setVisibility(View.GONE);
					emptyLayout.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onFailure(String error) {
				Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.head_img_left:
				finish();
				break;
		}
	}

}
