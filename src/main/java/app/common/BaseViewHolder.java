/*
 * Keeps the item view's context for subclasses and, on construction, binds their annotated view
 * fields from the item view with xUtils.
 */
package app.common;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.xutils.x;

/**
 * 列表项基类：注入子类的 @ViewInject 控件
 *
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * 列表项所在的上下文
     */
    public Context context;

    /**
     * 构造方法
     *
     * @param itemView 主视图
     */
    public BaseViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        x.view().inject(this, itemView);
    }
}
