/*
 * A two-button dialog: the positive button sends the user to this app's store page through
 * AppUtils, and the negative button only dismisses.
 */
package dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import app.core.AppUtils;

import com.evnovo.helo.R;

/**
 * Asks for five stars; rating opens this app's page in the store, the other button closes.
 */
public class RateDialog extends AlertDialog {

    public RateDialog(final Context context) {
        super(context);
        setTitle(context.getString(R.string.five_star));
        setMessage(context.getString(R.string.rate_message));
        setButton(BUTTON_POSITIVE, context.getString(R.string.rate_now), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppUtils.openAppStore(context, context.getPackageName());
            }
        });
        // A null listener still adds the button, and AlertDialog dismisses the dialog on any
        // button press.
        setButton(BUTTON_NEGATIVE, context.getString(R.string.cancel), (DialogInterface.OnClickListener) null);
    }
}
