package e1;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fragmentlib.BaseFragment;
import fragmentlib.FragmentRegistry;

/**
 * androidx Fragment under its obfuscated name. The lifecycle callbacks call the obfuscated hooks the
 * tree overrides ({@code v} onAttach, {@code x} onCreateView, {@code t} onActivityCreated, {@code D}
 * onStart, {@code B} onResume, {@code E} onStop), and the fields {@code L} (the view), {@code m} (the
 * arguments) and {@code U} (the view's lifecycle owner) follow the fragment's state.
 */
public class r_2 extends BaseFragment {
    /** mCalled: the hooks set it; the real flag is set by the callbacks that call them. */
    public boolean J;
    /** mView */
    public View L;
    /** mArguments */
    public Bundle m;
    /** mViewLifecycleOwner */
    public q0_2 U;

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        m = args;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        m = getArguments();
        v(context);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return x(inflater, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        L = view;
        U = new q0_2(getViewLifecycleOwner());
    }

    @Override
    @SuppressWarnings("deprecation")
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        t();
    }

    @Override
    public final void onStart() {
        super.onStart();
        D();
    }

    @Override
    public final void onResume() {
        super.onResume();
        B();
    }

    @Override
    public final void onStop() {
        super.onStop();
        E();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        L = null;
        U = null;
    }

    /** onAttach */
    public void v(Context context) {
        J = true;
    }

    /** onCreateView */
    public View x(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    /** onActivityCreated */
    public void t() {
        J = true;
    }

    /** onStart */
    public void D() {
        J = true;
    }

    /** onResume */
    public void B() {
        J = true;
    }

    /** onStop */
    public void E() {
        J = true;
    }

    /** getChildFragmentManager */
    public final FragmentRegistry h() {
        return FragmentRegistry.of(getChildFragmentManager());
    }

    /** requireActivity */
    public final c.o_2 H() {
        return (c.o_2) requireActivity();
    }

    /** requireView */
    public final View J() {
        return requireView();
    }
}
