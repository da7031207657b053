package com.altato.notification;

/**
 * Callback for a checkbox change. The state is passed as isSelected.
 */
public interface CheckBoxListener {
	public void onSeleced(boolean isSelected);
}
