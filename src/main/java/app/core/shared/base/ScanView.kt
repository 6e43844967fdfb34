package app.core.shared.base

import common.mvp.BaseView

/**
 * The scan screen's view; its results go through IScanResult instead.
 */
interface ScanView : BaseView
