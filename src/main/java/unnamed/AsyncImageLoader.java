/*
 * Loads a bitmap through BitmapLoader on a new thread and hands it, possibly null, to an
 * ImageLoadCallback on the thread that called loadAsync, using a Handler message whose obj carries
 * the bitmap.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

public class AsyncImageLoader {

    private BitmapLoader loader;
    private Context context;

    public AsyncImageLoader(Context context) {
        this.context = context;
        loader = new BitmapLoader(this.context);
    }

    /**
     * The no-argument Handler binds to the calling thread's Looper, so this must be called on a
     * thread that has one, such as the UI thread.
     */
    public Bitmap loadAsync (final String imageURL, final ImageLoadCallback imageCallback) {
        // 创建Handler对象

        final Handler handler = new Handler(){

            public void handleMessage(Message msg) {
                // msg.obj是子线程加载得到的bitmap
                Bitmap bitmap = (Bitmap) msg.obj;
                // 调用回调函数，实现更新UI
                imageCallback.onImageLoaded(bitmap, imageURL);
            }
        };
        // 开启新的子线程进行数据的异步加载
        new Thread(){
            public void run() {
                // 通过loader根据url到对象数据
                Bitmap bitmap = loader.loadBitmap(imageURL);
                // 使用sendMessage会将这个对象返回到主线程的message中，
                // 然后主线程本身进行处理
                Message message = handler.obtainMessage(0, bitmap);
                handler.sendMessage(message);
            }
        }.start();
        // The result arrives only through the callback; this return is always null.
        return null;
    }

    public interface ImageLoadCallback {
        void onImageLoaded(Bitmap bitmap, String url);
    }

}
