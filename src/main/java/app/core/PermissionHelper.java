/*
 * Asks for permission to read and write external storage. requestStoragePermission returns true at
 * once when both are already granted. Otherwise it starts a request, either directly or through a
 * rationale dialog, stores the callback in the static pendingCallback and returns false. Both
 * paths use request code 20 and ask for both permissions together.
 */
package app.core;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.evnovo.helo.R;

public class PermissionHelper {
	public static PermissionCallback pendingCallback;

	public interface PermissionCallback {
		void onGranted();
	}

	public static boolean requestStoragePermission(Activity activity, PermissionCallback callback) {
		try {
			if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
					== PackageManager.PERMISSION_GRANTED) {
				if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
						== PackageManager.PERMISSION_GRANTED) {
					return true;
				}
			}
			// The rationale check looks only at the write permission. The dialog's Allow button
			// makes the same request, and Cancel only dismisses the dialog.
			if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
					Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				showRationale(activity);
			} else {
				ActivityCompat.requestPermissions(activity,
						new String[] { Manifest.permission.READ_EXTERNAL_STORAGE,
								Manifest.permission.WRITE_EXTERNAL_STORAGE },
						20);
			}

			// A later call overwrites this, so only the most recent caller's callback is kept.
			pendingCallback = callback;
			return false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static void showRationale(final Activity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(activity.getString(R.string.tips));
		builder.setMessage(activity.getString(R.string.rqt_permissions));
		builder.setPositiveButton(activity.getString(R.string.allow),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						ActivityCompat.requestPermissions(activity,
								new String[] {
										Manifest.permission.READ_EXTERNAL_STORAGE,
										Manifest.permission.WRITE_EXTERNAL_STORAGE },
								20);
					}
				});
		builder.setNegativeButton(activity.getString(R.string.cancel), null);
		builder.show();
	}
}
