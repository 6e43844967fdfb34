/*
 * Presenter typed on BaseView that adds nothing to BasePresenter.
 */
package present

import common.mvp.BaseView
import framework.mvp.base.presenter.BasePresenter

class PhoneLoginState : BasePresenter<BaseView>()
