/*
 * Empty EventBus message, posted after a delete, that makes DownloadsFragment leave select mode.
 */
package event;

public class ResetModeEvent {
}
