/*
 * ViewPager subclass with no behaviour of its own. Both constructors pass straight to ViewPager,
 * and the attribute one lets it be inflated from XML.
 */
package shop.zhongsheng.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 主页面的 ViewPager
 */
public class ControlScrollViewPager extends ViewPager {

    public ControlScrollViewPager(Context context) {
        super(context);
    }

    public ControlScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
