/*
 * Fragment base with a helper that shows a short toast using the fragment's context.
 */
package com.melnoto.netbar.identification;

import android.support.v4.app.Fragment;
import android.widget.Toast;

public class BaseFragment extends Fragment {

    public void showToast(CharSequence message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
