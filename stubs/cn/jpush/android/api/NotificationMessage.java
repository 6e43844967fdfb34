/* Stand-in for JPush's NotificationMessage (JPush, not served): a notification the push service shows. */
package cn.jpush.android.api;

public class NotificationMessage {
    /** The notification's extra fields, as JSON text. */
    public String notificationExtras;
}
