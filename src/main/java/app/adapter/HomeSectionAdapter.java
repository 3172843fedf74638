/*
 * Builds the home feed with one cell per HomeData section, where the section's list key picks
 * which part of a shared item layout is shown. Each bind first hides the banner image, the
 * four-image block and the nested list, then reveals and fills only the part the key asks for.
 * "home1" shows a banner opened through AlibcTrade, "home2" shows four images that each open their
 * own URL, "goods" shows a nested list backed by HomeWebAdapter, and "goods1" shows a two-column
 * grid backed by HomeGoodsAdapter. A tap on the whole cell is also reported to an optional section
 * listener.
 */
package app.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.baichuan.android.trade.AlibcTrade;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

import app.common.BaseViewHolder;
import app.core.base.ImageLoader;
import app.goods.model.HomeData;
import app.trade.TradeResultHandler;
import shop.zhongsheng.R;
import shop.zhongsheng.base.BaseApplication;

public class HomeSectionAdapter extends RecyclerView.Adapter<HomeSectionAdapter.HomeSectionViewHolder>{

    private final Activity activity;
    /**
     * Held by reference; the getListKey of each entry decides what its cell contains.
     */
    private final ArrayList<HomeData> sections;
    /**
     * Null until setSectionClickListener is called; cell taps are dropped while it is null.
     */
    private OnHomeSectionClickListener sectionClickListener;

    public HomeSectionAdapter(final Activity context, final ArrayList<HomeData> sectionList){
        activity = context;
        sections = sectionList;
        sectionClickListener = null;
    }

    /**
     * Holds every view that any kind of section may need; onBindViewHolder decides which of them
     * are visible.
     */
    public final class HomeSectionViewHolder extends BaseViewHolder {

        @ViewInject(R.id.mainLinearLayout)
        private LinearLayoutCompat mainLayout;
        @ViewInject(R.id.home1ImageView)
        private AppCompatImageView home1Image;
        @ViewInject(R.id.home2LinearLayout)
        private LinearLayoutCompat home2Layout;
        @ViewInject(R.id.home21ImageView)
        private AppCompatImageView home21Image;
        @ViewInject(R.id.home22ImageView)
        private AppCompatImageView home22Image;
        @ViewInject(R.id.home23ImageView)
        private AppCompatImageView home23Image;
        @ViewInject(R.id.home24ImageView)
        private AppCompatImageView home24Image;
        @ViewInject(R.id.mainRecyclerView)
        private RecyclerView recyclerView;

        private AppCompatImageView getHome1Image(){ return home1Image; }
        private LinearLayoutCompat getHome2Layout(){ return home2Layout; }
        private RecyclerView getRecyclerView(){ return recyclerView; }
        private AppCompatImageView getHome21Image(){ return home21Image; }
        private AppCompatImageView getHome22Image(){ return home22Image; }
        private AppCompatImageView getHome23Image(){ return home23Image; }
        private AppCompatImageView getHome24Image(){ return home24Image; }
        private LinearLayoutCompat getMainLayout(){ return mainLayout; }

        public HomeSectionViewHolder(final View itemView) {
            super(itemView);
        }
    }

