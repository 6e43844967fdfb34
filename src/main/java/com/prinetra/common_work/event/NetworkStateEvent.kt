package com.prinetra.common_work.event

// 网络连接状态变化事件。
data class NetworkStateEvent(val isConnected: Boolean)
