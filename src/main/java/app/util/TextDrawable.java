package app.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

/**
 * Draws text either as a StaticLayout or along a Path. Intrinsic size comes from bounds, which
 * updateLayout sets and onBoundsChange overwrites.
 */
public class TextDrawable extends Drawable {
    public Resources resources;
    public Rect bounds;
    public StaticLayout layout;
    public TextPaint paint;

    // the default text alignment is start.
    public Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
    public CharSequence text;

    // if the path was set, #updateLayout will not create layout.
    public Path path;
    public ColorStateList textColor;

    public static final int[] TEXT_APPEARANCE_ATTRS = new int[] {
            android.R.attr.textAppearance
    };

    /**
     * The constructor's switch maps indices 0 to 3 to these positions, so reordering breaks it.
     * obtainStyledAttributes also expects ids in ascending order.
     */
    public static final int[] TEXT_STYLE_ATTRS = new int[] {
            android.R.attr.textSize,
            android.R.attr.typeface,
            android.R.attr.textStyle,
            android.R.attr.textColor
    };

    /**
     * These values equal Typeface.BOLD (1) and Typeface.ITALIC (2), so 3 means bold italic.
     */
    public static final int STYLE_BOLD   = 1;
    public static final int STYLE_ITALIC = 1 << 1;
    public static final int STYLE_BOLD_ITALIC = STYLE_BOLD | STYLE_ITALIC;

    public TextDrawable(Context context) {
        this.text = "";
        this.resources = context.getResources();
        this.bounds = new Rect();
        this.paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        this.paint.density = this.resources.getDisplayMetrics().density;
        this.paint.setDither(true);

        TypedArray appearance = context.getTheme().obtainStyledAttributes(TEXT_APPEARANCE_ATTRS);

        // default value -1 as an invalid resource id.
        int appearanceId = appearance.getResourceId(0, -1);
        appearance.recycle();

        // With no appearance in the theme, every default below is used.
        TypedArray styleArray = appearanceId == -1
                ? null
                : context.obtainStyledAttributes(appearanceId, TEXT_STYLE_ATTRS);

        // This value goes to setTextSizePx unconverted, so the fallback is 15 pixels, not sp.
        int textSize  = 15; // default text size.
        int typeface  = -1;
        int textStyle = -1;
        ColorStateList textColor = null;

        if (styleArray != null) {
            // getIndexCount and getIndex list only the attributes actually present, so unset ones
            // keep the defaults above.
            for (int i = 0, count = styleArray.getIndexCount(); i < count; i++) {
                int attr = styleArray.getIndex(i);
                switch (attr) {
                    case 0: // android.R.attr.textSize:
                        textSize = styleArray.getDimensionPixelSize(attr, textSize);
                        break;
                    case 1: // android.R.attr.typeface
                        typeface = styleArray.getInt(attr, typeface);
                        break;
                    case 2: // android.R.attr.textStyle:
                        textStyle = styleArray.getInt(attr, textStyle);
                        break;
                    case 3: // android.R.attr.textColor:
                        textColor = styleArray.getColorStateList(attr);
                }
            }

            styleArray.recycle();
        }

        if (textColor == null) {
            // default text color is black.
            textColor = ColorStateList.valueOf(Color.BLACK);
        }

        setTextColor(textColor);
        // The first layout is built here if this size differs from the paint's current size, and
        // at the end of the constructor in any case.
        setTextSizePx(textSize);

        Typeface face = null;
        // Values 1 to 3 select a family. 0 and -1 leave face null, so the default family is used.
        switch (typeface) {
            case 1:
                face = Typeface.SANS_SERIF;
                break;
            case 2:
                face = Typeface.SERIF;
                break;
            case 3:
                face = Typeface.MONOSPACE;
                break;
        }
        // textStyle -1 takes the non-styled branch, which clears fake bold and skew.
        setTypefaceStyle(face, textStyle);
        updateLayout();
    }

    /**
     * With a path set there is no layout and bounds are empty, so the intrinsic size reads -1.
     * Otherwise the width is the unwrapped line width rounded up, for example 120.3 becomes 121
     * px. Text then breaks only at explicit newlines.
     */
    private void updateLayout() {
        if (path != null) {
            layout = null;
            bounds.setEmpty();
        } else {
            double width = Layout.getDesiredWidth(this.text, paint);
            int desiredWidth = (int)Math.ceil(width);
            layout = new StaticLayout(this.text, paint, desiredWidth, alignment,
                    1f, 0f, false);
            bounds.set(0, 0, layout.getWidth(), layout.getHeight());
        }

        invalidateSelf();
    }

    /**
     * set text
     * @param text text to display
     */
    public void setText(CharSequence text) {
        // null becomes "" so StaticLayout and drawTextOnPath always get non-null text.
        this.text = text == null ? "" : text;
        updateLayout();
    }

    /**
     * set text color.
     * @param colors ColorStateList to use
     */
    public void setTextColor(ColorStateList colors) {
        textColor = colors;
        // This applies the color for the drawable's current state right away, not only on the next
        // state change.
        updateColorForState(getState());
    }

    public void setTextColor(int color) {
        setTextColor(ColorStateList.valueOf(color));
    }

