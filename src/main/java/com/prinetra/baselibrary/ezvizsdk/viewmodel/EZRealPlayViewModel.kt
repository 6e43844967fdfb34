/*
 * Declares a view model with no members beyond what BaseViewModel provides.
 */
package com.prinetra.baselibrary.ezvizsdk.viewmodel

import com.prinetra.baselibrary.base.BaseViewModel

class EZRealPlayViewModel : BaseViewModel() {

}
