/*
 * Opens a finished download for viewing. Only records in state 22 go further; null records and
 * records without items are ignored. Images, gifs and galleries open in the image viewer, and a
 * single item of another type opens in the video player. Each activity receives its bean under the
 * extra key bean. A single video whose file is not on disk goes to
 * RecordFileManager.handleMissingFile instead.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evnovo.helo.dbbean.RecordBean;
import com.evnovo.helo.dbbean.RecordItemBean;
import com.evnovo.helo.ui.play.PlayVideoActivity;
import com.evnovo.helo.ui.play.ViewImagesActivity;

import java.io.File;
import java.util.List;

public class MediaOpener {

    public static void openRecord(Context context, RecordBean recordBean) {
        if (recordBean == null || recordBean.getDownloadState() != 22) {
            return;
        }
        List<RecordItemBean> recordItems = recordBean.getRecordItemBeans();
        if (recordItems == null || recordItems.size() <= 0) {
            return;
        }
        // A single image or gif (type 3 or 4) and every multi-item gallery go to
        // ViewImagesActivity with the whole record. A single item of any other type is treated as
        // a video.
        if (recordItems.size() == 1) {
            RecordItemBean recordItemBean = recordItems.get(0);
            if (recordItemBean.getFileType() == 3
                    || recordItemBean.getFileType() == 4) {
                Intent intent = new Intent(context, ViewImagesActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", recordBean);
                intent.putExtras(bundle);
                context.startActivity(intent);
            } else {
                // The file is found as the stored folder, a separator and the stored name, both
                // set when the item was created.
                String picPath = recordItemBean.getFilePath()
                        + File.separator + recordItemBean.getFileName();
                File file = new File(picPath);
                if (file.exists()) {
                    // video check exists
                    MediaOpener.playVideo(context, recordItemBean, recordBean.getDownloadThumb());
                } else {
                    // file is missing
                    RecordFileManager.handleMissingFile(recordItemBean);
                }
            }
        } else {
            Intent intent = new Intent(context, ViewImagesActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("bean", recordBean);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    /**
     * Passes the item itself rather than its record, and the record's thumbnail as the cover.
     */
    public static void playVideo(Context context, RecordItemBean recordItemBean, String cover) {
        Intent intent = new Intent(context, PlayVideoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", recordItemBean);
        bundle.putString("cover", cover);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

}
