/*
 * Keeps all transforms in mMatrix, applied through the MATRIX scale type. fitCenter rebuilds the
 * matrix whenever the drawable or the view size changes, and sets mBaseScale, the fitted scale
 * that bounds zoom. Touches feed a ScaleGestureDetector for pinches and a GestureDetector for taps
 * and drags. zoomBy and onScroll both edit the matrix and then call applyMatrix, which shifts the
 * image back so it stays centred or edge to edge.
 */
package urun.focus.view.zoomimageview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView with pinch zoom, drag while zoomed and double-tap zoom. The image starts fitted and
 * centred; a single tap still fires the click listener.
 */
public class ZoomImageView extends ImageView {

    /**
     * Relative to mBaseScale, so zoom runs from the fitted size up to four times it.
     */
    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private final Matrix mMatrix = new Matrix();
    private final RectF mRect = new RectF();
    private float mBaseScale = 1f;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public ZoomImageView(Context context) {
        super(context);
        init(context);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Called on super so the matrix scale type is set directly, which setImageMatrix needs in
        // order to take effect.
        super.setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The 1% tolerance keeps float rounding at the fitted scale from counting as
                // zoomed in.
                if (getScale() > mBaseScale * 1.01f) {
                    fitCenter();
                } else {
                    zoomBy(DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // GestureDetector reports distance as previous minus current position, so it is
                // negated to follow the finger.
                mMatrix.postTranslate(-dx, -dy);
                applyMatrix();
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitCenter();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size means a new fitted scale, so any zoom is dropped.
        fitCenter();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // While zoomed in, keep a surrounding pager from taking the drag.
        if (getParent() != null) {
            // While fitted and single-fingered the parent may take the drag; here applyMatrix
            // would recentre the image after each onScroll anyway.
            getParent().requestDisallowInterceptTouchEvent(getScale() > mBaseScale * 1.01f
                    || event.getPointerCount() > 1);
        }
        // Claims every event, so both detectors see the full gesture.
        return true;
    }

    private void fitCenter() {
        Drawable d = getDrawable();
        // mMatrix is null if this runs from the superclass constructor, before field initializers;
        // without a size or intrinsic size there is nothing to fit.
        if (mMatrix == null || d == null || getWidth() == 0 || getHeight() == 0
                || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        float dw = d.getIntrinsicWidth();
        float dh = d.getIntrinsicHeight();
        // The smaller ratio fits the whole image: a 2000 by 1000 image in a 1000 by 1000 view
        // gives 0.5.
        mBaseScale = Math.min(getWidth() / dw, getHeight() / dh);
        mMatrix.reset();
        mMatrix.postScale(mBaseScale, mBaseScale);
        mMatrix.postTranslate((getWidth() - dw * mBaseScale) / 2, (getHeight() - dh * mBaseScale) / 2);
        setImageMatrix(mMatrix);
    }

    private float getScale() {
        float[] values = new float[9];
        mMatrix.getValues(values);
        // Reads the x scale only, which matches the zoom since every scale applied here is
        // uniform.
        return values[Matrix.MSCALE_X];
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float scale = getScale();
        // Example: base 0.5, current 1.8, factor 1.5 gives 2.7, capped at 2.0, so the matrix is
        // scaled by 2.0 / 1.8 around the focus.
        float target = Math.max(mBaseScale, Math.min(mBaseScale * MAX_SCALE, scale * factor));
        mMatrix.postScale(target / scale, target / scale, focusX, focusY);
        applyMatrix();
    }

    /**
     * Keeps the image over the view: centred along an axis where it is smaller than the view,
     * with no gap at the edges where it is larger.
     */
    private void applyMatrix() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        mRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        // mRect now holds the image's on-screen bounds under the current matrix.
        mMatrix.mapRect(mRect);
        float dx = 0;
        float dy = 0;
        if (mRect.width() <= getWidth()) {
            // Smaller than the view along this axis: shift so the image is centred; a 800 px wide
            // image in a 1080 px view lands with left at 140.
            dx = (getWidth() - mRect.width()) / 2 - mRect.left;
        } else if (mRect.left > 0) {
            // Larger than the view: close a gap at the left or the right, so an image 2000 px wide
            // with left at 50 moves 50 px left.
            dx = -mRect.left;
        } else if (mRect.right < getWidth()) {
            dx = getWidth() - mRect.right;
        }
        if (mRect.height() <= getHeight()) {
            dy = (getHeight() - mRect.height()) / 2 - mRect.top;
        } else if (mRect.top > 0) {
            dy = -mRect.top;
        } else if (mRect.bottom < getHeight()) {
            dy = getHeight() - mRect.bottom;
        }
        mMatrix.postTranslate(dx, dy);
        setImageMatrix(mMatrix);
    }
}
