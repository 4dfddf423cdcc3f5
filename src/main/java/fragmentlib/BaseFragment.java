/*
 * Mirrors three pieces of Fragment state into public fields by overriding the callbacks that
 * change them, calling super first each time. registry is set from onAttach to onDetach, and view
 * is set from onViewCreated to onDestroyView. Both fields are null outside those spans.
 */
package fragmentlib;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Fragment with the fields the pager adapter reads, kept in step with the fragment's own state:
 * {@code view} (getView), {@code registry} (the FragmentManager it is attached to) and
 * {@code menuVisible} (setMenuVisibility).
 */
public class BaseFragment extends Fragment {
    public View view;
    public FragmentRegistry registry;
    public boolean menuVisible = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The parent FragmentManager is the one this fragment was added to, and
        // FragmentRegistry.of hands back the same registry object for the same manager.
        registry = FragmentRegistry.of(getParentFragmentManager());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        registry = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.view = view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        view = null;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        this.menuVisible = menuVisible;
    }

    /** setUserVisibleHint */
    @SuppressWarnings("deprecation")
    public void setVisibleToUser(boolean isVisibleToUser) {
        setUserVisibleHint(isVisibleToUser);
    }
}
