package br.com.goncalves.pugnotification.notification;

import android.content.Context;

/** Stand-in for PugNotification's entry point, which no registry serves here: starts a notification for a context. */
public final class PugNotification {

	private final Context context;

	private PugNotification(Context context) {
		this.context = context;
	}

	public static PugNotification with(Context context) {
		return new PugNotification(context.getApplicationContext());
	}

	public Load load() {
		return new Load(context);
	}
}
