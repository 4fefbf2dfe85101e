/*
 * Lets a user create a new goods item, or edit an existing one when the launching extras carry
 * type 32 and a serialized GoodListInfo. The form holds up to 8 images, a name, a description, a
 * market price and rows of size name, price and stock. Images are chosen through a bottom dialog
 * that starts the camera or a picker activity; results arrive in onActivityResult and reach
 * imageList through imageListHandler messages. Saving validates the form, then uploads images one
 * position at a time through uploadImage, uploadHandler and sendUploadRequest, collecting server
 * URLs in uploadedUrls. Once every image has a URL, submitGood sends the add or edit request,
 * while delete sends a separate request with the loaded item.
 */
package com.zaltatia.payment.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.info.GoodListInfo;
import com.zaltatia.payment.ui.info.GoodSize;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.info.ResultUrl;
import com.zaltatia.payment.ui.info.UploadFile;
import com.zaltatia.payment.ui.info.addGoodInfo;
import com.leon.commons.widget.AlignLeftGallery;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ApiUrls;
import unnamed.Logger;
import unnamed.BitmapUtils;
import unnamed.CameraHelper;
import unnamed.GoodsImageAdapter;
import unnamed.RequestManager;
import unnamed.LoadingDialog;
import unnamed.StringChecker;

/**
 * 添加、编辑商品页面
 */
