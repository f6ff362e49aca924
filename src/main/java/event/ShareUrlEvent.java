/*
 * EventBus message whose url HomeFragment puts in its field and then downloads.
 */
package event;

/**
 * A link shared into the app, for the home page to download.
 */
public class ShareUrlEvent {
    public String url;

    public ShareUrlEvent(String url) {
        this.url = url;
    }
}
