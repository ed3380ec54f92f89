// Stand-in for Fragmentation 1.3.6 (me.yokeyword.fragmentation): AppCompatActivity with root-fragment show/hide and back dispatch.
package me.yokeyword.fragmentation;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import java.util.List;

public class SupportActivity extends AppCompatActivity implements ISupportActivity {
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public final void onBackPressed() {
        if (!dispatchBack(getSupportFragmentManager())) onBackPressedSupport();
    }

    private static boolean dispatchBack(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f instanceof ISupportFragment && f.isResumed() && !f.isHidden() && f.getUserVisibleHint()) {
                return dispatchBack(f.getChildFragmentManager()) || ((ISupportFragment) f).onBackPressedSupport();
            }
        }
        return false;
    }

    /**
     * Pops with a plain popBackStack and ends with finish(), whereas Fragmentation pops through
     * its own transaction with fragment animations and ends with finishAfterTransition.
     */
    @Override
    public void onBackPressedSupport() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f.getClass() == fragmentClass) return (T) f;
        }
        return null;
    }

    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... fragments) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            Fragment f = (Fragment) fragments[i];
            ft.add(containerId, f, f.getClass().getName());
            if (i != showPosition) ft.hide(f);
        }
        ft.commitAllowingStateLoss();
    }

    public void showHideFragment(ISupportFragment showFragment) {
        Fragment show = (Fragment) showFragment;
        FragmentManager fm = show.getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction().show(show);
        for (Fragment f : fm.getFragments()) {
            if (f != show && f.getId() == show.getId() && !f.isHidden()) ft.hide(f);
        }
        ft.commitAllowingStateLoss();
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }
}
