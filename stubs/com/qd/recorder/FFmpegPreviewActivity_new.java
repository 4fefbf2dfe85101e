// Stand-in for the com.qd.recorder library's second preview screen: plays the video in extra
// "path".
package com.qd.recorder;

public class FFmpegPreviewActivity_new extends FFmpegPreviewActivity {
}
