/*
 * Stand-in for Tencent X5's settings extension (see com.tencent.smtt.sdk.WebView). These settings
 * exist only in the X5 core; with the system WebView, WebView.getSettingsExtension() gives null.
 */
package com.tencent.smtt.export.external.extension.interfaces;

public interface IX5WebSettingsExtension {
    void setAcceptCookie(boolean enabled);

    void setARModeEnable(boolean enabled);

    void setAutoDetectToOpenFitScreenEnabled(boolean enabled);

    void setAutoRecoredAndRestoreScaleEnabled(boolean enabled);

    void setBlockLocalAddressEnable(boolean enabled);

    void setContentCacheEnable(boolean enabled);

    void setDayOrNight(boolean day);

    void setDisplayCutoutEnable(boolean enabled);

    void setEnableUnderLine(boolean enabled);

    void setFirstScreenDetect(boolean enabled);

    void setFirstScreenSoftwareTextureDraw(boolean enabled);

    void setFitScreen(boolean enabled);

    void setForcePinchScaleEnabled(boolean enabled);

    void setImageScanEnable(boolean enabled);

    void setImgAsDownloadFile(boolean enabled);

    void setIsViewSourceMode(boolean enabled);

    void setJavaScriptOpenWindowsBlockedNotifyEnabled(boolean enabled);

    void setJSPerformanceRecordEnable(boolean enabled);

    void setOnContextMenuEnable(boolean enabled);

    void setOnlyDomTreeBuild(boolean enabled);

    void setPageSolarEnableFlag(boolean enabled);

    void setPreFectch(boolean enabled);

    void setPreFectchEnableWhenHasMedia(boolean enabled);

    void setReadModeWebView(boolean enabled);

    void setRecordRequestEnabled(boolean enabled);

    void setRememberScaleValue(boolean enabled);

    void setSelectionColorEnabled(boolean enabled);

    void setShouldRequestFavicon(boolean enabled);

    void setShouldTrackVisitedLinks(boolean enabled);

    void setSmartFullScreenEnabled(boolean enabled);

    void setTextDecorationUnlineEnabled(boolean enabled);

    void setUseQProxy(boolean enabled);

    void setWapSitePreferred(boolean enabled);

    void setWebViewInBackground(boolean enabled);
}
