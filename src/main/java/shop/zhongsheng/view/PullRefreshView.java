/*
 * Wraps a vertical RecyclerView with a divider inside the inherited b_2 layout and passes
 * pull-to-refresh and load-more events to an app-supplied OnRefreshListener. initView registers an
 * a_2 callback whose a() and b() each wait 500 ms, call onRefresh or onLoadMore, then call the
 * inherited c() or b(). The loading flag and the adapter's item count decide which number is
 * passed to the inherited b(int) in beginLoading, finishLoadingEmpty and finishRefresh. An adapter
 * must be set on the RecyclerView before any of those three methods runs.
 */
package shop.zhongsheng.view;

import android.support.v7.widget.DefaultItemAnimator;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import d.h.a.c.a_2;
import d.h.a.c.b_2;
import android.support.v7.widget.DividerItemDecoration;

public class PullRefreshView extends b_2 {

    /**
     * Field initializers run after the superclass constructor returns and before initView, so
     * getContext() is available here and recyclerView exists when initView configures it.
     */
    public Context context = getContext();
    public RecyclerView recyclerView = new RecyclerView(context);
    public DividerItemDecoration itemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
    /**
     * Stays null until setOnRefreshListener is called; the delayed callbacks check for null, so
     * until then they only call the inherited c() or b().
     */
    public OnRefreshListener refreshListener = null;
    public boolean loading = false;

    public PullRefreshView(Context context) {
        super(context);
        initView();
    }

    public PullRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PullRefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // MATCH_PARENT in both directions makes the list fill this container.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutParams(layoutParams);
        addView(recyclerView);

        setRefreshListener(new a_2() {
            @Override
            public void a() {
                // new Handler() binds to the looper of the thread running a(), so the Runnable
                // runs on that thread 500 ms later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (refreshListener != null) {
                            refreshListener.onRefresh();
                        }
                        // Runs after onRefresh returns, whether or not a listener was set.
                        PullRefreshView.this.c();
                    }
                }, 500);
            }

            @Override
            public void b() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (refreshListener != null) {
                            refreshListener.onLoadMore();
                        }
                        PullRefreshView.this.b();
                    }
                }, 500);
            }
        });

    }

    public boolean isLoading() {
        return this.loading;
    }

    public void beginLoading() {
        this.loading = true;
        // Notifying before reading getItemCount lets the adapter react to the new loading flag;
        // with 0 items, 3 is passed to b.
        recyclerView.getAdapter().notifyDataSetChanged();
        if (recyclerView.getAdapter().getItemCount() == 0) {
            b(3);
        }
    }

    public void finishLoadingEmpty() {
        // When the adapter's getItemCount() is not 0, nothing changes and loading stays true.
        if (recyclerView.getAdapter().getItemCount() == 0) {
            this.loading = false;
            recyclerView.getAdapter().notifyDataSetChanged();
            b(1);
        }
    }

    public void finishRefresh() {
        // Clears loading whatever the item count, unlike finishLoadingEmpty.
        this.loading = false;
        recyclerView.getAdapter().notifyDataSetChanged();
        // b(2) is chosen when the adapter's getItemCount() is 0, and b(0) otherwise.
        if (recyclerView.getAdapter().getItemCount() == 0)
            b(2);
        else
            b(0);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public RecyclerView getRecyclerView() {
        return this.recyclerView;
    }


    public void clearItemDecoration() {
        recyclerView.removeItemDecoration(itemDecoration);
    }

    /**
     * Does the same as clearItemDecoration; both remove only the divider added in initView.
     */
    public void removeItemDecoration() {
        recyclerView.removeItemDecoration(itemDecoration);
    }

    /**
     * Re-adds that divider after either removal method.
     */
    public void addItemDecoration(){
        recyclerView.addItemDecoration(itemDecoration);
    }

    /**
     * Implemented by the app and registered through setOnRefreshListener; both methods run on the
     * Handler's thread after the 500 ms delay.
     */
    public interface OnRefreshListener {
        void onRefresh();

        void onLoadMore();
    }
}
