/*
 * Pages through a fixed, caller-supplied list of fragment instances: getItem returns the list
 * entry at the position and getCount the list's size. FragmentPagerAdapter asks getItem only for
 * positions it holds no fragment for yet, so later changes to the list may not reach pages already
 * created.
 */
package app.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import android.support.v4.app.Fragment;

import java.util.List;

/**
 * 功能：Fragment 列表适配器
 */
public class FragmentListAdapter extends FragmentPagerAdapter {

    public final List<Fragment> fragments;

    /**
     * 构造方法
     *
     * @param fm        Fragment 管理器
     * @param fragments 视图集合
     */
    public FragmentListAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    /**
     * 创建对象实例
     */
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * 获取数量
     */
    @Override
    public int getCount() {
        return fragments.size();
    }
}
