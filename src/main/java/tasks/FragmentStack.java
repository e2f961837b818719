package tasks;

import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * PaymentRouter's stack of screens: a host fragment's child FragmentManager. fragments holds its
 * back stack entries when the stack is read; actions queued in pendingActions run once
 * processPending has cleared the stack.
 */
public final class FragmentStack {

    public final FragmentManager manager;
    public final List<FragmentManager.BackStackEntry> fragments = new ArrayList<>();
    /** The transaction running right now; the manager does not show it, so this stays null. */
    public final Object activeFragment = null;
    public final List<FragmentManager.OnBackStackChangedListener> pendingActions = new ArrayList<>();

    public FragmentStack(FragmentManager manager) {
        this.manager = manager;
        for (int i = 0; i < manager.getBackStackEntryCount(); i++) {
            fragments.add(manager.getBackStackEntryAt(i));
        }
    }

    /**
     * Hands the queued actions to the manager and pops the whole back stack; each runs once the
     * stack is empty, right away when it is empty already.
     */
    public void processPending() {
        List<FragmentManager.OnBackStackChangedListener> actions = new ArrayList<>(pendingActions);
        pendingActions.clear();
        if (manager.getBackStackEntryCount() == 0) {
            for (FragmentManager.OnBackStackChangedListener action : actions) {
                action.onBackStackChanged();
            }
            return;
        }
        for (FragmentManager.OnBackStackChangedListener action : actions) {
            manager.addOnBackStackChangedListener(action);
        }
        manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }
}
