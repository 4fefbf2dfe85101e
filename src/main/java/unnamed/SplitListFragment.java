/*
 * Shows a paged list of split records for a given type, fetched through RequestManager from
 * ApiUrls.splitDetailUrl, along with two money totals. onCreateView resets page to 1, calls
 * loadSplits for the first page, which also fills the total views, then setListeners. Scrolling to
 * the footer calls loadMoreSplits to append later pages to splits. page and loading are shared by
 * both loaders and the scroll listener, and a successful non-empty page is the only path that
 * clears loading.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.info.Order_baseInfo;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.info.SplitData;
import com.zaltatia.payment.ui.info.SplitList;

import java.util.ArrayList;

public class SplitListFragment extends Fragment {

	private SplitData splitData;
	private RelativeLayout noNetworkView, noDataView;
	private LinearLayout loadingView,loadMoreView;
	private ListView listView;
	private TextView moneyTotalView, orderMoneyTotalView;
	/**
	 * The adapter is built over this list; later pages are appended to it in place.
	 */
	private ArrayList<SplitList> splits = new ArrayList<SplitList>();
	private SplitListAdapter adapter = null;
	/**
	 * True until the first non-empty page arrives, so the scroll listener cannot request page 2
	 * before page 1.
	 */
	private boolean loading = true;
	/**
	 * Default before onCreate replaces it with the "type" argument.
	 */
	public String type = "-1";
	private int page=1;
	private Activity activity;
	
	@Override
	public void onAttach(Activity activity) {

		this.activity = activity;
		super.onAttach(activity);
	}
	
	// Reads the type and page from the fragment arguments.
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		type = bundle.getString("type");
		page = bundle.getInt("page");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {

		View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_splitlistview, null);
		listView = (ListView) view.findViewById(R.id.split_list);
		noNetworkView = (RelativeLayout) view.findViewById(R.id.no_network);
		noDataView = (RelativeLayout) view.findViewById(R.id.rela_no_data);
		loadingView = (LinearLayout) view.findViewById(R.id.load_linear_data);
		moneyTotalView = (TextView) view.findViewById(R.id.split_total_cash);
		orderMoneyTotalView = (TextView) view
				.findViewById(R.id.split_total_money);
		// Only the inner load_foot layout is kept and added as the footer, so hiding it hides the
		// footer's content.
		loadMoreView = (LinearLayout) inflater.inflate(R.layout.load_foot, null).findViewById(R.id.load_foot);
		listView.addFooterView(loadMoreView);
		// Overrides the page read from the arguments; each created view starts at page 1.
		page=1;
		loadSplits();
		setListeners();
		return view;
	}
	
	/**
	 * 加载列表
	 */ 
	private void loadSplits() {

		loadingView.setVisibility(View.VISIBLE);
		Order_baseInfo base = new Order_baseInfo();
		base.setType(type);
		base.setP(page+"");
		RequestParam reqParam = new RequestParam(ApiUrls.splitDetailUrl, base,
				activity, 66);
		RequestManager.getInstance().sendRequest(reqParam,
				new RequestManager.ResultListener() {

					@Override
					public void onSuccess(Object response) {

						splitData = (SplitData) response;
						// Totals come only from the first-page response; loadMoreSplits leaves
						// them unchanged.
						moneyTotalView.setText("￥"
								+ splitData.getMoney_total());
						orderMoneyTotalView.setText("￥"
								+ splitData.getOrder_money_total());
						splits = splitData.getList();
						// On a non-empty first page, page becomes 2 and loading clears, enabling
						// scroll loading.
						if (splits != null && splits.size() > 0) {
							noDataView.setVisibility(View.GONE);
							adapter = new SplitListAdapter(getActivity(), splits);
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

						// Separates the fixed connection-failure message from other errors; other
						// errors on page 1 show the no-data view.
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

	/**
	 * 加载更多分润
	 */
	private void loadMoreSplits() {
		
		loadMoreView.setVisibility(View.VISIBLE);
		Order_baseInfo base = new Order_baseInfo();
		base.setType(type);
		base.setP(page+"");
		RequestParam reqParam = new RequestParam(ApiUrls.splitDetailUrl, base,
				activity, 66);
		RequestManager.getInstance().sendRequest(reqParam,
				new RequestManager.ResultListener() {

					@Override
					public void onSuccess(Object response) {

						SplitData AddsplitData = (SplitData) response;
						ArrayList<SplitList> AddSplitList = AddsplitData.getList();
						if (AddSplitList != null && AddSplitList.size() > 0) {
							// New rows go into the adapter's own list and the adapter is notified,
							// rather than a new adapter being set.
							splits.addAll(AddSplitList);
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

				// Triggers when the visible rows reach the total, e.g. first 10 plus 5 visible
				// reaches 15 total; loading is set before the request so repeated onScroll calls
				// send only one.
				if (!loading
						&& (firstVisibleItem + visibleItemCount >= totalItemCount
						|| visibleItemCount >= totalItemCount)) {
					loading = true;
					loadMoreSplits();
				}
			}
		});
	}
}
