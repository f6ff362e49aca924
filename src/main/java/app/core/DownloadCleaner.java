/*
 * Tears down a download record's items. cancelDownloads cancels each item's task through the
 * shared downloader, and deleteRecordItems removes each item from the item store by its file id.
 * Both return quietly on a null record or an empty item list. Neither calls the other, so callers
 * decide which runs and in what order.
 */
package app.core;

import com.evnovo.helo.dbbean.RecordBean;
import com.evnovo.helo.dbbean.RecordItemBean;

import c9.RecordItemDatabase;
import l9.DownloadManager;

import java.util.List;

public class DownloadCleaner {

	/**
	 * Cancels the download task of every item in the record, looked up by the task id stored on
	 * that item.
	 */
	public static void cancelDownloads(RecordBean recordBean) {
		if (recordBean == null) {
			return;
		}
		List<RecordItemBean> recordItemBeans = recordBean.getRecordItemBeans();
		if(recordItemBeans == null || recordItemBeans.size() <= 0) {
			return;
		}
		for (RecordItemBean itemBean : recordItemBeans) {
			DownloadManager.getInstance().getDownloader().cancel(itemBean.getDownTaskId());
		}
	}

	/**
	 * Deletes each of the record's items from the item store, by its file id.
	 */
	public static void deleteRecordItems(RecordBean recordBean) {
		if(recordBean == null) {
			return;
		}
		List<RecordItemBean> recordItemBeans = recordBean.getRecordItemBeans();
		if(recordItemBeans == null || recordItemBeans.size() <= 0) {
			return;
		}
		for (RecordItemBean recordItemBean : recordItemBeans) {
			RecordItemDatabase.getInstance().delete(recordItemBean.getFileId());
		}
	}
}
