package com.evnovo.helo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.core.AppUtils;

import com.evnovo.helo.R;
import com.evnovo.helo.bean.UserModel;

public class ShareUrlActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleSharedIntent();
    }

    public final void handleSharedIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        String type = intent.getType();
        if (TextUtils.equals(Intent.ACTION_SEND, action) && TextUtils.equals("text/plain", type)) {
            String url = intent.getStringExtra(Intent.EXTRA_TEXT);
            if (!TextUtils.isEmpty(url)) {
                try {
                    int start = url.indexOf("https://");
                    // Text with no https:// link is refused like an invalid one.
                    String link = start < 0 ? "" : url.substring(start);
                    if (AppUtils.isValidUrl(link)) {
                        UserModel.getIntance().setShareUrl(link);
                        startActivity(new Intent(this, MainActivity.class));
                    } else {
                        Toast.makeText(this, getResources().getString(R.string.no_dy_url), Toast.LENGTH_SHORT).show();
                    }
                    // Runs after either outcome, so the activity closes whether or not the link
                    // was accepted.
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
