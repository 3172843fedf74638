/*
 * Lists CategoryDetail entries by their grid title and passes a tapped entry, with its row
 * position, to a single OnMenuClickListener. It keeps no selected state and styles every row the
 * same, so rows differ only in their text. Taps before a listener is set, or after it is set to
 * null, do nothing.
 */
package app.adapter;

import android.support.annotation.NonNull;

import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import app.common.BaseViewHolder;
import app.goods.model.CategoryDetail;

import org.xutils.view.annotation.ViewInject;

import shop.zhongsheng.R;

/**
 * 功能：分类菜单分类适配器
 */
public class FirstMenuAdapter extends RecyclerView.Adapter<FirstMenuAdapter.MenuViewHolder> {

    // 事件监听
    public OnMenuClickListener listener;

    // 数据集合
    public final ArrayList<CategoryDetail> items;

    /**
     * 构造方法
     *
     * @param items 数据集合
     */
    public FirstMenuAdapter(ArrayList<CategoryDetail> items) {
        this.items = items;
        this.listener = null;
    }

    /**
     * 获取容量
     *
     * @return 返回数量
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * 绑定数据
     */
    @Override
    public void onBindViewHolder(@NonNull MenuViewHolder holder, int position) {
        // Fetched by the bound position; the click handler below keeps this entry and position, so
        // a tap reports what the row showed when it was last bound.
        final CategoryDetail item = items.get(position);
        holder.nameTextView.setText(item.getGridTitle());
        // 点击列表
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onMenuClick(position, item);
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
    public MenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.item_list_firstmenu_item, parent, false);
        return new MenuViewHolder(view);
    }

    /**
     * 实例化控件
     */
    public class MenuViewHolder extends BaseViewHolder {
        // 列表
        @ViewInject(R.id.mainLinearLayout)
        public LinearLayoutCompat layout;
        // 菜单名称
        @ViewInject(R.id.nameTextView)
        public AppCompatTextView nameTextView;

        /**
         * 构造方法
         *
         * @param view 主视图
         */
        public MenuViewHolder(View view) {
            super(view);
        }
    }

    /**
     * 监听侦听
     *
     * @param listener 接口侦听
     */
    public void setListener(OnMenuClickListener listener) {
        this.listener = listener;
    }

    /**
     * Callback for row taps; the second parameter is named category but receives the same
     * CategoryDetail shown in the tapped row.
     */
    public interface OnMenuClickListener {
        void onMenuClick(int position, CategoryDetail category);
    }
}
