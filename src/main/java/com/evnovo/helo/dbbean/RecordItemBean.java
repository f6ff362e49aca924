/*
 * Plain holder for one downloaded file, written to and read from RecordItemDatabase column by
 * column. It is Serializable so PlayVideoActivity can receive it as an Intent extra.
 */
package com.evnovo.helo.dbbean;

import java.io.Serializable;

/**
 * One file of a download. fileType: 2 video, 3 picture, 4 gif. downloadState: 20 downloading,
 * 22 done. downTaskId is the downloader's task for it.
 */
public class RecordItemBean implements Serializable {
    /**
     * Primary key of the item table: saving two beans with one fileId keeps only the later one.
     */
    public String fileId;
    /**
     * Ties the item to its RecordBean, since RecordBean.getRecordItemBeans queries by this value.
     */
    public String downloadId;
    public String fileName;
    /**
     * filePath is the folder and fileName the name inside it; the players join the two with
     * File.separator.
     */
    public String filePath;
    public int fileType;
    public String downloadUrl;
    /**
     * RecordFileManager sets 20 to requeue an item, and RecordBean treats any value but 22 as
     * unfinished.
     */
    public int downloadState;
    public int videoDuration;
    public long downTaskId;

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(String downloadId) {
        this.downloadId = downloadId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }

    public long getDownTaskId() {
        return downTaskId;
    }

    public void setDownTaskId(long downTaskId) {
        this.downTaskId = downTaskId;
    }
}
