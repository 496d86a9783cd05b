package com.drarolix.fragment;

import android.support.v4.app.Fragment;

/**
 * Base fragment for TActivity.addFragment/switchFragmentContent: each subclass names the id of
 * the container view it is placed in.
 */
public abstract class TFragment extends Fragment {

    public abstract int getContainerId();
}
