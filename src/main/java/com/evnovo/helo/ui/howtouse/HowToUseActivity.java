/*
 * Shows the guide layout and clears the first-run flag on creation, so UserModel.isFirst turns
 * false even if the user leaves at once.
 */
package com.evnovo.helo.ui.howtouse;

import android.os.Bundle;

import base.BaseActivity;

import com.evnovo.helo.R;
import com.evnovo.helo.bean.UserModel;

/**
 * The steps of a download. Once shown, the first run is over.
 */
public class HowToUseActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_to_use);
        UserModel.getIntance().setFirst(false);
    }
}
