/*
 * Lists supply orders of one type in pages fetched from ApiUrls.orderPfListsUrl, using the type
 * from the fragment arguments. onResume resets to page 1, and loadOrders replaces the list and the
 * adapter; after that, scrolling to the footer calls loadMoreOrders, which appends the next page
 * to the same orders list. The loading flag is shared by the scroll listener and both callbacks
 * and blocks new requests until a page succeeds, while page holds the number of the next page to
 * request. Tapping a row opens the detail screen for that order.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.activity.Supply_Order_Detail_Activity;
import com.zaltatia.payment.ui.info.Order_PF;
import com.zaltatia.payment.ui.info.Order_pf_baseInfo;

import java.util.ArrayList;

public class SupplyOrderListFragment extends Fragment {
	/**
	 * Stored in onAttach and used as the context when opening the detail activity.
	 */
	private Activity activity;

	private ListView listView;
	private LinearLayout loadLinear;
	private LinearLayout footLoading;
	private RelativeLayout noNetworkView;
	private RelativeLayout noDataView;

	private ArrayList<Order_pf_baseInfo> pageOrders;

	private ArrayList<Order_pf_baseInfo> orders = new ArrayList<Order_pf_baseInfo>();

	private SupplyOrderAdapter adapter = null;

	/**
	 * Starts true so scrolling requests nothing until the first page has loaded; it is set false
	 * after each successful page and true again just before loadMoreOrders.
	 */
	private boolean loading = true;

	public String type = "1";

	private int page = 1;

	@Override
	public void onAttach(Activity activity) {
		this.activity = activity;
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		// getArguments must be non-null here; a missing "page" key gives 0, but onResume resets
		// page to 1 before any request.
		type = args.getString("type");
		page = args.getInt("page");

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.activity_orderlistview, null);
		listView = (ListView) view.findViewById(R.id.order_list);
		noNetworkView = (RelativeLayout) view.findViewById(R.id.no_network);
		noDataView = (RelativeLayout) view.findViewById(R.id.rela_no_data);
		loadLinear = (LinearLayout) view.findViewById(R.id.load_linear_data);

		View foot = inflater.inflate(R.layout.load_foot, null);

		footLoading = (LinearLayout) foot.findViewById(R.id.load_foot);
		// The footer is added before loadOrders ever calls setAdapter, which older platform
		// versions require for a footer to appear.
		listView.addFooterView(footLoading);

		setListeners();

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each return to the screen reloads from page 1 and discards anything appended by earlier
		// scrolling.
		page = 1;
		loadOrders();

	}

	private void loadOrders() {
		loadLinear.setVisibility(View.VISIBLE);

		RequestParams params = new RequestParams();
		params.put("type", type);
		params.put("p", page + "");

		JsonPostClient<Order_PF> request = new JsonPostClient<Order_PF>(
				getActivity(), Order_PF.class);

		request.post(ApiUrls.orderPfListsUrl, params,
				new JsonPostClient.ResultCallback<Order_PF>() {

					@Override
					public void onSuccess(Order_PF result) {
						// Only result code 10000 counts as success; any other code shows the
						// server message and leaves loading unchanged.
						if(result.getResult().getCode()==10000){
							
							orders = result.getData().getList();
							
							noDataView.setVisibility(View.GONE);
							// A new adapter wraps the fresh list; loadMoreOrders later appends to
							// this same orders object and only calls notifyDataSetChanged.
							adapter = new SupplyOrderAdapter(getActivity(), orders, type);
							listView.setAdapter(adapter);
							
							// After the first page, page becomes 2, the page loadMoreOrders asks
							// for next.
							page++;
							loading = false;
							noNetworkView.setVisibility(View.GONE);
							loadLinear.setVisibility(View.GONE);
						}else{
							Toast.makeText(getActivity(), result.getResult().getMsg(), Toast.LENGTH_SHORT).show();
							loadLinear.setVisibility(View.GONE);
						}
					}

					@Override
					public void onError(String message) {
						Toast.makeText(getActivity(), message,
								Toast.LENGTH_SHORT).show();
						// Only that exact message switches to the no-network view; other errors
						// show the no-data view on page 1, which is the case when this runs from
						// onResume.
						if (message!=null && message.equals("无法连接服务器")) {
							noNetworkView.setVisibility(View.VISIBLE);
							noDataView.setVisibility(View.GONE);
						} else {

							if (page == 1) {
								noDataView.setVisibility(View.VISIBLE);
							} else {
								noDataView.setVisibility(View.GONE);
							}
							noNetworkView.setVisibility(View.GONE);
						}
						footLoading.setVisibility(View.GONE);
						loadLinear.setVisibility(View.GONE);

					}
				});

	}

	private void loadMoreOrders() {

		footLoading.setVisibility(View.VISIBLE);

		RequestParams params = new RequestParams();
		params.put("type", type);
		params.put("p", page + "");

		JsonPostClient<Order_PF> request = new JsonPostClient<Order_PF>(
				getActivity(), Order_PF.class);

		request.post(ApiUrls.orderPfListsUrl, params,
				new JsonPostClient.ResultCallback<Order_PF>() {

					@Override
					public void onSuccess(Order_PF result) {
						pageOrders = result.getData().getList();
						
						// An empty or null page, like any error below, leaves loading true, so no
						// further pages are requested until onResume reloads.
						if (pageOrders != null && pageOrders.size() > 0) {

							orders.addAll(pageOrders);
							noDataView.setVisibility(View.GONE);
							adapter.notifyDataSetChanged();
							page++;
							loading = false;
						} else {
							if (page == 1) {
								noDataView.setVisibility(View.VISIBLE);
							}
						}
						noNetworkView.setVisibility(View.GONE);
						loadLinear.setVisibility(View.GONE);

						footLoading.setVisibility(View.GONE);

					}

					@Override
					public void onError(String message) {
						if (message!=null && message.equals("无法连接服务器")) {
							noNetworkView.setVisibility(View.VISIBLE);
							noDataView.setVisibility(View.GONE);
						} else {

							if (page == 1) {
								noDataView.setVisibility(View.VISIBLE);
							} else {
								noDataView.setVisibility(View.GONE);
							}
							noNetworkView.setVisibility(View.GONE);
						}
						loadLinear.setVisibility(View.GONE);
						footLoading.setVisibility(View.GONE);

					}
				});

	}

	void setListeners() {
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				if (!loading) {
					// Fires when the last visible position reaches the item count, and that count
					// includes the footer: 20 orders plus the footer give 21, so a first visible
					// item of 15 with 6 visible triggers a load. The second test covers a list
					// that fits on one screen.
					if (firstVisibleItem + visibleItemCount >= totalItemCount
							|| visibleItemCount >= totalItemCount) {
						loading = true;

						loadMoreOrders();

					}
				}
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Position orders.size() is the footer row, so clicks on it are ignored.
				if (position >= orders.size()) {
					return;
				}
				Bundle bundle = new Bundle();
				// The selected order is passed to Supply_Order_Detail_Activity under the key
				// "info".
				bundle.putSerializable("info", orders.get(position));

				Intent intent = new Intent();
				intent.setClass(activity, Supply_Order_Detail_Activity.class);
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});
	}

}
