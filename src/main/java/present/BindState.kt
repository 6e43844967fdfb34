package present

import base.mvp.BasePresenter

/**
 * No members are declared here; all behaviour is inherited from BasePresenter.
 */
class BindState : BasePresenter()
