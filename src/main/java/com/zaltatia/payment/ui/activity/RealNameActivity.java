/*
 * Collects three identity photos and one short video for real-name verification, then submits them
 * in one strictly ordered chain. The boolean extra "flag" picks the mode: in edit mode each slot
 * can be photographed and a video recorded from local files, while in view mode the existing
 * server files are shown and can only be previewed. On submit, image 0 is uploaded, and each
 * success starts the next step: image 1, image 2, the video, and finally a profile post carrying
 * all four returned URLs. Background threads prepare image files and resolve the video, then hand
 * results to the main thread through two Handlers. The path fields, pickTarget and
 * uploadedImageUrls are shared by the click handlers, the activity-result handling and the upload
 * callbacks.
 */
package com.zaltatia.payment.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.info.FileInfo;
import com.zaltatia.payment.ui.info.LoginData;
import com.zaltatia.payment.ui.info.LoginInfo;
import com.zaltatia.payment.ui.info.User_profile;
import com.qd.recorder.FFmpegPreviewActivity;
import com.qd.recorder.FFmpegPreviewActivity_new;
import com.qd.recorder.FFmpegRecorderActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.HashMap;

import unnamed.AppConfig;
import unnamed.ApiUrls;
import unnamed.Logger;
import unnamed.ImageDiskCache;
import unnamed.BitmapUtils;
import unnamed.CameraHelper;
import unnamed.ImageViewHelper;
import unnamed.ImageFileSaver;
import unnamed.RequestManager;
import unnamed.JsonPostClient;
import unnamed.LoadingDialog;
import unnamed.UserDataStore;
import unnamed.CacheFileUtil;
import com.loopj.android.http.RequestParams;
import unnamed.StringChecker;

/**
 * 描述：实名认证
 */
