/*
 * Shows a paged list of goods fetched over HTTP, with sort, sales and price-range controls, a
 * grid/list toggle, and a right-side sliding menu of goods opened before. initView binds the views
 * and starts a background thread. That thread parses the stored "goods_history" plist into
 * goodsList and historyItems and posts UPDATE_LIST to messageHandler, which builds the side menu
 * on the main thread. initData sets defaults and makes the first load; the listeners call
 * applyFilter or reset pageNum. Every list load goes through loadGoodsList, which appends results
 * to goodsData and advances pageNum. Tapping a goods item appends a plist dict to the same
 * "goods_history" store and opens its coupon share URL.
 */
package shop.zhongsheng.activity.goods;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import com.dd.plist.NSArray;
import com.dd.plist.PropertyListParser;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.adapter.GoodsAdapter;
import app.core.base.BaseActivity;
import app.core.base.ImageLoader;
import app.core.base.LocalStore;
import app.common.ui.SimpleApiRequest;
import app.common.ui.SnackbarHelper;
import app.goods.model.GoodsInfo;
import app.util.JsonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import shop.zhongsheng.R;
import shop.zhongsheng.activity.base.SearchActivity;
import shop.zhongsheng.activity.main.MainActivity;
import shop.zhongsheng.base.BaseApplication;
import shop.zhongsheng.view.PullRefreshView;

public class ListActivity extends BaseActivity {

    /**
     * Message code the history thread posts; handleMessage ignores any other code.
     */
    private static final int UPDATE_LIST = 1;

    /**
     * Taken from the launching intent's "actionname", "imgname", "gcid" and "keyword" extras.
     * actionName decides which URL form loadGoodsList builds, and the first three are replaced
     * when request 2001 returns RESULT_OK.
     */
    public String actionName;
    public String imgName;
    public String categoryId;
    public String keyword;

    /**
     * Stays null until messageHandler handles UPDATE_LIST, so it remains null if reading the
     * history failed.
     */
    public SlidingMenu sideMenu;
    /**
     * The one list that every GoodsAdapter built here wraps. Successful loads append to it;
     * refresh, filter changes and a new category clear it.
     */
    public ArrayList<GoodsInfo> goodsData;
    public GoodsAdapter goodsAdapter;
    /**
     * Next page to request. It starts at 1, grows only after a successful load, and is reset to 1
     * on refresh, on applyFilter and on a new category.
     */
    public int pageNum;
    /**
     * Sent as sort_type. It is empty at first, then set by applyFilter to a value such as
     * "price_asc" or "sales_desc".
     */
    public String sortType;
    /**
     * Hold the last two codes passed to applyFilter; the confirm button passes them back
     * unchanged.
     */
    public String filterValueA;
    public String filterValueB;
    /**
     * True shows a two-column grid and false a single-column list. It is passed to each new
     * GoodsAdapter.
     */
    public boolean gridMode;
    /**
     * Copied from the price edit texts in applyFilter and sent as toPrice and fromPrice; empty
     * strings send empty parameters.
     */
    public String priceTo;
    public String priceFrom;
    public String requestUrl;
    /**
     * Built in initData as vertical slides of one full view height, lasting 500 ms each.
     */
    public TranslateAnimation showAnimation;
    public TranslateAnimation hideAnimation;
    /**
     * Tracks whether the toolbar was last shown, so the slide-in animation starts only on a
     * hidden-to-shown change.
     */
    public boolean toolbarShown = true;
    /**
     * Parsed history entries, in the same order as historyItems, so a row position in the side
     * menu indexes both lists.
     */
    public List<GoodsInfo> goodsList;
    /**
     * One map per history entry, keyed by the three names the SimpleAdapter binds to the name,
     * image and price views.
     */
    public List<Map<String, String>> historyItems;

    /* UI */
    public Toolbar toolbar;
    public AppCompatEditText searchEditText;
    public AppCompatImageView navImageView;
    public AppCompatTextView orderTextView;
    public AppCompatTextView saleTextView;
    public AppCompatTextView screenTextView;
    public AppCompatImageView orientationImageView;
    public LinearLayoutCompat orderLinearLayout;
    public RelativeLayout screenRelativeLayout;
    public AppCompatTextView orderCompTextView;
    public AppCompatTextView orderHighTextView;
    public AppCompatTextView orderLowTextView;
    public AppCompatTextView orderHotTextView;
    public AppCompatEditText priceFromEditText;
    public AppCompatEditText priceToEditText;
    public AppCompatTextView confirmTextView;
    public PullRefreshView pullRefreshView;

