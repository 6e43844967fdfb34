/*
 * Receives the storage-permission result from the RxPermissions request started in
 * SaveImagePermissionTask. Only when permission is granted does it ask that task's WebBrowActivity
 * to save the task's image URL; subscription, errors and completion are ignored.
 */
package com.prinetra.yyxyparents.ui.activity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class SaveImageObserver implements Observer<Boolean> {

    public final SaveImagePermissionTask task;

    public SaveImageObserver(SaveImagePermissionTask task) {
        this.task = task;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Boolean granted) {
        if (granted) {
            task.webBrowActivity.doSaveImgUrl(task.imageUrl);
        }
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
