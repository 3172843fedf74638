/*
 * Shows CategoryGroup entries as icon-and-name cells, loading each icon with Glide from an address
 * built out of the entry's sort id. The image and the name are separate tap targets that report
 * the same position and entry to a single OnItemClickListener, so callers can't tell which one was
 * tapped. CategoryAdapter builds a fresh instance inside each category row and sets its listener
 * during that same bind.
 */
package app.adapter;

import android.support.annotation.NonNull;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import app.common.BaseViewHolder;
import app.goods.model.CategoryGroup;

import org.xutils.view.annotation.ViewInject;

import shop.zhongsheng.R;

/**
 * 功能：商品分类二级适配器
 */
public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemViewHolder> {

    // 事件监听
    public OnItemClickListener listener;

    // 数据集合
    public final ArrayList<CategoryGroup.GroupEntry> items;

    /**
     * 构造方法
     *
     * @param items 数据集合
     */
    public ItemAdapter(ArrayList<CategoryGroup.GroupEntry> items) {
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
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        final CategoryGroup.GroupEntry item = items.get(position);
        // The icon address is a fixed prefix, the sort id and a .png suffix, so sort id 12 asks
        // for the image named 12.png; Glide is tied to the holder's context and fills the image
        // view once the load completes.
        com.bumptech.glide.Glide.with(holder.context).load("https://www.mall.example/uploads/nav_icon/" + item.getSortId() + ".png")
                .into(holder.imageView);
        holder.nameTextView.setText(item.getGridTitle());
        // 点击列表
        holder.nameTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(position, item);
                }
            }
        });
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(position, item);
                }
            }
        });
    }

    /**
     * 创建视图
     *
     * @param parent   视图容器
     * @param viewType 视图类型
     * @return 返回创建结果
     */
    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.item_list_class_item, parent, false);
        return new ItemViewHolder(view);
    }

    /**
     * 实例化控件
     */
    public class ItemViewHolder extends BaseViewHolder {
        // 商品图片
        @ViewInject(R.id.mainImageView)
        public AppCompatImageView imageView;
        // 菜单名称
        @ViewInject(R.id.nameTextView)
        public AppCompatTextView nameTextView;

        /**
         * 构造方法
         *
         * @param view 主视图
         */
        public ItemViewHolder(View view) {
            super(view);
        }
    }

    /**
     * 监听侦听
     *
     * @param listener 接口侦听
     */
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, CategoryGroup.GroupEntry item);
    }
}
