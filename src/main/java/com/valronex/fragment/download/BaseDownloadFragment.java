package com.valronex.fragment.download;

import androidx.fragment.app.Fragment;

/**
 * A page of the download manager (activity/mycenter/DownloadManagerActivity). The activity's edit
 * bar talks to the current page through these calls; a page that cannot be edited keeps the
 * defaults: it counts as empty (so edit mode is refused), has nothing selected and ignores the rest.
 */
public class BaseDownloadFragment extends Fragment {

    public void setEditMode(boolean editMode) {
    }

    public void setNormalMode(boolean normalMode) {
    }

    public boolean isEmpty() {
        return true;
    }

    public void selectAll(boolean selected) {
    }

    public boolean hasSelected() {
        return false;
    }

    public void deleteSelected() {
    }
}
