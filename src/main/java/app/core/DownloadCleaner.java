package app.core;

import com.evnovo.helo.dbbean.RecordBean;
import com.evnovo.helo.dbbean.RecordItemBean;

import i9.RecordStore;
import l9.DownloadManager;

import java.util.List;

public class DownloadCleaner {

	/**
	 * Cancels each item's task by its stored task id. A null record or an empty item list does
	 * nothing.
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
	 * Deletes nothing here itself. Each item is handed to RecordStore.submit, the same call
	 * createItems uses for new items.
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
			RecordStore.getInstance().submit(recordItemBean);
		}
	}
}
