package present

import base.mvp.BasePresenter

/**
 * Declares no members; it relies entirely on the BasePresenter it extends.
 */
class SmsLoginState : BasePresenter()
