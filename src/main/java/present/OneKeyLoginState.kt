/*
 * Presenter on BaseView with an empty body, relying wholly on BasePresenter.
 */
package present

import common.mvp.BaseView
import framework.mvp.base.presenter.BasePresenter

class OneKeyLoginState : BasePresenter<BaseView>() {

}
