/*
 * Shows a list of CategoryBrief entries as icon-and-title cells and reports taps to one optional
 * listener. onCreateViewHolder inflates the icon menu item layout into a holder. onBindViewHolder
 * loads the entry's image with Glide, sets its grid title, and puts the same click handler on both
 * the image and the title. The constructor keeps the list it is given by reference, so the count
 * and the bound data follow later changes to that list once the adapter is notified.
 */
package app.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

import app.common.BaseViewHolder;
import app.goods.model.CategoryBrief;
import shop.zhongsheng.R;

public class BrandIconMenuAdapter extends RecyclerView.Adapter<BrandIconMenuAdapter.BrandIconMenuViewHolder> {

    /**
     * Held by reference, and read directly by getItemCount and onBindViewHolder, so a null list
     * throws on first use.
     */
    private final ArrayList<CategoryBrief> brands;
    /**
     * Starts null, and each click handler checks it, so taps made before setItemClickListener are
     * ignored; it is public, so it can also be assigned directly.
     */
    public OnBrandIconMenuClickListener itemClickListener;

    public BrandIconMenuAdapter(final ArrayList<CategoryBrief> menuList){
        brands = menuList;
        itemClickListener = null;
    }

    @Override
    public int getItemCount() {
        return brands.size();
    }

    public final class BrandIconMenuViewHolder extends BaseViewHolder {

        @ViewInject(R.id.mainImageView)
        private AppCompatImageView mainImage;
        @ViewInject(R.id.nameTextView)
        private AppCompatTextView nameText;


        private AppCompatImageView getMainImage(){ return mainImage; }
        private AppCompatTextView getNameText(){ return nameText; }


        public BrandIconMenuViewHolder(final View itemView) {
            super(itemView);
        }
    }

    @Override
    public void onBindViewHolder(final @NonNull BrandIconMenuViewHolder holder, final int position) {
        // Both click handlers below capture position, so a tap reports the position this holder
        // had when it was bound.
        final CategoryBrief item = brands.get(position);

        //set cover image
        Glide.with(holder.itemView)
                .load(item.getImageUrl())
                .into(holder.getMainImage());

        //set name
        holder.getNameText().setText(item.getGridTitle());

        // click event
        holder.getNameText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title and the image send the same position and item, so to the listener a
                // tap on either is the same event.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, item);
                }
            }
        });

        holder.getMainImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, item);
                }
            }
        });


    }

    @Override
    public @NonNull BrandIconMenuViewHolder onCreateViewHolder(final @NonNull ViewGroup parent, final int viewType) {
        final View holderView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_iconmenu_item, parent, false);
        final BrandIconMenuViewHolder holder = new BrandIconMenuViewHolder(holderView);

        return holder;
    }

    public void setItemClickListener(OnBrandIconMenuClickListener
                                             listener) {
        this.itemClickListener = listener;
    }

    /**
     * Callback for a tap on a cell; it receives the bound position and that cell's CategoryBrief.
     */
    public interface OnBrandIconMenuClickListener{
        void onItemClick(int position, CategoryBrief item);
    }
}
