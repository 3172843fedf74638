/*
 * Renders flash-sale goods as product cards that open the card's link in a browser when tapped.
 * onBindViewHolder makes the image square at half the screen width less 16, fills the price,
 * coupon and sales texts in one of two modes chosen by the homeSwitchId config value, and sets a
 * click handler on the card layout. The config value is read again on every bind, so a change
 * applies to cards bound after it. HomeSectionAdapter creates this adapter for "goods1" sections
 * inside a two-span grid.
 */
package app.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

import app.core.base.AppConfig;
import app.common.BaseViewHolder;
import app.core.base.ImageLoader;
import app.goods.model.HomeData;
import shop.zhongsheng.R;
import shop.zhongsheng.base.BaseApplication;

public class HomeGoodsAdapter extends RecyclerView.Adapter<HomeGoodsAdapter.GoodsViewHolder> {

    /**
     * Passed to openBrowser when a card is tapped.
     */
    private final Activity activity;
    /**
     * Held by reference; getItemCount returns its size, and each bind reads one entry by position.
     */
    private final ArrayList<HomeData.HomeBlock.FlashSaleGoods> goods;

    public HomeGoodsAdapter(final Activity context, final ArrayList<HomeData.HomeBlock.FlashSaleGoods> goodsList){
        activity = context;
        goods = goodsList;
    }

    public final class GoodsViewHolder extends BaseViewHolder {

        @ViewInject(R.id.mainImageView)
        private AppCompatImageView mainImage;
        @ViewInject(R.id.nameTextView)
        private AppCompatTextView nameText;
        @ViewInject(R.id.cartImageView)
        private AppCompatImageView cartImage;
        @ViewInject(R.id.moneySTextView)
        private AppCompatTextView moneyStrikeText;
        @ViewInject(R.id.moneyTextView)
        private AppCompatTextView moneyText;
        @ViewInject(R.id.couponAmountTextView)
        private AppCompatTextView couponText;
        @ViewInject(R.id.volumeTextView)
        private AppCompatTextView volumeText;

        @ViewInject(R.id.mainRelativeLayout)
        private RelativeLayout mainLayout;

        private AppCompatImageView getMainImage(){ return mainImage; }
        private AppCompatTextView getNameText(){ return nameText; }
        private AppCompatTextView getMoneyStrikeText(){ return moneyStrikeText; }
        private AppCompatImageView getCartImage(){ return cartImage; }
        private AppCompatTextView getMoneyText(){ return moneyText; }
        private AppCompatTextView getCouponText(){ return couponText; }
        private AppCompatTextView getVolumeText(){ return volumeText; }
        private RelativeLayout getMainLayout(){ return mainLayout; }


        public GoodsViewHolder(final View itemView) {
            super(itemView);
        }
    }

    @Override
    public void onBindViewHolder(final @NonNull GoodsViewHolder holder, final int position) {
        // Read on every bind. A value of 1 selects the coupon layout, with the after-coupon price,
        // the coupon amount and monthly sales. Any other value selects the special-price layout,
        // with a fixed label and an empty sales text.
        final int homeSwitchId = AppConfig.getInstance().getInt("homeSwitchId");

        final HomeData.HomeBlock.FlashSaleGoods item = goods.get(position);

        // Side of the square image: half the screen width minus 16, using integer division. For
        // example, 1080 gives 540 - 16 = 524, and LayoutParams takes that as pixels.
        final int size = (BaseApplication.getInstance().getScreenWidth() / 2) - 16;
        //set cover image
        ImageLoader.getInstance().load(item.getGoodsImage(), holder.getMainImage());
        // Fresh RelativeLayout params replace the image's current ones, so the square size is
        // applied on every bind, recycled holders included.
        holder.getMainImage().setLayoutParams(new RelativeLayout.LayoutParams(size, size));

        //set name
        holder.getNameText().setText("      " + item.getGoodsName());

        if (homeSwitchId == 1){
            // The check is case-sensitive, so any type other than exactly "taobao" takes the else
            // branch and its icon; a null type throws here.
            if (item.getGoodsType().equals("taobao")){
                holder.getMoneyStrikeText().setText("淘宝￥");
                holder.getMoneyStrikeText().append(item.getGoodsPrice());
                holder.getCartImage().setImageResource(R.drawable.tb_icon);
            }else{
                holder.getMoneyStrikeText().setText("天猫￥");
                holder.getMoneyStrikeText().append(item.getGoodsPrice());
                holder.getCartImage().setImageResource(R.drawable.tm_icon);
            }

            holder.getMoneyText().setText("券后￥");
            holder.getMoneyText().append(item.getFlashPrice());
            // String concatenation turns a null coupon amount into the text "null" followed by the
            // suffix.
            holder.getCouponText().setText(item.getCouponAmount() + "元券");
            holder.getVolumeText().setText("月销" + item.getVolume());
        }else {
            if (item.getGoodsType().equals("taobao")){
                holder.getMoneyStrikeText().setText("淘宝￥");
                holder.getMoneyStrikeText().append(item.getGoodsPrice());
                holder.getCartImage().setImageResource(R.drawable.tb_icon);
            }else{
                holder.getMoneyStrikeText().setText("天猫￥");
                holder.getMoneyStrikeText().append(item.getGoodsPrice());
                holder.getCartImage().setImageResource(R.drawable.tm_icon);
            }

            holder.getMoneyText().setText("特价￥");
            holder.getMoneyText().append(item.getFlashPrice());
            holder.getCouponText().setText("限时");
            // Cleared explicitly, because a recycled holder may still show sales text from a card
            // bound in the other mode.
            holder.getVolumeText().setText("");
        }

        // click event
        holder.getMainLayout().setOnClickListener(v -> {
            // An empty click URL falls back to the coupon share URL; a null click URL throws when
            // the card is tapped.
            if (item.getClickUrl().isEmpty()) {
                BaseApplication.getInstance().openBrowser(activity, item.getCouponShareUrl());
            } else {
                BaseApplication.getInstance().openBrowser(activity, item.getClickUrl());
            }
        });
    }

    @Override
    public @NonNull GoodsViewHolder onCreateViewHolder(final @NonNull ViewGroup parent, final int viewType) {
        // Inflated with attachToRoot false so that RecyclerView attaches the view itself, while
        // the parent still supplies the layout params.
        final View holderView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_home_goods1, parent, false);
        final GoodsViewHolder holder = new GoodsViewHolder(holderView);

        return holder;
    }

    @Override
    public int getItemCount() {
        return goods.size();
    }
}
