package com.drarolix.adapter;

/**
 * Base type of the view holders a TAdapterDelegate names for its positions.
 */
public abstract class TViewHolder {
}
