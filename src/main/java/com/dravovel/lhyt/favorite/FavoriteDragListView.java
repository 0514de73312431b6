/*
 * Lets the user drag list rows to reorder a FavoriteAdapter's items. onInterceptTouchEvent stores
 * each down point, and an outside caller then invokes itemTouch, which snapshots the row under
 * that point into a bitmap shown in a separate window added through WindowManager. While that
 * image exists, onTouchEvent sends moves to onDrag, which moves the image, shifts the item in the
 * adapter as the finger crosses rows and scrolls near the edges. The up event goes to stopDrag and
 * then onDrop. setLock stops both recording and dragging, and the adapter must be a
 * FavoriteAdapter because onChange and onDrop cast it.
 */
package com.dravovel.lhyt.favorite;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

import com.dravovel.lhyt.R;

public class FavoriteDragListView extends ListView{
	private int dragSrcPosition;
	private int dragPosition;
	private int dragPoint;
	private int dragOffset;
	private WindowManager windowManager;
	private WindowManager.LayoutParams windowParams;
	private ImageView dragImageView;
	private int scaledTouchSlop;
	private int upScrollBounce;
	private int downScrollBounce;
	private static final int step = 1;
	private int current_Step;
	private UploadSort upload;
	private DragListViewHandleEvent dlvhe;
	private float rawY;
	private int x,y;
	/**
	 * Index where the dragged item sits in the adapter list now; onChange moves it from here to
	 * dragPosition.
	 */
	private int temChangId;
	private boolean isLock;
	
	public void setLock(boolean isLock) {
		this.isLock = isLock;
	}
	public void setUpload(UploadSort upload) {
		this.upload = upload;
	}
	
	public FavoriteDragListView(Context context) {
		super(context);
	}
	public FavoriteDragListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public void setDlvhe(DragListViewHandleEvent dlvhe) {
		this.dlvhe = dlvhe;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();
		if (action == MotionEvent.ACTION_DOWN && !isLock) {
			x = (int) ev.getX();
			y = (int) ev.getY();
			rawY = ev.getRawY();
		}
		return super.onInterceptTouchEvent(ev);
	}
	
	public void itemTouch(){
		// All three start at the touched row; pointToPosition gives -1 when no row is under the
		// point.
		dragPosition = dragSrcPosition = temChangId = pointToPosition(x,y);
		if (dragPosition == -1) {
			return;
		}
		ViewGroup itemView = (ViewGroup) getChildAt(dragPosition - getFirstVisiblePosition());
		// Example: a down at y=250 in a row whose top is 200 gives dragPoint 50; with rawY 400,
		// dragOffset is 150, so startDrag places the image at 250-50+150=350, the row's top on
		// screen.
		dragPoint = y - itemView.getTop();
		dragOffset = (int) (rawY - y);
		View dragger = itemView.findViewById(R.id.favorite_item);
		// Dragging starts only when x is to the right of a point 20 pixels left of the
		// favorite_item view; otherwise no image is made and onTouchEvent leaves touches to the
		// list.
		if (dragger != null && x > dragger.getLeft()-20) {
			upScrollBounce = getHeight() / 3;
			downScrollBounce = getHeight() * 2 / 3;
			itemView.setBackgroundColor(getResources().getColor(R.color.play_favorite_bg));
			itemView.setDrawingCacheEnabled(true);
			Bitmap bm = Bitmap.createBitmap(itemView.getDrawingCache());
			startDrag(bm, y);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if(dlvhe != null)
			dlvhe.handleTouchEvent(ev);
		// Returning true during a drag keeps ListView from scrolling on its own; dlvhe has already
		// seen the event above.
		if (dragImageView != null && dragPosition != -1 && !isLock) {
				int action = ev.getAction();
				switch (action) {
				case MotionEvent.ACTION_UP:
						int upY = (int) ev.getY();
						stopDrag();
						onDrop(upY);
					break;
				case MotionEvent.ACTION_MOVE:
					int moveY = (int) ev.getY();
					onDrag(moveY);
					break;
				default:
					break;
				}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	private void startDrag(Bitmap bm, int y) {
		windowParams = new WindowManager.LayoutParams();
		windowParams.gravity = Gravity.TOP;
		windowParams.x = 0;
		windowParams.y = y - dragPoint + dragOffset;
		windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// Not focusable and not touchable, so touches still reach the list beneath, while layout
		// in screen lets y use screen coordinates.
		windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		windowParams.windowAnimations = 0;
		ImageView imageView = new ImageView(getContext());
		imageView.setImageBitmap(bm);
		windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(imageView, windowParams);
		dragImageView = imageView;
	}

	public void onDrag(int y) {
		int drag_top = y - dragPoint;
		// The image follows only while its top stays at or below the list's top, and it turns half
		// transparent once it moves.
		if (dragImageView != null && drag_top >= 0){
			windowParams.alpha = 0.5f;
			windowParams.y = y - dragPoint + dragOffset;
			windowManager.updateViewLayout(dragImageView, windowParams); 
		}
		int tempPosition = pointToPosition(0, y);
		if (tempPosition != INVALID_POSITION) {
			dragPosition = tempPosition;
		}
		onChange(y);
		doScroller(y);
	}
	
	public void doScroller(int y) {
		if (y < upScrollBounce) {
			// Example with height 900: the zones end at 300 and start at 600. y=100 gives
			// (300-100)/10+1=21, y=800 gives -(200+1)/10=-20 by integer division, and any y
			// between gives 0.
			current_Step = (upScrollBounce - y) / 10 + step;
		} else if (y > downScrollBounce) {
			current_Step = -(y - downScrollBounce + step) / 10;
		} else {
			current_Step = 0;
		}
		// onChange keeps dragPosition within the visible rows, so getChildAt finds its view.
		View view = getChildAt(dragPosition - getFirstVisiblePosition());
		setSelectionFromTop(dragPosition, view.getTop() + current_Step);
	}

	public void stopDrag() {
		if (dragImageView != null) {
			windowManager.removeView(dragImageView);
			dragImageView = null;
		}
	}

	private void onChange(int y) {
		if (dragPosition < getAdapter().getCount()) {
			FavoriteAdapter adapter = (FavoriteAdapter)getAdapter();
			// Example: an item grabbed at 2 with the finger now over row 4 calls update(2,4),
			// leaving the item at index 4 and temChangId at 4, so the next move starts from there.
			if (dragPosition !=  temChangId) {
				adapter.update(temChangId, dragPosition);
				temChangId = dragPosition;
			}
		}
		int tempPosition = pointToPosition(0, y);
		if (tempPosition != INVALID_POSITION) {
			dragPosition = tempPosition;
		}
		// Dragging above the first visible child or below the last one clamps the target to the
		// first or last visible row.
		if (y < getChildAt(0).getTop()) {
			dragPosition = getFirstVisiblePosition();
		} else if (y > getChildAt(getChildCount() - 1).getBottom()) {
			dragPosition = getLastVisiblePosition();
		}
	}

	public void onDrop(int y) {
		// Items were already moved in onChange, so dropping only refreshes and tells the
		// UploadSort listener that the order changed.
		if (dragPosition < getAdapter().getCount()) {
			FavoriteAdapter adapter = (FavoriteAdapter) getAdapter();
			adapter.notifyDataSetChanged();
			if(upload != null)
				upload.updateChange();
		}
	}
	public interface UploadSort{
		public void updateChange();
	}
	public interface DragListViewHandleEvent{
		public void handleTouchEvent(MotionEvent e);
	}
}
