package present

import common.mvp.BaseView
import framework.mvp.base.presenter.BasePresenter

/**
 * The screen makes no calls to it; it only gives the screen its view through BasePresenter.
 */
class BindingFailPresenter : BasePresenter<BaseView>()
