package com.prinetra.baselibrary.base

import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Keeps the background tasks a screen starts, and disposes of the ones still running when the
 * view model is cleared.
 */
open class BaseViewModel : ViewModel() {
    private val tasks = CompositeDisposable()

    fun addTask(task: Disposable) {
        tasks.add(task)
    }

    override fun onCleared() {
        // Unlike dispose, clear leaves the container open, so a task added afterwards is kept
        // rather than disposed at once.
        tasks.clear()
        super.onCleared()
    }
}
