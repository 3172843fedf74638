/*
 * Lists GoodsClass entries as text rows with a single selection: the tapped row gets the highlight
 * background and every other row gets the plain one, then the tap is forwarded to a select
 * listener. The selection lives in selectedStates, indexed by adapter position, which getItemCount
 * grows and which onBindViewHolder and the click handler read. A click clears every flag, sets the
 * tapped one, redraws the whole list with notifyDataSetChanged, and then notifies the listener.
 */
package app.adapter;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

import app.common.BaseViewHolder;
import app.goods.model.GoodsClass;
import shop.zhongsheng.R;

public class SecondaryMenuAdapter extends RecyclerView.Adapter<SecondaryMenuAdapter.SecondaryMenuViewHolder> {

    private final ArrayList<GoodsClass> menus;
    /**
     * Must be set before rows are bound: a row bound while it is null gets no click handler, and
     * setting it later adds none until that row is rebound.
     */
    public OnSecondaryMenuSelectListener selectListener;

    /**
     * Entries 0 to menus.size() - 1 line up with the rows; the click handler clears every entry,
     * so any extra entries stay false.
     */
    public List<Boolean> selectedStates = new ArrayList<>();

    public SecondaryMenuAdapter(final ArrayList<GoodsClass> menuList){
        menus = menuList;
    }

    public final class SecondaryMenuViewHolder extends BaseViewHolder {

        @ViewInject(R.id.nameTextView)
        private AppCompatTextView nameText;


        private AppCompatTextView getNameText(){ return nameText; }


        public SecondaryMenuViewHolder(final View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getItemCount() {
        // appends an unselected state per item on every call
        for (int i=0;i < menus.size();i++){
            selectedStates.add(false);
        }
        return menus.size();
    }

    @Override
    public @NonNull SecondaryMenuViewHolder onCreateViewHolder(final @NonNull ViewGroup parent, final int viewType) {
        final View holderView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_secondarymenu_item, parent, false);
        final SecondaryMenuViewHolder holder = new SecondaryMenuViewHolder(holderView);

        return holder;
    }

    @Override
    public void onBindViewHolder(final @NonNull SecondaryMenuViewHolder holder, final int pos) {
        //set name
        holder.getNameText().setText(menus.get(pos).getGridTitle());

        if (selectListener != null) {

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the current position rather than the captured pos. It is
                    // RecyclerView.NO_POSITION (-1) when the holder has no current position, and
                    // such a tap is ignored.
                    final int clickedPosition = holder.getAdapterPosition();
                    if (clickedPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Clears every flag, not only the previous selection, so only the tapped
                    // position is true afterwards.
                    for (int i=0;i < selectedStates.size();i++){
                        selectedStates.set(i, false);
                    }
                    selectedStates.set(clickedPosition, true);
                    // Redraws every row, so the old selection loses its highlight before the
                    // listener is called.
                    notifyDataSetChanged();
                    selectListener.onItemSelected(v, clickedPosition);
                }
            });
        }

        // Tags the row with its title view, so code that holds only the row view, such as the v
        // given to the listener, can reach the text view.
        holder.itemView.setTag(holder.getNameText());

        // Every bind sets one of the two colours, so a recycled row never keeps the highlight of
        // the row it showed before.
        if (selectedStates.get(pos)) {
            holder.getNameText().setBackgroundColor(Color.parseColor("#FF5898"));
        } else {
            holder.getNameText().setBackgroundColor(Color.parseColor("#000000"));
        }
    }

    public void setSelectListener(OnSecondaryMenuSelectListener
                                             listener) {
        this.selectListener = listener;
    }

    /**
     * Called after the selection has been updated and the list redrawn; it receives the tapped row
     * view and that row's current adapter position.
     */
    public interface OnSecondaryMenuSelectListener{
        void onItemSelected(View v,int position);
    }
}
