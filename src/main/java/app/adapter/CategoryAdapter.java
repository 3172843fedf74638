/*
 * Shows each CategoryGroup as a titled row holding its own nested three-column grid of entries,
 * built with a new ItemAdapter on every bind. Clicks flow outward through one
 * OnCategoryClickListener: a tap on the title reports the group, and a tap inside the grid is
 * relayed from the inner adapter together with the outer row position and the group. The listener
 * may be set at any time, because every click reads it when fired; with none set, clicks do
 * nothing.
 */
package app.adapter;

import android.support.annotation.NonNull;

import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import app.common.BaseViewHolder;
import app.goods.model.CategoryGroup;

import org.xutils.view.annotation.ViewInject;

import shop.zhongsheng.R;
import shop.zhongsheng.base.BaseApplication;

/**
 * 功能：商品分类适配器
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    // 事件监听
    public OnCategoryClickListener listener;

    // 数据集合
    public final ArrayList<CategoryGroup> categories;

    /**
     * 构造方法
     *
     * @param categories 数据集合
     */
    public CategoryAdapter(ArrayList<CategoryGroup> categories) {
        this.categories = categories;
        this.listener = null;
    }

    /**
     * 获取容量
     *
     * @return 返回数量
     */
    @Override
    public int getItemCount() {
        return categories.size();
    }

    /**
     * 绑定数据
     */
    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
        CategoryGroup category = categories.get(position);
        holder.nameTextView.setText(category.getGridTitle());
        // A fresh inner adapter is made on each bind, so a recycled row never shows the previous
        // group's entries; the cost is a new adapter every time a row scrolls into view.
        final ItemAdapter adapter = new ItemAdapter(category.getGoods());
        BaseApplication.getInstance().setupRecyclerView(BaseApplication.getInstance(), holder.recyclerView, adapter);
        // Set after setupRecyclerView, so the nested list ends with a three-column grid whatever
        // that helper configured; for example 7 entries lay out as rows of 3, 3 and 1.
        holder.recyclerView.setLayoutManager(new GridLayoutManager(BaseApplication.getInstance(), 3));
        adapter.setListener(new ItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int entryPosition, CategoryGroup.GroupEntry item) {
                if (listener != null) {
                    listener.onSubItemClick(position, category, item);
                }
            }
        });
        // 点击列表
        holder.nameTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onCategoryClick(position, category);
                }
            }
        });
    }

    /**
     * 创建视图
     *
     * @param parent 视图容器
     * @param viewType 视图类型
     * @return 返回创建结果
     */
    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.item_list_class_child, parent, false);
        return new CategoryViewHolder(view);
    }

    /**
     * 实例化控件
     */
    public class CategoryViewHolder extends BaseViewHolder {
        // 列表
        @ViewInject(R.id.mainRecyclerView)
        public RecyclerView recyclerView;
        // 菜单名称
        @ViewInject(R.id.nameTextView)
        public AppCompatTextView nameTextView;

        /**
         * 构造方法
         *
         * @param view 主视图
         */
        public CategoryViewHolder(View view) {
            super(view);
        }
    }

    /**
     * 监听侦听
     *
     * @param listener 接口侦听
     */
    public void setListener(CategoryAdapter.OnCategoryClickListener listener) {
        this.listener = listener;
    }

    public interface OnCategoryClickListener {
        void onCategoryClick(int position, CategoryGroup category);

        void onSubItemClick(int position, CategoryGroup category, CategoryGroup.GroupEntry item);
    }
}
