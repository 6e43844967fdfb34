package present

import base.mvp.BasePresenter

/**
 * Empty body; it adds nothing beyond what BasePresenter already provides.
 */
class OneKeyLoginState : BasePresenter() {

}
