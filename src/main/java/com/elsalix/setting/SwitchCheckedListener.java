/*
 * Receives a switch's new checked state; the settings listeners implement it.
 */
package com.elsalix.setting;

public interface SwitchCheckedListener {
	void onSwitchChanged(boolean isChecked);
}
