// Stand-in for the sliding-menu library, which no registry serves: attached to an activity, it
// takes the activity's content inside itself and keeps a menu on the right, hidden until d()
// shows it over a shade on the content. Tapping the shade hides the menu again.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    public static final int RIGHT = 1;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int SLIDING_CONTENT = 1;

    public int mode = RIGHT;
    public int touchModeAbove = TOUCHMODE_FULLSCREEN;
    public float fadeDegree = 0.5f;
    public FrameLayout contentFrame;
    public View shade;
    public FrameLayout menuFrame;

    public SlidingMenu(Context context) {
        super(context);
        contentFrame = new FrameLayout(context);
        addView(contentFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        shade = new View(context);
        shade.setBackgroundColor(Color.BLACK);
        shade.setVisibility(GONE);
        shade.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                shade.setVisibility(GONE);
                menuFrame.setVisibility(GONE);
            }
        });
        addView(shade, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        menuFrame = new FrameLayout(context);
        menuFrame.setVisibility(GONE);
        menuFrame.setClickable(true);
        addView(menuFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
    }

    /** 只有 RIGHT：菜单总在右边 */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /** 只记下：菜单只由 d() 打开 */
    public void setTouchModeAbove(int touchMode) {
        touchModeAbove = touchMode;
    }

    /** 菜单左边露出的内容宽度 */
    public void setBehindOffsetRes(int dimenRes) {
        ((LayoutParams) menuFrame.getLayoutParams()).leftMargin = getResources().getDimensionPixelSize(dimenRes);
        menuFrame.requestLayout();
    }

    /** 菜单打开时内容变暗的程度，0 到 1 */
    public void setFadeDegree(float degree) {
        fadeDegree = degree;
    }

    /** 只有 SLIDING_CONTENT：把 Activity 的内容移到自己里面，再放回内容区 */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup contentParent = activity.findViewById(android.R.id.content);
        while (contentParent.getChildCount() > 0) {
            View child = contentParent.getChildAt(0);
            contentParent.removeViewAt(0);
            contentFrame.addView(child);
        }
        contentParent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(View menu) {
        menuFrame.removeAllViews();
        menuFrame.addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** 显示菜单；animate 为 true 时从右边滑入 */
    public void d(boolean animate) {
        // Unlike the sliding-menu library, which slides the activity's content aside to show the
        // menu lying behind it, this stub leaves the content in place and lays the shade and menu
        // over it.
        shade.setAlpha(fadeDegree);
        shade.setVisibility(VISIBLE);
        menuFrame.setVisibility(VISIBLE);
        if (animate) {
            menuFrame.setTranslationX(getWidth());
            menuFrame.animate().translationX(0).setDuration(250);
        }
    }
}
