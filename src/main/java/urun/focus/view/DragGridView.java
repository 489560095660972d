/*
 * Drag state lives in fields shared across handlers: dispatchTouchEvent records the down point,
 * onItemLongClick starts a drag from it, onTouchEvent moves the drag and ends it on up or cancel,
 * and dispatchDraw paints the lifted cell's snapshot under the finger. Starting a drag snapshots
 * the cell into a bitmap, hides it, tells the adapter to hide its drop item and stops the parent
 * from stealing touches; stopDrag reverses these steps and refreshes the adapter. The adapter must
 * be a DragAdapter, since it is cast at each drag step.
 */
package urun.focus.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import urun.focus.adapter.DragAdapter;

/**
 * Grid of the selected channels. When dragable (edit mode), a long press lifts a cell, which then
 * follows the finger; passing over another cell moves the channel there through
 * DragAdapter.exchange. Position 0 is fixed: it cannot be lifted or be a drop target. Measures all
 * rows as OtherGridView does, as it sits in a ScrollView.
 */
public class DragGridView extends OtherGridView implements AdapterView.OnItemLongClickListener {

    private boolean isDragable = false;
    private boolean isDragging = false;
    /**
     * Current index of the lifted channel; it follows the item as exchange moves it.
     */
    private int mDragPosition;
    private Bitmap mDragBitmap;
    private final Paint mDragPaint = new Paint();
    private int mTouchX;
    private int mTouchY;
    /**
     * Finger offset inside the lifted cell, so the snapshot keeps the same grip point instead of
     * jumping its corner to the finger.
     */
    private int mDragOffsetX;
    private int mDragOffsetY;

    public DragGridView(Context context) {
        super(context);
        init();
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Alpha 200 out of 255 makes the floating snapshot slightly see-through.
        mDragPaint.setAlpha(200);
        setOnItemLongClickListener(this);
    }

    public void setDragable(boolean dragable) {
        this.isDragable = dragable;
        if (!dragable && isDragging) {
            stopDrag();
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning false leaves the long press unconsumed when not editing or on the fixed first
        // cell.
        if (!isDragable || position <= 0) {
            return false;
        }
        startDrag(view, position);
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the down point is stored here, because onItemLongClick gets no coordinates of its
        // own; startDrag uses this point to compute the grip offset.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mTouchX = (int) ev.getX();
            mTouchY = (int) ev.getY();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isDragging) {
            // Outside a drag the grid scrolls and clicks as usual.
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                mTouchX = (int) ev.getX();
                mTouchY = (int) ev.getY();
                onDragMove();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopDrag();
                break;
            default:
                break;
        }
        // During a drag every event is consumed, so the grid neither scrolls nor fires clicks.
        return true;
    }

    private void startDrag(View view, int position) {
        // A cell not yet laid out has no size, and createBitmap throws for a zero size; the drag
        // is then not started, although onItemLongClick still returns true.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return;
        }
        mDragBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(mDragBitmap));
        // Example: a touch at (130, 85) on a cell whose left and top are (100, 60) gives an offset
        // of (30, 25); with the finger later at (200, 150) the snapshot is drawn at (170, 125).
        mDragOffsetX = mTouchX - view.getLeft();
        mDragOffsetY = mTouchY - view.getTop();
        mDragPosition = position;
        isDragging = true;
        // The real cell is hidden so that only the floating copy shows while dragging.
        view.setVisibility(View.INVISIBLE);
        ((DragAdapter) getAdapter()).setShowDropItem(false);
        if (getParent() != null) {
            // Keeps an enclosing ScrollView from taking the move events as a scroll.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        invalidate();
    }

    private void onDragMove() {
        // pointToPosition returns INVALID_POSITION over gaps or padding, so no swap happens there.
        int position = pointToPosition(mTouchX, mTouchY);
        if (position != INVALID_POSITION && position > 0 && position != mDragPosition) {
            ((DragAdapter) getAdapter()).exchange(mDragPosition, position);
            mDragPosition = position;
        }
    }

    private void stopDrag() {
        isDragging = false;
        // Dropping the bitmap reference ends the floating image; dispatchDraw also checks
        // isDragging.
        mDragBitmap = null;
        DragAdapter adapter = (DragAdapter) getAdapter();
        adapter.setShowDropItem(true);
        // Rebinding applies setShowDropItem(true) and the final order to the cell views.
        adapter.notifyDataSetChanged();
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children so the snapshot lies above every cell.
        super.dispatchDraw(canvas);
        if (isDragging && mDragBitmap != null) {
            // Top-left is the finger position minus the grip offset recorded in startDrag.
            canvas.drawBitmap(mDragBitmap, mTouchX - mDragOffsetX, mTouchY - mDragOffsetY, mDragPaint);
        }
    }
}
