/* Stand-in for ShareSDK's ShareSDKCallback (Mob ShareSDK, not served): an answer handed back later. */
package cn.sharesdk.framework;

public interface ShareSDKCallback<T> {
    void onCallback(T result);
}
