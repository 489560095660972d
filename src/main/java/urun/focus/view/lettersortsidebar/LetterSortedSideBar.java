/*
 * Splits its height into equal cells, one per entry of LETTERS, and draws each letter centred in
 * its cell in the highlight colour or in grey. Touch events map the finger to a cell in the same
 * way. mChoose links the two, keeping the letter under the finger highlighted until release.
 */
package urun.focus.view.lettersortsidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import urun.focus.R;

/**
 * Vertical index bar with the letters A to Z and "#" last, as PinyinComparator sorts. Touching or
 * sliding over it reports the letter under the finger.
 */
public class LetterSortedSideBar extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Index of the highlighted letter, or -1 when none is.
     */
    private int mChoose = -1;
    private OnTouchingLetterChangedListener mListener;

    public LetterSortedSideBar(Context context) {
        super(context);
        init();
    }

    public LetterSortedSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mPaint.setTextAlign(Paint.Align.CENTER);
        // 12 sp turned into pixels, so the letters follow the user's font scale.
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellHeight = (float) getHeight() / LETTERS.length;
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Centres the glyphs in the cell; with a 20 px cell, ascent -11 and descent 3, the
        // baseline goes 14 px down, putting the glyphs' middle at 10.
        float baselineOffset = (cellHeight - fm.ascent - fm.descent) / 2;
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setColor(i == mChoose ? getResources().getColor(R.color.actionbar_red)
                    : getResources().getColor(R.color.gray_666666));
            canvas.drawText(LETTERS[i], getWidth() / 2f, cellHeight * i + baselineOffset, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On a 540 px bar, y = 100 gives floor(100 / 540 * 27) = 5, the letter F; a finger above
        // or below the bar gives an index out of range.
        int index = (int) Math.floor(event.getY() / getHeight() * LETTERS.length);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mChoose = -1;
                invalidate();
                break;
            default:
                // Fires the listener only when the cell changes, and ignores positions off the
                // bar.
                if (index != mChoose && index >= 0 && index < LETTERS.length) {
                    mChoose = index;
                    if (mListener != null) {
                        mListener.onTouchingLetterChanged(LETTERS[index]);
                    }
                    invalidate();
                }
                break;
        }
        // Claims every event, so moves and the final UP keep arriving here.
        return true;
    }
}
