/*
 * Single-method callback that signals completion; onFinished carries no result value.
 */
package com.prirara.guitar.pianofuns.billing;

public interface ResultListener {
	public void onFinished();
}
