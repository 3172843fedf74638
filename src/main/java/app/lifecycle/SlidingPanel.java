/*
 * A SlidingPaneLayout whose first child is an empty transparent view and whose second child is the
 * page content. Dragging the content to the right reveals what lies behind the window.
 * swipeEnabled gates every touch. The three slide callbacks are adapted to the two-method
 * PanelListener. On attach, the window background moves onto the content and the window itself is
 * made clear.
 */
package app.lifecycle;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.SlidingPaneLayout;
import android.view.MotionEvent;
import android.view.View;

/**
 * 滑动返回的容器：左边是透明的一层，页面内容可向右滑开，露出下面的页面
 */
public class SlidingPanel extends SlidingPaneLayout {

    /**
     * When false, the panel neither intercepts nor handles touches, so no drag can start.
     */
    public boolean swipeEnabled = true;

    public SlidingPanel(Context context) {
        super(context);
        // 透明的左侧一层，铺满宽度，内容随后作为可滑动的一层加入
        addView(new View(context), new PanelLayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // A transparent fade colour leaves the revealed layer untinted while the content slides.
        setSliderFadeColor(Color.TRANSPARENT);
    }

    @Override
    public void setShadowResource(int resId) {
        // Puts the shadow on the left edge of the sliding content.
        setShadowResourceLeft(resId);
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    public void setPanelListener(final PanelListener listener) {
        setPanelSlideListener(new PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                // slideOffset runs from 0 when closed to 1 when fully open.
                listener.onPanelSlide(panel, slideOffset);
            }

            @Override
            public void onPanelOpened(View panel) {
                // Open and closed both map to one callback, told apart by the boolean.
                listener.onPanelOpenChanged(panel, true);
            }

            @Override
            public void onPanelClosed(View panel) {
                listener.onPanelOpenChanged(panel, false);
            }
        });
    }

    /**
     * 平移下面页面的内容
     *
     * @param view   下面页面的内容
     * @param offset 水平偏移（像素）
     */
    public void offsetPanel(View view, float offset) {
        view.setTranslationX(offset);
    }

    /**
     * 窗口背景画在页面内容上，窗口本身透明（主题 windowIsTranslucent），内容滑开时露出下面的页面
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        View window = getRootView();
        // Child 1 is the content, so it must be added before attach. A background the content
        // already has is kept.
        if (getChildAt(1).getBackground() == null) {
            getChildAt(1).setBackground(window.getBackground());
        }
        window.setBackground(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Short-circuits: with swiping off, the parent never sees the event, so its drag state
        // does not change.
        return swipeEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return swipeEnabled && super.onTouchEvent(ev);
    }

    public static class PanelLayoutParams extends SlidingPaneLayout.LayoutParams {

        public PanelLayoutParams(int width, int height) {
            super(width, height);
        }
    }

    public interface PanelListener {

        void onPanelSlide(View panel, float slideOffset);

        void onPanelOpenChanged(View panel, boolean opened);
    }
}
