/*
 * Shows a two-level category browser: a ListView of parent categories and a GridView of the
 * children of the selected parent. When the view is built it requests the parent list, and a
 * successful parent response chains a request for the first parent's children. Tapping a parent
 * loads its children, and tapping a child opens SupplierCategoryActivity for that child. Both
 * lists are fields that are cleared and refilled in place before their adapter is notified, and
 * one loading dialog is reused across all requests.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.activity.SupplierCategoryActivity;
import com.zaltatia.payment.ui.info.CategoryList;
import com.zaltatia.payment.ui.info.CategoryListInfo;

import java.util.ArrayList;

public class CategoryFragment extends Fragment {
    /**
     * Tells the shared response callback which list to fill; TYPE_CHILD is also passed on as
     * "category_type" when a child is opened.
     */
    private final int TYPE_PARENT = 0;
    private final int TYPE_CHILD = 1;

    private Context context;

    private View rootView;

    private ListView categoryListView;
    private PreCategoryAdapter categoryAdapter;
    /**
     * Never reassigned, only cleared and refilled, so the reference handed to the adapter stays
     * the list being updated.
     */
    private ArrayList<CategoryList> topCategories = new ArrayList<CategoryList>();

    private GridView categoryGridView;
    private CategoryGridAdapter gridAdapter;
    private ArrayList<CategoryList> subCategories = new ArrayList<>();

    private LoadingDialog loadingDialog;

    /**
     * Leaves context null; onCreateView then falls back to the hosting activity.
     */
    public CategoryFragment() {
    }

    public CategoryFragment(Context context) {
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (context == null) {
            context = getActivity();
        }
        // Inflated with a null parent, so the layout's root layout params are not resolved against
        // the container.
        rootView = inflater.inflate(R.layout.supplier_search_mainfragment, null);
        initViews();
        return rootView;
    }

    private void initViews() {
        categoryListView = (ListView) rootView.findViewById(R.id.category_lv);
        categoryAdapter = new PreCategoryAdapter(topCategories, context);
        categoryListView.setAdapter(categoryAdapter);
        categoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Marks the row as selected before the request, so the highlight changes even if
                // loading the children fails.
                categoryAdapter.setSelectedPosition(position);
                loadCategories(topCategories.get(position).getGcid(), TYPE_CHILD);
            }
        });
        categoryGridView = (GridView) rootView.findViewById(R.id.categort_item_gv);
        gridAdapter = new CategoryGridAdapter(context, subCategories);
        categoryGridView.setAdapter(gridAdapter);
        categoryGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                CategoryList categoryList = subCategories.get(position);
                Bundle bundle = new Bundle();
                // The id is turned into a string by concatenation, e.g. 12 becomes "12".
                bundle.putString("gcid", "" + categoryList.getGcid());
                bundle.putString("gc_name", categoryList.getGcname());
                bundle.putInt("category_type",TYPE_CHILD);
                bundle.putBoolean("from_search", true);
                Intent toSupplierCategoryActivity = new Intent(context, SupplierCategoryActivity.class);
                toSupplierCategoryActivity.putExtras(bundle);
                startActivity(toSupplierCategoryActivity);
            }
        });
        // Starts the chain: the parent list is requested with gcid 0, and its success handler then
        // loads the children of the first parent.
        loadCategories(0, TYPE_PARENT);
    }

    private void loadCategories(int gcid, final int type) {
        // The first call only creates the dialog and does not show it; later calls show it only if
        // it is hidden.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        } else if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        RequestParams requestParams = new RequestParams();
        // Sent as a string, the same way as when a child is opened.
        requestParams.put("gcid", "" + gcid);
        JsonPostClient<CategoryListInfo> client = new JsonPostClient<>(context, CategoryListInfo.class);
        client.post(ApiUrls.categoryListUrl, requestParams,
                new JsonPostClient.ResultCallback<CategoryListInfo>() {
                    @Override
                    public void onSuccess(CategoryListInfo resultInfo) {
                        // 10000 is the only code treated as success; any other code shows the
                        // server message instead.
                        if (resultInfo.getResult().getCode() == 10000) {
                            ArrayList<CategoryList> list = resultInfo.getData().getList();
                            // The parent branch does not dismiss the dialog, because it goes on to
                            // request the children and that response dismisses it.
                            if (type == TYPE_PARENT) {
                                topCategories.clear();
                                if (list != null && list.size() > 0) {
                                    topCategories.addAll(list);
                                }
                                categoryAdapter.notifyDataSetChanged();
                                // 默认加载第一个分类的子分类
                                if (topCategories.size() > 0)
                                    loadCategories(topCategories.get(0).getGcid(), TYPE_CHILD);
                            } else {
                                // Dismissed only when the child list arrives, the last step of the
                                // parent-then-child chain.
                                if (loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                                subCategories.clear();
                                if (list != null && list.size() > 0) {
                                    subCategories.addAll(list);
                                }
                                gridAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // A non-success code ends the request, so the dialog is closed before
                            // the message is shown.
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            Toast.makeText(context, resultInfo.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(String message) {
                        // Network or parse failure: close the dialog and show the message passed
                        // to the callback.
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
