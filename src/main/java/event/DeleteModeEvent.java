/*
 * Empty EventBus message that turns on select mode in DownloadsFragment.
 */
package event;

public class DeleteModeEvent {
}
