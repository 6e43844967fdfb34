package app.core.main.ui.presenter

import app.core.shared.base.ScanView
import framework.mvp.base.presenter.BasePresenter

/**
 * The scan screen makes no calls to it; it only gives the screen its view through BasePresenter.
 */
class ScanPresent : BasePresenter<ScanView>()
