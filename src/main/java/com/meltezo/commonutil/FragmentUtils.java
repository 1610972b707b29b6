package com.meltezo.commonutil;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * Fragment 工具
 */
public class FragmentUtils {

    /**
     * The last added fragment of the manager; null when it has none.
     */
    public static Fragment getTop(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        return fragments.isEmpty() ? null : fragments.get(fragments.size() - 1);
    }

    public static void add(FragmentManager fm, Fragment fragment, int containerId) {
        fm.beginTransaction().add(containerId, fragment, fragment.getClass().getName()).commit();
    }
}
