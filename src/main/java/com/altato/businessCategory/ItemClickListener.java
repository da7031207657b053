/*
 * Callback a row holder invokes on tap or long press, passing view and position.
 */
package com.altato.businessCategory;

import android.view.View;

public interface ItemClickListener {
	public void onClick(View view, int position, boolean isLongClick);
}
