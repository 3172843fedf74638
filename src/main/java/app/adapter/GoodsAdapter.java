/*
 * Binds GoodsInfo entries into product cards, choosing between two item layouts by the showLarge
 * flag fixed at construction. In large mode each card's image is forced to a square of half the
 * screen width minus 16; in the other mode the image keeps the size its layout gives. Every card
 * shows name, coupon price, coupon amount, monthly volume and a platform icon with a labelled
 * flash price chosen from the goods type. Taps anywhere on the card container go to one
 * OnGoodsClickListener through onGoodsClick.
 */
package app.adapter;

import android.support.annotation.NonNull;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import app.common.BaseViewHolder;
import app.core.base.ImageLoader;
import app.goods.model.GoodsInfo;

import org.xutils.view.annotation.ViewInject;

import shop.zhongsheng.R;
import shop.zhongsheng.base.BaseApplication;

/**
 * 功能：商品列表适配器
 */
public class GoodsAdapter extends RecyclerView.Adapter<GoodsAdapter.GoodsViewHolder> {

    // 事件监听
    public OnGoodsClickListener listener;

    // 判断类型
    public final boolean showLarge;

    // 数据集合
    public final ArrayList<GoodsInfo> goods;

    /**
     * 构造方法
     *
     * @param goods 数据集合
     */
    public GoodsAdapter(ArrayList<GoodsInfo> goods, boolean showLarge) {
        this.goods = goods;
        this.listener = null;
        this.showLarge = showLarge;
    }

    /**
     * 获取容量
     *
     * @return 返回数量
     */
    @Override
    public int getItemCount() {
        return goods.size();
    }

    /**
     * 绑定数据
     */
    @Override
    public void onBindViewHolder(@NonNull final GoodsViewHolder holder, final int position) {
        final GoodsInfo goodsInfo = goods.get(position);

        // 设置尺寸
        int width = BaseApplication.getInstance().getScreenWidth() / 2 - 16;

        // 加载图片
        ImageLoader.getInstance().load(goodsInfo.getGoodsImageUrl(), holder.imageView);

        // 加载尺寸
        ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
        // In the other mode the parameters are left unchanged, so the image size comes from the
        // item_list_goods_ver layout.
        if (showLarge) {
            params.width = width;
            params.height = width;
        }

        // Assigning the parameters back makes the view request a new layout with the square size.
        holder.imageView.setLayoutParams(params);

        // 加载标题
        holder.titleTextView.setText("      " + goodsInfo.getGoodsName());

        // 设置价格
        holder.priceTextView.setText("券后￥" + goodsInfo.getCouponPrice());

        // 设置优惠券
        holder.couponTextView.setText(goodsInfo.getCouponAmount() + "元券");

        // 设置月销
        holder.volumeTextView.setText("月销" + goodsInfo.getVolume());

        // 设置价格
        if (goodsInfo.getGoodsType().equals("taobao")) {
            holder.platformIconView.setImageResource(R.drawable.tb_icon);
            // The label is set first and the flash price appended, so a flash price of 9.9 shows
            // as the label followed directly by 9.9 with no separator.
            holder.finalPriceTextView.setText("淘宝￥");
            holder.finalPriceTextView.append(goodsInfo.getFlashPrice());
        } else {
            holder.platformIconView.setImageResource(R.drawable.tm_icon);
            holder.finalPriceTextView.setText("天猫￥");
            holder.finalPriceTextView.append(goodsInfo.getFlashPrice());
        }

        // 点击按钮
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The position passed is the one captured when this row was last bound.
                    listener.onGoodsClick(position, goodsInfo);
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
    public GoodsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // The layout choice depends only on showLarge, so one adapter never mixes both card styles
        // and viewType plays no part.
        if (showLarge) {
            view = LayoutInflater.
                    from(parent.getContext()).
                    inflate(R.layout.item_list_goods, parent, false);
        } else {
            view = LayoutInflater.
                    from(parent.getContext()).
                    inflate(R.layout.item_list_goods_ver, parent, false);
        }
        return new GoodsViewHolder(view);
    }

    /**
     * 实例化控件
     */
    public class GoodsViewHolder extends BaseViewHolder {
        // 图片容器
        @ViewInject(R.id.mainRelativeLayout)
        public RelativeLayout container;
        // 商品图片
        @ViewInject(R.id.mainImageView)
        public AppCompatImageView imageView;
        // 商品标题
        @ViewInject(R.id.nameTextView)
        public AppCompatTextView titleTextView;
        // 商品价格
        @ViewInject(R.id.moneyTextView)
        public AppCompatTextView priceTextView;
        // 最终价格
        @ViewInject(R.id.moneySTextView)
        public AppCompatTextView finalPriceTextView;
        // 图片图标
        @ViewInject(R.id.cartImageView)
        public AppCompatImageView platformIconView;
        // 优惠金额
        @ViewInject(R.id.couponAmountTextView)
        public AppCompatTextView couponTextView;
        // 已抢容量
        @ViewInject(R.id.volumeTextView)
        public AppCompatTextView volumeTextView;

        /**
         * 构造方法
         *
         * @param view 主视图
         */
        public GoodsViewHolder(View view) {
            super(view);
        }
    }

    /**
     * 监听侦听
     *
     * @param listener 接口侦听
     */
    public void setListener(OnGoodsClickListener listener) {
        this.listener = listener;
    }

    public interface OnGoodsClickListener {
        void onGoodsClick(int position, GoodsInfo goodsInfo);

        void onGoodsAction(int position, GoodsInfo goodsInfo);
    }
}
