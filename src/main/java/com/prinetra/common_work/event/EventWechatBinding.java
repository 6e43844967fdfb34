package com.prinetra.common_work.event;

// 绑定微信相关的空事件
public class EventWechatBinding {
}
