/*
 * Serializable event object holding one page URL string, reachable through its public field or its
 * accessors.
 */
package com.prinetra.common_work.event;

import java.io.Serializable;

public class EventAfterScan implements Serializable{
    public String pageUrl;

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }
}