public class RealNameActivity extends BaseActivity implements
        View.OnClickListener {

    // 布局标题及标题布局中控件
    private TextView titleTv;
    /**
     * Set to this in onCreate; the network callbacks and toasts use it as their Context.
     */
    private Context context;
    private ImageView headLeftImg;

    // 下发过来的对象
    private Bundle extras;
    /**
     * Read from the "flag" extra in initViews before either dialog is built, because
     * initUploadDialog decides once, at build time, whether to offer the camera option.
     */
    private boolean isEditMode = false;
    /**
     * In edit mode the four path fields hold local file paths. In view mode they hold
     * server-relative paths that are appended to AppConfig.baseUrl, except videoPath, which
     * fetchVideoUrl later replaces with the value downloadVideo returns.
     */
    private String frontPath;
    private String backPath;
    private String inhandPath;
    private String videoPath;
    /**
     * Visible while the video slot has no thumbnail; showVideoThumbnail hides it once a thumbnail
     * bitmap is produced.
     */
    private ProgressBar progressBar;

    // 右边方框的图片
    private TextView rightTv;
    private ImageView frontIv;
    private ImageView backIv;
    private ImageView inhandIv;
    private ImageView videoIv;
    /**
     * Made visible only alongside a successful video thumbnail.
     */
    private ImageView startIv;

    // 图片预览的对象
    private Dialog previewDialog;
    private ImageView previewIv;

    // 拾取/拍摄图片对象
    private Dialog uploadChoiceDialog;
    /**
     * Output path returned by CameraHelper.takePhoto; onActivityResult copies it into the slot's
     * path field once the camera returns RESULT_OK.
     */
    private String pickedPath;
    /**
     * The photo request codes also serve as slot identifiers stored in pickTarget, so they must
     * stay distinct from each other and from recordRequestCode (2).
     */
    private final int frontRequestCode = 1;
    private final int backRequestCode = 3;
    private final int inhandRequestCode = 4;
    private final int pickRequestCode = 5;
    /**
     * 0 means no slot has been chosen. Tapping a slot image sets it before the choice dialog
     * opens, and both the preview branch and takePhoto read it.
     */
    private int pickTarget = 0;

    // 拍摄视频对象
    private Dialog recordChoiceDialog;
    private final int recordRequestCode = 2;
    /**
     * Path of the still image the recorder flow leaves in FFmpegPreviewActivity.returnImagePath;
     * it is decoded to fill the video slot.
     */
    private String photoPath;
    private String previewPath;

    // 进度条圆形对话框
    private LoadingDialog progressDialog;
    /**
     * Created anew by showProgressDialog on each submit, so it is null until the first submit; the
     * upload callbacks rewrite its text to show the current step.
     */
    private TextView hintContentTv;

    /**
     * Keys are the upload positions as strings ("0" front, "1" back, "2" in-hand), and
     * submitRealName reads exactly these keys. Failures in the image, video or submit steps clear
     * the map so that the next attempt starts empty.
     */
    private HashMap<String, String> uploadedImageUrls = new HashMap<String, String>();
    private String uploadedVideoUrl = null;

    /**
     * Runs on the main thread for each message that uploadImage posts: msg.what is the position (0
     * to 2) and msg.obj is the re-encoded PNG file. A result code of 10000 counts as success. For
     * example, a success at position 0 stores the URL under "0", sets the hint to 2/3 and starts
     * uploadImage(1, backPath). Success at position 2 moves on to the video.
     */
    private Handler.Callback imageUploadCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            File file = (File) msg.obj;
            final int position = msg.what;
            RequestParams params = new RequestParams();
            params.put("type", "image");
            try {
                params.put("file", file);
                JsonPostClient<FileInfo> request = new JsonPostClient<FileInfo>(
                        context, FileInfo.class);
                request.post(ApiUrls.fileUploadUrl, params,
                        new JsonPostClient.ResultCallback<FileInfo>() {
                            @Override
                            public void onSuccess(FileInfo result) {
                                if (result.getResult().getCode() == 10000) {
                                    uploadedImageUrls.put(position + "", result
                                            .getData().getUrl());
                                    switch (position) {
                                        case 0:
                                            hintContentTv.setText("正在上传照片  2/3");
                                            uploadImage(1, backPath);
                                            break;
                                        case 1:
                                            hintContentTv.setText("正在上传照片  3/3");
                                            uploadImage(2, inhandPath);
                                            break;
                                        case 2:
                                            uploadVideo();
                                            break;
                                        default:
                                            break;
                                    }
                                } else {
                                    Toast.makeText(context,
                                            result.getResult().getMsg(),
                                            Toast.LENGTH_SHORT).show();
                                    progressDialog.dismiss();
                                    uploadedImageUrls.clear();
                                }
                            }

                            @Override
                            public void onError(String message) {
                                Toast.makeText(context, message,
                                        Toast.LENGTH_SHORT).show();
                                progressDialog.dismiss();
                                uploadedImageUrls.clear();
                            }
                        });
            } catch (FileNotFoundException e) {
                Toast.makeText(context, "上传图片失败失败",
                        Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
                uploadedImageUrls.clear();
                e.printStackTrace();
            }

            // Returning false lets Handler fall through to its own handleMessage, which does
            // nothing for a plain Handler.
            return false;
        }
    };
    /**
     * This field is initialised while the activity is constructed on the main thread, so the
     * handler uses the main looper and its callback may touch views.
     */
    private Handler imageUploadHandler = new Handler(imageUploadCallback);

    /**
     * Fired once fetchVideoUrl's background thread has replaced videoPath, so the thumbnail is
     * decoded and shown from the main thread.
     */
    private Handler.Callback thumbnailCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            showVideoThumbnail();

            return false;
        }
    };
    private Handler thumbnailHandler = new Handler(thumbnailCallback);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.real_name_activity);
        context = this;
        initViews();
    }

    /**
     * The launching intent must carry extras, because getBoolean and getString are called on the
     * result without a null check.
     */
    private void initViews() {
        extras = getIntent().getExtras();
        isEditMode = extras.getBoolean("flag", false);

        // 初始化对话框
        initUploadDialog();
        // Both choice dialogs reuse the editshop_dialog layout, so their cancel buttons share the
        // cancle_tv id handled in onClick.
        initRecordDialog();

        // 设置头部布局
        headLeftImg = (ImageView) findViewById(R.id.head_img_left);
        headLeftImg.setVisibility(View.VISIBLE);
        headLeftImg.setImageResource(R.drawable.previous);
        headLeftImg.setOnClickListener(this);

        rightTv = (TextView) findViewById(R.id.right_tv);
        rightTv.setOnClickListener(this);
        rightTv.setText("完成");
        startIv=(ImageView)findViewById(R.id.start_iv);
        progressBar=(ProgressBar) findViewById(R.id.pb);

        // 设置预览对话框
        View view = LayoutInflater.from(context).inflate(R.layout.previewdialog, null);
        previewIv = (ImageView) view.findViewById(R.id.preview_iv);
        previewIv.setOnClickListener(this);
        previewDialog = new Dialog(this, R.style.MyDialgoStyle);
        Window window = previewDialog.getWindow();
        window.setContentView(view);
        window.setGravity(Gravity.CENTER);
        window.setLayout(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);

        titleTv = (TextView) findViewById(R.id.head_text_title);
        titleTv.setText(getResources().getString(R.string.real_name_title));
        frontIv = (ImageView) findViewById(R.id.front_iv);
        frontIv.setOnClickListener(this);
        backIv = (ImageView) findViewById(R.id.back_iv);
        backIv.setOnClickListener(this);
        inhandIv = (ImageView) findViewById(R.id.inhand_iv);
        inhandIv.setOnClickListener(this);
        videoIv = (ImageView) findViewById(R.id.vedio_iv);
        videoIv.setOnClickListener(this);
        findViewById(R.id.real_name_linear).setOnClickListener(this);

        // A missing key yields an empty string rather than null. The video key is spelled
        // "vedioPath".
        frontPath = extras.getString("frontPath", "");
        backPath = extras.getString("backPath", "");
        inhandPath = extras.getString("inhandPath", "");
        videoPath = extras.getString("vedioPath", "");

        // Slots whose path is empty keep the drawable from the layout. validateInputs and the
        // preview check compare that drawable against icon_add to decide whether a slot is filled.
        if (isEditMode) {
            StringChecker textUtil = StringChecker.getInstance();
            rightTv.setVisibility(View.VISIBLE);
            if (!textUtil.isEmptyString(frontPath)) {
                loadLocalImage(frontPath, frontIv);
            }
            if (!textUtil.isEmptyString(backPath)) {
                loadLocalImage(backPath, backIv);
            }
            if (!textUtil.isEmptyString(inhandPath)) {
                loadLocalImage(inhandPath, inhandIv);
            }
            // The video is a local file here, so the thumbnail is built right away on the main
            // thread.
            if (!textUtil.isEmptyString(videoPath)) {
                videoIv.setImageResource(getResources().getColor(R.color.black));
                progressBar.setVisibility(View.VISIBLE);
                showVideoThumbnail();
            }

        } else {
            videoIv.setImageResource(getResources().getColor(R.color.black));
            progressBar.setVisibility(View.VISIBLE);
            loadRemoteImage(frontPath, frontIv);
            loadRemoteImage(backPath, backIv);
            loadRemoteImage(inhandPath, inhandIv);
            fetchVideoUrl();
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera writes to pickedPath; kept so that the photo is found if the screen is made anew
        // while the camera is open.
        outState.putString("path", pickedPath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the camera output path saved in onSaveInstanceState, so that onActivityResult
        // can still find the photo after the activity is recreated.
        pickedPath = savedInstanceState.getString("path");
    }

    /**
     * Only RESULT_OK is handled, so a cancelled camera or recorder leaves the slot's image and
     * path unchanged. For photo codes, takePhoto must already have set pickedPath.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case frontRequestCode:
                    showPickedImage(data, frontIv);
                    // This assignment is made even when showPickedImage could not decode the file
                    // and left the old image in place.
                    frontPath = pickedPath;
                    break;
                case backRequestCode:
                    showPickedImage(data, backIv);
                    backPath = pickedPath;
                    break;
                case inhandRequestCode:
                    showPickedImage(data, inhandIv);
                    inhandPath = pickedPath;
                    break;
                // The recorder flow returns its results through static fields of
                // FFmpegPreviewActivity rather than the Intent. Only edit mode takes them: the
                // thumbnail is decoded at full size, and videoPath is replaced for validation and
                // upload.
                case recordRequestCode: {
                    if (isEditMode) {
                        photoPath = FFmpegPreviewActivity.returnImagePath;
                        videoPath = FFmpegPreviewActivity.videopath;
                        Logger.info("videoPath:" + videoPath);
                        try {
                            if (photoPath != null) {
                                FileInputStream fis = new FileInputStream(
                                        photoPath);
                                Bitmap bitmap = BitmapFactory.decodeStream(fis);
                                Logger.debug("bitmap:" + bitmap);
                                videoIv.setImageBitmap(bitmap);
                            }// 通过流将图片转换成Bitmap形式
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Reads pickedPath rather than the Intent. A null bitmap leaves the slot's current image as it
     * is.
     */
    private void showPickedImage(Intent data, ImageView imageView) {
        Bitmap bitmap = BitmapUtils.loadBitmap(pickedPath);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * Bottom sheet offered for each photo slot, with preview, camera (edit mode only) and cancel.
     * Each option routes to onClick through this activity.
     */
    @SuppressLint("InflateParams")
    private void initUploadDialog() {
        uploadChoiceDialog = new Dialog(this, R.style.MyDialgoStyle);
        Window window = uploadChoiceDialog.getWindow();
        View view = LayoutInflater.from(this).inflate(R.layout.editshop_dialog,null);
        TextView shop_preview_tv = (TextView) view.findViewById(R.id.shop_preview_tv);
        shop_preview_tv.setText("图片预览");
        shop_preview_tv.setOnClickListener(this);
        TextView edit_shop_tv = (TextView) view.findViewById(R.id.edit_shop_tv);
        if (isEditMode) {
            edit_shop_tv.setVisibility(View.VISIBLE);
            edit_shop_tv.setText("拍照");
            edit_shop_tv.setOnClickListener(this);
        } else {
            edit_shop_tv.setVisibility(View.GONE);
        }
        view.findViewById(R.id.cancle_tv).setOnClickListener(this);
        window.setContentView(view);
        window.setLayout(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
    }

    /**
     * Bottom sheet for an existing video, shown only in edit mode when videoPath is not empty.
     * "查看" opens the player on the current videoPath with request code 3, and "拍摄" opens the
     * recorder with recordRequestCode so that onActivityResult picks up the new recording.
     */
    @SuppressLint("InflateParams")
    private void initRecordDialog() {
        recordChoiceDialog = new Dialog(this, R.style.MyDialgoStyle);
        Window window = recordChoiceDialog.getWindow();
        View view = LayoutInflater.from(this).inflate(
                R.layout.editshop_dialog, null);
        TextView shop_preview_tv = (TextView) view.findViewById(R.id.shop_preview_tv);
        shop_preview_tv.setText("查看");
        shop_preview_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previewPath = videoPath;
                Intent intent = new Intent(context,FFmpegPreviewActivity_new.class);
                intent.putExtra("path", previewPath);
                startActivityForResult(intent, 3);
                recordChoiceDialog.dismiss();
            }
        });

        TextView edit_shop_tv = (TextView) view.findViewById(R.id.edit_shop_tv);
        edit_shop_tv.setText("拍摄");
        edit_shop_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent toFFmpegFrameRecorder = new Intent(context, FFmpegRecorderActivity.class);
                startActivityForResult(toFFmpegFrameRecorder, recordRequestCode);
                recordChoiceDialog.dismiss();
            }
        });
        view.findViewById(R.id.cancle_tv).setOnClickListener(this);
        window.setContentView(view);
        window.setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both dialogs share this id, so dismissing both covers whichever one is open.
            case R.id.cancle_tv: {
                uploadChoiceDialog.dismiss();
                recordChoiceDialog.dismiss();
                break;
            }
            // pickTarget selects the slot. In view mode the preview reads a local file under the
            // AppConfig.imagePrefix directory, named from the full remote URL through
            // CacheFileUtil.getFileName. No network request is made here.
            case R.id.shop_preview_tv: {
                ImageView view = null;
                switch (pickTarget) {
                    case frontRequestCode:
                        view = frontIv;
                        if (!StringChecker.getInstance().isEmptyString(frontPath)) {
                            if (!isEditMode) {
                                String url = CacheFileUtil.getDirPath(context,
                                        AppConfig.imagePrefix)
                                        + "/"
                                        + CacheFileUtil
                                        .getFileName(AppConfig.baseUrl
                                                + frontPath);
                                loadLocalImage(url, previewIv);
                            } else {
                                loadLocalImage(frontPath, previewIv);
                            }
                        }
                        break;
                    case backRequestCode:
                        view = backIv;
                        if (!StringChecker.getInstance().isEmptyString(backPath)) {
                            if (!isEditMode) {
                                String url = CacheFileUtil.getDirPath(context, AppConfig.imagePrefix)
                                        + "/"
                                        + CacheFileUtil.getFileName( AppConfig.baseUrl
                                                + backPath);
                                loadLocalImage(url, previewIv);
                            } else {
                                loadLocalImage(backPath, previewIv);
                            }
                        }
                        break;
                    case inhandRequestCode:
                        view = inhandIv;
                        if (!StringChecker.getInstance().isEmptyString(inhandPath)) {
                            if (!isEditMode) {
                                String url = CacheFileUtil.getDirPath(context, AppConfig.imagePrefix)
                                        + "/"
                                        + CacheFileUtil.getFileName(AppConfig.baseUrl + inhandPath);
                                loadLocalImage(url, previewIv);
                            } else {
                                loadLocalImage(inhandPath, previewIv);
                            }
                        }
                        break;
                    default:
                        break;
                }
                // The preview opens only when a slot is selected and its drawable no longer
                // matches icon_add by ConstantState. With pickTarget 0, view stays null and the
                // toast is shown instead.
                if (view != null
                        && !view.getDrawable().getConstantState().equals(getResources().getDrawable(R.drawable.icon_add).getConstantState())) {
                    uploadChoiceDialog.dismiss();
                    previewDialog.show();
                } else {
                    Toast.makeText(context, "请先选择图片", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case R.id.edit_shop_tv: {
                takePhoto();
                break;
            }

            case R.id.head_img_left: {
                finish();
                break;
            }
            // The chain starts only after every slot and the video pass validation, and always
            // starts from position 0 with the front image.
            case R.id.right_tv: {
                if (validateInputs()) {
                    showProgressDialog();
                    uploadImage(0, frontPath);
                }
                break;
            }
            case R.id.preview_iv: {
                previewDialog.dismiss();
                break;
            }
            case R.id.real_name_linear: {
                startIntent(this, ExampleActivity.class);
                break;
            }
            case R.id.front_iv: {
                pickTarget = frontRequestCode;
                uploadChoiceDialog.show();
                break;
            }
            case R.id.back_iv: {
                pickTarget = backRequestCode;
                uploadChoiceDialog.show();
                break;
            }
            case R.id.inhand_iv: {
                pickTarget = inhandRequestCode;
                uploadChoiceDialog.show();
                break;
            }
            // In view mode the player is opened on videoPath, which by then may hold the value
            // from fetchVideoUrl. In edit mode, an empty path goes straight to the recorder;
            // otherwise the user chooses between viewing and re-recording.
            case R.id.vedio_iv: {
                if (!isEditMode) {
                    if (videoPath != null) {
                        // 预览视频
                        previewPath = videoPath;
                        Intent intent = new Intent(this,FFmpegPreviewActivity_new.class);
                        intent.putExtra("path", previewPath);
                        startActivityForResult(intent, 3);
                    }
                } else {
                    if (StringChecker.getInstance().isEmptyString(videoPath)) {
                        Intent toFFmpegFrameRecorder = new Intent(this, FFmpegRecorderActivity.class);
                        startActivityForResult(toFFmpegFrameRecorder,recordRequestCode);
                    } else {
                        recordChoiceDialog.show();
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Checks run in a fixed order (front, back, in-hand, then video), and only the first failure
     * is reported. For example, with the front filled and the back still showing icon_add, only
     * the back-photo toast appears and false is returned. The video must have a non-empty path
     * naming an existing file.
     */
    private boolean validateInputs() {
        boolean result = true;
        Drawable.ConstantState addDrawableState = getResources().getDrawable(R.drawable.icon_add).getConstantState();
        if (frontIv.getDrawable().getConstantState().equals(addDrawableState)) {
            Toast.makeText(this,
                    "请先拍身份证正面和银行卡正面照片",
                    Toast.LENGTH_SHORT).show();
            result = false;
        } else if (backIv.getDrawable().getConstantState().equals(addDrawableState)) {
            Toast.makeText(this,
                    "请先拍身份证背面和银行卡背面照片",
                    Toast.LENGTH_SHORT).show();
            result = false;
        } else if (inhandIv.getDrawable().getConstantState().equals(addDrawableState)) {
            Toast.makeText(this, "请先拍手持身份证正面照", Toast.LENGTH_SHORT).show();
            result = false;
        } else {
            if (videoPath != null && videoPath.length() != 0) {
                File filevideo = new File(videoPath);
                if (!filevideo.exists()) {
                    Toast.makeText(this, "视频未拍摄成功，请重拍", Toast.LENGTH_SHORT).show();
                    result = false;
                }
            } else {
                Toast.makeText(this, "请先拍摄视频，再提交", Toast.LENGTH_SHORT).show();
                result = false;
            }
        }
        return result;
    }

    /**
     * Builds a new LoadingDialog on each submit, with the hint reset to 1/3, and rebinds
     * hintContentTv so that later callbacks update this dialog's text.
     */
    @SuppressLint("InflateParams")
    private void showProgressDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_progress, null);
        hintContentTv = (TextView) view.findViewById(R.id.hint_content_tv);
        hintContentTv.setText("正在上传图片  1/3");
        progressDialog = new LoadingDialog(this, view);
    }

    /**
     * Reached only from the position-2 success branch, so all three image URLs are already in the
     * map. It posts the file with type "video" to the same upload URL, and a success code with a
     * non-null URL triggers the final submit.
     */
    private void uploadVideo() {
        hintContentTv.setText("正在上传视频");
        File vedioFile = new File(videoPath);
        RequestParams params = new RequestParams();
        params.put("type", "video");
        try {
            params.put("file", vedioFile);
            JsonPostClient<FileInfo> request = new JsonPostClient<FileInfo>(context, FileInfo.class);
            request.post(ApiUrls.fileUploadUrl, params, new JsonPostClient.ResultCallback<FileInfo>() {
                        @Override
                        public void onSuccess(FileInfo result) {
                            if (result.getResult().getCode() == 10000) {
                                uploadedVideoUrl = result.getData().getUrl();
                                if (uploadedVideoUrl != null) {
                                    submitRealName();
                                }
                            } else {
                                progressDialog.dismiss();
                                Toast.makeText(context, result.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(String message) {
                            progressDialog.dismiss();
                            Toast.makeText(context, message,
                                    Toast.LENGTH_SHORT).show();
                            uploadedImageUrls.clear();
                        }
                    });
        } catch (FileNotFoundException e) {
            Toast.makeText(context, "上传视频失败", Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
            uploadedImageUrls.clear();
            e.printStackTrace();
        }

    }

    /**
     * Decoding and re-saving the image happen off the main thread, as "/image" + position + ".png"
     * through ImageFileSaver, so position 1 is written as "/image1.png". The resulting File is
     * then posted to imageUploadHandler, with the position carried in msg.what.
     */
    private void uploadImage(final int position, final String path) {
        new Thread() {
            @Override
            public void run() {
                File imgFile = ImageFileSaver.getInstance().saveBitmap("/image" + position + ".png",
                        BitmapUtils.loadBitmap(path));
                Message msg = new Message();
                msg.obj = imgFile;
                msg.what = position;
                imageUploadHandler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Sends the three image URLs under the card_front, card_back and card_hand keys, plus the
     * video URL, to the profile endpoint. A missing map entry is sent as whatever get returns for
     * it.
     */
    private void submitRealName() {
        RequestParams params = new RequestParams();
        params.put("card_front", uploadedImageUrls.get("0"));
        params.put("card_back", uploadedImageUrls.get("1"));
        params.put("card_hand", uploadedImageUrls.get("2"));
        params.put("video", uploadedVideoUrl);

        JsonPostClient<LoginInfo> request = new JsonPostClient<LoginInfo>(context, LoginInfo.class);
        request.post(ApiUrls.fileProfileUrl, params, new JsonPostClient.ResultCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo result) {
                        // On success the returned profile replaces the one in the locally stored
                        // login data. The activity then finishes with RESULT_OK, and the two other
                        // screens are closed through their static references when those are set.
                        if (result.getResult().getCode() == 10000) {
                            progressDialog.dismiss();
                            // 解析个人信息
                            User_profile user_profile = result.getData().getProfile();
                            LoginData loginData = UserDataStore.getInstance(context).loadUserInfo();
                            loginData.setProfile(user_profile);
                            UserDataStore.getInstance(context).saveUserInfo(loginData);

                            Toast.makeText(context, "认证资料上传成功，请等待审核结果！", Toast.LENGTH_SHORT).show();
                            Bundle bundle = new Bundle();
                            Intent intent = new Intent();
                            intent.putExtras(bundle);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                            if (MyUpdateActivity.activity != null) {
                                MyUpdateActivity.activity.finish();
                            }
                            if (SettingActivity.currentActivity != null) {
                                SettingActivity.currentActivity.finish();
                            }
                        } else {
                            Toast.makeText(context, "提交失败", Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                            uploadedImageUrls.clear();
                        }
                    }

                    @Override
                    public void onError(String message) {
                        Toast.makeText(context, message,
                                Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                        uploadedImageUrls.clear();
                    }
                });
    }

    /**
     * pickTarget serves as the request code, so onActivityResult can match the photo to its slot.
     * The returned output path is kept for both the result and state saving.
     */
    private void takePhoto() {
        pickedPath = CameraHelper.takePhoto(this, pickTarget);
        uploadChoiceDialog.dismiss();
    }

    /**
     * Two-pass decode: the first pass reads only the bounds, then the sample size is derived from
     * those bounds for a 480x800 target, and the second pass decodes the bitmap. The result is
     * rotated by the angle BitmapUtils.readPictureDegree reports for the file.
     */
    private void loadLocalImage(String url, ImageView view) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // 设置此参数是去获取图片大小，并不返回bitmap实例
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(url, opts);
        opts.inSampleSize = ImageDiskCache.getInstance().calculateInSampleSize(opts, 480, 800);
        opts.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(url, opts);
        int rat = BitmapUtils.readPictureDegree(url);
        bitmap = BitmapUtils.rotateBitmap(rat, bitmap);
        view.setImageBitmap(bitmap);
    }

    /**
     * url is a server-relative path. The helper receives the absolute URL and a 400x800 target
     * size.
     */
    private void loadRemoteImage(String url, ImageView view) {
        ImageViewHelper.displayImageSized(context, AppConfig.baseUrl + url, view, 400, 800);
    }

    /**
     * MICRO_KIND asks for the smallest thumbnail size. If no frame can be extracted, the progress
     * bar stays visible and the play marker stays hidden.
     */
    private void showVideoThumbnail() {
        if (videoPath != null) {
            Bitmap bit = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MICRO_KIND);
            if (bit != null) {
                startIv.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                videoIv.setImageBitmap(bit);
            }
        }
    }

    /**
     * The background thread overwrites videoPath with downloadVideo's result before signalling
     * thumbnailHandler, so the thumbnail and any later preview use that returned value instead of
     * the relative path.
     */
    private void fetchVideoUrl() {
        Logger.debug("url:" + AppConfig.baseUrl + videoPath);
        new Thread() {
            @Override
            public void run() {
                videoPath = RequestManager.getInstance().downloadVideo(AppConfig.baseUrl + videoPath);
                thumbnailHandler.sendEmptyMessage(0);
            }
        }.start();

    }
}
