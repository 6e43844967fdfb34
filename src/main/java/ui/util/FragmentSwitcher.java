/*
 * Static helpers that find, create, add, replace, show and hide fragments in one container of a
 * FragmentManager. Lookup goes by tag when one is given, else by container id. A found fragment is
 * reused only when its class equals the requested class; otherwise a new one is made by
 * reflection. When a commit throws IllegalStateException, the exception is caught, so that change
 * is not applied.
 */
package ui.util;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import androidx.fragment.app.FragmentTransaction;

import java.util.List;

public class FragmentSwitcher {

    /**
     * With a null or empty tag this returns whatever fragment is in the container, of any class,
     * so callers compare the class afterwards.
     */
    public static Fragment findFragment(FragmentManager manager, int containerViewId,
                                        String tag) {
        Fragment fragment;
        if (!TextUtils.isEmpty(tag)) {
            fragment = manager.findFragmentByTag(tag);
        } else {
            fragment = manager.findFragmentById(containerViewId);
        }
        return fragment;
    }

    /**
     * 根据class获取 Fragment实例
     */
    public static <T extends Fragment> T createFragment(Class<T> clazz, Bundle bundle) {
        T fragment = null;
        try {
            fragment = clazz.newInstance();
            if (bundle != null) fragment.setArguments(bundle);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return fragment;
    }

    public static void replaceFragment(FragmentManager manager, int containerViewId,
                                      Class<? extends Fragment> clazz,Bundle bundle, String tag) {
        Fragment fragment = findFragment(manager, containerViewId, tag);
        // When nothing is found, or a different class is found, the container is replaced. A
        // matching fragment is kept with its state and shown exclusively, and the given bundle is
        // not applied to it.
        if (fragment == null || fragment.getClass() != clazz) {
            try {
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.replace(containerViewId, createFragment(clazz,bundle), tag).commit();
            } catch (IllegalStateException e) {
            }
        }else {
            FragmentSwitcher.showExclusive(manager, containerViewId, clazz,bundle, tag);
        }
    }

    public static void showFragment(FragmentManager manager, int containerViewId,
                                      Class<? extends Fragment> clazz,Bundle bundle, String tag) {
        Fragment fragment = findFragment(manager, containerViewId, tag);
        // add leaves earlier fragments in the container in place. Nothing happens when a matching
        // fragment already exists, even a hidden one.
        if (fragment == null || fragment.getClass() != clazz) {
            try {
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.add(containerViewId, createFragment(clazz,bundle), tag).commit();
            } catch (IllegalStateException e) {
            }
        }
    }

    /**
     * 如果已存在则显示，否则添加指定Fragment
     */
    public static void toggleFragment(FragmentManager manager, int containerViewId,
                                      Class<? extends Fragment> clazz, Bundle bundle, String tag) {
        Fragment fragment = findFragment(manager, containerViewId, tag);
        // When nothing matches, the add goes through showFragment; a same-class match is just
        // shown again.
        if (fragment == null || fragment.getClass() != clazz) {
            showFragment(manager, containerViewId, clazz,bundle, tag);
        } else {//直接显示Fragment
            try {
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.show(fragment).commit();
            } catch (IllegalStateException e) {
            }
        }
    }

    /**
     * 设置指定Fragment并隐藏其他同View容器中相关Fragment
     */
    public static void showExclusive(FragmentManager manager, int containerViewId,
                                     Class<? extends Fragment> clazz,Bundle bundle, String tag) {
        // The toggle is committed first, then a second transaction hides every other fragment in
        // this container, meaning one with a different class or a different tag. For example, with
        // tags "a" and "b" of one class in one container, showing "b" hides "a". Null tags compare
        // equal through TextUtils.equals.
        toggleFragment(manager, containerViewId, clazz,bundle, tag);
        List<Fragment> fragments = manager.getFragments();
        if (fragments != null && fragments.size() > 0) {
            FragmentTransaction transaction = manager.beginTransaction();
            for (Fragment frag : fragments) {
                if (frag != null && frag.getId() == containerViewId && (
                        frag.getClass() != clazz
                                || !TextUtils.equals(frag.getTag(), tag))) {
                    transaction.hide(frag);
                }
            }
            try {
                transaction.commit();
            } catch (IllegalStateException e) {
            }
        }
    }
}
