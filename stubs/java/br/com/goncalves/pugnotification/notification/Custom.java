package br.com.goncalves.pugnotification.notification;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import br.com.goncalves.pugnotification.interfaces.ImageLoader;
import br.com.goncalves.pugnotification.interfaces.OnImageLoadingCompleted;

/**
 * Stand-in for PugNotification's Custom, which no registry serves here: posts the notification, then
 * reposts it with each image the ImageLoader delivers (the placeholder first, then the background) as a
 * big picture.
 */
public class Custom {

	private final Context context;
	private final NotificationCompat.Builder builder;
	private final int notificationId;
	private ImageLoader imageLoader;
	private String background;
	private int placeholder;
	private boolean backgroundLoaded;

	Custom(Context context, NotificationCompat.Builder builder, int notificationId) {
		this.context = context;
		this.builder = builder;
		this.notificationId = notificationId;
	}

	public Custom setImageLoader(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
		return this;
	}

	public Custom background(String background) {
		this.background = background;
		return this;
	}

	public Custom setPlaceholder(int placeholder) {
		this.placeholder = placeholder;
		return this;
	}

	public void build() {
		notifyNow();
		if (placeholder != 0) {
			imageLoader.load(placeholder, new OnImageLoadingCompleted() {
				@Override
				public void imageLoadingCompleted(Bitmap bitmap) {
					// A placeholder that arrives after the background must not replace it.
					if (!backgroundLoaded) {
						showPicture(bitmap);
					}
				}
			});
		}
		if (background != null) {
			imageLoader.load(background, new OnImageLoadingCompleted() {
				@Override
				public void imageLoadingCompleted(Bitmap bitmap) {
					backgroundLoaded = true;
					showPicture(bitmap);
				}
			});
		}
	}

	private void showPicture(Bitmap bitmap) {
		builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap));
		notifyNow();
	}

	private void notifyNow() {
		NotificationManagerCompat.from(context).notify(notificationId, builder.build());
	}
}
