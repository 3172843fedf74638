/*
 * Presents CategoryInfo entries as a grid of icon-and-title cells and forwards taps to an optional
 * listener. onCreateViewHolder inflates the shared icon menu item layout. onBindViewHolder loads
 * the entry's image through Glide, sets its grid title, and makes both the image and the title
 * report the same position and item. The list is kept by reference, so getItemCount reflects later
 * changes to it.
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
import app.goods.model.CategoryInfo;
import shop.zhongsheng.R;

public class IconMenuAdapter extends RecyclerView.Adapter<IconMenuAdapter.IconMenuViewHolder> {

    /**
     * Held by reference, so a null list throws as soon as getItemCount runs.
     */
    private final ArrayList<CategoryInfo> items;
    /**
     * Null by default; because every handler checks it before calling, a missing listener simply
     * ignores taps. It is public and may be assigned directly or through setItemClickListener.
     */
    public OnIconMenuClickListener itemClickListener;

    public IconMenuAdapter(final ArrayList<CategoryInfo> menuList){
        items = menuList;
        itemClickListener = null;
    }

    public final class IconMenuViewHolder extends BaseViewHolder {

        @ViewInject(R.id.mainImageView)
        private AppCompatImageView mainImage;
        @ViewInject(R.id.nameTextView)
        private AppCompatTextView nameText;


        private AppCompatImageView getMainImage(){ return mainImage; }
        private AppCompatTextView getNameText(){ return nameText; }


        public IconMenuViewHolder(final View itemView) {
            super(itemView);
        }
    }

    @Override
    public void onBindViewHolder(final @NonNull IconMenuViewHolder holder, final int position) {
        // Captured by the click handlers below together with position, so a tap reports the entry
        // that was bound, not any entry later moved to this position.
        final CategoryInfo item = items.get(position);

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
                // Checked on every tap rather than at bind time, so a listener set after binding
                // still receives taps.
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
    public @NonNull IconMenuViewHolder onCreateViewHolder(final @NonNull ViewGroup parent, final int viewType) {
        final View holderView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_iconmenu_item, parent, false);
        final IconMenuViewHolder holder = new IconMenuViewHolder(holderView);

        return holder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItemClickListener(OnIconMenuClickListener
                                 listener) {
        this.itemClickListener = listener;
    }

    /**
     * Callback for a tap on an icon or its title; it receives the bound position and that cell's
     * CategoryInfo.
     */
    public interface OnIconMenuClickListener{
            void onItemClick(int position, CategoryInfo item);
    }
}
