package present

import base.mvp.BasePresenter

/**
 * Adds no members of its own; all behaviour comes from BasePresenter.
 */
class PhoneLoginState : BasePresenter()
