/*
 * Holds one post read from a page for the download step: its text, post time, author name and
 * picture, and its list of files.
 */
package com.evnovo.helo.bean;

import java.util.List;

/**
 * What PageParser read from a post's page: its text, author and files.
 */
public class ParseBean {
    public String desc;
    public long postDate;
    public String author;
    public String authorThumb;
    /**
     * Kept by reference, so later changes a caller makes to the list it passed in show through
     * here.
     */
    public List<ItemBean> list;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public long getPostDate() {
        return postDate;
    }

    public void setPostDate(long postDate) {
        this.postDate = postDate;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthorThumb() {
        return authorThumb;
    }

    public void setAuthorThumb(String authorThumb) {
        this.authorThumb = authorThumb;
    }

    public List<ItemBean> getList() {
        return list;
    }

    public void setList(List<ItemBean> list) {
        this.list = list;
    }
}
