package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * WebView图片显示
 */
public class WebImageViewer {
    /**
     * Running total of bytes written across downloads. Message 1 shows it as the bar's progress,
     * against totalBytes, which is set as the bar's maximum.
     */
    private int downloadedBytes = 0;
    private int totalBytes = 0;
    private WebView webView;
    private ProgressBar progressBar;
    private File file; // sd card上缓存文件
    private Bitmap bitmap; // 临时bitmap变量
    private int state; //下载状态,为1代表下载完成，为2是正在下载，默认0为没有开始下载.
    private Context context;
    private int threadsPerCore = 3;
    private int dpi; //屏幕像素密度
    private String baseUrl; //图片的来源,自己本地缓存的地址
    public String imageUrl; //http://开头的网络图片地址,网络版
    private String imagePath; // 本地图片的路径，本地版
    private Activity activity;

    public WebImageViewer(Context context, Activity activity) {
        fileCache = new ImageCacheDirectory(context);
        this.context = context;
        this.activity = activity;
        int cpuCount = Runtime.getRuntime().availableProcessors();

        // Pool size is cores times threadsPerCore; for example, 4 cores give 12 threads.
        executor = Executors.newFixedThreadPool(cpuCount * threadsPerCore);

        dpi = activity.getResources().getDisplayMetrics().densityDpi;

    }

    private String cachePath; // 缓存目录
    /* 传入图片url, 用于显示的WebView和进度条 */
    @SuppressLint("JavascriptInterface")
    public void loadImage(String url, WebView webView, ProgressBar progressBar) {
        this.progressBar = progressBar;
        this.webView = webView;
        webView.setBackgroundColor(Color.BLACK);
        // 根据分辨率设置图片大小,因为这里图片大小要根据分辨率运行时才能知道
        WebSettings ws = webView.getSettings();
        WebSettings.ZoomDensity de = WebSettings.ZoomDensity.MEDIUM;
        // 120 dpi maps to CLOSE, 240 to FAR, and every other density to MEDIUM.
        switch (dpi) {
            case 120:
                de = WebSettings.ZoomDensity.CLOSE;
                break;
            case 240:
                de = WebSettings.ZoomDensity.FAR;
                break;
            case 160:
                de = WebSettings.ZoomDensity.MEDIUM;
                break;
            default:
                de = WebSettings.ZoomDensity.MEDIUM;
                break;
        }
        ws.setDefaultZoom(de);
        ws.setJavaScriptEnabled(true);
        webView.addJavascriptInterface(this, "android");
        webView.requestFocus();
        this.imageUrl = url;
        // imageUrl is set before the task is queued because DownloadTask reads it from the field.
        executor.execute(new DownloadTask());

    }

    ExecutorService executor;
    ImageCacheDirectory fileCache;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object. The
     * viewer must therefore be built on a thread that has one, normally the UI thread.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    progressBar.setProgress(downloadedBytes);
                    break;
                case 2:
                    progressBar.setVisibility(View.GONE);
                    // A null imagePath means downloadImage failed; the bar is already hidden and
                    // the WebView stays as it was.
                    if (imagePath == null) {
                        Log.e("WebImageViewer", "image download failed: " + imageUrl);
                        break;
                    }
                    webView.setVisibility(View.VISIBLE);

                    // The base must match where downloadImage looked. That is the L_IMG directory
                    // when storage is mounted, else cachePath, which downloadImage sets only in
                    // its unmounted branch.
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                            ) {
                        baseUrl = "file:///" + CacheFileUtil.getDirPath(context, "L_IMG") + "/";//本地图片路径
                    } else {
                        baseUrl = "file://" + cachePath + "/";
                    }
                    String data = new String();
                    // The file name is HTML-escaped so characters such as quotes cannot end the
                    // src attribute.
                    data = "<html><center>" +
                            "<img src=\"" +
                            TextUtils.htmlEncode(imagePath) + "\">" +
                            "</center></html>";
                    webView.loadDataWithBaseURL(baseUrl, data,
                            "text/html", "UTF-8", "");
                    break;
            }
            super.handleMessage(msg);
        }

    };

    private void sendHandlerMessage(int what) {
        Message message = new Message();
        message.what = what;
        handler.sendMessage(message);
    }

    class DownloadTask implements Runnable {
        @SuppressLint("HandlerLeak")
        @Override
        public void run() {

            // Message 2 is sent whether or not the download succeeded; the handler tells the cases
            // apart by imagePath.
            imagePath = downloadImage(imageUrl);
            sendHandlerMessage(2);
        }

    }

    /**
     * 利用URLConnection(GET)下载图片，并利用handler更新进度 返回文件名称
     */
    public String downloadImage(String url) {
        // The network copy is written to the ImageCacheDirectory file named by the URL hash, while
        // the lookup below reads the CacheFileUtil.getFileName path. The name returned on success
        // is fileName in both the cached and the downloaded case.
        file = fileCache.getCacheFile(url);
        String fileName = String.valueOf(CacheFileUtil.getFileName(url));
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                ) {
            String dd = CacheFileUtil.getDirPath(context, "L_IMG") + "/" +CacheFileUtil.getFileName(url);
            Log.e("dd",dd);
            bitmap = BitmapFactory.decodeFile(CacheFileUtil.getDirPath(context, "L_IMG") + "/" +CacheFileUtil.getFileName(url));}//从本地缓存取文件路径
        else {
            final File cacheDir = context.getCacheDir();
            cachePath = cacheDir.getPath();
            Log.e("path..", cachePath);
            bitmap = BitmapFactory.decodeFile(cachePath + "/" + fileName); //从本地缓存取文件路径
        }
        // A decodable cached file skips the network and sets state to 1.
        if (bitmap != null) {
            state = 1;
        } else {
            try {
                // The bar is made visible through runOnUiThread because this method runs on a pool
                // thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                });
                URL picUrl = new URL(url);
                //获得连接
                HttpURLConnection conn = (HttpURLConnection) picUrl
                        .openConnection();
                // getContentLength returns -1 when the server sends no length.
                totalBytes = conn.getContentLength();
                progressBar.setMax(totalBytes);
                //设置超时时间为30秒
                conn.setConnectTimeout(30000);
                conn.setReadTimeout(30000);
                conn.setInstanceFollowRedirects(true);
                //获得输入流
                InputStream is = conn.getInputStream();
                OutputStream os = new FileOutputStream(file);

                byte[] bytes = new byte[1024];
                int len;
                // Each chunk of up to 1024 bytes adds to downloadedBytes and posts message 1.
                // state turns 1 once the running total equals the content length.
                while ((len = is.read(bytes, 0, 1024)) != -1) {
                    downloadedBytes += len;
                    os.write(bytes, 0, len);
                    sendHandlerMessage(1);
                    state = 2;// 正在下载
                    if (totalBytes == downloadedBytes) {
                        state = 1;// 下载完成
                    }
                }
                os.flush();
                os.close();
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure returns null, which the handler logs after hiding the bar.
                return null;
            }

        }
        return fileName;
    }
}
