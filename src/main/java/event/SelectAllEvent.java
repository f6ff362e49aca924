/*
 * EventBus message with one flag, which DownloadsFragment applies to every row index.
 */
package event;

/**
 * selectAll true checks every row of the downloads list, false clears them.
 */
public class SelectAllEvent {
    public boolean selectAll;

    public SelectAllEvent(boolean selectAll) {
        this.selectAll = selectAll;
    }
}
