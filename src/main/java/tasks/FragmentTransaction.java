/*
 * The overridden add and commit methods act on an inner androidx transaction, while this object
 * mostly stores settings. commit reads addToBackStack and backStackName only when it runs, so they
 * may be set any time before it. commitNow and commitNowAllowingStateLoss ignore both fields.
 */
package tasks;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * PaymentRouter's transaction on a FragmentStack: a real transaction of the stack's manager. The
 * animation fields apply to every fragment added after they are set; commit(true) adds the
 * transaction to the back stack when asked to and commits it, allowing state loss.
 */
public final class FragmentTransaction extends androidx.fragment.app.FragmentTransaction {

    /**
     * Methods this class does not override act on the superclass, not on this transaction.
     */
    private final androidx.fragment.app.FragmentTransaction transaction;
    public int enterAnim;
    public int exitAnim;
    public int popEnterAnim;
    public int popExitAnim;
    public boolean backStackAllowed;
    public boolean addToBackStack;
    public String backStackName;

    @SuppressWarnings("deprecation")
    public FragmentTransaction(FragmentStack stack) {
        this.transaction = stack.manager.beginTransaction();
        // Copied once here; later changes to the inner transaction's allowance do not update it.
        this.backStackAllowed = transaction.isAddToBackStackAllowed();
    }

    @NonNull
    @Override
    public androidx.fragment.app.FragmentTransaction setCustomAnimations(int enter, int exit, int popEnter, int popExit) {
        enterAnim = enter;
        exitAnim = exit;
        popEnterAnim = popEnter;
        popExitAnim = popExit;
        return this;
    }

    @NonNull
    @Override
    public androidx.fragment.app.FragmentTransaction add(@NonNull Fragment fragment, @Nullable String tag) {
        // This runs before every add; if setCustomAnimations was never called, all four values are
        // 0, so no custom animation is set.
        transaction.setCustomAnimations(enterAnim, exitAnim, popEnterAnim, popExitAnim);
        transaction.add(fragment, tag);
        return this;
    }

    @NonNull
    @Override
    public androidx.fragment.app.FragmentTransaction add(int containerViewId, @NonNull Fragment fragment, @Nullable String tag) {
        transaction.setCustomAnimations(enterAnim, exitAnim, popEnterAnim, popExitAnim);
        transaction.add(containerViewId, fragment, tag);
        return this;
    }

    public int commit(boolean allowStateLoss) {
        // The entry is added only now, so it takes whatever backStackName holds at commit time;
        // null gives an unnamed entry.
        if (addToBackStack) {
            transaction.addToBackStack(backStackName);
        }
        return allowStateLoss ? transaction.commitAllowingStateLoss() : transaction.commit();
    }

    @Override
    public int commit() {
        // Both plain commit variants go through commit(boolean), so the back-stack fields apply to
        // either.
        return commit(false);
    }

    @Override
    public int commitAllowingStateLoss() {
        return commit(true);
    }

    @Override
    public void commitNow() {
        transaction.commitNow();
    }

    @Override
    public void commitNowAllowingStateLoss() {
        transaction.commitNowAllowingStateLoss();
    }
}
