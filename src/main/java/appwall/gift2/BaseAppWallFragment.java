/*
 * Inflates a subclass's layout, hands the views to the subclass, and keeps a host activity
 * reference plus a flag that async callbacks can check to see whether the view still exists. The
 * activity is captured in onAttach, and onCreate and onCreateView fill it from getActivity if it
 * is still null. The flag turns false on each inflate and true again in onDestroyView.
 */
package appwall.gift2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.Fragment;

public abstract class BaseAppWallFragment extends Fragment {
    protected FragmentActivity activity;
    protected View contentView;
    /**
     * Starts true, so subclasses that check it ignore callbacks arriving before the first
     * onCreateView.
     */
    private boolean viewDestroyed = true;

    @Override // androidx.fragment.app.i0_2
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (this.activity == null) {
            this.activity = getActivity();
        }
        View inflate = layoutInflater.inflate(getLayoutResId(), (ViewGroup) null);
        this.contentView = inflate;
        // Cleared before initViews so that listeners registered or fired during initViews see a
        // live view.
        this.viewDestroyed = false;
        initViews(inflate, layoutInflater, bundle);
        return this.contentView;
    }

    @Override // androidx.fragment.app.Fragment
    public final Context getContext() {
        // Returns the stored activity instead of the host context, so it is null until onAttach or
        // onCreate fills the field.
        return this.activity;
    }

    protected abstract int getLayoutResId();

    protected abstract void initViews(View view, LayoutInflater layoutInflater, Bundle bundle);

    public final boolean isViewDestroyed() {
        return this.viewDestroyed;
    }

    @Override // androidx.fragment.app.Fragment
    public final void onAttach(Activity activity) {
        this.activity = (FragmentActivity) activity;
        super.onAttach(activity);
    }

    @Override // androidx.fragment.app.Fragment
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (this.activity == null) {
            this.activity = getActivity();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        this.viewDestroyed = true;
        super.onDestroyView();
    }
}
