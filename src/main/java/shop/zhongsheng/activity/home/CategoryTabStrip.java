/*
 * Shows a horizontally scrolling row of tabs tied to a ViewPager. setViewPager installs the page
 * listener and builds one inflated tab per adapter page. From then on, page scrolling writes
 * selectedIndex and positionOffset, and both draw and scrollToTab read them. draw paints an
 * indicator and highlighted copies of the nearby tab titles, clipped to a rectangle that
 * computeTabRect slides between the current and next tab as the pager is dragged. Edge arrows
 * appear when more tabs lie off either side, and the indicator and highlighted text are drawn only
 * while the shared "homeSwitchId" setting is 1, which any tab click sets.
 */
package shop.zhongsheng.activity.home;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.base.AppConfig;
import app.core.base.EventBusHelper;
import app.util.TextDrawable;
import app.util.holder.IntHolder;

import shop.zhongsheng.R;

public class CategoryTabStrip extends HorizontalScrollView {
    /**
     * Set by populateTabs from the adapter count; computeTabRect and scrollToTab assume it equals
     * the number of children in tabContainer.
     */
    public int tabCount;
    public LinearLayout tabContainer;
    public ViewPager viewPager;
    public LayoutInflater inflater;

    public final PageChangeListener pageChangeListener = new PageChangeListener();

    /**
     * Three reusable slots for the highlighted titles of the previous, selected and next tab,
     * indexed by i - selectedIndex + 1.
     */
    public TextDrawable[] tabTextDrawables;
    public Drawable indicatorDrawable;
    public Drawable leftEdgeDrawable;
    public Drawable rightEdgeDrawable;

    // 当前选中的页
    public int selectedIndex = 0;
    /**
     * Fraction from 0 up to 1 of the way from selectedIndex toward the following page, as reported
     * by onPageScrolled; it drives the interpolation in computeTabRect.
     */
    public float positionOffset = 0.0f;

    /**
     * Written in dp here and converted to pixels in the constructor, so at density 3 it becomes 30
     * px.
     */
    public int scrollMargin = 10;
    /**
     * The last scroll X that scrollToTab asked for; scrollTo is only called again when a newly
     * computed target differs from it.
     */
    public int scrollTarget = 0;

    /**
     * Scratch rectangle refilled by computeTabRect and shared by draw and scrollToTab; it is in
     * content coordinates including padding.
     */
    public Rect tabRect;
    public LinearLayout.LayoutParams tabLayoutParams;

    /**
     * Largest valid scrollX: content width minus view width plus horizontal padding, floored at 0,
     * so content 900 in a 400-wide view with no padding gives 500.
     */
    private int getScrollRange() {
        return getChildCount() > 0 ? Math.max(0, getChildAt(0).getWidth() - getWidth()
                + getPaddingLeft() + getPaddingRight()) : 0;
    }

