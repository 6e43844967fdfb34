package com.prinetra.baselibrary.base

import androidx.lifecycle.ViewModel

/**
 * Base of the player view models; it adds nothing to ViewModel.
 */
open class BaseViewModel : ViewModel()
