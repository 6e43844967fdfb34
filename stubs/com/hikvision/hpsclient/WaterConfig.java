/* Stand-in for Hikvision HPSClient SDK's WaterConfig (vendor SDK, not served): a value HPSClient hands to its native library; HPSClient uses no member of it. */
package com.hikvision.hpsclient;

public class WaterConfig {
}