    @Override
    public void draw(Canvas canvas) {
        // The tab views are drawn first so the indicator and highlighted text land on top of them.
        super.draw(canvas);

        int switchId = AppConfig.getInstance().getInt("homeSwitchId");

        computeTabRect(tabRect);
        // 绘制底部选中条动画
        if (indicatorDrawable != null && switchId == 1) {
            indicatorDrawable.setBounds(tabRect);
            indicatorDrawable.draw(canvas);
        }

        // 绘制标签栏文本
        for (int i = 0; i < tabContainer.getChildCount(); ++i) {
            // 绘制当前可见区域上下各一页
            if (i < selectedIndex - 1 || i > selectedIndex + 1) {
                continue;
            }

            // Only the selected tab and its two neighbours pass the check above, matching the
            // three slots in tabTextDrawables.
            ViewGroup generalTab = (ViewGroup) tabContainer.getChildAt(i);
            TextView generalText = generalTab.findViewById(R.id.category_text);
            if (generalText != null && switchId == 1) {
                // Slot mapping: with selectedIndex 4, tab 3 uses slot 0, tab 4 slot 1 and tab 5
                // slot 2.
                TextDrawable tabText = tabTextDrawables[i - selectedIndex + 1];

                // 剪切出显示文本绘制区域
                final int saveCount = canvas.save();
                // The clip is the sliding selected-tab rectangle, so a neighbour's highlighted
                // text shows only where that rectangle overlaps it, giving a colour wipe across
                // tabs.
                computeTabRect(tabRect);
                canvas.clipRect(tabRect);

                tabText.setText(generalText.getText());
                tabText.setTextSize(TypedValue.COMPLEX_UNIT_PX, generalText.getTextSize());
                tabText.setTextColor(getResources().getColor(R.color.category_tab_highlight_text));

                // Centres the highlighted text over the real TextView. The position is the tab
                // offset plus the text offset inside the tab plus half the spare width, e.g. (100
                // - 60) / 2 = 20, plus padding to match tabRect.
                int left = generalTab.getLeft() + generalText.getLeft()
                        + (generalText.getWidth() - tabText.getIntrinsicWidth()) / 2
                        + getPaddingLeft();
                int top = generalTab.getTop() + generalText.getTop()
                        + (generalText.getHeight() - tabText.getIntrinsicHeight()) / 2
                        + getPaddingTop();
                tabText.setBounds(left, top + 2,
                        left + tabText.getIntrinsicWidth(), top + tabText.getIntrinsicHeight());
                tabText.draw(canvas);
                canvas.restoreToCount(saveCount);
            }
        }

        // 绘制边缘箭头
        final int saveCount = canvas.save();
        final int scrollX = getScrollX();
        final int scrollH = getHeight();
        final int scrollW = getWidth();
        // Shifting by scrollX puts the arrows in viewport coordinates, so they stay pinned to the
        // visible edges while the content scrolls.
        canvas.translate(scrollX, 0);
        // The left arrow shows only once scrolled away from the start, and the right one only
        // while scrollX is below the scroll range.
        if (leftEdgeDrawable != null && scrollX > 0) {
            leftEdgeDrawable.setBounds(0, 0, leftEdgeDrawable.getIntrinsicWidth(), scrollH);
            leftEdgeDrawable.draw(canvas);
        }
        if (rightEdgeDrawable != null && scrollX < getScrollRange()) {
            rightEdgeDrawable.setBounds(scrollW - rightEdgeDrawable.getIntrinsicWidth(), 0, scrollW, scrollH);
            rightEdgeDrawable.draw(canvas);
        }
        canvas.restoreToCount(saveCount);
    }

    /**
     * The adapter must be set first, since populateTabs reads its count and page titles; without
     * one this throws before any tabs are built.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        if (viewPager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        } else {
            viewPager.setOnPageChangeListener(pageChangeListener);
            populateTabs();
        }
    }

    /**
     * Selection is tracked from onPageScrolled alone, so onPageSelected does nothing.
     */
    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            // The pager reports the left-hand visible page here, so dragging back toward page 2
            // from page 3 sets selectedIndex 2 with an offset near 1.
            selectedIndex = position;
            CategoryTabStrip.this.positionOffset = positionOffset;

            scrollToTab(position, (int) (positionOffset * tabContainer.getChildAt(position).getWidth()));

