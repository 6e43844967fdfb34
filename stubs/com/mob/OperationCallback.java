/* Stand-in for Mob's OperationCallback (MobCommons, not served): the result of an SDK call. */
package com.mob;

public abstract class OperationCallback<T> {
    public abstract void onComplete(T data);

    public abstract void onFailure(Throwable t);
}
