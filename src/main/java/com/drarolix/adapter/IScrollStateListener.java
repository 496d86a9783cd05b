/*
 * Declares two no-argument callbacks that a scroll-state listener implements.
 */
package com.drarolix.adapter;

public interface IScrollStateListener {
	void reclaim();
	void onImmutable();
}
