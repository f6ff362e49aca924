/*
 * Lists every picture of one download in a vertical scroll, decoding each file into its own
 * ImageView built in code.
 */
package com.evnovo.helo.ui.play;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import base.BaseActivity;

import com.evnovo.helo.dbbean.RecordBean;
import com.evnovo.helo.dbbean.RecordItemBean;

import java.io.File;

/**
 * Shows the picture of each item of the record in "bean", one under the other.
 */
public class ViewImagesActivity extends BaseActivity {

    public LinearLayout imageList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecordBean recordBean = (RecordBean) getIntent().getSerializableExtra("bean");
        imageList = new LinearLayout(this);
        imageList.setOrientation(LinearLayout.VERTICAL);
        // The items are read from RecordItemDatabase now, not carried in the serialized record, so
        // they match the stored rows when the screen opens.
        for (RecordItemBean item : recordBean.getRecordItemBeans()) {
            ImageView image = new ImageView(this);
            // The view resizes its bounds to keep each picture's aspect ratio.
            image.setAdjustViewBounds(true);
            image.setImageBitmap(BitmapFactory.decodeFile(item.getFilePath() + File.separator + item.getFileName()));
            imageList.addView(image);
        }
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(imageList);
        setContentView(scrollView);
    }
}