public class AddGoodActivity extends BaseActivity implements
        OnClickListener {
    /**
     * Built in initViews over imageList, with a constructor flag that is false in edit mode and
     * true when adding; it feeds the gallery and supplies the totals shown in the upload progress
     * text.
     */
    private GoodsImageAdapter imageAdapter;
    private Context context;
    private EditText nameEditText, describeEditText,
            marketPriceEditText;
    private ImageView backImageView;
    private LinearLayout modeLayout, addModeLayout;
    private AlignLeftGallery imageGallery;
    private TextView titleTextView, saveTextView, progressTextView,
            deleteTextView;
    /**
     * Bottom sheet with camera, gallery and cancel buttons; the same dialog serves adding new
     * images and replacing one, and pickMode tells which.
     */
    private Dialog selectImageDialog;
    /**
     * Path the camera writes to, set by takePhoto before the camera starts and read back in
     * onActivityResult.
     */
    private String imagePath = null;
    /**
     * 32 means editing goodInfo; initViews treats any other value as adding, and the submit
     * success handler checks for 8 to take the add path.
     */
    private int goodType = 0;
    private GoodListInfo goodInfo;
    /**
     * 用于存储添加商品图片的地址，本地路径或网络url
     */
    private ArrayList<HashMap<String, String>> imageList = new ArrayList<>();
    private LoadingDialog uploadDialog, imageLoadingDialog;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult: 0 and 1 add
     * images, 2 and 3 replace the image at selectedPosition.
     */
    private final int requestTakePhotoNew = 0, requestTakePhotoEdit = 2;
    private final int requestPickPhotoNew = 1, requestPickPhotoEdit = 3;
    /**
     * pickMode becomes multiPickMode when the cell after the last image is tapped and
     * singlePickMode when an existing image is tapped.
     */
    private int singlePickMode = 4, multiPickMode = 5, pickMode = multiPickMode;
    /**
     * Chosen from pickMode when a dialog button is pressed, then handed to the camera or picker so
     * the result returns under the matching code.
     */
    private int requestCode = -1;
    /**
     * Index of the tapped existing image, -1 until one is tapped; read by the replace paths in
     * onActivityResult and by message 3.
     */
    private int selectedPosition = -1;
    /**
     * Read from the launching extras; after a successful add it opens MyShopActivity instead of
     * returning RESULT_OK.
     */
    private boolean createShop = false;
    /**
     * Handles messages on the looper of the thread that built this activity, so worker threads
     * post here to touch the adapter. Codes: 0 adds one captured image, 1 adds each picked path, 2
     * refreshes after an in-place camera replacement, 3 swaps a picked path into the selected
     * image.
     */
    private Handler.Callback imageListCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    HashMap<String,String> map = (HashMap<String, String>) msg.obj;
                    imageAdapter.addImage(map);
                    // The loading dialog shown in onActivityResult is dismissed here, after the
                    // captured image has been added to the adapter.
                    if (imageLoadingDialog != null)
                        imageLoadingDialog.dismiss();
                    break;
                case 1:
                    ArrayList<String> list = (ArrayList<String>) msg.obj;
                    for (int i = 0;i < list.size();i++) {
                        HashMap<String,String> netImageMap = new HashMap<>();
                        // Picked images are local files, so they are tagged local_url and will be
                        // compressed and uploaded on save.
                        netImageMap.put("type","local_url");
                        netImageMap.put("url",list.get(i));
                        imageAdapter.addImage(netImageMap);
                    }
                    break;
                case 2:
                    if (imageLoadingDialog != null)
                        imageLoadingDialog.dismiss();
                    imageAdapter.notifyDataSetChanged();
                    break;
                case 3:
                    // Changes the existing map object in place rather than inserting, so the list
                    // length and every other position stay unchanged.
                    HashMap<String,String> netMap = imageList.get(selectedPosition);
                    netMap.put("type","local_url");
                    netMap.put("url",(String)msg.obj);
                    Logger.log(imageList.get(selectedPosition).get("url"));
                    imageAdapter.notifyDataSetChanged();
                    break;
            }
            return false;
        }
    };
    private Handler imageListHandler = new Handler(imageListCallback);
    /**
     * Server URLs in upload order; because uploads run one position at a time starting at 0, index
     * i holds the URL for imageList entry i. Cleared on any failure so a retry starts empty.
     */
    private ArrayList<String> uploadedUrls = new ArrayList<>();
    /**
     * Receives the position as msg.what for an entry still tagged netword_url: asks the adapter to
     * load its network image into a throwaway ImageView, waits 500 ms, then runs uploadImage again
     * for the same position, where the entry's stored type decides the next step.
     */
    private Handler.Callback thumbnailCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            ImageView iv = new ImageView(context);
            imageAdapter.loadNetworkImage(imageList.get(msg.what).get("url"), iv, msg.what);
            try {
                Thread.sleep(500);
                uploadImage(msg.what);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return false;
        }
    };
    private Handler thumbnailHandler = new Handler(thumbnailCallback);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addgood);
        context = this;
        initViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera app may be in front while this activity is destroyed; saving imagePath lets
        // onActivityResult still find the photo after recreation.
        outState.putString("path", imagePath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Falls back to an empty string when no path was saved.
        imagePath = savedInstanceState.getString("path", "");
    }

    private void initViews() {
        // Expects extras to be present: createshop, type and, for type 32, a serialized
        // GoodListInfo under goods.
        Bundle bundle = getIntent().getExtras();
        createShop = bundle.getBoolean("createshop", false);
        goodType = bundle.getInt("type");
        if (goodType == 32) {
            goodInfo = (GoodListInfo) bundle.getSerializable("goods");
            // The stored image field is a comma-separated list; each piece that StringChecker does
            // not report as empty becomes a netword_url entry in list order.
            String[] imgs = goodInfo.getImg().split(",");
            Logger.log("imagenumber:" + imgs.length);
            for (int i = 0; i < imgs.length; i++) {
                if (!StringChecker.getInstance().isEmptyString(imgs[i])) {
                    HashMap<String,String> netword_url = new HashMap<String, String>();
                    netword_url.put("type","netword_url");
                    netword_url.put("url",imgs[i]);
                    imageList.add(netword_url);
                }
            }
        }
        initSelectImageDialog();

        modeLayout = (LinearLayout) findViewById(R.id.mode_ll);
        addModeLayout = (LinearLayout) findViewById(R.id.addmodle_ll);
        addModeLayout.setOnClickListener(this);

        backImageView = (ImageView) findViewById(R.id.head_img_left);
        backImageView.setVisibility(View.VISIBLE);
        backImageView.setImageResource(R.drawable.previous);
        backImageView.setOnClickListener(this);
        marketPriceEditText = (EditText) findViewById(R.id.market_price_et);


        titleTextView = (TextView) findViewById(R.id.head_text_title);
        titleTextView.setTextColor(getResources().getColor(R.color.white));
        saveTextView = (TextView) findViewById(R.id.right_tv);
        saveTextView.setVisibility(View.VISIBLE);
        saveTextView.setText("保存");
        saveTextView.setOnClickListener(this);

        nameEditText = (EditText) findViewById(R.id.good_name_et);

        describeEditText = (EditText) findViewById(R.id.good_describe_et);
        deleteTextView = (TextView) findViewById(R.id.delete_tv);
        deleteTextView.setOnClickListener(this);
        imageGallery = (AlignLeftGallery) findViewById(R.id.viewgallery);
        // Edit mode fills the form from goodInfo and rebuilds one size row per stored GoodSize.
        if (goodType == 32) {
            titleTextView.setText(getResources().getString(R.string.edit_good));
            nameEditText.setText(goodInfo.getName());
            describeEditText.setText(goodInfo.getDesc());
            marketPriceEditText.setText(goodInfo.getMarket_price());
            imageAdapter = new GoodsImageAdapter(context, imageList, false,AddGoodActivity.this);
            final ArrayList<GoodSize> size = goodInfo.getSize();
            Logger.log("goodsize:" + size);
            // With no stored sizes a single empty row is shown with its remove icon hidden, so the
            // form still has one row to fill.
            if (size == null || size.size() == 0) {
                final View view = LayoutInflater.from(context).inflate(
                        R.layout.goodmodle, null);
                ImageView remove_iv = (ImageView) view
                        .findViewById(R.id.remove_iv);
                remove_iv.setVisibility(View.INVISIBLE);
                modeLayout.addView(view);
            } else {
                for (int i = 0; i < size.size(); i++) {
                    GoodSize goodSize = size.get(i);
                    final View view = LayoutInflater.from(context).inflate(
                            R.layout.goodmodle, null);
                    ImageView remove_iv = (ImageView) view
                            .findViewById(R.id.remove_iv);
                    // The first row's remove icon is hidden, so that row cannot be removed through
                    // its own button.
                    if (i == 0) {
                        remove_iv.setVisibility(View.INVISIBLE);
                    }
                    EditText good_mode_et = (EditText) view
                            .findViewById(R.id.good_mode_et);
                    good_mode_et.setText(goodSize.getName());

                    EditText good_price_et = (EditText) view
                            .findViewById(R.id.good_price_et);
                    good_price_et.setText(goodSize.getPrice());
                    EditText inventory_et = (EditText) view
                            .findViewById(R.id.inventory_et);
                    inventory_et.setText(goodSize.getStock());
                    view.setTag(goodSize.getId());
                    // Each loaded row keeps its size id as its tag, so removing a row does not
                    // shift ids in submitGood.
                    remove_iv.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            modeLayout.removeView(view);
                        }
                    });
                    modeLayout.addView(view);
                }

            }

        } else {
            // Add mode starts with one empty size row whose remove icon is hidden.
            final View view = LayoutInflater.from(context).inflate(
                    R.layout.goodmodle, null);
            ImageView remove_iv = (ImageView) view
                    .findViewById(R.id.remove_iv);
            remove_iv.setVisibility(View.INVISIBLE);
            modeLayout.addView(view);
            titleTextView.setText(getResources().getString(R.string.add_goods));
            imageAdapter = new GoodsImageAdapter(context, imageList, true,AddGoodActivity.this);
        }

        imageGallery.setAdapter(imageAdapter);
        imageGallery.setOnItemClickListener(new AlignLeftGallery.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A position equal to the list size is the cell after the last image: it starts
                // adding while the list holds fewer than 8 images and shows a toast otherwise. Any
                // other position marks that image for replacement.
                if (position == imageList.size()) {
                    if (imageList.size() < 8) {
                        pickMode = multiPickMode;
                        selectImageDialog.show();
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.no_updateImage), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    pickMode = singlePickMode;
                    selectedPosition = position;
                    selectImageDialog.show();
                }
            }
        });
    }

    private void initSelectImageDialog() {
        // Content view, bottom gravity and full width are set on the window once; the same dialog
        // instance is shown again for every tap.
        selectImageDialog = new Dialog(context, R.style.MyDialgoStyle);
        View view = LayoutInflater.from(context).inflate(
                R.layout.select_image, null);
        view.findViewById(R.id.registertakephoto).setOnClickListener(this);
        view.findViewById(R.id.registerfromphone).setOnClickListener(this);
        view.findViewById(R.id.cancle_tv).setOnClickListener(this);

        Window window = selectImageDialog.getWindow();
        window.setContentView(view);
        window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        window.setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT); // 设置横向全屏
    }

    /**
     * Replaces the entry at position while keeping the list length and other positions; position
     * must be from 0 to size minus 1, or ArrayList.remove throws.
     */
    public void replaceImage(HashMap<String, String> bmp, int position) {
        imageList.remove(position);
        imageList.add(position, bmp);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored and leave imageList unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case requestTakePhotoNew:
                    // Shows the existing loading dialog, or creates one if none exists yet.
                    if (imageLoadingDialog != null)
                        imageLoadingDialog.show();
                    else
                        imageLoadingDialog = new LoadingDialog(context);
                    // Bitmap decoding, rotation and rewriting run off the UI thread; only the
                    // finished map is posted to imageListHandler.
                    new Thread(new Runnable() {

                        @Override
                        public void run() {

                            Bitmap bm = BitmapUtils.loadBitmap(imagePath);
                            if (bm != null) {
                                HashMap<String,String> addMap = new HashMap<String, String>();
                                addMap.put("type","local_url");
                                // The photo is rotated by the degree BitmapUtils reads from the
                                // file and written back over the same file as a PNG, so later
                                // loads and the upload see the rotated image at imagePath.
                                Bitmap temp = BitmapUtils.loadBitmap(imagePath);
                                FileOutputStream fop = null;
                                File file = new File(imagePath);

                                try {
                                    int degree = BitmapUtils.readPictureDegree(imagePath);
                                    fop = new FileOutputStream(file);
                                    temp = BitmapUtils.rotateBitmap(degree, temp);
                                    temp.compress(Bitmap.CompressFormat.PNG, 100, fop);
                                    addMap.put("url", imagePath);
                                    Message message = new Message();
                                    message.what = 0;
                                    message.obj = addMap;
                                    // Message 0 adds the entry and dismisses the loading dialog on
                                    // the handler's thread.
                                    imageListHandler.sendMessage(message);
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                } finally {
                                    if (fop != null) {
                                        try {
                                            fop.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                            }
                        }
                    }).start();
                    break;
                case requestPickPhotoNew:
                    selectImageDialog.dismiss();
                    // The picker returns its chosen paths as a string list under the key data.
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        ArrayList<String> list = bundle.getStringArrayList("data");
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = list;
                        imageListHandler.sendMessage(msg);
                    }
                    break;
                case requestTakePhotoEdit:
                    // A replace result is only applied when an existing image was selected.
                    if (selectedPosition != -1) {
                        if (imageLoadingDialog != null)
                            imageLoadingDialog.show();
                        else
                            imageLoadingDialog = new LoadingDialog(context);
                        new Thread(new Runnable() {

                            @Override
                            public void run() {

                                Bitmap bm = BitmapUtils.loadBitmap(imagePath);
                                if (bm != null) {
                                    // The map at selectedPosition is updated from this worker
                                    // thread; message 2 then refreshes the adapter and dismisses
                                    // the loading dialog.
                                    HashMap<String, String> editMap = imageList.get(selectedPosition);
                                    editMap.put("type", "local_url");
                                    Bitmap temp = BitmapUtils.loadBitmap(imagePath);
                                    FileOutputStream fop = null;
                                    File file = new File(imagePath);

                                    try {
                                        int degree = BitmapUtils.readPictureDegree(imagePath);
                                        fop = new FileOutputStream(file);
                                        temp = BitmapUtils.rotateBitmap(degree, temp);
                                        temp.compress(Bitmap.CompressFormat.PNG, 100, fop);
                                        editMap.put("url",imagePath);
                                        Message message = new Message();
                                        message.what = 2;
                                        imageListHandler.sendMessage(message);
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    } finally {
                                        if (fop != null) {
                                            try {
                                                fop.close();
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                }
                            }
                        }).start();
                    }
                    break;
                // Replace by picker: message 3 swaps the picked path into the entry at
                // selectedPosition.
                case requestPickPhotoEdit:
                    selectImageDialog.dismiss();
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        ArrayList<String> list = extras.getStringArrayList("data");
                        // In single-pick mode the picker is asked for one image, so only the first
                        // returned path is used.
                        Logger.log("url:" + list.get(0));
                        Message msg = new Message();
                        msg.what = 3;
                        msg.obj = list.get(0);
                        imageListHandler.sendMessage(msg);
                    }
                    break;
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Adds an empty size row; it has no tag, so submitGood sends it with an empty id as a
            // new size.
            case R.id.addmodle_ll:

                final View view = LayoutInflater.from(context).inflate(
                        R.layout.goodmodle, null);
                ImageView remove_iv = (ImageView) view
                        .findViewById(R.id.remove_iv);
                remove_iv.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        modeLayout.removeView(view);
                    }
                });
                modeLayout.addView(view);

                break;
            case R.id.delete_tv:
                deleteGood();
                break;
            case R.id.cancle_tv:
                selectImageDialog.dismiss();

                break;
            case R.id.registertakephoto:
                // The request code follows pickMode from the last gallery tap; for example,
                // tapping an existing image and then the camera button gives requestTakePhotoEdit,
                // 2.
                selectImageDialog.dismiss();
                if (pickMode == multiPickMode)
                    requestCode = requestTakePhotoNew;
                else
                    requestCode = requestTakePhotoEdit;
                takePhoto();
                break;
            case R.id.registerfromphone:
                selectImageDialog.dismiss();
                if (pickMode == multiPickMode)
                    requestCode = requestPickPhotoNew;
                else
                    requestCode = requestPickPhotoEdit;
                pickImageFromPhone();
                break;
            case R.id.head_img_left:
                finish();
                break;
            case R.id.right_tv:

                // The progress dialog is built before validation, and validateInput dismisses it
                // on any failure.
                showUploadProgress();
                String goodName = nameEditText.getText().toString();
                String goodDescribe = describeEditText.getText().toString();
                if (validateInput(goodName, goodDescribe)) {
                    // Progress total: with 8 images the adapter count is shown, otherwise the
                    // count minus one.
                    if (imageList.size() == 8)
                        progressTextView.setText("正在上传图片  0/" + imageAdapter.getCount());
                    else
                        progressTextView.setText("正在上传图片  0/" + (imageAdapter.getCount() - 1));
                    // Starts the sequential upload chain at position 0; sendUploadRequest advances
                    // it and calls submitGood once every image has a URL.
                    uploadImage(0);

                }

                break;

            default:
                break;
        }
    }

    private void deleteGood() {
        // Sends the loaded goodInfo with flag 31; on success the server's message is shown,
        // RESULT_OK is set and the screen closes, while failure only shows the message.
        RequestParam param = new RequestParam(ApiUrls.goodsDeleteUrl, goodInfo, AddGoodActivity.this, 31);
        RequestManager.getInstance().sendRequest(param, new RequestManager.ResultListener() {

            @Override
            public void onSuccess(Object result) {
                Toast.makeText(context, (String) result, Toast.LENGTH_SHORT)
                        .show();
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(String message) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT)
                        .show();
            }
        });
    }

    private void submitGood() {
        // Runs only after every image has an uploaded URL, and validateInput refuses an empty
        // image list, so uploadedUrls holds at least one entry here.
        String name = nameEditText.getText().toString();
        String description = describeEditText.getText().toString();
        progressTextView.setText("正在添加商品信息");
        ArrayList<GoodSize> goodSizes = new ArrayList<>();
        // The first size row's price becomes the item price in edit mode.
        String tempprice = "0";
        for (int i = 0; i < modeLayout.getChildCount(); i++) {
            View view = modeLayout.getChildAt(i);
            EditText good_mode_et = (EditText) view.findViewById(R.id.good_mode_et);
            EditText good_price_et = (EditText) view
                    .findViewById(R.id.good_price_et);
            EditText inventory_et = (EditText) view
                    .findViewById(R.id.inventory_et);
            if (i == 0) {
                tempprice = good_price_et.getText().toString();
            }
            GoodSize goodSize = new GoodSize();
            // Each loaded row reuses the size id stored as its tag, and rows without one get ""
            // as new sizes.
            if (goodType == 32) {
                if (view.getTag() != null) {
                    goodSize.setId((String) view.getTag());
                } else {
                    goodSize.setId("");
                }

            } else {
                goodSize.setId("");
            }

            goodSize.setName(good_mode_et.getText().toString());
            goodSize.setPrice(good_price_et.getText().toString());
            // Every row is sent with status 1.
            goodSize.setStatus("1");
            goodSize.setStock(inventory_et.getText().toString());
            goodSizes.add(goodSize);
        }

        RequestParam param = new RequestParam();
        GoodListInfo info = new GoodListInfo();
        info.setName(name);
        info.setDesc(description);
        info.setSize(goodSizes);
        info.setMarket_price(marketPriceEditText.getText().toString());
        // Joins URLs with commas in upload order, so [u0, u1, u2] becomes "u0,u1,u2"; the first
        // URL also becomes the thumbnail.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < uploadedUrls.size(); i++) {
            if (i == 0) {
                sb.append(uploadedUrls.get(i));
            } else {
                sb.append("," + uploadedUrls.get(i));
            }
        }
        Logger.log("商品图:" + sb.toString());
        info.setImg(sb.toString());
        info.setThumb(uploadedUrls.get(0));
        // Edit mode writes the form back into the loaded goodInfo object and sends it with flag 32
        // to the edit URL; add mode sends the newly built info with flag 8 to the add URL.
        if (goodType == 32) {
            goodInfo.setName(nameEditText.getText().toString());
            goodInfo.setDesc(describeEditText.getText().toString());
            goodInfo.setSize(goodSizes);
            goodInfo.setPrice(tempprice);
            goodInfo.setMarket_price(marketPriceEditText.getText().toString());
            goodInfo.setImg(sb.toString());
            goodInfo.setThumb(uploadedUrls.get(0));
            goodInfo.setImg(sb.toString());
            goodInfo.setThumb(uploadedUrls.get(0));
            param.setFlag(32);// 更新商品
            param.setUrl(ApiUrls.goodsEditUrl);
            param.setParams(goodInfo);
        } else {
            param.setFlag(8);// 添加商品
            param.setUrl(ApiUrls.goodsAddUrl);
            param.setParams(info);
        }
        param.setContext(context);
        Logger.log("type:" + param.getUrl());
        RequestManager.getInstance().sendRequest(param, new RequestManager.ResultListener() {

            @Override
            public void onSuccess(Object result) {
                Toast.makeText(context, (String) result,
                        Toast.LENGTH_SHORT).show();
                uploadDialog.dismiss();
                // Only type 8 can lead to the shop screen, and only when createshop was set; every
                // other path sets RESULT_OK before closing.
                if (goodType == 8) {
                    if (createShop) {
                        Intent intent = new Intent(context, MyShopActivity.class);
                        startActivity(intent);
                    } else {
                        setResult(RESULT_OK);
                    }
                    finish();
                } else {
                    //编辑商品的结果
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onFailure(String message) {
                Toast.makeText(context, message,
                        Toast.LENGTH_SHORT).show();
                uploadDialog.dismiss();
                // Clearing lets a later save rerun the whole upload from position 0 without stale
                // URLs.
                uploadedUrls.clear();
            }
        });
    }

    private void showUploadProgress() {
        // Each save builds a new progress view and dialog and rebinds progressTextView to it, so
        // the upload and submit steps update the latest dialog.
        View progressView = LayoutInflater.from(this).inflate(R.layout.dialog_progress, null);
        progressTextView = (TextView) progressView.findViewById(R.id.hint_content_tv);
        progressTextView.setText("正在核对上传信息");
        uploadDialog = new LoadingDialog(context, progressView);
    }

    /**
     * @param position 当前上传图片的位置
     */
    private void uploadImage(final int position) {
        // Runs on a new thread; local entries are handed on through uploadHandler and network
        // entries through thumbnailHandler, with the position carried as msg.what.
        new Thread() {
            public void run() {
                // Entries of type netword_url go to thumbnailHandler; every other entry is
                // compressed to a file and uploaded.
                String type = imageList.get(position).get("type");
                if (type.equals("netword_url")) {
                    Logger.log("netword_url");
                    Message msg = new Message();
                    msg.what = position;
                    thumbnailHandler.sendMessage(msg);
                } else {
                    UploadFile params = new UploadFile();
                    params.setType("image");
                    RequestParam param = new RequestParam();
                    param.setUrl(ApiUrls.fileUploadUrl);
                    param.setFlag(23);
                    param.setContext(context);
                    // The file at the path compressToFile returns is uploaded, and
                    // sendUploadRequest deletes it after the request succeeds or fails.
                    String file_path = BitmapUtils.compressToFile(AddGoodActivity.this, imageList.get(position).get("url"));
                    final File file = new File(file_path);

                    try {
                        params.setFile(file);
                        param.setParams(params);
                        addGoodInfo addinfo = new addGoodInfo();
                        addinfo.setFile(file);
                        addinfo.setParam(param);
                        // The request and file travel together in an addGoodInfo, with the
                        // position as msg.what.
                        Message msg = uploadHandler.obtainMessage();
                        msg.obj = addinfo;
                        msg.what = position;
                        uploadHandler.sendMessage(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }.start();
    }

    /**
     * Created without a looper argument while the activity is constructed, so it dispatches on
     * that thread; it only forwards the packed request, file and position to sendUploadRequest.
     */
    Handler uploadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            addGoodInfo info = (addGoodInfo) msg.obj;
            sendUploadRequest(info.getParam(), info.getFile(), msg.what);
        }

        ;
    };

    private void sendUploadRequest(RequestParam param, final File file, final int position) {
        RequestManager.getInstance().sendRequest(param, new RequestManager.ResultListener() {

            @Override
            public void onSuccess(Object result) {
                // The result is a ResultUrl whose URL is appended, after which the uploaded file
                // is deleted.
                ResultUrl info = (ResultUrl) result;
                uploadedUrls.add(info.getUrl());
                file.delete();
                if (imageList.size() == 8)
                    progressTextView.setText("正在上传图片  " + uploadedUrls.size() + "/"
                            + imageAdapter.getCount());
                else
                    progressTextView.setText("正在上传图片  " + uploadedUrls.size() + "/"
                            + (imageAdapter.getCount() - 1));
                Logger.log("position:" + position);
                // Worked example with 3 local images: the successes at positions 0 and 1 leave
                // counts of 1 and 2, which start the next upload; the third success makes 3 equal
                // the list size and calls submitGood.
                if (uploadedUrls.size() == imageList.size()) {
                    submitGood();
                } else {
                    Logger.log("position:" + position);
                    uploadImage(position + 1);
                }
            }

            @Override
            public void onFailure(String message) {
                file.delete();
                uploadDialog.dismiss();
                // a retry uploads all images from the first one again
                uploadedUrls.clear();
                Toast.makeText(context, "您当前网络环境不佳，请您待网络良好时再完成此操作", Toast.LENGTH_SHORT)
                        .show();
            }
        });
    }

    /**
     * Checks in order: at least one image, a non-empty name, a non-empty description, then every
     * size row's name, price and stock. The first failure shows one toast, dismisses the progress
     * dialog and returns false.
     */
    private boolean validateInput(String goodName, String goodDescribe) {
        boolean validate = true;
        StringChecker textUtil = StringChecker.getInstance();
        if (imageList.size() <= 0) {
            Toast.makeText(context, context.getResources().getString(R.string.please_select_image), Toast.LENGTH_SHORT)
                    .show();
            uploadDialog.dismiss();
            validate = false;
        } else if (textUtil.isEmptyString(goodName)) {
            Toast.makeText(context, context.getResources().getString(R.string.good_name_notnull), Toast.LENGTH_SHORT)
                    .show();
            uploadDialog.dismiss();
            validate = false;
        } else if (textUtil.isEmptyString(goodDescribe)) {
            Toast.makeText(context, context.getResources().getString(R.string.good_describe_notnull), Toast.LENGTH_SHORT)
                    .show();
            uploadDialog.dismiss();
            validate = false;
        } else {
            // Stops at the first row with any empty field, so only one toast appears.
            for (int i = 0; i < modeLayout.getChildCount(); i++) {
                View view = modeLayout.getChildAt(i);
                EditText good_mode_et = (EditText) view.findViewById(R.id.good_mode_et);
                EditText good_price_et = (EditText) view.findViewById(R.id.good_price_et);
                EditText inventory_et = (EditText) view.findViewById(R.id.inventory_et);
                if (textUtil.isEmptyString(good_price_et.getText().toString())||
                        textUtil.isEmptyString(good_mode_et.getText().toString())||
                        textUtil.isEmptyString(inventory_et.getText().toString())){
                    Toast.makeText(context, "商品规格参数不能为空", Toast.LENGTH_SHORT)
                            .show();
                    uploadDialog.dismiss();
                    validate = false;
                    break;
                }
            }
        }
        return validate;
    }

    private void pickImageFromPhone() {
        Intent intent = new Intent(this, GetImageFromPhoneActivity.class);
        Bundle bundle = new Bundle();
        // Tells the picker how many images it may return: 1 when replacing, otherwise the free
        // slots, so 5 images allow 3 more.
        if (pickMode == singlePickMode)
            bundle.putInt("number", 1);
        else
            bundle.putInt("number", 8 - imageList.size());
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }

    private void takePhoto() {
        // Stores the path the camera will write so onActivityResult can read the photo from it.
        imagePath = CameraHelper.takePhoto(this, requestCode);
    }
}
