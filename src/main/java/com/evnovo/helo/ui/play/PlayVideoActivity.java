/*
 * Plays one downloaded video full screen in a VideoView built in code, with the system's playback
 * controls.
 */
package com.evnovo.helo.ui.play;

import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import base.BaseActivity;

import com.evnovo.helo.dbbean.RecordItemBean;

import java.io.File;

/**
 * Plays the file of the item in "bean".
 */
public class PlayVideoActivity extends BaseActivity {

    public VideoView videoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs a RecordItemBean under the key "bean". Its folder and name are joined, so "/a/b"
        // and "c.mp4" give "/a/b/c.mp4".
        RecordItemBean item = (RecordItemBean) getIntent().getSerializableExtra("bean");
        videoView = new VideoView(this);
        setContentView(videoView);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(item.getFilePath() + File.separator + item.getFileName());
        videoView.start();
    }
}
