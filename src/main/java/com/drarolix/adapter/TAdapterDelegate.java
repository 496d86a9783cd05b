/*
 * Lets an adapter ask per view type and position which TViewHolder class to use.
 */
package com.drarolix.adapter;

public interface TAdapterDelegate {

    boolean enabled(int viewType);

    int getViewTypeCount();

    Class<? extends TViewHolder> viewHolderAtPosition(int position);

}
