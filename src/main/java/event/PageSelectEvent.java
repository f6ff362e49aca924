/*
 * EventBus message carrying a page index; HomeFragment posts 1 after a parse.
 */
package event;

/**
 * Asks MainActivity to show the page at position (0 home, 1 downloads).
 */
public class PageSelectEvent {
    public int position;

    public PageSelectEvent(int position) {
        this.position = position;
    }
}
