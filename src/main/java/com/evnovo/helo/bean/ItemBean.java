/*
 * Plain holder for one media file parsed from a post: its link, kind, size text, duration and
 * video thumbnail.
 */
package com.evnovo.helo.bean;

/**
 * One file of a parsed post. type: 2 video, 3 picture, 4 gif.
 */
public class ItemBean {
    public String link;
    public int type;
    public String wAndh;
    /**
     * wAndh has a setter but no getter, so code outside the class reads the public field directly.
     */
    public int duration;
    public String videoThumb;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setwAndh(String wAndh) {
        this.wAndh = wAndh;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getVideoThumb() {
        return videoThumb;
    }

    public void setVideoThumb(String videoThumb) {
        this.videoThumb = videoThumb;
    }
}
