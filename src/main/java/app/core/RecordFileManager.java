/*
 * Requeues an item whose file is gone: state 20 marks it as downloading again before RecordStore
 * takes it.
 */
package app.core;

import com.evnovo.helo.dbbean.RecordItemBean;

import i9.RecordStore;

public class RecordFileManager {

    /**
     * The item's file is gone from disk: it downloads again, as a new item does.
     */
    public static void handleMissingFile(RecordItemBean recordItemBean) {
        recordItemBean.setDownloadState(20);
        RecordStore.getInstance().submit(recordItemBean);
    }
}
