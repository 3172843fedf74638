// Stand-in for the pull-to-refresh library, which no registry serves: a FrameLayout around one
// scrolling child (the last view added). Pulling down while the child is at its top asks the
// listener to refresh; reaching the child's end asks it to load more; each only where enabled
// and once until finished (c() and b()). b(int) shows the content, a loading, an empty or an
// error view.
package d.h.a.c;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class b_2 extends FrameLayout {

    public a_2 refreshListener;
    public boolean canRefresh = true;
    public boolean canLoadMore = true;
    public boolean refreshing = false;
    public boolean loadingMore = false;
    /** 0 内容，1 加载中，2 空，3 错误 */
    public View[] stateViews;
    public ProgressBar header;
    public View content;

    private float downY;
    private boolean pulling = false;
    private final int touchSlop;
    private final int headerHeight;

    public b_2(Context context) {
        this(context, null);
    }

    public b_2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public b_2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = Math.round(56 * getResources().getDisplayMetrics().density);

        header = new ProgressBar(context);
        header.setVisibility(GONE);
        addView(header, new LayoutParams(headerHeight, headerHeight, Gravity.TOP | Gravity.CENTER_HORIZONTAL));

        View[] views = {null, new ProgressBar(context), stateText("暂无内容"), stateText("加载失败")};
        for (int i = 1; i < views.length; i++) {
            views[i].setVisibility(GONE);
            addView(views[i], new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        stateViews = views;
    }

    private TextView stateText(String text) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        return textView;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (stateViews == null) {
            return;
        }
        content = child;
        if (child instanceof RecyclerView) {
            ((RecyclerView) child).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                        loadMore();
                    }
                }
            });
        }
    }

    public void setRefreshListener(a_2 listener) {
        refreshListener = listener;
    }

    public void setCanRefresh(boolean enabled) {
        canRefresh = enabled;
    }

    public void setCanLoadMore(boolean enabled) {
        canLoadMore = enabled;
    }

    /** 刷新结束 */
    public void c() {
        refreshing = false;
        setPull(0);
    }

    /** 加载更多结束 */
    public void b() {
        loadingMore = false;
    }

    /** 0 内容，1 加载中，2 空，3 错误 */
    public void b(int state) {
        for (int i = 1; i < stateViews.length; i++) {
            stateViews[i].setVisibility(i == state ? VISIBLE : GONE);
        }
        if (content != null) {
            content.setVisibility(state == 0 ? VISIBLE : GONE);
        }
    }

    private void loadMore() {
        if (canLoadMore && !loadingMore && !refreshing && refreshListener != null) {
            loadingMore = true;
            refreshListener.b();
        }
    }

    private void setPull(float offset) {
        header.setVisibility(offset > 0 ? VISIBLE : GONE);
        if (content != null) {
            content.setTranslationY(offset);
        }
    }

    private boolean canScroll(int direction) {
        return content != null && content.getVisibility() == VISIBLE && content.canScrollVertically(direction);
    }

    /** 按下时记下位置；在顶部下拉超过 touchSlop 开始下拉，在底部上拉则加载更多 */
    private boolean checkPull(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulling = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !pulling) {
            float dy = ev.getY() - downY;
            if (dy > touchSlop && canRefresh && !refreshing && !canScroll(-1)) {
                pulling = true;
                downY = ev.getY();
            } else if (dy < -touchSlop && content != null && content.getVisibility() == VISIBLE && !canScroll(1)) {
                loadMore();
            }
        }
        return pulling;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return checkPull(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!checkPull(ev)) {
            super.onTouchEvent(ev);
            return true;
        }
        float offset = Math.min(Math.max(ev.getY() - downY, 0) / 2, headerHeight * 2);
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            setPull(offset);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            pulling = false;
            if (offset >= headerHeight && refreshListener != null) {
                refreshing = true;
                setPull(headerHeight);
                refreshListener.a();
            } else {
                setPull(0);
            }
        }
        return true;
    }
}