            invalidate();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Once the pager settles, the first and last pages snap the strip fully to its start
            // or end, and other pages fall back to the margin rule in scrollToTab.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                if (viewPager.getCurrentItem() == 0) {
                    scrollTo(0, 0);
                } else if (viewPager.getCurrentItem() == tabCount - 1) {
                    scrollTo(getScrollRange(), 0);
                } else {
                    scrollToTab(viewPager.getCurrentItem(), 0);
                }
            }
        }

    }

    public CategoryTabStrip(Context context) {
        this(context, null);
    }

    public CategoryTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Builds the three text drawables, the scratch rectangle and an empty horizontal container;
     * tabs are only added later by setViewPager.
     */
    public CategoryTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflater = LayoutInflater.from(context);

        tabTextDrawables = new TextDrawable[3];
        for (int i = 0; i < tabTextDrawables.length; ++i) {
            tabTextDrawables[i] = new TextDrawable(getContext());
        }
        tabRect = new Rect();

        // 布局
        setFillViewport(true);
        // Clearing will-not-draw makes the framework call this class's draw override instead of
        // skipping straight to drawing the children.
        setWillNotDraw(false);
        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabContainer.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        addView(tabContainer);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        scrollMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, scrollMargin, dm);

        tabLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        indicatorDrawable = getResources().getDrawable(R.drawable.bg_category_indicator);
        leftEdgeDrawable = getResources().getDrawable(R.drawable.ic_category_left_edge);
        rightEdgeDrawable = getResources().getDrawable(R.drawable.ic_category_right_edge);
    }

    /**
     * Discards any existing tabs and rebuilds one per page; each page title must be non-null
     * because toString is called on it.
     */
    public void populateTabs() {
        tabContainer.removeAllViews();

        tabCount = viewPager.getAdapter().getCount();
        for (int i = 0; i < tabCount; i++) {
            addTab(i, viewPager.getAdapter().getPageTitle(i).toString());
        }
    }

    /**
     * A click sets "homeSwitchId" to 1, which turns on the highlight drawing, then posts the index
     * as an IntHolder on the event bus and switches the pager.
     */
    private void addTab(final int index, String title) {
        ViewGroup tab = (ViewGroup) inflater.inflate(R.layout.category_tab, this, false);
        TextView text = tab.findViewById(R.id.category_text);
        text.setText(title);
        text.setGravity(Gravity.CENTER);
        text.setSingleLine();
        text.setFocusable(true);
        text.setTextColor(getResources().getColor(R.color.category_tab_text));
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppConfig.getInstance().putInt("homeSwitchId", 1);
                EventBusHelper.getInstance().post(new IntHolder(index));
                viewPager.setCurrentItem(index);
            }
        });
        tabContainer.addView(tab, index, tabLayoutParams);
    }

    /**
     * Takes the selected tab's text bounds and, while a drag is in progress, blends them toward
     * the next tab's. For example, left 0 and width 100 next to a tab at left 120 with width 80,
     * at offset 0.5, gives left 60 and right 150.
     */
    private void computeTabRect(Rect rect) {
        ViewGroup tab = (ViewGroup) tabContainer.getChildAt(selectedIndex);
        // No tabs yet: the rect stays as it was.
        if (tab == null) {
            return;
        }
        TextView text = tab.findViewById(R.id.category_text);

        float left = tab.getLeft() + text.getLeft();
        float right = left + text.getWidth();
        // The last tab has no following tab to blend toward, so its own bounds are used as they
        // are.
        if (positionOffset > 0 && selectedIndex < tabCount - 1) {
            ViewGroup nextTab = (ViewGroup) tabContainer.getChildAt(selectedIndex + 1);
            TextView nextText = nextTab.findViewById(R.id.category_text);

            float nextLeft = nextTab.getLeft() + nextText.getLeft();
            left = (1.0F - positionOffset) * left + positionOffset * nextLeft;
            right = (1.0F - positionOffset) * right + positionOffset * (nextLeft + nextText.getWidth());
        }
        rect.set((int) left + getPaddingLeft(),
                getPaddingTop() + tab.getTop() + text.getTop(),
                (int) right + getPaddingLeft(),
                tab.getTop() + getPaddingTop() + text.getTop() + text.getHeight());
    }

    /**
     * If the highlight rectangle comes within scrollMargin of either viewport edge, scrolls so
     * that it sits exactly scrollMargin inside. For example, width 400, scrollX 0, margin 30 and
     * right edge 420 give target 50; otherwise the previous target is kept and nothing scrolls.
     */
    private void scrollToTab(int position, int positionOffsetPixels) {
        if (tabCount == 0) {
            return;
        }

        computeTabRect(tabRect);
        int target = scrollTarget;
        if (tabRect.left < getScrollX() + scrollMargin) {
            target = tabRect.left - scrollMargin;
        } else if (tabRect.right > getScrollX() + getWidth() - scrollMargin) {
            target = tabRect.right - getWidth() + scrollMargin;
        }
        if (target != scrollTarget) {
            scrollTarget = target;
            scrollTo(target, 0);
        }
    }

}
