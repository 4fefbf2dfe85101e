// Stand-in for the video recorder screen of the com.qd.recorder library (JavaCV/FFmpeg). There is
// no camera here, so it records nothing: it writes an empty video file, hands its path back the
// way the recorder does (FFmpegPreviewActivity.videopath; no cover image) and returns RESULT_OK.
package com.qd.recorder;

import android.app.Activity;
import android.os.Bundle;

import java.io.File;
import java.io.IOException;

public class FFmpegRecorderActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File video = new File(getCacheDir(), "video_" + System.currentTimeMillis() + ".mp4");
        try {
            video.createNewFile();
            FFmpegPreviewActivity.videopath = video.getAbsolutePath();
            FFmpegPreviewActivity.returnImagePath = null;
            setResult(RESULT_OK);
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
