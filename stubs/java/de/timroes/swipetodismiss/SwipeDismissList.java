/*
 * Moves the touched row with the finger through translationX and, on release, hands its position
 * to the callback, keeping one returned Undoable behind a popup button.
 */
package de.timroes.swipetodismiss;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.PopupWindow;

/**
 * Stand-in for Tim Roes' SwipeToDismissUndoList, which no registry serves here: a row swiped sideways
 * past half the list's width is dismissed through the callback, and a small popup offers to undo it
 * until discardUndo() (or the next dismiss) discards it. Only one undo is kept, whatever the mode.
 */
public final class SwipeDismissList implements View.OnTouchListener {

	public enum UndoMode {
		SINGLE_UNDO, MULTI_UNDO, COLLAPSED_UNDO
	}

	public interface OnDismissCallback {
		Undoable onDismiss(AbsListView listView, int position);
	}

	public static abstract class Undoable {

		public String getTitle() {
			return null;
		}

		public abstract void undo();

		public void discard() {
		}
	}

	private final AbsListView listView;
	private final OnDismissCallback callback;
	private final int slop;
	private Undoable pendingUndo;
	private PopupWindow undoPopup;

	private float downX;
	private float downY;
	private int downPosition = AbsListView.INVALID_POSITION;
	private View downView;
	private boolean swiping;

	/**
	 * The mode argument is ignored in this stub, while the library's MULTI_UNDO and COLLAPSED_UNDO
	 * keep several undoables.
	 */
	public SwipeDismissList(AbsListView listView, OnDismissCallback callback, UndoMode mode) {
		this.listView = listView;
		this.callback = callback;
		this.slop = ViewConfiguration.get(listView.getContext()).getScaledTouchSlop();
		listView.setOnTouchListener(this);
	}

	/** Discards the pending undo, if any, so its deletion becomes final. */
	public void discardUndo() {
		if (pendingUndo != null) {
			pendingUndo.discard();
			pendingUndo = null;
		}
		hideUndoPopup();
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				downY = event.getY();
				downPosition = listView.pointToPosition((int) downX, (int) downY);
				downView = downPosition == AbsListView.INVALID_POSITION ? null
						: listView.getChildAt(downPosition - listView.getFirstVisiblePosition());
				swiping = false;
				return false;
			case MotionEvent.ACTION_MOVE:
				if (downView == null) {
					return false;
				}
				float dx = event.getX() - downX;
				if (!swiping && Math.abs(dx) > slop && Math.abs(dx) > Math.abs(event.getY() - downY)) {
					swiping = true;
					listView.requestDisallowInterceptTouchEvent(true);
					MotionEvent cancel = MotionEvent.obtain(event);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					listView.onTouchEvent(cancel);
					cancel.recycle();
				}
				if (swiping) {
					downView.setTranslationX(dx);
					return true;
				}
				return false;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (!swiping) {
					downView = null;
					return false;
				}
				// The row snaps straight back and leaves only through the callback, without the
				// slide-out and collapse animation the library plays.
				downView.setTranslationX(0);
				boolean dismiss = event.getActionMasked() == MotionEvent.ACTION_UP
						&& Math.abs(event.getX() - downX) > listView.getWidth() / 2;
				downView = null;
				swiping = false;
				if (dismiss) {
					dismiss(downPosition);
				}
				return true;
			default:
				return false;
		}
	}

	private void dismiss(int position) {
		// Single undo: a new dismissal makes the earlier one final.
		discardUndo();
		pendingUndo = callback.onDismiss(listView, position);
		if (pendingUndo != null) {
			showUndoPopup(pendingUndo.getTitle());
		}
	}

	private void showUndoPopup(String title) {
		Button button = new Button(listView.getContext());
		button.setText((title != null ? title + "  " : "") + "UNDO");
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pendingUndo != null) {
					pendingUndo.undo();
					pendingUndo = null;
				}
				hideUndoPopup();
			}
		});
		undoPopup = new PopupWindow(button, listView.getWidth() * 3 / 4, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		undoPopup.showAtLocation(listView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, listView.getHeight() / 10);
	}

	private void hideUndoPopup() {
		if (undoPopup != null) {
			undoPopup.dismiss();
			undoPopup = null;
		}
	}
}
