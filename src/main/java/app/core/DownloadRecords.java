/*
 * Turns a parsed post into a saved download. createDownload builds a record with a time-derived
 * id, the author details and a thumbnail. It then calls createItems, which saves one item per
 * media entry and submits each to RecordStore. The record itself is saved after its items, and a
 * RecordEvent is posted on the default EventBus. createItems also advances the per-day download
 * counter in UserModel, which the file names embed.
 */
package app.core;

import android.content.Context;

import com.evnovo.helo.bean.ItemBean;
import com.evnovo.helo.bean.ParseBean;
import com.evnovo.helo.bean.UserModel;
import com.evnovo.helo.dbbean.RecordBean;
import com.evnovo.helo.dbbean.RecordItemBean;

import c9.RecordDatabase;
import c9.RecordItemDatabase;
import e9.RecordEvent;
import i9.RecordStore;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class DownloadRecords {

    public static void createDownload(Context context, ParseBean parseBean) {
        // A post with no entries creates no record and posts no event.
        if (parseBean.getList() == null || parseBean.getList().size() <= 0) {
            return;
        }
        long downloadDate = System.currentTimeMillis();
        // The record id is the MD5 hex of the start time's decimal text. Every item created below
        // carries this id as its downloadId.
        String downloadId = Md5Util.md5(downloadDate + "");
        // set record
        RecordBean recordBean = new RecordBean();
        recordBean.setDownloadId(downloadId);
        recordBean.setDownloadDate(downloadDate);
        recordBean.setPostTime(parseBean.getPostDate());
        recordBean.setUserName(parseBean.getAuthor());
        recordBean.setUserThumb(parseBean.getAuthorThumb());
        recordBean.setDesc(parseBean.getDesc());
        // A single entry uses the video thumbnail for type 2 or the image link for type 3. Any
        // other single type leaves the thumbnail unset. A gallery always uses its first entry's
        // link.
        if (parseBean.getList().size() == 1) {
            if (parseBean.getList().get(0).getType() == 2) {
                recordBean.setDownloadThumb(parseBean.getList().get(0).getVideoThumb());
            } else if (parseBean.getList().get(0).getType() == 3) {
                recordBean.setDownloadThumb(parseBean.getList().get(0).getLink());
            }
        } else {
            // gallery
            recordBean.setDownloadThumb(parseBean.getList().get(0).getLink());
        }
        createItems(context, parseBean, recordBean);
        RecordDatabase.getInstance().save(recordBean);
        EventBus.getDefault().post(new RecordEvent(recordBean));

    }

    public static void createItems(Context context, ParseBean parseBean, RecordBean recordBean) {
        String curCountDate = DateUtils.todayDate();
        int curCount;
        // The stored count applies only if its date is today, so on a new day galleries start
        // again at 0.
        if (curCountDate.equals(UserModel.getIntance().getCurCountDate())) {
            curCount = UserModel.getIntance().getCurCount();
        } else {
            curCount = 0;
        }
        List<ItemBean> itemBeans = parseBean.getList();
        int size = itemBeans.size();
        for (int i = 0; i < size; i++) {
            int type = itemBeans.get(i).getType();
            RecordItemBean recordItemBean = new RecordItemBean();
            long downloadingDate = System.currentTimeMillis();
            String fileName;
            // A single file is named by generateFileName, which reads and advances the same daily
            // counter itself. Gallery items all share curCount and differ only by index i: with
            // count 3, the first two names end -3-0.jpg and -3-1.jpg.
            if (size == 1) {
                fileName = FileNames.generateFileName(type);
            } else {
                fileName = FileNames.generateGalleryFileName(type, curCount, i);
            }
            String filePath = FileNames.getSavePath(context, type);
            // Built from the time, the folder and the file name, so the items of one gallery made
            // within the same millisecond still differ.
            recordItemBean.setFileId(Md5Util.md5(downloadingDate + filePath + fileName));
            recordItemBean.setDownloadId(recordBean.getDownloadId());
            recordItemBean.setFileName(fileName);
            recordItemBean.setFilePath(filePath);
            recordItemBean.setFileType(type);
            recordItemBean.setDownloadUrl(itemBeans.get(i).getLink());
            // Every new item starts in download state 20.
            recordItemBean.setDownloadState(20);
            if (type == 2) {
                recordItemBean.setVideoDuration(itemBeans.get(i).getDuration());
            }
            RecordItemDatabase.getInstance().save(recordItemBean);
            RecordStore.getInstance().submit(recordItemBean);
        }
        // Advances the counter once per post, not once per item, and stamps today's date. For a
        // single file this overwrites the value generateFileName just stored. With a stored count
        // of 5, generateFileName writes 6, and this line writes 5 + 1 = 6 as well.
        UserModel.getIntance().setCurCount(curCount + 1);
        UserModel.getIntance().setCurCountDate(curCountDate);
    }

}
