/*
 * Applies the stored language row through Language in onCreate, after AppCompat's own setup, so
 * every screen that extends this class and calls super.onCreate starts in it.
 */
package base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.core.Language;

import com.evnovo.helo.bean.UserModel;

/**
 * Every screen starts in the language the user chose.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Language.setLanguage(this, UserModel.getIntance().getLanguage());
    }
}
