package work.state;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Deduplicates asynchronous work per key. A key is started once until notified, its callbacks wait
 * on it, and a success result is cached.
 */
public class WorkStateManager<KEY, RESULT,
        CALLBACK extends WorkStateManager.ResultCallback<RESULT>> {

    public interface ResultCallback<RESULT> {
        void onSuccess(RESULT result);//成功

        void onFailure(Object reason);//失败
    }

    public interface Starter {
        void start();
    }

    /**
     * keysByCallback and callbacksByKey mirror each other, and a callback belongs to at most one
     * key at a time.
     */
    public Set<KEY> startedKeys = new HashSet<>();
    public Map<KEY, Set<CALLBACK>> callbacksByKey = new HashMap<>();
    public Map<CALLBACK, KEY> keysByCallback = new HashMap<>();

    /**
     * Callbacks registered through a FragmentManager, grouped by host fragment so they can be
     * dropped when that fragment is destroyed.
     */
    public Map<Fragment,Set<CALLBACK>> callbacksByFragment = new HashMap<>();

    /**
     * This result will be used for any calls to {@link #register(FragmentManager, Object, Starter,
     * ResultCallback)} where the result already exists. The single result has to be removed by
     * calling {@link #removeResult(Object)} when not needed anymore to prevent memory leaks.
     */
    public Map<KEY, RESULT> resultsByKey = new HashMap<>();

    public RESULT getResult(KEY key){
        return resultsByKey.get(key);
    }

    public synchronized void removeResult(KEY key){
        storeResult(key,null);
    }

    public synchronized void notifySuccess(KEY key,RESULT result){
        notifyCallbacks(key,result,null);
    }

    public synchronized void notifyFailure(KEY key,Object reason){
        notifyCallbacks(key,null,reason);
    }

    /**
     * A cancellation is delivered as a failure with a null reason.
     */
    public synchronized void notifyCancelled(KEY key){
        notifyFailure(key,null);
    }

    /**
     * A null result means failure. A null RESULT is therefore never reported as success, and it
     * clears any cached result.
     */
    public synchronized void notifyCallbacks(KEY key, RESULT result,Object reason){
        // 删除开始请求的记录，这样另一个请求可以再次执行。
        startedKeys.remove(key);
        // 存储结果，请参见resultsbykey上的文档。
        storeResult(key,result);
        // 通知所有当前回调和销毁它们
        Set<CALLBACK> callbacks=callbacksByKey.get(key);
        // 删除此回调键的所有回调
        // (before the loop, so a callback that registers again for this key keeps its new one)
        removeCallbacksForKey(key);
        if (callbacks != null) {
            for (CALLBACK callback : callbacks) {
                if(result!=null){
                    callback.onSuccess(result);
                }else {
                    callback.onFailure(reason);
                }
            }
        }
    }

    // do not call this directly.
    public final void storeResult(KEY key, RESULT result) {
        if(result!=null){
            resultsByKey.put(key,result);
        }else {
            resultsByKey.remove(key);
        }
    }

    // do not call this directly.
    public final void removeCallbacksForKey(KEY key){
        Set<CALLBACK> callbacks=callbacksByKey.remove(key);
        if(callbacks!=null){
            for (CALLBACK callback : callbacks) {
                keysByCallback.remove(callback);
            }
        }
    }

    // do not call this directly.
    public final void unregisterCallback(CALLBACK callback){
        // A null key means the callback was not registered. An emptied set is removed from
        // callbacksByKey.
        KEY key=keysByCallback.remove(callback);
        if(key!=null){
            Set<CALLBACK> callbacks=callbacksByKey.get(key);
            if (callbacks != null) {
                Iterator<CALLBACK> iterator = callbacks.iterator();
                while (iterator.hasNext()) {
                    CALLBACK cb = iterator.next();
                    if (cb == callback) {
                        iterator.remove();
                    }
                }
            }
            if (callbacks == null || callbacks.size() == 0) {
                callbacksByKey.remove(key);
            }
        }
    }

    /**
     * 行为同 {@link #registerRefreshing(FragmentManager, Object, boolean, Starter, ResultCallback)}，
     * 其中 {@code refresh} 为 {@code false}.
     */

    public synchronized void register(FragmentManager fm,KEY key
    ,Starter starter,CALLBACK callback){
        registerRefreshing(fm,key,false,starter,callback);
    }

    /**
     * 调用提供的starter开始给定键的异步执行。
     * <li/>如果带有此键的请求已处于挂起状态，则提供的回调将被排队，并且在请求完成时将接收一个结果。
     * <li/>如果给定键的请求已经完成并且有可用的结果，将为该结果调用提供的回调。
     * 缓存请参见 {@link #getResult(Object)}  ，删除结果，使用请参见 {@link #removeResult(Object)}  。
     *
     * @param refresh 如果为true，则即使存在现有结果也总是刷新
     */
    public synchronized void registerRefreshing(FragmentManager fm,KEY key,boolean refresh,
                                                Starter starter,CALLBACK callback){
        // 如果刷新并已存在结果，则将其删除
        if(refresh){
            // The lock is reentrant, so this synchronized call is allowed while the lock is
            // already held.
            removeResult(key);
        }
        // 首先检查结果是否已存在，如果存在，则直接使用该结果
        RESULT result=getResult(key);
        // A cached result is delivered synchronously, and the callback is not registered or
        // tracked.
        if(result!=null){
            // 如果已经有一个结果，不需要做任何关于启动或排队等
            // 我们可以让我们的回调知道并且不执行任何注册
            callback.onSuccess(result);
        }else {
            // 检查此回调是否已注册。如果是，请先将其从之前的键中删除。
            KEY registeredForKey=keysByCallback.get(callback);
            // Moving a callback to a new key stops its delivery for the old key. The old set may
            // be left empty.
            if (registeredForKey != null) {
                keysByCallback.remove(callback);
                // Remove the callback from the previous callbacks list.
                Set<CALLBACK> callbacks = callbacksByKey.get(registeredForKey);
                if (callbacks != null) {
                    callbacks.remove(callback);
                }
            }
            // Register callback for this key
            Set<CALLBACK> callbacks = callbacksByKey.get(key);
            if (callbacks == null) {
                callbacks = new HashSet<>();
                callbacksByKey.put(key, callbacks);
            }
            callbacks.add(callback);
            keysByCallback.put(callback, key);

            // Each registration sets a new listener on the shared host fragment. Tracking is keyed
            // by that fragment, so earlier callbacks stay covered.
            if(fm!=null){
                WorkStateFragment workStateFragment=WorkStateFragment.obtain(fm);
                workStateFragment.setListener(new FragmentListener(workStateFragment));
                Set<CALLBACK> objectCallbacks = callbacksByFragment.get(workStateFragment);
                if (objectCallbacks == null) {
                    objectCallbacks = new HashSet<>();
                    callbacksByFragment.put(workStateFragment, objectCallbacks);
                }
                objectCallbacks.add(callback);
            }

            // If this key has not been started yet, run starter
            if (!startedKeys.contains(key)) {
                startedKeys.add(key);
                starter.start();
            }
        }
    }

    public class FragmentListener implements WorkLifecycle{

        public Fragment fragment;

        public FragmentListener(Fragment fragment){
            this.fragment=fragment;
        }

        @Override
        public void onCreate() {

        }

        @Override
        public void onResume() {

        }

        @Override
        public void onPause() {

        }

        @Override
        public void onDestroy() {
            // Unregisters every callback added through this host. The key stays started, and any
            // later result is still cached. Holds the manager's lock, as a worker may be notifying.
            synchronized (WorkStateManager.this) {
                Set<CALLBACK> objectCallbacks = callbacksByFragment.remove(fragment);
                if (objectCallbacks != null) {
                    for (CALLBACK callback : objectCallbacks) {
                        unregisterCallback(callback);
                    }
                }
            }
        }
    }
}
