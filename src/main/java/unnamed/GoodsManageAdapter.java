/*
 * Shows a merchant's goods list and lets the user change each item's stock and shelf state through
 * server requests. getView binds each row's badge, prices, stock, sales, thumbnail and status, and
 * attaches click listeners. Tapping the status area calls showStatusDialog, which picks an action
 * from the item's n_status: a confirmed stock import (putInStock), a confirmed take-down, or an
 * immediate put-up (both via changeShelfStatus). On a success code the callbacks write the new
 * n_status back into the shared GoodListInfo and update the row. A parallel selected list holds
 * one checked flag per item.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.info.GoodListInfo;
import com.zaltatia.payment.ui.info.RcodeInfo;

import java.util.ArrayList;
import java.util.List;

public class GoodsManageAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private CallbackImageLoader helper;
    private int screenWidth;
    /**
     * One flag per item in goods, matched by index. getView reads selected.get(position), so
     * whenever goods changes size this list must be resized too, for example through
     * clearSelection.
     */
    public List<Boolean> selected;
    private Context context;
    /**
     * Holds the most recently built confirmation dialog, so that dialog's cancel callback can
     * dismiss it.
     */
    private LoadingDialog dialog;
    /**
     * The caller's list; status changes are written straight into its items.
     */
    public List<GoodListInfo> goods;

    public GoodsManageAdapter(Context context, List<GoodListInfo> goods) {
        super();
        this.inflater = LayoutInflater.from(context);
        this.context=context;
        this.goods=goods;
        selected=new ArrayList<Boolean>();
        // Starts with one false per item, so no row begins checked.
        for (int i=0;i<goods.size();i++){
            selected.add(false);
        }
        DisplayMetrics outMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
        helper = new CallbackImageLoader();
    }

    public int getCount() {
        return goods.size();
    }

    public Object getItem(int position) {
        return goods.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        final GoodsManageViewHolder  viewholder;

        // Inflation and view lookup happen only for new rows; recycled rows reuse the holder from
        // the tag.
        if (convertView == null) {
            viewholder = new GoodsManageViewHolder();
            convertView = inflater.inflate(R.layout.manage_goods_item, null);
            viewholder.typeView = (TextView) convertView.findViewById(R.id.type_tv);
            viewholder.goodNameView = (TextView) convertView.findViewById(R.id.goodname_tv);
            viewholder.priceView = (TextView) convertView.findViewById(R.id.price_tv);
            viewholder.commissionView = (TextView) convertView.findViewById(R.id.commission_tv);
            viewholder.stockView = (TextView) convertView.findViewById(R.id.stock_tv);
            viewholder.volumeView = (TextView) convertView.findViewById(R.id.volume_tv);
            viewholder.goodImageView = (ImageView) convertView.findViewById(R.id.goodimage_iv);
            viewholder.statusImageView = (ImageView) convertView.findViewById(R.id.status_image_iv);
            viewholder.statusHintView = (TextView) convertView.findViewById(R.id.status_hint_tv);
            viewholder.selectView = (ImageView) convertView.findViewById(R.id.select_iv);
            viewholder.upDownLayout=(LinearLayout) convertView.findViewById(R.id.up_down_process_ll);
            convertView.setTag(viewholder);
        }else {
            viewholder = (GoodsManageViewHolder) convertView.getTag();
        }

        final GoodListInfo goodListInfo = goods.get(position);

        viewholder.goodNameView.setText(goodListInfo.getName());
        viewholder.priceView.setText("售价："+"￥"+ goodListInfo.getPrice());
        viewholder.stockView.setText("库存："+goodListInfo.getStock());
        viewholder.volumeView.setText("销量："+goodListInfo.getSale_count());
        viewholder.commissionView.setText("佣金："+"￥"+goodListInfo.getCommission());
        Logger.log("type:"+goodListInfo.getType());
        // The type is parsed as an int, so a non-numeric value throws NumberFormatException. Codes
        // 0 to 3 each set a badge background and label. Any other code changes nothing, so a
        // recycled row keeps the previous item's badge.
        switch (Integer.parseInt(goodListInfo.getType())){
            case 1:
                viewholder.typeView.setBackgroundResource(R.drawable.supplier);
                viewholder.typeView.setText("品牌分销");
                break;
            case 3:
                viewholder.typeView.setBackgroundResource(R.drawable.supplier);
                viewholder.typeView.setText("微商直供");
                break;
            case 0:
                viewholder.typeView.setBackgroundResource(R.drawable.self_support_shape);
                viewholder.typeView.setText("自营商品");
                break;
            case 2:
                viewholder.typeView.setBackgroundResource(R.drawable.market_shape);
                viewholder.typeView.setText("集市商品");
                break;
        }

        viewholder.statusImageView.setVisibility(View.VISIBLE);
        viewholder.selectView.setVisibility(View.GONE);

        // n_status 0 shows the not-in-stock label and icon. Values 1 and 2 share the in-stock
        // label and differ only in icon. Any other value leaves the recycled row's status
        // unchanged.
        if (Integer.parseInt(goodListInfo.getN_status())==0){
            viewholder.statusHintView.setText("未入库");
            viewholder.statusImageView.setImageResource(R.drawable.gys_icon_wrk);
        }else if (Integer.parseInt(goodListInfo.getN_status())==1){
            viewholder.statusHintView.setText("已入库");
            viewholder.statusImageView.setImageResource(R.drawable.grjs_icon_xj);
        }else if (Integer.parseInt(goodListInfo.getN_status())==2){
            viewholder.statusHintView.setText("已入库");
            viewholder.statusImageView.setImageResource(R.drawable.grjs_icon_sj);
        }

        // The checked or unchecked image comes from this position's flag, so a redraw after a
        // toggle shows the new state.
        if (selected.get(position)){
            Logger.log("isselect=true position="+position);
            viewholder.selectView.setImageResource(R.drawable.glsp_icon_dg);
        }else {
            Logger.log("isselect=false position="+position);
            viewholder.selectView.setImageResource(R.drawable.glsp_icon_wdg);
        }

        // The tag keeps the last URL requested for this image. A recycled view that showed another
        // item gets the placeholder before loading starts.
        final String url = AppConfig.baseUrl+ goodListInfo.getThumb();
        if (!url.equals((String) viewholder.goodImageView.getTag())) {
            viewholder.goodImageView.setImageResource(R.drawable.default_image);
        }
        viewholder.goodImageView.setTag(url);
        ImageViewLoader.getInstance().load(url, screenWidth/3-20, screenWidth/3-20 , viewholder.goodImageView, 2);

        // Listeners are attached again on every bind, so a recycled row acts on its current
        // position and item rather than the one it was first built for. A toggle flips the flag,
        // then notifyDataSetChanged redraws the rows.
        viewholder.selectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selected.get(position)){
                    selected.set(position,false);
                }else {
                    selected.set(position,true);
                }

                notifyDataSetChanged();
            }
        });
        final TextView textView=viewholder.statusHintView;
        final GoodsManageViewHolder viewHolder=viewholder;
        // The row's status icon and label are passed along so the request callbacks can update
        // them in place.
        viewholder.upDownLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer.parseInt(goodListInfo.getStatus());
                showStatusDialog(goodListInfo,viewHolder.statusImageView,textView);
            }
        });

        // The existing params are cast, so goodimage_iv must sit in a RelativeLayout. The side is
        // a third of the width minus 20, e.g. 1080 px gives 340 px, the same size given to the
        // loader.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)viewholder.goodImageView.getLayoutParams();
        params.width = screenWidth/3-20;
        params.height = screenWidth/3-20;
        viewholder.goodImageView.setLayoutParams(params);
        return convertView;
    }

    /**
     * n_status 0 builds a dialog that imports the item on confirm. n_status 1 builds a dialog that
     * takes the item down (request status 0). n_status 2 puts the item up (status 1) at once, with
     * no dialog. Any other value does nothing.
     */
    private void showStatusDialog(final GoodListInfo goodListInfo, final ImageView status_img_iv, final TextView status_img_tv) {
        switch (Integer.parseInt(goodListInfo.getN_status())){
            case 0:
                dialog = new LoadingDialog(context, "警告", 2, new LoadingDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        putInStock(goodListInfo,status_img_iv,status_img_tv);
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                });
                TextView textView = new TextView(context);
                textView.setText("是否入库该商品!");
                dialog.addContent(textView);
                break;
            case 1:
                dialog = new LoadingDialog(context, "警告", 2, new LoadingDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        changeShelfStatus(goodListInfo.getId(),0,goodListInfo,status_img_iv);
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                });
                TextView textView1 = new TextView(context);
                textView1.setText("是否下架该商品!");
                dialog.addContent(textView1);
                break;
            case 2:
                changeShelfStatus(goodListInfo.getId(),1,goodListInfo,status_img_iv);
                break;
        }
    }
    /**
     * Posts the goods id to the import endpoint. A result code of 10000 counts as success: the
     * status icon and label switch to the in-stock state, and n_status becomes "1" so later binds
     * agree. The server's message is toasted whatever the code, and a request error toasts its
     * text.
     */
    private void putInStock(final GoodListInfo goodListInfo, final ImageView status_img, final TextView status_tv) {

        RequestParams params = new RequestParams();
        params.put("gid",goodListInfo.getId());
        JsonPostClient<RcodeInfo> client = new JsonPostClient<RcodeInfo>(context, RcodeInfo.class);
        client.post(ApiUrls.goodsImportProviderUrl, params, new JsonPostClient.ResultCallback<RcodeInfo>() {
            @Override
            public void onSuccess(RcodeInfo result) {
                if (result.getResult().getCode()==10000) {
                    status_img.setImageResource(R.drawable.grjs_icon_xj);
                    status_tv.setText("已入库");
                    goodListInfo.setN_status("1");
                }
                Toast.makeText(context,result.getResult().getMsg(),Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(String message) {
                Toast.makeText(context,message,Toast.LENGTH_SHORT).show();
            }
        });
    }
    private void changeShelfStatus(String gid, final int status, final GoodListInfo goodListInfo, final ImageView img_iv) {
        // The progress dialog can't be cancelled, which blocks further taps until the request
        // returns. Both callbacks dismiss it.
        final ProgressDialog pbDialog = new ProgressDialog(context);
        if (status==0){
            pbDialog.setMessage("下架中...");
        }else {
            pbDialog.setMessage("上架中...");
        }
        pbDialog.setCancelable(false);
        pbDialog.show();

        RequestParams params = new RequestParams();
        params.put("gid",gid);
        // The status is sent as text: 0 with the take-down message, 1 with the put-up message.
        params.put("status",status+"");
        JsonPostClient<RcodeInfo> client = new JsonPostClient<RcodeInfo>(context, RcodeInfo.class);
        client.post(ApiUrls.goodsUpDownUrl, params, new JsonPostClient.ResultCallback<RcodeInfo>() {
            @Override
            public void onSuccess(RcodeInfo result) {
                pbDialog.dismiss();
                String msg="";
                // Any code other than 10000 shows the server's message and leaves the model
                // unchanged.
                if (result.getResult().getCode()!=10000){
                    Toast.makeText(context,result.getResult().getMsg(),Toast.LENGTH_SHORT).show();
                    return;
                }
                // On success, a take-down (0) stores n_status "2" and a put-up (1) stores "1". The
                // next tap on that row therefore offers the opposite action, and
                // notifyDataSetChanged rebinds the row from the new value.
                if (status==0){
                    msg="下架成功";
                    goodListInfo.setN_status("2");
                    img_iv.setBackgroundResource(R.drawable.grjs_icon_sj);
                }else {
                    msg="上架成功";
                    img_iv.setBackgroundResource(R.drawable.grjs_icon_xj);
                    goodListInfo.setN_status("1");
                }
                notifyDataSetChanged();
                Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(String message) {
                Toast.makeText(context,message,Toast.LENGTH_SHORT).show();
                pbDialog.dismiss();
            }
        });
    }

    //取消选择
    public void clearSelection(){
        // Rebuilds selected as one false per current item, which also brings its length back in
        // line with goods. The redraw then shows every row unchecked.
        selected.clear();
        for (int i=0;i<goods.size();i++){
            selected.add(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Caches the row's child views so rebinding skips findViewById.
     */
    class GoodsManageViewHolder {
        TextView typeView;
        TextView goodNameView;
        TextView priceView;
        TextView commissionView;
        TextView stockView;
        TextView volumeView;
        TextView statusHintView;
        ImageView goodImageView;
        ImageView statusImageView;
        ImageView selectView;
        LinearLayout upDownLayout;
    }
}