    private void setTextSizePx(float size) {
        // if the text size has not changed, #updateLayout will not be called.
        if (size != paint.getTextSize()) {
            paint.setTextSize(size);
            updateLayout();
        }
    }

    /**
     * set text size with specified unit.
     * @param unit The desired dimension unit.
     * @param size The desired size in the given units.
     */
    public void setTextSize(int unit, float size) {
        // applyDimension converts to pixels using the display metrics. For example, 14 sp at a
        // scaled density of 2 gives 28 px.
        setTextSizePx(TypedValue.applyDimension(unit, size, resources.getDisplayMetrics()));
    }

    /**
     * Apply dimension to sp text size.
     * @param size   text size
     */
    public void setTextSizeSp(float size) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /**
     * Get the text size(in pixel).
     * @return the text size in pixels
     */
    public float getTextSize() {
        return paint.getTextSize();
    }

    public float getTextScaleX() {
      return paint.getTextScaleX();
    }

    public void setTextScaleX(float scale) {
      // The layout is rebuilt only when the scale actually changes.
      if (scale != paint.getTextScaleX()) {
        paint.setTextScaleX(scale);
        updateLayout();
      }
    }

    /**
     * set text alignment
     * @param align text alignment
     */
    public void setAlignment(Layout.Alignment align) {
        if (alignment != align) {
            alignment = align;
            updateLayout();
        }
    }

    public Layout.Alignment getAlignment() {
        return alignment;
    }

    /**
     * set typeface of paint.
     * @param tf typeface
     */
    public void setTypeface(Typeface tf) {
        if (paint.getTypeface() != tf) {
            paint.setTypeface(tf);
            updateLayout();
        }
    }

    /**
     * Get current typeface of paint.
     * @return the paint's current typeface object
     */
    public Typeface getTypeface() {
        return paint.getTypeface();
    }

    public void setTypefaceStyle(Typeface typeface, int style) {
        // style > 0 derives a face with that style. 0 or -1 keeps the face as given and removes
        // any fake styling.
        if (style > 0) {
            if (typeface == null) {
                typeface = Typeface.defaultFromStyle(style);
            } else {
                typeface = Typeface.create(typeface, style);
            }

            setTypeface(typeface);

            // now compute what (if any) algorithmic styling is needed
            int typefaceStyle = typeface != null ? typeface.getStyle() : 0;
            // need holds the bits the face cannot render itself. For example, style 3 on a face
            // whose style is 1 gives need 2, so only the -0.25 skew is applied.
            int need = style & ~typefaceStyle;
            paint.setFakeBoldText((need & Typeface.BOLD) != 0);
            paint.setTextSkewX((need & Typeface.ITALIC) != 0 ? -0.25f : 0);
        } else {
            paint.setFakeBoldText(false);
            paint.setTextSkewX(0);
            setTypeface(typeface);
        }
    }

    /**
     * Get the text content.
     * @return the text content
     */
    public CharSequence getText() {
        return text;
    }

    /**
     * Make text fit to path.
     * @param p The specified path to be used for the text
     */
    public void setPath(Path p) {
        if (path != p) {
            path = p;
            updateLayout();
        }
    }

    private boolean updateColorForState(int[] stateSet) {
        // If no state matches, -1 is returned, which as an ARGB int is opaque white.
        int color = textColor.getColorForState(stateSet, -1);
        boolean changed = false;

        if (paint.getColor() != color) {
            paint.setColor(color);
            changed = true;
        }

        // This result tells the Drawable framework whether a redraw is needed.
        return changed;
    }

    @Override
    public void draw(Canvas canvas) {
        // Drawing starts at the bounds' top-left corner. The text is not scaled or clipped to the
        // bounds.
        Rect b = getBounds();
        int saveCount = canvas.save();
        // translate origin
        canvas.translate(b.left, b.top);

        if (path == null) {
            // draw layout
            layout.draw(canvas);
        } else {
            // #updateLayout does NOT create layout when path setted,
            // just draw text with specified path
            canvas.drawTextOnPath(text.toString(), path, 0, 0, paint);
        }

        canvas.restoreToCount(saveCount);
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        // This replaces the size that updateLayout measured, so intrinsic width and height then
        // report the assigned bounds until the next layout rebuild.
        this.bounds.set(bounds);
    }

    @Override
    public boolean isStateful() {
        return textColor.isStateful();
    }

    @Override
    public boolean onStateChange(int[] stateSet) {
        return updateColorForState(stateSet);
    }

    @Override
    public int getIntrinsicWidth() {
        // -1 is the Drawable convention for having no intrinsic size, as happens in path mode or
        // with empty text bounds.
        return this.bounds.isEmpty() ? -1 : (this.bounds.right - this.bounds.left);
    }

    @Override
    public int getIntrinsicHeight() {
        return this.bounds.isEmpty() ? -1 : (this.bounds.bottom - this.bounds.top);
    }

    @Override
    public int getOpacity() {
        return this.paint.getAlpha() == 0 ? PixelFormat.TRANSPARENT : PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        if (this.paint.getAlpha() != alpha) {
            this.paint.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        if (this.paint.getColorFilter() != cf) {
            this.paint.setColorFilter(cf);
        }
    }
}
