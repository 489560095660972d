package urun.focus.application;

import android.support.v4.app.Fragment;

/**
 * Base of the app's fragments.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Bundle key of the BaseFragmentArgs a channel fragment is created with.
     */
    public static final String BASE_FRAGMENT_ARGS = "base_fragment_args";
}
