/*
 * Plays a fixed HLS playlist in a VideoView as soon as the screen opens; no MediaController is
 * attached, so there are no on-screen playback controls.
 */
package com.veltanor.ksc2018;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

public class LiveActivity extends Activity {

    private String MOVIE_URL = "http://stream.example/live/playlist.m3u8";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        VideoView videoView = (VideoView) findViewById(R.id.videoview);

        Uri uri = Uri.parse(MOVIE_URL);

        videoView.setVideoURI(uri);

        // 비디오뷰에 포커스를 준다.
        videoView.requestFocus();
        // start() is called right after setting the URI and begins playback once the stream is
        // prepared.
        videoView.start();
    }
}
