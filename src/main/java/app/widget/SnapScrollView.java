/*
 * Horizontal scroll view that moves a content text view along with the scroll and, on release,
 * snaps fully open or fully closed. A layout change resets the scroll to closed and re-reads the
 * content width. Touch events go to the listener while dragging, and only a snap to the open
 * position reports an opening. Both content and slidingListener must be assigned before layout,
 * scrolling or touch, since they are used without null checks.
 */
package app.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * 底层由一个HScrollView和一个TextView组成，松手时滑动到打开或关闭的位置
 */
public class SnapScrollView extends HorizontalScrollView {

    /**
     * Boxed flags, both set to false in the constructor.
     */
    public Boolean measured, opened;
    public int contentWidth;
    public AppCompatTextView content;
    public OnSlideListener slidingListener;

    public SnapScrollView(Context context) {
        this(context, null);
    }

    public SnapScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SnapScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        measured = opened = false;
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            scrollTo(0, 0);
            contentWidth = content.getWidth();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!measured) {
            measured = true;
        }
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With a content width of 200, the translation is -200 at scroll 0 and 0 at scroll 200.
        content.setTranslationX(l - contentWidth);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean intercepted = false;
        switch (ev.getAction()) {
            // Down and move events pass this view to the listener and then go on to normal
            // scrolling.
            case MotionEvent.ACTION_DOWN:
                slidingListener.onSlideTouched(this);
                break;
            case MotionEvent.ACTION_MOVE:
                slidingListener.onSlideTouched(this);
                break;
            // Up and cancel events snap to an edge and are consumed, so HorizontalScrollView does
            // not receive them.
            case MotionEvent.ACTION_UP:
                snapToEdge();
                intercepted = true;
                break;
            case MotionEvent.ACTION_CANCEL:
                snapToEdge();
                intercepted = true;
                break;
        }
        if (intercepted) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    public void snapToEdge() {
        int sx = getScrollX();
        // With a width of 200, a scroll of 100 or more opens to 200 and anything less closes. Only
        // opening calls the listener.
        if (sx >= contentWidth / 2) {
            smoothScrollTo(contentWidth, 0);
            opened = true;
            slidingListener.onSlideOpened(this);
        } else {
            smoothScrollTo(0, 0);
            opened = false;
        }
    }

    public void close() {
        // Does nothing when already closed, and never calls the listener.
        if (opened) {
            smoothScrollTo(0, 0);
            opened = false;
        }
    }

    public void setSlidingListener(OnSlideListener slidingListener) {
        this.slidingListener = slidingListener;
    }

    public interface OnSlideListener {
        void onSlideOpened(View parent);

        void onSlideTouched(SnapScrollView target);
    }
}
