/*
 * Gives the one folder that every download is saved to, under the public Downloads directory, and
 * creates it on first use. A lazily made shared instance serves every caller.
 */
package i9;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileNameHelper {
    public static FileNameHelper instance;

    /**
     * Creates the shared instance on the first call. The second null check inside the lock keeps
     * two racing threads from both creating one.
     */
    public static FileNameHelper getInstance() {
        if (instance == null) {
            synchronized (FileNameHelper.class) {
                if (instance == null) {
                    instance = new FileNameHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Helo_Download in the public Download folder, made if missing; files of every type go there.
     */
    public String getSaveDir(Context ctx, int type) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS), "Helo_Download");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
