/*
 * EventBus message whose recordBean may be null. DownloadsFragment reloads from the database
 * instead of reading it.
 */
package e9;

import com.evnovo.helo.dbbean.RecordBean;

/**
 * Posted when a record is made (with it) or when one of its items finishes (with null); the
 * downloads page reloads on it.
 */
public class RecordEvent {
    public RecordBean recordBean;

    public RecordEvent(RecordBean recordBean) {
        this.recordBean = recordBean;
    }
}
