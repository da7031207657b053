package br.com.goncalves.pugnotification.interfaces;

/** Stand-in for PugNotification's ImageLoader, which no registry serves here: the app loads a notification's images through it. */
public interface ImageLoader {

	void load(String uri, OnImageLoadingCompleted onCompleted);

	void load(int imageResId, OnImageLoadingCompleted onCompleted);
}