    public LinearLayoutCompat goodsScreenLay;
    public AppCompatImageView historyImageView;
    public AppCompatImageView upToTopImageView;

    @Override
    public void initView() {
        // Must come before the findViewById calls below, which search this layout.
        setContentView(R.layout.activity_goods_list);

        goodsScreenLay = findViewById(R.id.goodsScreenLay);
        toolbar = findViewById(R.id.mainToolbar);
        searchEditText = findViewById(R.id.searchEditText);
        navImageView = findViewById(R.id.toolbarImageView);
        orderTextView = findViewById(R.id.orderTextView);
        saleTextView = findViewById(R.id.saleTextView);
        screenTextView = findViewById(R.id.screenTextView);
        orientationImageView = findViewById(R.id.orientationImageView);
        orderLinearLayout = findViewById(R.id.orderLinearLayout);
        screenRelativeLayout = findViewById(R.id.screenRelativeLayout);
        orderCompTextView = findViewById(R.id.orderCompTextView);
        orderHighTextView = findViewById(R.id.orderHighTextView);
        orderLowTextView = findViewById(R.id.orderLowTextView);
        orderHotTextView = findViewById(R.id.orderHotTextView);
        priceFromEditText = findViewById(R.id.priceFromEditText);
        priceToEditText = findViewById(R.id.priceToEditText);
        confirmTextView = findViewById(R.id.confirmTextView);
        pullRefreshView = findViewById(R.id.mainPullRefreshView);
        historyImageView = findViewById(R.id.goods_list_history);
        upToTopImageView = findViewById(R.id.goods_list_uptotop);

        // Reads and parses the stored plist off the main thread and touches no views itself; the
        // UI work is handed to messageHandler. Any exception, such as no stored value or a parse
        // failure, is only printed, and then no message is sent and sideMenu is never built.
        new Thread() {
            @Override
            public void run() {
                try {
                    String historyPlist = LocalStore.getInstance().read("goods_history");

                    // Expects the plist root to be an array; any other root makes the cast throw
                    // into the catch below.
                    NSArray historyArray = (NSArray) PropertyListParser.parse(
                            new ByteArrayInputStream(historyPlist.getBytes("UTF-8")));

                    Gson gson = new Gson();

                    // Converts the plist to plain Java maps and lists, then to JSON, so Gson can
                    // map each dict's keys onto GoodsInfo fields in the next step.
                    String json = gson.toJson(historyArray.toJavaObject());

                    Type listType = new TypeToken<List<GoodsInfo>>() {
                    }.getType();

                    goodsList = gson.fromJson(json, listType);

                    historyItems = new ArrayList<>();

                    // Each parsed entry becomes one row. An empty array still reaches the message
                    // below and builds an empty menu.
                    for (int i = 0; i < goodsList.size(); i++) {
                        Map<String, String> historyItem = new HashMap<>();

                        historyItem.put("goods_name", goodsList.get(i).getGoodsName());
                        historyItem.put("goods_image_url", goodsList.get(i).getGoodsImageUrl());
                        historyItem.put("xianshi_price", goodsList.get(i).getFlashPrice());
                        historyItems.add(historyItem);
                    }

                    // Sent only after both lists are complete, so the handler never sees
                    // half-built lists.
                    Message msg = new Message();
                    msg.what = UPDATE_LIST;
                    messageHandler.sendMessage(msg);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    public void initData() {
        // Moves from minus one own height to zero, so a view slides down into place.
        showAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.f,
                Animation.RELATIVE_TO_SELF, 0.f,
                Animation.RELATIVE_TO_SELF, -1.f,
                Animation.RELATIVE_TO_SELF, 0.f);
        showAnimation.setDuration(500);

        // The reverse movement: from its place up by one full own height.
        hideAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.f,
                Animation.RELATIVE_TO_SELF, 0.f,
                Animation.RELATIVE_TO_SELF, 0.f,
                Animation.RELATIVE_TO_SELF, -1.f);
        hideAnimation.setDuration(500);

        actionName = getIntent().getStringExtra("actionname");
        imgName = getIntent().getStringExtra("imgname");
        categoryId = getIntent().getStringExtra("gcid");
        keyword = getIntent().getStringExtra("keyword");

        // Passes an empty title; the search box in the toolbar takes its place.
        setupToolbar(toolbar, "");
        navImageView.setImageResource(R.drawable.ic_navigation_cate);

        // Empty strings rather than null, because string concatenation in loadGoodsList would turn
        // null into the text "null" in the query.
        sortType = "";
        filterValueA = "";
        filterValueB = "";
        gridMode = true;
        priceTo = "";
        priceFrom = "";

        // Prefills the search box and puts the cursor after the last character.
        if (!TextUtils.isEmpty(keyword)) {
            searchEditText.setText(keyword);
            searchEditText.setSelection(keyword.length());
        }

        orientationImageView.setImageDrawable(
                BaseApplication.getInstance().getTintedDrawable(R.mipmap.ic_orientation_ver,
                        R.color.grey));
        // Sets the first page and the shared list. setupGridList then replaces this adapter with
        // another one over the same goodsData, since gridMode is true.
        pageNum = 1;
        goodsData = new ArrayList<>();
        goodsAdapter = new GoodsAdapter(goodsData, gridMode);
        SimpleApiRequest.getInstance().pingServer();
        setupGridList();
        // First load, using the defaults above and the extras read from the intent.
        loadGoodsList();
    }

    @Override
    public void initListener() {
        pullRefreshView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The cast also works in grid mode, because GridLayoutManager extends
                // LinearLayoutManager.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // The up-to-top button appears once the first visible position is 7 or more, and
                // hides again below that.
                if (layoutManager.findFirstVisibleItemPosition() > 6) {
                    upToTopImageView.setVisibility(View.VISIBLE);
                } else {
                    upToTopImageView.setVisibility(View.GONE);
                }

                // Only a scroll step of exactly 10 px down hides the toolbar, and only exactly 10
                // px up shows it with the slide-in; other steps leave it as it is.
                if (dy == 10) {
                    if (toolbarShown) {
                        toolbar.setVisibility(View.GONE);
                    }
                    toolbarShown = false;
                }
                if (dy == -10) {
                    if (!toolbarShown) {
                        toolbar.startAnimation(showAnimation);
                        // The filter bar plays the same slide-in, but only the toolbar's
                        // visibility changes.
                        goodsScreenLay.startAnimation(showAnimation);
                        toolbar.setVisibility(View.VISIBLE);
                    }
                    toolbarShown = true;
                }
            }
        });

        historyImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The history menu is only built once the stored history has been loaded
                if (sideMenu != null) {
                    sideMenu.d(true);
                }
            }
        });

        upToTopImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Makes the toolbar visible directly but leaves toolbarShown unchanged, so a later
                // 10 px upward step can still replay the slide-in.
                toolbar.setVisibility(View.VISIBLE);
                pullRefreshView.getRecyclerView().scrollToPosition(0);
            }
        });

        navImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 2001 is the one onActivityResult acts on to switch category.
                BaseApplication.getInstance().launchActivityForResult(getActivity(), MainActivity.class, 2001);
            }
        });

        searchEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseApplication.getInstance().launchActivityForResult(getActivity(), SearchActivity.class, 1003);
            }
        });

        // Closes the filter panel first, so at most one of the two panels is open. Then it toggles
        // the sort panel and flips its arrow to match.
        orderTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                screenRelativeLayout.setVisibility(View.GONE);
                screenTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down, 0);

                if (orderLinearLayout.getVisibility() == View.VISIBLE) {
                    orderLinearLayout.setVisibility(View.GONE);
                    orderTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down, 0);
                } else {
                    orderLinearLayout.setVisibility(View.VISIBLE);
                    orderTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_up, 0);
                }
            }
        });

        saleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tab 2 colours the sales tab, clears the price codes to "1" and "2", and sorts by
                // sales.
                applyFilter(2, "1", "2", "sales_desc");
            }
        });

        screenTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the sort toggle: closes the sort panel, then toggles the filter panel.
                orderLinearLayout.setVisibility(View.GONE);
                orderTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down, 0);

                if (screenRelativeLayout.getVisibility() == View.VISIBLE) {
                    screenRelativeLayout.setVisibility(View.GONE);
                    screenTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down, 0);
                } else {
                    screenRelativeLayout.setVisibility(View.VISIBLE);
                    screenTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_up, 0);
                }
            }
        });

        orientationImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the mode, then rebuilds the adapter and layout manager. goodsData is
                // shared, so items already loaded stay in place.
                gridMode = !gridMode;
                if (gridMode) {
                    setupGridList();
                    orientationImageView.setImageDrawable(
                            BaseApplication.getInstance().getTintedDrawable(R.mipmap.ic_orientation_ver,
                                    R.color.grey)
                    );
                } else {
                    setupListLayout();
                    orientationImageView.setImageDrawable(
                            BaseApplication.getInstance().getTintedDrawable(R.mipmap.ic_orientation_grid,
                                    R.color.grey)
                    );
                }
            }
        });

        orderCompTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the sort tab's label to the chosen option, then reloads from page 1 with
                // that sort.
                orderTextView.setText("\u7efc\u5408\u6392\u5e8f");
                applyFilter(1, "", "", "new_desc");
            }
        });

        orderHighTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderTextView.setText("\u4ef7\u683c\u4ece\u9ad8\u5230\u4f4e");
                applyFilter(1, "3", "2", "price_desc");
            }
        });

        orderLowTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderTextView.setText("\u4ef7\u683c\u4ece\u4f4e\u5230\u9ad8");
                applyFilter(1, "3", "1", "price_asc");
            }
        });

        orderHotTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderTextView.setText("\u4eba\u6c14\u6392\u5e8f");
                applyFilter(1, "2", "2", "sales_desc");
            }
        });

        confirmTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reapplies the current codes with sort "price_range"; applyFilter reads the
                // actual price bounds from the two edit texts. Tab 3 leaves the tab colours
                // unchanged.
                applyFilter(3, filterValueA, filterValueB, "price_range");
            }
        });

        // Pairs with onError in loadGoodsList, which calls beginLoading. While isLoading reports
        // true, a tap on the view retries the same page.
        pullRefreshView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pullRefreshView.isLoading()) {
                    loadGoodsList();
                }
            }
        });

        pullRefreshView.setOnRefreshListener(new PullRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull refresh starts over from page 1. Unlike applyFilter, it does not notify
                // the adapter before loading.
                pageNum = 1;
                goodsData.clear();
                loadGoodsList();
            }

            @Override
            public void onLoadMore() {
                // Requests pageNum, which the last successful load has already moved to the next
                // page.
                loadGoodsList();
            }
        });
    }

    /**
     * Grid mode: two columns, 2 dp padding and no item decoration. It builds a new adapter over
     * the shared goodsData and sets up the click handlers.
     */
    private void setupGridList() {
        goodsAdapter = new GoodsAdapter(goodsData, gridMode);
        pullRefreshView.getRecyclerView().setNestedScrollingEnabled(true);
        pullRefreshView.getRecyclerView().setLayoutManager(new GridLayoutManager(getActivity(), 2));
        pullRefreshView.getRecyclerView().setPadding(
                BaseApplication.getInstance().dpToPx(2),
                BaseApplication.getInstance().dpToPx(2),
                BaseApplication.getInstance().dpToPx(2),
                BaseApplication.getInstance().dpToPx(2));
        pullRefreshView.getRecyclerView().setAdapter(goodsAdapter);
        pullRefreshView.removeItemDecoration();
        pullRefreshView.finishRefresh();
        goodsAdapter.setListener(new GoodsAdapter.OnGoodsClickListener() {
            @Override
            public void onGoodsClick(int position, GoodsInfo info) {
                // One plist dict with the four keys the history reader maps onto GoodsInfo. Each
                // value goes through escapeXml, so a name with "<" or "&" keeps the stored plist
                // parseable.
                String xmlString = "\t<dict>\n" +
                        "\t\t<key>goods_id</key>\n" +
                        "\t\t<string>" + escapeXml(info.getGoodsId()) + "</string>\n" +
                        "\t\t<key>goods_name</key>\n" +
                        "\t\t<string>" + escapeXml(info.getGoodsName()) + "</string>\n" +
                        "\t\t<key>goods_image_url</key>\n" +
                        "\t\t<string>" + escapeXml(info.getGoodsImageUrl()) + "</string>\n" +
                        "\t\t<key>xianshi_price</key>\n" +
                        "\t\t<string>" + escapeXml(info.getFlashPrice()) + "</string>\n" +
                        "\t</dict>\t\n";
                // The entry is recorded before the browser opens, so it appears in the side menu
                // the next time the stored history is parsed.
                LocalStore.getInstance().append("goods_history", xmlString);
                BaseApplication.getInstance().openBrowser(getActivity(), info.getCouponShareUrl());
            }

            @Override
            public void onGoodsAction(int position, GoodsInfo info) {
                ListActivity.this.showHandlerMessage(info.getGoodsId());
            }
        });
    }

    /**
     * List mode: one column, zero padding and an item decoration. The click handling is the same
     * as in grid mode.
     */
    private void setupListLayout() {
        goodsAdapter = new GoodsAdapter(goodsData, gridMode);
        pullRefreshView.getRecyclerView().setNestedScrollingEnabled(true);
        pullRefreshView.getRecyclerView().setLayoutManager(new LinearLayoutManager(getActivity()));
        pullRefreshView.getRecyclerView().setPadding(
                BaseApplication.getInstance().dpToPx(0),
                BaseApplication.getInstance().dpToPx(0),
                BaseApplication.getInstance().dpToPx(0),
                BaseApplication.getInstance().dpToPx(0));
        pullRefreshView.getRecyclerView().setAdapter(goodsAdapter);
        pullRefreshView.addItemDecoration();
        pullRefreshView.finishRefresh();
        goodsAdapter.setListener(new GoodsAdapter.OnGoodsClickListener() {
            @Override
            public void onGoodsClick(int position, GoodsInfo info) {
                String xmlString = "\t<dict>\n" +
                        "\t\t<key>goods_id</key>\n" +
                        "\t\t<string>" + escapeXml(info.getGoodsId()) + "</string>\n" +
                        "\t\t<key>goods_name</key>\n" +
                        "\t\t<string>" + escapeXml(info.getGoodsName()) + "</string>\n" +
                        "\t\t<key>goods_image_url</key>\n" +
                        "\t\t<string>" + escapeXml(info.getGoodsImageUrl()) + "</string>\n" +
                        "\t\t<key>xianshi_price</key>\n" +
                        "\t\t<string>" + escapeXml(info.getFlashPrice()) + "</string>\n" +
                        "\t</dict>\t\n";
                LocalStore.getInstance().append("goods_history", xmlString);
                BaseApplication.getInstance().openBrowser(getActivity(), info.getCouponShareUrl());
            }

            @Override
            public void onGoodsAction(int position, GoodsInfo info) {
                ListActivity.this.showHandlerMessage(info.getGoodsId());
            }
        });
    }

    // Escapes a value for use inside the stored plist XML
    private static String escapeXml(Object value) {
        // Turns the value into text and escapes markup characters so the stored plist still
        // parses. For example "A&B" becomes "A&amp;B", and a null value is stored as the text
        // "null".
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    private void showHandlerMessage(final String goodsId) {
        // Shows a snackbar anchored to the toolbar; the goods id is not passed on.
        SnackbarHelper.getInstance().showHandlerMessage(toolbar);
    }

    /**
     * Shared path for every sort and filter change. It closes both panels, resets both arrows,
     * stores the new filter state, restarts at page 1, and updates the tab colours before
     * reloading.
     */
    private void applyFilter(int tabIndex, String priceA, String priceB, String sort) {
        orderLinearLayout.setVisibility(View.GONE);
        screenRelativeLayout.setVisibility(View.GONE);
        orderTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down, 0);
        screenTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down, 0);

        pageNum = 1;
        filterValueA = priceA;
        filterValueB = priceB;
        // The price bounds always come from the edit texts, whichever control called, so a sort
        // change also applies any typed price range.
        priceTo = priceToEditText.getText().toString();
        priceFrom = priceFromEditText.getText().toString();
        sortType = sort;

        // Tab 1 highlights the sort tab and tab 2 the sales tab; any other value, such as 3 from
        // the confirm button, keeps the current colours.
        switch (tabIndex) {
            case 1:
                orderTextView.setTextColor(BaseApplication.getInstance().getResColor(R.color.primary));
                saleTextView.setTextColor(BaseApplication.getInstance().getResColor(R.color.greyAdd));
                break;
            case 2:
                orderTextView.setTextColor(BaseApplication.getInstance().getResColor(R.color.greyAdd));
                saleTextView.setTextColor(BaseApplication.getInstance().getResColor(R.color.primary));
                break;
            default:
                break;
        }

        // The filter tab is highlighted when either bound is set. For example, priceFrom "10" with
        // priceTo "" gives the primary colour.
        if (TextUtils.isEmpty(priceFrom) && TextUtils.isEmpty(priceTo)) {
            screenTextView.setTextColor(BaseApplication.getInstance().getResColor(R.color.greyAdd));
        } else {
            screenTextView.setTextColor(BaseApplication.getInstance().getResColor(R.color.primary));
        }

        // Empties the list and redraws it before loading, so the old results disappear at once and
        // the new page 1 is not appended after them.
        goodsData.clear();
        goodsAdapter.notifyDataSetChanged();
        loadGoodsList();
    }

    /**
     * Builds the query from the current state and appends one page of results. With actionName
     * empty, categoryId "5", pageNum 1, sortType "price_asc", priceFrom "10" and priceTo "", the
     * query becomes goodsLists.html?sort_id=5&page_num=1&sort_type=price_asc&fromPrice=10&toPrice=
     * . A non-empty actionName instead names the page and sends imgName in place of sort_id.
     */
    private void loadGoodsList() {
        pullRefreshView.finishLoadingEmpty();

        if (actionName.isEmpty()) {
            requestUrl = "https://www.store.example/app/goodsLists.html?sort_id=" + categoryId +
                    "&page_num=" + pageNum + "&sort_type=" + sortType + "&fromPrice=" + priceFrom +
                    "&toPrice=" + priceTo;
        } else {
            requestUrl = "https://www.store.example/app/" + actionName + ".html?imgName=" + imgName +
                    "&page_num=" + pageNum + "&sort_type=" + sortType + "&fromPrice=" + priceFrom +
                    "&toPrice=" + priceTo;
        }

        RequestParams params = new RequestParams(requestUrl);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Reads the "goods_list" field of the response and parses it into GoodsInfo items.
                String goodsListJSON = JsonUtil.getString(result, "goods_list");
                goodsData.addAll(JsonUtil.parseList(goodsListJSON, GoodsInfo.class));
                // Advances only on success, so after an error the same page number is requested
                // again.
                pageNum++;
                pullRefreshView.finishRefresh();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Shows the error view while the list is empty; a tap on it then loads again.
                pullRefreshView.beginLoading();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * A Handler created with no looper binds to the thread that creates it. This field is set
     * while the activity is constructed on the main thread, so the menu built here is made on the
     * UI thread.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == UPDATE_LIST) {
                // Inflated with no parent, because the SlidingMenu adopts it below.
                View menu = LayoutInflater.from(getBaseContext()).inflate(
                        R.layout.activity_goods_history_list, null);

                ListView historyListView = menu.findViewById(R.id.historyGoodsList);

                SimpleAdapter adapter = new SimpleAdapter(getBaseContext(),
                        historyItems, R.layout.item_list_goods_history,
                        new String[]{"goods_name", "goods_image_url", "xianshi_price"},
                        new int[]{R.id.nameTextView, R.id.mainImageView, R.id.moneyTextView});

                // Image views get the row's image URL through ImageLoader. Returning false for
                // other views lets SimpleAdapter set their text itself.
                adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
                    @Override
                    public boolean setViewValue(View view, Object data, String textRepresentation) {
                        if (view instanceof ImageView) {
                            ImageView iv = (ImageView) view;
                            ImageLoader.getInstance().load(data.toString(), iv);
                            return true;
                        } else
                            return false;
                    }
                });

                historyListView.setAdapter(adapter);
                historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, final View view, final int position, long id) {
                        // The row position indexes goodsList, which is built in the same order as
                        // historyItems. The reply is expected to be a JSON array whose first
                        // object holds coupon_share_url; a parse failure is only printed, and the
                        // empty callbacks below ignore network errors.
                        RequestParams params = new RequestParams("https://www.store.example/app/goodsDetails.html?goodsId=" + goodsList.get(position).getGoodsId());
                        x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                try {
                                    JSONArray details = new JSONArray(result);
                                    String couponShareUrl = details.getJSONObject(0).getString("coupon_share_url");
                                    BaseApplication.getInstance().openBrowser(getActivity(), couponShareUrl);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {

                            }

                            @Override
                            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

                            }

                            @Override
                            public void onFinished() {

                            }
                        });
                    }
                });

                // A right-side menu that can be dragged open from anywhere on the screen and fades
                // at 0.55. It is attached to the activity's content and holds the history list.
                sideMenu = new SlidingMenu(getBaseContext());
                sideMenu.setMode(SlidingMenu.RIGHT);
                sideMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
                sideMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
                sideMenu.setFadeDegree(0.55f);
                sideMenu.attachToActivity(getActivity(), SlidingMenu.SLIDING_CONTENT);
                sideMenu.setMenu(menu);
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 2001 reloads. Page, list and category extras are
        // reset, while the keyword, sort and price filters stay as they were.
        if (resultCode == RESULT_OK && requestCode == 2001) {
            pageNum = 1;
            goodsData.clear();
            goodsAdapter.notifyDataSetChanged();

            actionName = data.getStringExtra("actionname");
            imgName = data.getStringExtra("imgname");
            categoryId = data.getStringExtra("gcid");

            loadGoodsList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
