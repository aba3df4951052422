/*
 * Holds one static int that PubHead.read overwrites with each server time.
 */
package com.garsanex.model;

public final class GlobalState {
	public static int lastValue = 0;

	public GlobalState() {
	}

}
