/*
 * Builder for the language picker with its title already set. setItems returns this, so further
 * calls can be chained.
 */
package dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.evnovo.helo.R;

/**
 * The languages as a single-choice list, the current one checked.
 */
public class LanguageDialog extends AlertDialog.Builder {

    public LanguageDialog(Context context) {
        super(context);
        setTitle(R.string.language);
    }

    public LanguageDialog setItems(String[] names, int checked, DialogInterface.OnClickListener listener) {
        // checked is the row index to mark, and the listener receives the index of the tapped row.
        setSingleChoiceItems(names, checked, listener);
        return this;
    }
}
