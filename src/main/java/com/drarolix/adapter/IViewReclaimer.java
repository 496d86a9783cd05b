/*
 * Declares one callback that takes a single View to reclaim.
 */
package com.drarolix.adapter;

import android.view.View;

public interface IViewReclaimer {

    void reclaimView (View v);
}
