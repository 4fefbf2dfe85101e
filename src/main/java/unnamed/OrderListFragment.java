/*
 * Builds an order list view with its no-network, no-data and loading views and a loading footer.
 * It sends no request and sets no adapter or listeners, so the list stays empty.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zaltatia.payment.ui.R;

public class OrderListFragment extends Fragment {

    private ListView orderListView;

    private RelativeLayout noNetworkLayout;
    private RelativeLayout noDataLayout;
    private LinearLayout loadingLayout;
    private LinearLayout footerLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_orderlistview, null);
        orderListView = (ListView)view.findViewById(R.id.order_list);

        noNetworkLayout = (RelativeLayout) view.findViewById(R.id.no_network);
        noDataLayout = (RelativeLayout) view.findViewById(R.id.rela_no_data);
        loadingLayout = (LinearLayout) view.findViewById(R.id.load_linear_data);

        View footView = inflater.inflate(R.layout.load_foot, null);
        footerLayout = (LinearLayout) footView.findViewById(R.id.load_foot);
        // The footer is added to the list, but this class never changes its visibility.
        orderListView.addFooterView(footerLayout);

        return view;

    }
}
