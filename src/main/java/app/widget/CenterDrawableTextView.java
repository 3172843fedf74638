/*
 * Moves the canvas right by half of the width left over, so the left drawable, the padding and the
 * text are drawn as one centered block.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A TextView that centers the combined width of its left compound drawable, the drawable padding
 * and its text.
 */
public class CenterDrawableTextView extends AppCompatTextView {

    public CenterDrawableTextView(Context context) {
        super(context);
    }

    public CenterDrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CenterDrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        // Index 0 of getCompoundDrawables is the left drawable. Without one, the text is drawn
        // with no shift.
        Drawable left = drawables != null ? drawables[0] : null;
        if (left != null) {
            float textWidth = getPaint().measureText(getText().toString());
            float drawableWidth = left.getIntrinsicWidth();
            float drawablePadding = getCompoundDrawablePadding();
            float bodyWidth = textWidth + drawableWidth + drawablePadding;
            // For a 300-pixel view with 100-pixel text, a 40-pixel drawable and 10 pixels of
            // padding, the body is 150 pixels, so the canvas moves 75 pixels right.
            canvas.translate((getWidth() - bodyWidth) / 2, 0);
        }
        super.onDraw(canvas);
    }
}
