/*
 * Gives the back key to fragments before the default handling runs. Both public entry points use
 * the same check, one on an activity's fragment manager and one on a fragment's child manager. If
 * no fragment takes the key, the code pops that manager's back stack. A false result leaves the
 * back key to the caller.
 */
package com.example.oceanpowerchemical.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.example.oceanpowerchemical.interfaces.HandleBackInterface;

import java.util.List;

/**
 * Hands the back key to the visible fragments that implement HandleBackInterface, deepest first.
 */
public class HandleBackUtil {

    public static boolean handleBackPress(FragmentActivity activity) {
        return handleBackPress(activity.getSupportFragmentManager());
    }

    public static boolean handleBackPress(Fragment fragment) {
        return handleBackPress(fragment.getChildFragmentManager());
    }

    /**
     * A true result means the key was used, either by a fragment or by a pop.
     */
    private static boolean handleBackPress(FragmentManager fragmentManager) {
        List<Fragment> fragments = fragmentManager.getFragments();
        // Walks the list from its end, so the fragment added last gets the key first. The first
        // fragment whose onBackPressed returns true stops the walk.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment child = fragments.get(i);
            // The list can hold null slots. Hidden fragments, and fragments whose user-visible
            // hint is off, are passed over.
            if (child != null && child.isVisible() && child.getUserVisibleHint()
                    && child instanceof HandleBackInterface && ((HandleBackInterface) child).onBackPressed()) {
                return true;
            }
        }
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
            return true;
        }
        return false;
    }
}
