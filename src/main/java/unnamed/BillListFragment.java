/*
 * Shows a paged list of account entries filtered by status, fetched through RequestManager from
 * ApiUrls.accountListUrl. onCreateView inflates the layout, resets page to 1, calls loadBills for
 * the first page and then setListeners. Scrolling to the footer calls loadMoreBills, which appends
 * the next page to the same bills list the adapter holds. The loading flag and page counter are
 * shared by both loaders and the scroll listener: only a successful non-empty page advances page
 * and clears loading, which allows the next scroll-triggered request. Tapping an entry opens a
 * detail screen chosen by the entry's type.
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

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.activity.Account_detailActivity;
import com.zaltatia.payment.ui.activity.Cash_DetailActivity;
import com.zaltatia.payment.ui.info.BillData;
import com.zaltatia.payment.ui.info.BillList;
import com.zaltatia.payment.ui.info.Order_baseInfo;
import com.zaltatia.payment.ui.info.RequestParam;

import java.util.ArrayList;

public class BillListFragment extends Fragment {

	/**
	 * Holds the most recent first-page response; only loadBills assigns it.
	 */
	private BillData billData;
	private RelativeLayout noNetworkView, noDataView;
	private LinearLayout loadingView, loadMoreView;
	private View footerView;
	private ListView listView;
	/**
	 * Shared with the adapter: loadBills replaces it with the first page's list, and loadMoreBills
	 * appends to it in place so notifyDataSetChanged shows the new rows.
	 */
	private ArrayList<BillList> bills = new ArrayList<BillList>();
	private BillAdapter adapter = null;
	/**
	 * Starts true so no scroll event can request more before the first page arrives; only a
	 * non-empty successful page sets it false.
	 */
	private boolean loading = true;
	public String status = "0";
	/**
	 * Page number sent as the p parameter; after each non-empty page it points to the next page to
	 * fetch.
	 */
	private int page = 1;
	private Activity activity;

	@Override
	public void onAttach(Activity activity) {

		// Kept for building the RequestParam of each request.
		this.activity = activity;
		super.onAttach(activity);
	}

	// Reads the status and page from the fragment arguments.
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		status = bundle.getString("status");
		page = bundle.getInt("page");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {

		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.bill_listview, null);
		listView = (ListView) view.findViewById(R.id.bill_list);
		noNetworkView = (RelativeLayout) view.findViewById(R.id.no_network);
		noDataView = (RelativeLayout) view.findViewById(R.id.rela_no_data);
		loadingView = (LinearLayout) view.findViewById(R.id.load_linear_data);
		footerView = inflater.inflate(R.layout.load_foot, null);
		loadMoreView = (LinearLayout) footerView.findViewById(R.id.load_foot);
		// The footer sits in the row just past the last bill, which is why the click handler
		// ignores positions at or beyond bills.size().
		listView.addFooterView(footerView);
		// Overrides the page read in onCreate, so each newly created view starts from page 1.
		page = 1;
		loadBills();
		setListeners();
		return view;
	}

	/*
	 * 载入流水列表
	 */
	private void loadBills() {

		loadingView.setVisibility(View.VISIBLE);
		Order_baseInfo base = new Order_baseInfo();
		base.setStatus(status);
		base.setP(page + "");
		RequestParam reqParam = new RequestParam(ApiUrls.accountListUrl, base,
				activity, 68);
		RequestManager.getInstance().sendRequest(reqParam,
				new RequestManager.ResultListener() {

					@Override
					public void onSuccess(Object response) {

						billData = (BillData) response;
						bills = billData.getList();
						// A new adapter is built over the fresh list each time; page goes from 1
						// to 2 after the first page.
						if (bills != null && bills.size() > 0) {
							noDataView.setVisibility(View.GONE);
							adapter = new BillAdapter(getActivity(), bills);
							listView.setAdapter(adapter);
							page++;
							loading = false;
						} else if (page == 1) {
							noDataView.setVisibility(View.VISIBLE);
						}

						noNetworkView.setVisibility(View.GONE);
						loadingView.setVisibility(View.GONE);
					}

					// 处理请求失败的信息
					@Override
					public void onFailure(String error) {

						// Only this exact connection-failure message shows the no-network view;
						// any other error shows the no-data view when still on the first page.
						if (error != null && error.equals("无法连接服务器")) {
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
						loadMoreView.setVisibility(View.GONE);
						loadingView.setVisibility(View.GONE);
					}
				});
	}

	/*
	 * 加载更多流水
	 */
	private void loadMoreBills() {

		// Footer progress shown while the next page is fetched; both callbacks hide it again.
		loadMoreView.setVisibility(View.VISIBLE);
		Order_baseInfo base = new Order_baseInfo();
		base.setStatus(status);
		base.setP(page + "");
		RequestParam reqParam = new RequestParam(ApiUrls.accountListUrl, base,
				activity, 68);
		RequestManager.getInstance().sendRequest(reqParam,
				new RequestManager.ResultListener() {

					@Override
					public void onSuccess(Object response) {

						BillData AddBillData = (BillData) response;
						ArrayList<BillList> AddBillList = AddBillData.getList();
						if (AddBillList != null && AddBillList.size() > 0) {
							Logger.log("more coming");
							// Appends into the list the adapter already holds, so no new adapter
							// is needed.
							bills.addAll(AddBillList);
							noDataView.setVisibility(View.GONE);
							adapter.notifyDataSetChanged();
							page++;
							loading = false;
						} else if (page == 1) {
							noDataView.setVisibility(View.VISIBLE);
						}
						noNetworkView.setVisibility(View.GONE);
						loadingView.setVisibility(View.GONE);
						loadMoreView.setVisibility(View.GONE);
					}

					// 处理请求失败的信息
					@Override
					public void onFailure(String error) {

						if (error != null && error.equals("无法连接服务器")) {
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
						loadingView.setVisibility(View.GONE);
						loadMoreView.setVisibility(View.GONE);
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

				// Fires when the last row, the footer, is in view, e.g. first 5 plus 6 visible
				// reaches 11 total, or when all rows fit on screen. Setting loading before the
				// request stops repeated scroll callbacks from sending duplicate requests.
				if (!loading
						&& (firstVisibleItem + visibleItemCount >= totalItemCount
						|| visibleItemCount >= totalItemCount)) {
					loading = true;
					loadMoreBills();
				}
			}
		});
		listView.setOnItemClickListener(new ListView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Skips the footer row, whose position equals bills.size().
				if (position >= bills.size()) {
					return;
				}
				Intent intent = new Intent();
				// Types "1" and "2" both open Account_detailActivity, differing only in isShop
				// (false and true); any other type opens Cash_DetailActivity without isShop.
				if (bills.get(position).getType().equals("1")) {
					intent.putExtra("isShop", false);
					intent.putExtra("sn", bills.get(position).getSn());
					intent.setClass(BillListFragment.this.getActivity(),
							Account_detailActivity.class);
				} else if (bills.get(position).getType().equals("2")) {
					intent.putExtra("isShop", true);
					intent.putExtra("sn", bills.get(position).getSn());
					intent.setClass(BillListFragment.this.getActivity(),
							Account_detailActivity.class);
				} else {
					intent.putExtra("sn", bills.get(position).getSn());
					intent.setClass(BillListFragment.this.getActivity(),
							Cash_DetailActivity.class);
				}
				startActivity(intent);
			}
		});
	}
}
