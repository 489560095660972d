package urun.focus.application;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A fragment that loads when the user sees it: lazyLoading runs each time it becomes visible once
 * its view exists (also for the page shown first), and onInvisibleToUser each time it is hidden.
 */
public abstract class LazyFragment extends BaseFragment {

    private boolean isViewCreated;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initVariables(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutResId(), container, false);
        initViews(root);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
        if (getUserVisibleHint()) {
            lazyLoading();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        boolean wasVisibleToUser = getUserVisibleHint();
        super.setUserVisibleHint(isVisibleToUser);
        if (!isViewCreated || wasVisibleToUser == isVisibleToUser) {
            return;
        }
        if (isVisibleToUser) {
            lazyLoading();
        } else {
            onInvisibleToUser();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewCreated = false;
    }

    /**
     * For a parent that shows this fragment itself, e.g. the current page of a nested pager.
     */
    public void onVisibleToUser() {
        if (isViewCreated) {
            lazyLoading();
        }
    }

    protected abstract void initVariables(@Nullable Bundle savedInstanceState);

    protected abstract int getLayoutResId();

    protected abstract void initViews(View root);

    public abstract void lazyLoading();

    protected abstract void onInvisibleToUser();
}
