/*
 * Pages through a fixed list of already built views, each paired by index with a title. A page's
 * key object is the view itself, which is why isViewFromObject can compare by identity.
 */
package app.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 功能：视图分页适配器
 */
public class ViewPagerAdapter extends PagerAdapter {

    // 视图集合
    public final List<View> views;

    public final List<String> titles;

    /**
     * 构造方法
     *
     * @param views 视图集合
     */
    public ViewPagerAdapter(List<View> views, List<String> titles) {
        this.views = views;
        this.titles = titles;
    }

    /**
     * 获取数量
     */
    @Override
    public int getCount() {
        // Only the view list sets the page count, so the titles list needs at least as many
        // entries for every page to have a title.
        return views.size();
    }

    /**
     * 创建对象实例
     */
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The view is only detached from the pager; it stays in the list and is attached again
        // when the page comes back.
        container.removeView(views.get(position));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    /**
     * 对比实例
     *
     * @param view   传递视图
     * @param object 传递对象（对象实例）
     * @return 返回比较结果
     */
    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
