/*
 * Presenter on BaseView with no members beyond BasePresenter's own.
 */
package present

import common.mvp.BaseView
import framework.mvp.base.presenter.BasePresenter

class SmsLoginState : BasePresenter<BaseView>()
