/*
 * Each final callback runs its superclass first and then the matching hook, so subclasses override
 * the hooks and the platform work always happens. mArguments is set both in setArguments and at
 * attach. mViewLifecycleOwner is non-null only between onViewCreated and onDestroyView.
 */
package e1;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fragmentlib.BaseFragment;
import fragmentlib.FragmentRegistry;

/**
 * The app's fragment base over androidx Fragment. Its lifecycle callbacks call the hooks that the
 * subclasses override: onAttached (from onAttach), onCreateView(inflater, container),
 * onActivityCreated(), onStarted, onResumed and onStopped. The fields mArguments (the arguments)
 * and mViewLifecycleOwner (the view's lifecycle owner) follow the fragment's state; the view is
 * BaseFragment's view.
 */
public class r_2 extends BaseFragment {
    /** Set by the hooks; Fragment's own flag is set by the callbacks that call them. */
    public boolean J;
    /** The arguments given with setArguments. */
    public Bundle mArguments;
    /** The view's lifecycle owner while the view exists. */
    public q0_2 mViewLifecycleOwner;

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        mArguments = args;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Re-read at attach so that mArguments equals getArguments even when the arguments were
        // not set through the override above.
        mArguments = getArguments();
        onAttached(context);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The saved-state Bundle is not passed on to the hook.
        return onCreateView(inflater, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Made after super, once the view exists, so getViewLifecycleOwner does not throw; each
        // new view gets a new wrapper.
        mViewLifecycleOwner = new q0_2(getViewLifecycleOwner());
    }

    @Override
    @SuppressWarnings("deprecation")
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onActivityCreated();
    }

    @Override
    public final void onStart() {
        super.onStart();
        onStarted();
    }

    @Override
    public final void onResume() {
        super.onResume();
        onResumed();
    }

    @Override
    public final void onStop() {
        super.onStop();
        onStopped();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after super so the wrapper is not kept past its view; read it only while the
        // view exists.
        mViewLifecycleOwner = null;
    }

    /** Called from onAttach. */
    public void onAttached(Context context) {
        J = true;
    }

    /** Called from onCreateView. */
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // Returning null leaves the fragment without a view, so onViewCreated is not called and
        // mViewLifecycleOwner stays null.
        return null;
    }

    /** Called from onActivityCreated. */
    public void onActivityCreated() {
        J = true;
    }

    /** Called from onStart. */
    public void onStarted() {
        J = true;
    }

    /** Called from onResume. */
    public void onResumed() {
        J = true;
    }

    /** Called from onStop. */
    public void onStopped() {
        J = true;
    }

    /** The child FragmentManager, as a registry. */
    public final FragmentRegistry childRegistry() {
        return FragmentRegistry.of(getChildFragmentManager());
    }

    /** requireActivity */
    public final c.o_2 H() {
        // Throws if the fragment is not attached, and throws ClassCastException if the activity is
        // not a c.o_2.
        return (c.o_2) requireActivity();
    }

    /** requireView */
    public final View J() {
        // Throws when there is no view, whereas the view field is simply null then.
        return requireView();
    }
}
