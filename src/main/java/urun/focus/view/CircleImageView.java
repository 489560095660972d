/*
 * Clips drawing to a circle by saving the canvas, applying a circular clip path, letting ImageView
 * draw, then restoring the saved state.
 */
package urun.focus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Round avatar: the image is clipped to the largest circle centred in the view.
 */
public class CircleImageView extends ImageView {

    private final Path mClipPath = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Radius is half the shorter side: a 200×120 view gets a circle of radius 60 centred at
        // (100, 60).
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The path object is reused and reset on each draw, so size changes are picked up without
        // allocating.
        mClipPath.reset();
        mClipPath.addCircle(cx, cy, Math.min(cx, cy), Path.Direction.CW);
        int saveCount = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        // Restoring removes the clip, so anything drawn after onDraw is not cut to the circle.
        canvas.restoreToCount(saveCount);
    }
}
