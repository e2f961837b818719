package tasks;

import android.os.Bundle;

/**
 * PaymentRouter's view of a screen: an androidx Fragment (every implementation extends one) whose
 * arguments the router sets and whose child stack receives the screens the router shows.
 */
public interface BaseFragment {

    void setArguments(Bundle args);

    /** The child fragment manager of this fragment, as the router's stack. */
    FragmentStack getChildStack();
}
