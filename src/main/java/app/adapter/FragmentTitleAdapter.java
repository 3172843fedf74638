package app.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import android.support.v4.app.Fragment;

import app.pager.PositionFragment;

import java.util.List;

/**
 * 功能：标题分页适配器
 */
public class FragmentTitleAdapter extends FragmentPagerAdapter {

    public final List<String> titles;

    /**
     * 构造方法
     *
     * @param fm Fragment 管理器
     */
    public FragmentTitleAdapter(FragmentManager fm, List<String> titles) {
        super(fm);
        // The titles list fixes the page count, and it gives each page its title by the same
        // index.
        this.titles = titles;
    }

    /**
     * 列表标题
     *
     * @param position 标题位置
     * @return 返回标题
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    /**
     * 创建对象实例
     *
     * @param position 实例位置
     * @return 返回对象内容
     */
    @Override
    public Fragment getItem(int position) {
        // Each call builds a new fragment from the index alone, so page n always gets
        // PositionFragment n, with title n.
        return PositionFragment.newInstance(position);
    }

    /**
     * 获取数量
     *
     * @return 返回数量
     */
    @Override
    public int getCount() {
        return titles.size();
    }
}
