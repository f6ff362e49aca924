/*
 * One download record as stored in RecordDatabase. It is Serializable so it can travel as an
 * Intent extra, as ViewImagesActivity receives it under "bean". The object does not hold its
 * items: getRecordItemBeans and getDownloadState query RecordItemDatabase by downloadId on each
 * call, so both reflect the rows at that moment.
 */
package com.evnovo.helo.dbbean;

import c9.RecordItemDatabase;

import java.io.Serializable;
import java.util.List;

/**
 * One download of a post, stored in RecordDatabase; its files are RecordItemBeans that share its
 * downloadId.
 */
public class RecordBean implements Serializable {
    public String downloadId;
    public long downloadDate;
    public long postTime;
    public String userName;
    public String userThumb;
    public String desc;
    public String downloadThumb;

    public String getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(String downloadId) {
        this.downloadId = downloadId;
    }

    public long getDownloadDate() {
        return downloadDate;
    }

    public void setDownloadDate(long downloadDate) {
        this.downloadDate = downloadDate;
    }

    public long getPostTime() {
        return postTime;
    }

    public void setPostTime(long postTime) {
        this.postTime = postTime;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserThumb() {
        return userThumb;
    }

    public void setUserThumb(String userThumb) {
        this.userThumb = userThumb;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDownloadThumb() {
        return downloadThumb;
    }

    public void setDownloadThumb(String downloadThumb) {
        this.downloadThumb = downloadThumb;
    }

    /**
     * The record's items, read from RecordItemDatabase.
     */
    public List<RecordItemBean> getRecordItemBeans() {
        // A fresh read on every call, giving an empty list, not null, when no items exist.
        return RecordItemDatabase.getInstance().getItems(downloadId);
    }

    /**
     * 22 once every item is done, else 20 (still downloading).
     */
    public int getDownloadState() {
        List<RecordItemBean> items = getRecordItemBeans();
        for (RecordItemBean item : items) {
            // The first item not at 22 ends the scan, so items in states 22, 20, 22 give 20.
            if (item.getDownloadState() != 22) {
                return 20;
            }
        }
        // Reached only when no item is unfinished. An empty list still counts as downloading, so a
        // record without items never shows as done.
        return items.isEmpty() ? 20 : 22;
    }
}
