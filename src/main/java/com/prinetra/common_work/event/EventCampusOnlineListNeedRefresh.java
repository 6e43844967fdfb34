package com.prinetra.common_work.event;

/**
 * 校园直播列表需要刷新事件
 **/
public class EventCampusOnlineListNeedRefresh {
}
