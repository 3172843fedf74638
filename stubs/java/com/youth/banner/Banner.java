// Stand-in for the banner library, which no registry serves: a view that pages through images
// (a ViewPager), turns to the next page after a delay, marks the current page with a row of
// dots and reports a tapped page to its listener.
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {

    public ViewPager viewPager;
    public LinearLayout indicator;
    public List<String> images = new ArrayList<>();
    public ImageLoader imageLoader;
    public d.n.a.g.b_2 listener;
    public int delay = 2000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            if (images.size() > 1) {
                // Going from the last page back to 0 scrolls back across every page here, whereas
                // the banner library's loop moves straight on to the first page.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % images.size());
            }
            handler.postDelayed(this, delay);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        int pad = dp(6);
        indicator.setPadding(pad, pad, pad, pad);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // The banner library also pauses auto-paging while the banner is touched; this stub keeps
        // turning pages under a finger.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markDot(position);
            }
        });
    }

    public void a(ImageLoader loader) {
        imageLoader = loader;
    }

    /** 翻页间隔，毫秒 */
    public void d(int delayMillis) {
        delay = delayMillis;
    }

    /** 圆点在底部的位置：6（调用方所用）居中，其他值靠左 */
    public void e(int gravity) {
        ((LayoutParams) indicator.getLayoutParams()).gravity = Gravity.BOTTOM | (gravity == 6 ? Gravity.CENTER_HORIZONTAL : Gravity.LEFT);
        indicator.requestLayout();
    }

    /** 指示器样式：0 不显示，其他显示圆点 */
    public void c(int style) {
        // Every non-zero style draws dots in this stub, whereas the banner library shows page
        // numbers for its number styles.
        indicator.setVisibility(style == 0 ? View.GONE : View.VISIBLE);
    }

    public void a(d.n.a.g.b_2 clickListener) {
        listener = clickListener;
    }

    public void c(List<String> urls) {
        images = new ArrayList<>(urls);
    }

    /** 按当前图片建页面和圆点，并开始自动翻页 */
    public void b() {
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.a(position);
                        }
                    }
                });
                imageLoader.loadImage(container.getContext(), images.get(position), imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        indicator.removeAllViews();
        for (int i = 0; i < images.size(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(Color.WHITE);
            View dotView = new View(getContext());
            dotView.setBackground(dot);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(8), dp(8));
            params.setMargins(dp(3), 0, dp(3), 0);
            indicator.addView(dotView, params);
        }
        markDot(0);
        c();
    }

    /** 开始自动翻页 */
    public void c() {
        handler.removeCallbacks(nextPage);
        handler.postDelayed(nextPage, delay);
    }

    /** 停止自动翻页 */
    public void d() {
        handler.removeCallbacks(nextPage);
    }

    private void markDot(int position) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            indicator.getChildAt(i).setAlpha(i == position ? 1f : 0.4f);
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
