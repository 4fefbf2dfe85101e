/*
 * Lists goods with image, name, price, commission and a state parsed from the numeric n_status
 * string, and changes that state when the user taps a row's up layout. The tap goes to
 * showStatusDialog. For status 0 it builds a confirm dialog that calls putInStock. For status 1 it
 * builds one that calls updateShelfStatus with 0, and for status 2 it calls updateShelfStatus with
 * 1 at once. Both request methods post through JsonPostClient and, on result code 10000, update
 * the row's views and write the new status back into the GoodListInfo, so later binds show it.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.info.GoodListInfo;
import com.zaltatia.payment.ui.info.RcodeInfo;

import java.util.ArrayList;

public class GoodListAdapter3 extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<GoodListInfo> goods;
    private Context context;
    /**
     * Shared by all rows and reassigned on each status-0 or status-1 tap; the cancel callbacks
     * dismiss whatever this field holds when they run.
     */
    private LoadingDialog dialog;

    public GoodListAdapter3(Context context, ArrayList<GoodListInfo> goods) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.goods = goods;
    }

    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.shop_good_item, null);
            viewHolder.nameText = (TextView) view.findViewById(R.id.good_name_tv);
            viewHolder.goodImage = (ImageView) view.findViewById(R.id.good_img_iv);
            viewHolder.priceText = (TextView) view.findViewById(R.id.good_price_tv);
            viewHolder.commissionText = (TextView) view.findViewById(R.id.commission_tv);
            viewHolder.statusText = (TextView) view.findViewById(R.id.status_tv);
            viewHolder.statusIcon = (ImageView) view.findViewById(R.id.status_iv);
            viewHolder.listLayout = (LinearLayout) view.findViewById(R.id.list_ll);
            viewHolder.upLayout = (LinearLayout) view.findViewById(R.id.shop_good_item_linear_up);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Final so the click listener below can capture this row's item.
        final GoodListInfo goodListInfo = goods.get(i);
        String imgUrl = AppConfig.baseUrl + goodListInfo.getThumb();
        // A recycled row falls back to the default image only when its URL changes, avoiding both
        // a stale picture and a flicker when the same item is rebound.
        if (!imgUrl.equals((String) viewHolder.goodImage.getTag())) {
            viewHolder.goodImage.setImageResource(R.drawable.default_image);
        }
        viewHolder.goodImage.setTag(imgUrl);
        // Goods images are always requested at a fixed 300 by 200 size.
        ImageViewLoader.getInstance().load(imgUrl, 300, 200, viewHolder.goodImage, 2);
        viewHolder.nameText.setText(goodListInfo.getName());
        viewHolder.priceText.setText("￥ " + goodListInfo.getPrice());
        viewHolder.commissionText.setText("￥ " + goodListInfo.getCommission());
        // An empty status string is skipped before parsing. Labels and icons are set for 0, 1 and
        // 2, with 1 and 2 sharing one label and differing only in icon.
        if (!StringChecker.getInstance().isEmptyString(goodListInfo.getN_status())) {
            int statusNum = Integer.parseInt(goodListInfo.getN_status());
            if (statusNum == 0) {
                viewHolder.statusText.setText("未入库");
                viewHolder.statusIcon.setImageResource(R.drawable.gys_icon_wrk);
            } else if (Integer.parseInt(goodListInfo.getN_status()) == 1) {
                viewHolder.statusText.setText("已入库");
                viewHolder.statusIcon.setImageResource(R.drawable.grjs_icon_xj);
            } else if (Integer.parseInt(goodListInfo.getN_status()) == 2) {
                viewHolder.statusText.setText("已入库");
                viewHolder.statusIcon.setImageResource(R.drawable.grjs_icon_sj);
            }
        }

        // Captured so the request callbacks can update this row's icon and label directly when the
        // server answers.
        final ImageView statusIcon = viewHolder.statusIcon;
        final TextView statusText = viewHolder.statusText;
        // Replaced on each bind so a recycled row acts on the item it now shows.
        viewHolder.upLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showStatusDialog(goodListInfo, statusIcon, statusText);
            }
        });
        return view;
    }

    class ViewHolder {
        TextView nameText;
        ImageView goodImage;
        TextView priceText;
        TextView commissionText;
        TextView statusText;
        ImageView statusIcon;
        LinearLayout listLayout;
        LinearLayout upLayout;
    }

    /**
     * Re-reads the status at tap time, so a status written back by an earlier request selects the
     * next action; an empty status does nothing.
     */
    private void showStatusDialog(final GoodListInfo goodListInfo, final ImageView statusIcon, final TextView statusText) {
        if (StringChecker.getInstance().isEmptyString(goodListInfo.getN_status())) {
            return;
        }
        switch (Integer.parseInt(goodListInfo.getN_status())) {
            case 0:
                // Confirm runs putInStock for this good; cancel dismisses the dialog held in the
                // shared field.
                dialog = new LoadingDialog(context, "警告", 2, new LoadingDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        putInStock(goodListInfo, statusIcon, statusText);
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                });
                TextView contentText = new TextView(context);
                contentText.setText("是否入库该商品!");
                dialog.addContent(contentText);
                break;
            case 1:
                dialog = new LoadingDialog(context, "警告", 2, new LoadingDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        // For status 1 the confirm sends status 0 to updateShelfStatus.
                        updateShelfStatus(goodListInfo.getId(),0, goodListInfo, statusIcon);
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                });
                TextView contentText1 = new TextView(context);
                contentText1.setText("是否下架该商品!");
                dialog.addContent(contentText1);
                break;
            case 2:
                // Status 2 sends status 1 straight away, without a confirm dialog.
                updateShelfStatus(goodListInfo.getId(),1, goodListInfo, statusIcon);
                break;
            default:
                break;
        }
    }

    //   商品入库
    private void putInStock(final GoodListInfo goodListInfo, final ImageView statusIcon, final TextView statusText) {
        // Only the goods id is sent, as gid.
        RequestParams params = new RequestParams();
        params.put("gid", goodListInfo.getId());
        JsonPostClient<RcodeInfo> client = new JsonPostClient<>(context, RcodeInfo.class);
        client.post(ApiUrls.goodsImportProviderUrl, params, new JsonPostClient.ResultCallback<RcodeInfo>() {
            @Override
            public void onSuccess(RcodeInfo result) {
                // On 10000 the views and the model are set to status 1 directly, without
                // notifyDataSetChanged; any other code shows the server's message and leaves the
                // item unchanged.
                if (result.getResult().getCode() == 10000) {
                    statusIcon.setImageResource(R.drawable.grjs_icon_xj);
                    statusText.setText("已入库");
                    goodListInfo.setN_status("1");
                    Toast.makeText(context, "已入库", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, result.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String errorMessage) {
                Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    // 商品上下架
    private void updateShelfStatus(String goodUpid, final int status, final GoodListInfo goodListInfo, final ImageView statusIcon) {
        // Not cancelable and dismissed in both the success and error callbacks, so it blocks input
        // until one of them runs.
        final ProgressDialog progressDialog = new ProgressDialog(context);
        if (status == 0) {
            progressDialog.setMessage("下架中...");
        } else {
            progressDialog.setMessage("上架中...");
        }
        progressDialog.setCancelable(false);
        progressDialog.show();
        RequestParams params = new RequestParams();
        params.put("gid", goodUpid);
        // The status goes out as its decimal string, so 0 is sent as "0".
        params.put("status", status + "");
        JsonPostClient<RcodeInfo> client = new JsonPostClient<>(context, RcodeInfo.class);
        client.post(ApiUrls.goodsUpDownUrl, params, new JsonPostClient.ResultCallback<RcodeInfo>() {
            @Override
            public void onSuccess(RcodeInfo result) {
                progressDialog.dismiss();
                // The progress dialog is dismissed before the code check, so it closes on every
                // reply, including rejected ones.
                if (result.getResult().getCode() != 10000) {
                    Toast.makeText(context, result.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                    return;
                }
                String statuTips;
                if (status == 0) {
                    statuTips = "下架成功";
                    // Sending 0 stores status 2, and sending 1 stores status 1, the same values
                    // showStatusDialog branches on.
                    goodListInfo.setN_status("2");
                    statusIcon.setBackgroundResource(R.drawable.grjs_icon_sj);
                } else {
                    statuTips = "上架成功";
                    statusIcon.setBackgroundResource(R.drawable.grjs_icon_xj);
                    goodListInfo.setN_status("1");
                }
                // Rebinds all rows from the updated model, which sets each label and icon again
                // from n_status.
                notifyDataSetChanged();
                Toast.makeText(context, statuTips, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(String errorMessage) {
                Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }
}
