package br.com.goncalves.pugnotification.interfaces;

import android.graphics.Bitmap;

/** Stand-in for PugNotification's OnImageLoadingCompleted, which no registry serves here: receives an image the ImageLoader has loaded. */
public interface OnImageLoadingCompleted {

	void imageLoadingCompleted(Bitmap bitmap);
}
