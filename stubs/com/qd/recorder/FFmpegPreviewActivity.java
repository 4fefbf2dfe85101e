// Stand-in for the preview screen of the com.qd.recorder library. It holds the recorder's result
// (videopath, returnImagePath) and plays the video given in extra "path", if any; the library's
// sample video (extra "isEXample") is not here, so that shows an empty player.
package com.qd.recorder;

import android.app.Activity;
import android.os.Bundle;
import android.widget.VideoView;

public class FFmpegPreviewActivity extends Activity {
    public static String videopath;
    public static String returnImagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        String path = getIntent().getStringExtra("path");
        if (path != null) {
            videoView.setVideoPath(path);
            videoView.start();
        }
    }
}