    @Override
    public void onBindViewHolder(final @NonNull HomeSectionViewHolder holder, final int position) {
        final HomeData section = sections.get(position);

        // All three parts are reset first because holders are recycled. Without this, a holder
        // last bound as one kind would keep that part visible when rebound as another.
        holder.getHome1Image().setVisibility(View.GONE);
        holder.getHome2Layout().setVisibility(View.GONE);
        holder.getRecyclerView().setVisibility(View.GONE);

        // A key that matches no case leaves all three parts hidden, so only the main layout shows.
        // A null key throws, as a switch on a String does.
        switch (section.getListKey()){
            case "home1":
                holder.getHome1Image().setVisibility(View.VISIBLE);
                ImageLoader.getInstance().load(section.getAd().getImage(), holder.getHome1Image());
                holder.getHome1Image().setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Opens the ad's home1 URL through AlibcTrade, with every optional
                        // argument null and a new TradeResultHandler to receive the result.
                        AlibcTrade.openByUrl(activity, "", section.getAd().getHome1Url(), null, null, null, null, null, null, new TradeResultHandler());
                    }
                });
                break;

            case "home2":
                holder.getHome2Layout().setVisibility(View.VISIBLE);
                // The square image and the three rectangles fill home21 to home24 in order, and
                // the handlers below give each one its own URL, from getHome2Url through
                // getHome2Url3.
                ImageLoader.getInstance().load(section.getLayout().getSquareImage(), holder.getHome21Image());
                ImageLoader.getInstance().load(section.getLayout().getRectangle1Image(), holder.getHome22Image());
                ImageLoader.getInstance().load(section.getLayout().getRectangle2Image(), holder.getHome23Image());
                ImageLoader.getInstance().load(section.getLayout().getRectangle3Image(), holder.getHome24Image());

                holder.getHome21Image().setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        BaseApplication.getInstance().openBrowser(activity, section.getLayout().getHome2Url());
                    }
                });

                holder.getHome22Image().setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        BaseApplication.getInstance().openBrowser(activity, section.getLayout().getHome2Url1());
                    }
                });

                holder.getHome23Image().setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        BaseApplication.getInstance().openBrowser(activity, section.getLayout().getHome2Url2());
                    }
                });

                holder.getHome24Image().setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        BaseApplication.getInstance().openBrowser(activity, section.getLayout().getHome2Url3());
                    }
                });

                break;

            case "goods":
                holder.getRecyclerView().setVisibility(View.VISIBLE);

                // A new inner adapter is created on every bind, so rebinding this section rebuilds
                // its nested list.
                final HomeWebAdapter webAdapter = new HomeWebAdapter(activity, section.getBlock().getItems());
                // The layout manager is set right after this call, so the one-column grid below is
                // the one in use, whatever setupRecyclerView applied.
                BaseApplication.getInstance().setupRecyclerView(BaseApplication.getInstance(), holder.getRecyclerView(), webAdapter);
                holder.getRecyclerView().setLayoutManager(new GridLayoutManager(activity, 1));
                // Bottom padding is the block's view height, taken as pixels, which leaves that
                // much space below the nested list.
                holder.getRecyclerView().setPadding(0, 0, 0, section.getBlock().getViewHeight());

                break;

            case "goods1":
                holder.getRecyclerView().setVisibility(View.VISIBLE);

                final HomeGoodsAdapter goodsAdapter = new HomeGoodsAdapter(activity, section.getBlock().getItems());

                BaseApplication.getInstance().setupRecyclerView(BaseApplication.getInstance(), holder.getRecyclerView(), goodsAdapter);
                // Two spans make the two-column card grid that HomeGoodsAdapter sizes its images
                // for: half the screen width less 16 each.
                holder.getRecyclerView().setLayoutManager(new GridLayoutManager(activity, 2));
                // Side padding is 2 dp converted to pixels. The top and bottom are set to 0, which
                // also clears any bottom padding left by an earlier "goods" bind of this holder.
                holder.getRecyclerView().setPadding(BaseApplication.getInstance().dpToPx(2), 0, BaseApplication.getInstance().dpToPx(2), 0);
                break;
        }

        // click event for adapter
        holder.getMainLayout().setOnClickListener(v -> {
            // Reports the position captured at bind time, not the holder's current adapter
            // position.
            if (sectionClickListener != null) {
                sectionClickListener.onSectionClick(position, section);
            }
        });
    }

    @Override
    public @NonNull HomeSectionViewHolder onCreateViewHolder(final @NonNull ViewGroup parent, final int viewType) {
        final View holderView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_home, parent, false);
        final HomeSectionViewHolder holder = new HomeSectionViewHolder(holderView);

        return holder;
    }

    @Override
    public int getItemCount() {
        return sections.size();
    }

    public void setSectionClickListener(OnHomeSectionClickListener listener) {
        this.sectionClickListener = listener;
    }

    /**
     * Callback for a tap on a section's main layout; it receives the bound position and that
     * section's HomeData.
     */
    public interface OnHomeSectionClickListener{
        void onSectionClick(int position, HomeData item);
    }
}
