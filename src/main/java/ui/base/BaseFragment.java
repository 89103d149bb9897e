/*
 * Base for fragments that inflate the layout given by getLayoutId, hand it to bindView, and can
 * load data off the UI thread. executeInBackground runs processData on a shared executor and
 * delivers onResult on the UI thread; both steps are skipped once the view is destroyed. The
 * detached flag starts true, becomes false when the view is created, and becomes true again in
 * onDestroyView.
 */
package ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.prisario.base.activity.BActivity;

import app.thread.ThreadPools;

import java.util.LinkedList;

public abstract class BaseFragment extends Fragment {

    public BActivity activity;
    private boolean detached = true;
    private final LinkedList pendingTasks = new LinkedList();
    protected View contentView;

    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (this.activity == null) {
            this.activity = (BActivity) getActivity();
        }
        // Inflating with a null parent means the root element's layout params are not resolved
        // against the container.
        this.contentView = inflater.inflate(getLayoutId(), null);
        // The flag is cleared before bindView, so background work started from bindView passes the
        // isViewDestroyed checks.
        detached = false;
        bindView(this.contentView, inflater, savedInstanceState);
        return this.contentView;
    }

    protected abstract void bindView(View view, LayoutInflater inflater, Bundle savedInstanceState);

    protected void onResult(Object data, Object result) {
    }

    public final Context getContext() {
        return this.activity;
    }

    public final void onAttach(Activity activity) {
        this.activity = (BActivity) activity;
        super.onAttach(activity);
    }

    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.activity == null) {
            this.activity = (BActivity) getActivity();
        }
    }

    public void onDestroyView() {
        this.detached = true;
        super.onDestroyView();
    }

    public void onResume() {
        super.onResume();
        while (!this.pendingTasks.isEmpty()) {
            ((Runnable) this.pendingTasks.remove(0)).run();
        }
    }

    protected abstract int getLayoutId();

    public final boolean isViewDestroyed() {
        return this.detached;
    }

    protected final void startLoading() {
        executeInBackground(null);
    }

    /**
     * data is passed unchanged to processData and later, together with the result, to onResult.
     */
    protected final void executeInBackground(Object data) {
        ThreadPools.getExecutor().execute(new BackgroundTask2(this, data));
    }

    /**
     * Runs on a pool thread; the default returns null, which onResult then receives as the result.
     */
    protected Object processData(Object data) {
        return null;
    }

    public final void goBack() {
        this.activity.onBackPressed();
    }
}
