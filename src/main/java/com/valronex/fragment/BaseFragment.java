package com.valronex.fragment;

import androidx.fragment.app.Fragment;

/**
 * Base of the play-page fragments: a pull to refresh (onRefresh) reloads the fragment's data
 * through {@link #refreshData()}.
 */
public class BaseFragment extends Fragment {

    /** Reloads the fragment's data; the default has nothing to reload. */
    public void refreshData() {
    }

    public void onRefresh() {
        refreshData();
    }
}
