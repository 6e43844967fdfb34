/* Stand-in for JPush's CmdMessage (JPush, not served): the result of a push-service command. */
package cn.jpush.android.api;

public class CmdMessage {
}
