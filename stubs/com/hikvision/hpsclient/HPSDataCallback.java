/* Stand-in for Hikvision HPSClient SDK's HPSDataCallback (vendor SDK, not served): the callback HPSClient hands to its native library; HPSClient calls no member of it. */
package com.hikvision.hpsclient;

public interface HPSDataCallback {
}
