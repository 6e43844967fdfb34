/* Stand-in for JPush's CustomMessage (JPush, not served): an in-app message with no notification. */
package cn.jpush.android.api;

public class CustomMessage {
    public String message;
}
