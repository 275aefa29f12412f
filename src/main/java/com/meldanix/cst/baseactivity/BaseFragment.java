/*
 * Fragment base that calls lazyLoad whenever its view is built, the user-visible hint is true and
 * the fragment is not hidden. The check reruns after onActivityCreated, on setUserVisibleHint and
 * on onHiddenChanged. So lazyLoad can fire more than once, e.g. each time a hidden fragment is
 * shown again.
 */
package com.meldanix.cst.baseactivity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

/**
 * Fragment 基类：界面建好且对用户可见（未隐藏）时调用 lazyLoad()。
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Keeps a visibility hint that arrives before the view exists from triggering a load;
     * onDestroyView resets it.
     */
    private boolean isPrepared;
    private ProgressDialog pd;

    public BaseFragment() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isPrepared = true;
        onVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        onVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        onVisible();
    }

    private void onVisible() {
        if (isPrepared && getUserVisibleHint() && !isHidden()) {
            lazyLoad();
        }
    }

    protected abstract void lazyLoad();

    public void showToast(String msg) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void showDialog() {
        if (getActivity() == null) {
            return;
        }
        // Created once on first use and reused afterwards; with no host activity nothing is shown.
        if (pd == null) {
            pd = new ProgressDialog(getActivity());
            pd.setCanceledOnTouchOutside(false);
            pd.setMessage("加载中...");
        }
        pd.show();
    }

    public void dismissDialog() {
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        dismissDialog();
        isPrepared = false;
        super.onDestroyView();
    }
}
