/* Stand-in for Tencent X5's TbsDownloader (see com.tencent.smtt.sdk.QbSdk): no X5 core can be fetched here, so there is never a download. */
package com.tencent.smtt.sdk;

import android.content.Context;

public class TbsDownloader {
    public static void setAppContext(Context context) {
    }

    public static boolean needDownloadDecoupleCore() {
        return false;
    }

    public static void startDecoupleCoreIfNeeded() {
    }

    public static boolean needDownload(Context context, boolean quickCheck) {
        return false;
    }

    public static boolean isDownloading() {
        return false;
    }

    public static void startDownload(Context context, boolean needDelay) {
    }
}
