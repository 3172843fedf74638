/*
 * Renders a vertical menu of CategoryDetail entries, highlighting each entry whose isChecked flag
 * is set and forwarding row taps to one OnClassClickListener. Nothing in this adapter changes the
 * flags, so a new highlight appears only after the model's flags are updated and the affected rows
 * are bound again, for example through a notify call on this adapter. Each tap reports the row
 * position and the entry; with no listener set, taps are ignored.
 */
package app.adapter;

import android.support.annotation.NonNull;

import android.graphics.Color;
import android.support.v7.widget.AppCompatImageView;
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
import shop.zhongsheng.base.BaseApplication;

/**
 * 功能：分类菜单适配器
 */
public class ClassMenuAdapter extends RecyclerView.Adapter<ClassMenuAdapter.ClassViewHolder> {

    // 事件监听
    public OnClassClickListener listener;

    // 数据集合
    public final ArrayList<CategoryDetail> classes;

    /**
     * 构造方法
     *
     * @param classes 数据集合
     */
    public ClassMenuAdapter(ArrayList<CategoryDetail> classes) {
        this.classes = classes;
        this.listener = null;
    }

    /**
     * 获取容量
     *
     * @return 返回数量
     */
    @Override
    public int getItemCount() {
        return classes.size();
    }

    /**
     * 绑定数据
     */
    @Override
    public void onBindViewHolder(@NonNull ClassViewHolder holder, int position) {
        final CategoryDetail classMenu = classes.get(position);
        holder.nameTextView.setText(classMenu.getGridTitle());
        // Both branches set the background and the text color, so a recycled holder never keeps
        // the highlight of the row it showed before.
        if (classMenu.isChecked()) {
            holder.layout.setBackgroundResource(R.mipmap.ic_default_line);
            // Checked rows use the ic_default_line image as their background and an opaque pink
            // text color.
            holder.nameTextView.setTextColor(Color.parseColor("#FF5898"));
        } else {
            // Unchecked text is black with alpha AA, that is 170 of 255 or about two thirds
            // opacity, on the app's background color.
            holder.nameTextView.setTextColor(Color.parseColor("#AA000000"));
            holder.layout.setBackgroundColor(BaseApplication.getInstance().getColor(R.color.background));
        }
        // 点击列表
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClassClick(position, classMenu);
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
    public ClassViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.item_list_class, parent, false);
        return new ClassViewHolder(view);
    }

    /**
     * 实例化控件
     */
    public class ClassViewHolder extends BaseViewHolder {
        // 列表
        @ViewInject(R.id.mainLinearLayout)
        public LinearLayoutCompat layout;
        // 商品首图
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
        public ClassViewHolder(View view) {
            super(view);
        }
    }

    /**
     * 监听侦听
     *
     * @param listener 接口侦听
     */
    public void setListener(ClassMenuAdapter.OnClassClickListener listener) {
        this.listener = listener;
    }

    public interface OnClassClickListener {
        void onClassClick(int position, CategoryDetail classMenu);
    }
}
