/*
 * Runs the shop home screen, which has two modes kept in the shared "homeSwitchId" setting: 0
 * shows the server-defined home layout and 1 shows goods for a chosen category. initView builds
 * the adapters over the public lists and loads page 1, and the scroll callback in setListeners
 * loads later pages in whichever mode is active. Category taps, tab events and secondary-menu
 * picks switch to mode 1 and chain requests from category to secondary menus to sort items.
 * initData reads a remote plist that supplies the icon menu, the search keywords and web-view
 * rules, which are stored in AppConfig for other screens. All network replies mutate the shared
 * lists and then notify their adapters.
 */
package app.home;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import android.graphics.Color;
import android.os.Handler;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.dd.plist.NSArray;
import com.google.gson.Gson;
import com.dd.plist.NSDictionary;
import com.dd.plist.PropertyListParser;
import com.youth.banner.Banner;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import app.adapter.BrandIconMenuAdapter;
import app.adapter.FirstMenuAdapter;
import app.adapter.FragmentTitleAdapter;
import app.adapter.HomeSectionAdapter;
import app.adapter.IconMenuAdapter;
import app.adapter.SecondaryMenuAdapter;
import app.core.base.AppConfig;
import app.base.BannerImageLoader;
import app.base.BaseFragment;
import app.core.base.EventBusHelper;
import app.common.ui.ApiRequest;
import app.common.ui.ImageDialog;
import app.goods.model.CategoryBrief;
import app.goods.model.CategoryDetail;
import app.goods.model.CategoryInfo;
import app.goods.model.GoodsClass;
import app.goods.model.HomeData;
import app.trade.TradeResultHandler;
import app.util.JsonUtil;
import app.util.holder.IntCell;
import app.util.holder.IntHolder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import shop.zhongsheng.R;
import shop.zhongsheng.activity.base.SearchActivity;
import shop.zhongsheng.activity.home.CategoryTabStrip;
import shop.zhongsheng.activity.main.MainActivity;
import shop.zhongsheng.base.BaseApplication;

@ContentView(R.layout.fragment_main_home)
public class HomeFragment extends BaseFragment {

    @ViewInject(R.id.mainRecyclerView)
    public RecyclerView mainRecyclerView;
    @ViewInject(R.id.firstMenuRecyclerView)
    public RecyclerView firstMenuRecyclerView;
    @ViewInject(R.id.secondaryMenuRecyclerView)
    public RecyclerView secondaryMenuRecyclerView;
    @ViewInject(R.id.homeIconMenuRecyclerView)
    public RecyclerView homeIconMenuRecyclerView;
    @ViewInject(R.id.iconMenuRecyclerView)
    public RecyclerView iconMenuRecyclerView;
    @ViewInject(R.id.foot_progressbar_lay)
    public LinearLayoutCompat footProgressLayout;
    @ViewInject(R.id.toolbarLinearLayout)
    public LinearLayoutCompat toolbarLinearLayout;
    @ViewInject(R.id.home_uptotop)
    public AppCompatImageView backToTopButton;
    @ViewInject(R.id.mainSwipeRefreshLayout)
    public SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.searchEditText)
    public AppCompatEditText searchEditText;
    @ViewInject(R.id.mainNavScanTextViews)
    public AppCompatTextView scanTextView;
    @ViewInject(R.id.mainBanner)
    public Banner banner;
    @ViewInject(R.id.categortTabLay)
    public PercentRelativeLayout categoryTabLayout;
    @ViewInject(R.id.categoryTabIndexPage)
    public AppCompatTextView categoryIndexButton;
    @ViewInject(R.id.categoryTabMorePage)
    public AppCompatImageView categoryMoreButton;
    @ViewInject(R.id.pull_to_load_text)
    public TextView pullToLoadText;

    /**
     * Backs the main list in both modes: loadHomeLayout and loadSortGoods each clear it on a
     * page-1 load and append to it on later pages.
     */
    public ArrayList<HomeData> homeSections;
    public ArrayList<GoodsClass> secondaryMenus;
    /**
     * Top-level categories from loadCategories; a tab position from onCategoryTabPositionEvent is
     * used directly as an index into this list.
     */
    public ArrayList<CategoryDetail> categories;
    public ArrayList<CategoryInfo> iconMenus;
    /**
     * Third-level sort entries shown in the icon grid of category mode, replaced by each
     * loadSortItems reply.
     */
    public ArrayList<CategoryBrief> sortItems;
    public HomeSectionAdapter goodsAdapter;
    public FirstMenuAdapter categoryAdapter;
    public SecondaryMenuAdapter secondaryMenuAdapter;
    public IconMenuAdapter iconMenuAdapter;
    public BrandIconMenuAdapter sortAdapter;

    /**
     * Holds the child view last passed to the scroll callback. The back-to-top button and
     * sort-item clicks scroll this view directly, so it is null until that callback has run once.
     */
    public View sortAnchorView;

    /**
     * Last page requested in the active mode. A bottom load adds one before its request, and
     * page-1 loads in either mode set it back to 1.
     */
    public int page = 1;
    /**
     * 0 lets the scroll callback schedule a bottom load; 1 blocks it during the 500 ms delay, and
     * it is reset to 0 as soon as the request is sent rather than when the reply arrives.
     */
    public int	loading = 0;
    /**
     * Sort id whose goods are showing; the bottom load in mode 1 pages through this id.
     */
    public String currentSortId;
    /**
     * Made horizontal and attached to the secondary menu list each time a secondary-menu reply
     * arrives.
     */
    public LinearLayoutManager secondaryLayoutManager = new LinearLayoutManager(getContext());

    /**
     * These three are looked up in the hosting activity, not in this fragment's layout, and are
     * rebuilt by both onResume and loadCategories.
     */
    public CategoryTabStrip categoryTabStrip;
    public ViewPager viewPager;
    public FragmentTitleAdapter pagerAdapter;
    public List<String> tabTitles = new ArrayList<>();
    public TranslateAnimation slideInAnimation;
    public TranslateAnimation slideOutAnimation;


    /**
     * Tracks whether the toolbar is shown, so the hide and slide-in steps run once per change of
     * direction rather than on every callback.
     */
    public boolean toolbarVisible = true;
    /**
     * Scroll position seen on the previous callback; comparing it with the current one gives the
     * scroll direction.
     */
    public int scrollOffset;

    @Override
    public void initView() {

        // Starts one full view height above its place (-1.0 relative to self) and slides down to
        // its place over 500 ms.
        slideInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF,-1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        slideInAnimation.setDuration(500);

        // Moves from its place up by its own height over 500 ms.
        slideOutAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
        slideOutAnimation.setDuration(500);
        // Starts in home mode, so the first bottom loads page the home layout until a category tab
        // or grid choice switches to 1.
        AppConfig.getInstance().putInt("homeSwitchId",0);

        // Banner settings use the library's own short-named methods and are applied before any
        // banner images arrive from loadBanners.
        banner.a(new BannerImageLoader());
        banner.d(10000);
        banner.e(6);
        banner.c(1);

        // Each adapter is given the list field it was built on, and later loads mutate those same
        // lists and then notify the adapter, so the fields must not be reassigned.
        categories = new ArrayList<>();
        categoryAdapter = new FirstMenuAdapter(categories);
        BaseApplication.getInstance().setupRecyclerView(getActivity(), firstMenuRecyclerView, categoryAdapter);
        // Four columns for top-level categories; the 2 dp side padding is converted to pixels for
        // the current screen density.
        firstMenuRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        firstMenuRecyclerView.setPadding(BaseApplication.getInstance().dpToPx(2), 0, BaseApplication.getInstance().dpToPx(2), 0);

        secondaryMenus = new ArrayList<>();
        secondaryMenuAdapter = new SecondaryMenuAdapter(secondaryMenus);
        BaseApplication.getInstance().setupRecyclerView(getActivity(), secondaryMenuRecyclerView, secondaryMenuAdapter);

        iconMenus = new ArrayList<>();
        iconMenuAdapter = new IconMenuAdapter(iconMenus);
        BaseApplication.getInstance().setupRecyclerView(getActivity(), homeIconMenuRecyclerView, iconMenuAdapter);
        // The home icon menu and the sort grid below both use five columns.
        homeIconMenuRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        homeIconMenuRecyclerView.setPadding(BaseApplication.getInstance().dpToPx(2), 0, BaseApplication.getInstance().dpToPx(2), 0);



        sortItems = new ArrayList<>();
        sortAdapter = new BrandIconMenuAdapter(sortItems);
        BaseApplication.getInstance().setupRecyclerView(getActivity(), iconMenuRecyclerView, sortAdapter);
        iconMenuRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        iconMenuRecyclerView.setPadding(BaseApplication.getInstance().dpToPx(2), 0, BaseApplication.getInstance().dpToPx(2), 0);



        homeSections = new ArrayList<>();
        goodsAdapter = new HomeSectionAdapter(getActivity(), homeSections);
        BaseApplication.getInstance().setupRecyclerView(getActivity(), mainRecyclerView, goodsAdapter);


        BaseApplication.getInstance().setSwipeColors(swipeRefreshLayout);

        ApiRequest.getInstance().reportServerInfo();
        // Page 1 of the home layout also starts loadCategories, which fills the tab strip and the
        // first category's secondary menus.
        loadHomeLayout(1);
        page = 1;
        loading = 0;
    }

    @Override
    public void setListeners() {

        // Hides the toolbar while scrolling down, shows it while scrolling up, and loads the next page at the bottom.
        swipeRefreshLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {

            // SwipeRefreshLayout calls this during touch handling, so the method serves as a
            // scroll hook. Returning false tells the refresh layout the child cannot scroll up.
            @Override
            public boolean canChildScrollUp(@NonNull SwipeRefreshLayout parent, @Nullable View child) {

                sortAnchorView = child;

                // Scrolling down since the last call hides the toolbar. For example, a previous
                // offset of 300 and a current scrollY of 420 hides it.
                if (child.getScrollY() > scrollOffset) {
                    if (toolbarVisible){
                        toolbarLinearLayout.setVisibility(View.GONE);


                    }
                    toolbarVisible = false;
                }

                // Scrolling up shows the toolbar again and slides both it and the category tab row
                // in from above.
                if (child.getScrollY() < scrollOffset) {
                    if (!toolbarVisible){
                        toolbarLinearLayout.setVisibility(View.VISIBLE);
                        toolbarLinearLayout.startAnimation(slideInAnimation);
                        categoryTabLayout.startAnimation(slideInAnimation);

                    }
                    toolbarVisible = true;
                }

                // The back-to-top button appears once the child has scrolled more than one of its
                // own heights.
                if (child.getScrollY() > child.getHeight()) {
                    backToTopButton.setVisibility(View.VISIBLE);
                }else {
                    backToTopButton.setVisibility(View.GONE);
                }

                // The bottom is reached when the visible bottom edge meets the list's measured
                // height. For example, a child 1600 px tall over a list measured at 4000 px
                // triggers at scrollY 2400, if no load is already waiting.
                if ((child.getScrollY() + child.getHeight() >= mainRecyclerView.getMeasuredHeight()) && (loading == 0)) {
                    loading = 1;
                    footProgressLayout.setVisibility(View.VISIBLE);

                    // The 500 ms delay gives the footer progress time to show before the next page
                    // is requested.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {

                            page = page + 1;

                            // Mode 0 pages the home layout and mode 1 pages the goods of
                            // currentSortId, both with the page number just incremented.
                            if (AppConfig.getInstance().getInt("homeSwitchId") == 0){

                                swipeRefreshLayout.setRefreshing(false);
                                loadHomeLayout(page);
                                loading = 0;
                            }else {
                                swipeRefreshLayout.setRefreshing(false);
                                loadSortGoods(currentSortId,page);
                                loading = 0;
                            }


                        }
                    }, 500);
                }

                // Stored after all comparisons so the next call measures direction against this
                // position.
                scrollOffset = child.getScrollY();

                return false;
            }
        });
        iconMenuAdapter.setItemClickListener(new IconMenuAdapter.OnIconMenuClickListener() {
            @Override
            public void onItemClick(int position, CategoryInfo categoryInfo) {

                // Moves the category pager to the tapped icon's position and then opens that
                // icon's link in the browser.
                categoryTabStrip.viewPager.setCurrentItem(position);

                BaseApplication.getInstance().openBrowser(HomeFragment.this.getActivity(), categoryInfo.getClickUrl());
            }
        });
        categoryIndexButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 2001 identifies this launch when the result returns to the
                // activity.
                BaseApplication.getInstance().launchActivityForResult(HomeFragment.this.getActivity(), MainActivity.class, 2001);
            }
        });
        categoryMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the full category grid and flips the arrow icon to match its new state.
                if (firstMenuRecyclerView.getVisibility() == View.VISIBLE){
                    firstMenuRecyclerView.setVisibility(View.GONE);
                    categoryMoreButton.setImageResource(R.drawable.ic_categorymenu_more_down);
                }else {
                    firstMenuRecyclerView.setVisibility(View.VISIBLE);
                    categoryMoreButton.setImageResource(R.drawable.ic_categorymenu_more_up);
                }
            }
        });
        categoryAdapter.setListener(new FirstMenuAdapter.OnMenuClickListener() {
            @Override
            public void onMenuClick(int position,CategoryDetail category) {

                categoryTabStrip.viewPager.setCurrentItem(position);
                AppConfig.getInstance().putInt("homeSwitchId",1);
                page = 1;

                loadSortGoods(category.getSortId(),1);
                loadSecondaryMenus(category.getSortId());
                loadSortItems(category.getSortId());

                homeIconMenuRecyclerView.setVisibility(View.GONE);
                banner.setVisibility(View.GONE);
                secondaryMenuRecyclerView.setVisibility(View.VISIBLE);
                iconMenuRecyclerView.setVisibility(View.VISIBLE);
                firstMenuRecyclerView.setVisibility(View.GONE);
                categoryMoreButton.setImageResource(R.drawable.ic_categorymenu_more_down);

            }
        });
        secondaryMenuAdapter.setSelectListener(new SecondaryMenuAdapter.OnSecondaryMenuSelectListener() {
            @Override
            public void onItemSelected(View itemView, int position) {
                page = 1;
                loadSortItems(secondaryMenus.get(position).getSortId());
                loadSortGoods(secondaryMenus.get(position).getSortId(),1);
                mainRecyclerView.scrollToPosition(0);

            }
        });

        sortAdapter.setItemClickListener(new BrandIconMenuAdapter.OnBrandIconMenuClickListener() {
            @Override
            public void onItemClick(int position, CategoryBrief brief) {
                page = 1;
                // Scrolls the anchor view by 20 px per sort entry, so 10 entries scroll it to y =
                // 200, before loading page 1 of the chosen sort.
                sortAnchorView.scrollTo(0,(sortAdapter.getItemCount()*20));
                loadSortGoods(brief.getSortId(),1);

            }
        });

        backToTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the toolbar without updating toolbarVisible; the next scroll callback sets
                // it from the scroll direction.
                toolbarLinearLayout.setVisibility(View.VISIBLE);
                toolbarLinearLayout.startAnimation(slideInAnimation);
                categoryTabLayout.startAnimation(slideInAnimation);
                sortAnchorView.scrollTo(0,0);
                backToTopButton.setVisibility(View.GONE);
            }
        });

        searchEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1003 identifies the search screen's result.
                BaseApplication.getInstance().launchActivityForResult(HomeFragment.this.getActivity(), SearchActivity.class, 1003);
            }
        });
        scanTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the value 1 on the event bus; what happens next depends on subscribers
                // elsewhere.
                EventBusHelper.getInstance().post(new IntCell(1));
            }
        });
        // After 500 ms the refresh stops the spinner, hides the category-only menus and returns to
        // home mode at page 1.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new Handler().postDelayed(new Runnable() {
                    public void run() {

                        swipeRefreshLayout.setRefreshing(false);
                        secondaryMenuRecyclerView.setVisibility(View.GONE);
                        iconMenuRecyclerView.setVisibility(View.GONE);
                        AppConfig.getInstance().putInt("homeSwitchId",0);
                        page = 1;
                        loadHomeLayout(1);

                    }
                }, 500);
            }
        });



    }

    @Override
    public void initData() {
        // A pending jump link is opened once with "https:" put in front and then cleared, so it
        // does not open again on the next call.
        String appJumpUrl = AppConfig.getInstance().getString("app_jump_url");
        if (!appJumpUrl.equals("")){
            BaseApplication.getInstance().openBrowser(getActivity(), "https:" + appJumpUrl);
            AppConfig.getInstance().putString("app_jump_url","");
        }

        // Red packet dialog, shown until the user opens or closes it once.
        if(AppConfig.getInstance().getInt("hongBaoIsShow") != 1) {
            // The dialog is only built while "hongBaoIsShow" is not 1. Both of its buttons close
            // it, but the image button sets the flag only after the plist reply parses.
            ImageDialog dialog = new ImageDialog(getActivity());
            dialog.show();
            dialog.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                    RequestParams params = new RequestParams("https://www.mall.example/app/iosHomeHandPickLayoutPlist.html");

                    x.http().get(params, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            NSArray rootArray;
                            try {
                                // The plist root is an array of dictionaries, and only the first
                                // dictionary carries "WelcomeHongBaoUrl".
                                rootArray = (NSArray) PropertyListParser.parse(new ByteArrayInputStream(result.getBytes("UTF-8")));
                                NSDictionary rootDict = (NSDictionary) rootArray.objectAtIndex(0);
                                Object hongBaoObj = rootDict.objectForKey("WelcomeHongBaoUrl").toJavaObject();
                                // The plist value is turned into JSON with Gson and parsed back as
                                // a list of strings, and the first string is the link opened
                                // through the trade SDK.
                                String hongBaoJsonString = new Gson().toJson(hongBaoObj);
                                ArrayList<String> hongBaoUrlList = JsonUtil.parseStringList(hongBaoJsonString);
                                String hongBaoUrl = hongBaoUrlList.get(0).toString();
                                AppConfig.getInstance().putInt("hongBaoIsShow", 1);
                                AlibcTrade.openByUrl(HomeFragment.this.getActivity(), "", hongBaoUrl, null, null, null, null, null, null, new TradeResultHandler());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {

                        }

                        @Override
                        public void onCancelled(CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });

                }
            });

            dialog.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppConfig.getInstance().putInt("hongBaoIsShow", 1);
                    dialog.dismiss();
                }
            });
        }

        // The same plist is fetched again here on every initData call, independent of the dialog.
        RequestParams params = new RequestParams("https://www.mall.example/app/iosHomeHandPickLayoutPlist.html");

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                // Reads the icon menu entries and the web view rules from the plist.
                new Thread() {
                    @Override
                    public void run() {

                        NSArray rootArray;
                        try {
                            rootArray = (NSArray) PropertyListParser.parse(new ByteArrayInputStream(result.getBytes("UTF-8")));

                            // Each dictionary in the root array becomes one icon menu entry built
                            // from its gridTitle, iconImage and href values. Each entry is added
                            // by its own posted task, so entries appear in plist order.
                            for (int k = 0 ;k < rootArray.count();k++){
                                CategoryInfo categoryInfo = new CategoryInfo();
                                NSDictionary rootDict = (NSDictionary) rootArray.objectAtIndex(k);
                                Object gridTitleObj = rootDict.objectForKey("gridTitle").toJavaObject();
                                Object iconImageObj = rootDict.objectForKey("iconImage").toJavaObject();
                                Object hrefObj = rootDict.objectForKey("href").toJavaObject();

                                String gridTitle  = gridTitleObj.toString();
                                String iconImage = iconImageObj.toString();
                                String href = hrefObj.toString();

                                categoryInfo.setGridTitle(gridTitle);
                                categoryInfo.setImageUrl(iconImage);
                                categoryInfo.setClickUrl(href);

                                homeIconMenuRecyclerView.post(() -> {
                                    iconMenus.add(categoryInfo);
                                    iconMenuAdapter.notifyDataSetChanged();
                                });
                            }

                            // The remaining settings come from the first dictionary only. They sit
                            // in one try block, so a missing key or a short array stops all stores
                            // after it, while icon entries already posted still appear.
                            NSDictionary rootDict = (NSDictionary) rootArray.objectAtIndex(0);
                            Object searchKeywordObj = rootDict.objectForKey("SearchKeywordArray").toJavaObject();
                            String searchKeywordJsonString = new Gson().toJson(searchKeywordObj);
                            ArrayList<String> searchKeywordList = JsonUtil.parseStringList(searchKeywordJsonString);
                            // Element 1 of the keyword array is stored as the hot search keyword,
                            // and element 0 becomes the search box text at the end.
                            String hotSearchKeyword = searchKeywordList.get(1).toString();
                            AppConfig.getInstance().putString("hotSearchKeyword", hotSearchKeyword);

                            Object jsRuleArrayObj = rootDict.objectForKey("HomeHandPickWebGoodsConfigArray").toJavaObject();
                            String jsRuleArrayString = new Gson().toJson(jsRuleArrayObj);
                            ArrayList<String> homeWebGoodsJsRuleArrayList = JsonUtil.parseStringList(jsRuleArrayString);
                            // Each rule array contributes one element at a fixed index: 3 for home
                            // goods, 0 for goods detail, 1 for coupons and 0 for the cart. Each is
                            // stored under its own AppConfig key.
                            String homeWebGoodsJsClassRule = homeWebGoodsJsRuleArrayList.get(3).toString();
                            AppConfig.getInstance().putString("homeWebGoodsJsClassRule", homeWebGoodsJsClassRule);

                            Object detailJsRuleArrayObj = rootDict.objectForKey("GoodsDetailWebViewAgentConfigArray").toJavaObject();
                            String detailJsRuleArrayString = new Gson().toJson(detailJsRuleArrayObj);
                            ArrayList<String> detailWebGoodsJsRuleArrayList = JsonUtil.parseStringList(detailJsRuleArrayString);
                            String detailWebGoodsJsClassRule = detailWebGoodsJsRuleArrayList.get(0).toString();
                            AppConfig.getInstance().putString("detailWebGoodsJsClassRule", detailWebGoodsJsClassRule);

                            Object couponJsRuleArrayObj = rootDict.objectForKey("CouponWebViewConfigArray").toJavaObject();
                            String couponJsRuleArrayString = new Gson().toJson(couponJsRuleArrayObj);
                            ArrayList<String> couponGoodsJsRuleArrayList = JsonUtil.parseStringList(couponJsRuleArrayString);
                            String couponWebGoodsJsClassRule = couponGoodsJsRuleArrayList.get(1).toString();
                            AppConfig.getInstance().putString("couponWebGoodsJsClassRule", couponWebGoodsJsClassRule);

                            Object cartJsRuleArrayObj = rootDict.objectForKey("CartWebViewConfigArray").toJavaObject();
                            String cartJsRuleArrayString = new Gson().toJson(cartJsRuleArrayObj);
                            ArrayList<String> cartWebGoodsJsRuleArrayList = JsonUtil.parseStringList(cartJsRuleArrayString);
                            String cartWebViewJsClassRule = cartWebGoodsJsRuleArrayList.get(0).toString();
                            AppConfig.getInstance().putString("cartWebViewJsClassRule", cartWebViewJsClassRule);



                            searchEditText.post(() -> searchEditText.setText(searchKeywordList.get(0).toString()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.start();

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        com.alibaba.baichuan.android.trade.a_2.destory();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first start the tab strip gets a single placeholder tab.
        tabTitles.add("");
        // tabTitles grows by one on every resume, so the size is 1 only on the first resume. That
        // is the one time this placeholder pager setup runs.
        if(tabTitles.size() == 1){
            categoryTabStrip = (CategoryTabStrip)getActivity().findViewById(R.id.category_strip);
            viewPager = (ViewPager) getActivity().findViewById(R.id.view_pager);
            // This placeholder adapter uses the child fragment manager, while loadCategories later
            // replaces it with one on the activity's fragment manager.
            pagerAdapter = new FragmentTitleAdapter(getChildFragmentManager(),tabTitles);
            viewPager.setAdapter(pagerAdapter);
            categoryTabStrip.setViewPager(viewPager);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the banner call in onStop, so each start of the fragment is matched by a
        // stop.
        banner.c();
    }

    @Override
    public void onStop() {
        super.onStop();
        banner.d();
    }

    @org.greenrobot.eventbus.Subscribe
    public void onCategoryTabPositionEvent(IntHolder tabPosition){

        // findViewById returns the first view with this id inside the strip, so only that one text
        // view is restyled.
        TextView textView = categoryTabStrip.findViewById(R.id.category_text);
        AppConfig.getInstance().putInt("homeSwitchId",1);

        if (tabPosition.getValue() == 0){
            // Position 0 gets opaque gray text on the indicator background; any other position
            // gets partly transparent black text on a clear background.
            textView.setTextColor(Color.parseColor("#ff707070"));
            textView.setBackground(getResources().getDrawable(R.drawable.bg_category_indicator));
        }else {
            textView.setTextColor(Color.parseColor("#AA000000"));
            textView.setBackgroundColor(Color.TRANSPARENT);
        }

        // The index button is styled as unselected whenever a category tab is chosen.
        categoryIndexButton.setBackground(null);
        categoryIndexButton.setTextColor(Color.parseColor("#AA000000"));

        loadSecondaryMenus(categories.get(tabPosition.getValue()).getSortId());


        banner.setVisibility(View.GONE);
        homeIconMenuRecyclerView.setVisibility(View.GONE);
        firstMenuRecyclerView.setVisibility(View.GONE);
        secondaryMenuRecyclerView.setVisibility(View.VISIBLE);
        iconMenuRecyclerView.setVisibility(View.VISIBLE);


        loadSortGoods(categories.get(tabPosition.getValue()).getSortId(),1);
        mainRecyclerView.scrollToPosition(0);
        secondaryMenuAdapter.selectedStates.clear();
        loading = 0;
        page = 1;

    }

    /**
     * Loads home-layout content. Page 1 rebuilds the whole list from the layout reply, and later
     * pages append one goods block.
     */
    private void loadHomeLayout(final int pageNum) {

        if (pageNum == 1){
            // Page 1 also reloads the categories. The list is cleared and redrawn empty before the
            // request, so old sections vanish while it runs.
            loadCategories();

            homeSections.clear();
            goodsAdapter.notifyDataSetChanged();

            RequestParams params = new RequestParams("https://www.mall.example/app/androidIndexLayout.html");

            x.http().get(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONArray jsonArray = new JSONArray(result);
                        // Each array element is an object that may hold any of the section keys.
                        // Each key found adds one HomeData in this fixed order: home1 ad, home2
                        // layout, goods, goods1. For example, an element with "home2" and "goods1"
                        // adds two sections.
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject json = new JSONObject(jsonArray.getString(j));

                            // A banner list found in any element is handed to loadBanners, which
                            // sets the banner's visibility from it.
                            if (json.has("adv_list")) {
                                loadBanners(json.getString("adv_list"));
                            }

                            final String home1Key = "home1";
                            final String home2Key = "home2";
                            final String goodsKey = "goods";
                            final String goods1Key = "goods1";

                            if (json.has(home1Key)) {
                                HomeData homeData = new HomeData();
                                homeData.setListKey(home1Key);
                                homeData.setAd(JsonUtil.parseObject(json.getString(home1Key), HomeData.HomeAd.class));
                                homeSections.add(homeData);
                            }
                            if (json.has(home2Key)) {
                                HomeData homeData = new HomeData();
                                homeData.setListKey(home2Key);
                                homeData.setLayout(JsonUtil.parseObject(json.getString(home2Key), HomeData.HomeLayout.class));
                                homeSections.add(homeData);
                            }
                            if (json.has(goodsKey)) {
                                HomeData homeData = new HomeData();
                                homeData.setListKey(goodsKey);
                                homeData.setBlock(JsonUtil.parseObject(json.getString(goodsKey), HomeData.HomeBlock.class));
                                homeSections.add(homeData);
                            }
                            if (json.has(goods1Key)) {
                                HomeData homeData = new HomeData();
                                homeData.setListKey(goods1Key);
                                homeData.setBlock(JsonUtil.parseObject(json.getString(goods1Key), HomeData.HomeBlock.class));
                                homeSections.add(homeData);
                            }
                        }
                        goodsAdapter.notifyDataSetChanged();
                        footProgressLayout.setVisibility(View.GONE);
                        iconMenuAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        }else {
            // Later pages pass page_num as a query parameter on the same layout address.
            RequestParams params = new RequestParams("https://www.mall.example/app/androidIndexLayout.html" + "?page_num=" + pageNum);

            x.http().get(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONArray jsonArray = new JSONArray(result);
                        HomeData homeData = null;
                        // On later pages the goods block is read from the fifth element of the
                        // reply array (index 4).
                        JSONObject json = new JSONObject(jsonArray.getString(4));
                        final String homeGoods1Key = "goods1";
                        if (json.has(homeGoods1Key)){
                            homeData = new HomeData();
                            homeData.setListKey(homeGoods1Key);
                            homeData.setBlock(JsonUtil.parseObject(json.getString(homeGoods1Key), HomeData.HomeBlock.class));
                            homeSections.add(homeData);
                        }


                        // An items value that prints as "[]", which is how an empty Java list
                        // prints, ends paging. The footer text changes to mark the end, and
                        // otherwise the new rows are redrawn.
                        if (!homeData.getBlock().getItems().toString().equals("[]")){
                            // Redraws positions from 3 to the adapter's last item. For example, an
                            // item count of 6 redraws 3 positions starting at 3.
                            goodsAdapter.notifyItemRangeChanged(3, goodsAdapter.getItemCount() - 3);
                            footProgressLayout.setVisibility(View.GONE);
                        }else {
                            pullToLoadText.setText("没有更多了");
                            footProgressLayout.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // The next bottom load asks for this page again.
                    page = page - 1;
                    footProgressLayout.setVisibility(View.GONE);
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        }

    }
    /**
     * Replaces the category list and rebuilds the tab strip. The tab titles are the categories'
     * grid titles, in reply order.
     */
    private void loadCategories() {

        categories.clear();

        RequestParams params = new RequestParams("https://www.mall.example/app/classifys.html");

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                String json = JsonUtil.getString(result, "class_list");
                categories.addAll(JsonUtil.parseList(json, CategoryDetail.class));
                // The first category's secondary menus are loaded right away, which in turn loads
                // that menu's sort items.
                loadSecondaryMenus(categories.get(0).getSortId());


                List<String> titles = new ArrayList<String>();
                for(int i = 0; i < categories.size(); i++) {
                    titles.add(categories.get(i).getGridTitle());

                }


                // The strip and pager are looked up again and given a new adapter, replacing
                // whatever onResume set up.
                categoryTabStrip = (CategoryTabStrip)HomeFragment.this.getActivity().findViewById(R.id.category_strip);
                viewPager = (ViewPager) HomeFragment.this.getActivity().findViewById(R.id.view_pager);
                pagerAdapter = new FragmentTitleAdapter(HomeFragment.this.getActivity().getSupportFragmentManager(),titles);
                viewPager.setAdapter(pagerAdapter);
                categoryTabStrip.setViewPager(viewPager);
            }



            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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
     * Loads the secondary menus under parent id pid and then the sort items of the first menu
     * returned.
     */
    private void loadSecondaryMenus(String pid) {
        secondaryMenus.clear();

        // The same endpoint serves categories by parent id for both secondary menus and sort
        // items.
        RequestParams params = new RequestParams("https://www.mall.example/app/classifyLists.html" + "?pid=" + pid);

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                String json = JsonUtil.getString(result, "class_list");
                secondaryMenus.addAll(JsonUtil.parseList(json, GoodsClass.class));
                secondaryLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                secondaryMenuRecyclerView.setLayoutManager(secondaryLayoutManager);
                secondaryMenuAdapter.notifyDataSetChanged();
                // Chained after the menus arrive, so the sort grid follows the first secondary
                // menu of the new list.
                loadSortItems(secondaryMenus.get(0).getSortId());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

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
     * Loads the sort items under the given parent id. When several calls overlap, the grid shows
     * whichever reply arrives last.
     */
    private void loadSortItems(String id){

        // Cleared when called, and again when a response arrives, so only the last answer shows.
        sortItems.clear();

        RequestParams params = new RequestParams("https://www.mall.example/app/classifyLists.html" + "?pid=" + id);

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                String json = JsonUtil.getString(result, "class_list");
                sortItems.clear();
                sortItems.addAll(JsonUtil.parseList(json, CategoryBrief.class));

                sortAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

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
     * Builds the banner from the "item" array of an ad-list JSON string, or hides the banner when
     * that array is empty.
     */
    private void loadBanners(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            final ArrayList<HomeData.HomeBanner> banners = new ArrayList<>();
            JSONArray jsonArray = new JSONArray(jsonObject.getString("item"));
            for(int i = 0; i < jsonArray.length(); i++) {
                banners.add(JsonUtil.parseObject(jsonArray.getString(i), HomeData.HomeBanner.class));
            }

            if (banners.size() == 0){
                banner.setVisibility(View.GONE);
            }else {
                banner.setVisibility(View.VISIBLE);

                List<String> images = new ArrayList<>();
                final List<String> types = new ArrayList<>();
                final List<String> datas = new ArrayList<>();
                // clickUrls is filled in the same order as images, index for index, so a click
                // position picks the URL of the matching image.
                final List<String> clickUrls = new ArrayList<>();

                for(int i = 0; i < banners.size(); i++) {

                    images.add(banners.get(i).getImage());
                    types.add(banners.get(i).getType());
                    datas.add(banners.get(i).getData());
                    clickUrls.add(banners.get(i).getClickUrl());

                }

                banner.a(new d.n.a.g.b_2() {
                    @Override
                    public void a(int position) {

                        BaseApplication.getInstance().openBrowser(HomeFragment.this.getActivity(), clickUrls.get(position));

                    }
                });
                banner.c(images);
                banner.b();

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Loads goods for a sort id. Page 1 clears the list and shows one goods block, and later pages
     * append one more block. Both record sortId as currentSortId for the next bottom load.
     */
    private void loadSortGoods(String sortId,final int pageNum) {

        if (pageNum == 1){
            // Resets the footer text that a previous end of list may have changed.
            pullToLoadText.setText("加载中");
            currentSortId = sortId;

            homeSections.clear();
            goodsAdapter.notifyDataSetChanged();
            RequestParams params = new RequestParams("https://www.mall.example/app/iconMenuGoodsList.html" + "?sort_id=" + sortId);

            x.http().get(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONArray jsonArray = new JSONArray(result);
                        // Both paths read the goods block from the first element of the reply
                        // array under "goods1".
                        JSONObject json = new JSONObject(jsonArray.getString(0));

                        final String goodsKey = "goods1";

                        if (json.has(goodsKey)) {
                            HomeData homeData = new HomeData();
                            homeData.setListKey(goodsKey);
                            homeData.setBlock(JsonUtil.parseObject(json.getString(goodsKey), HomeData.HomeBlock.class));
                            homeSections.add(homeData);
                        }

                        goodsAdapter.notifyDataSetChanged();
                        footProgressLayout.setVisibility(View.GONE);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        }else {
            currentSortId = sortId;
            // Later pages add page_num to the same sort_id query.
            RequestParams params = new RequestParams("https://www.mall.example/app/iconMenuGoodsList.html" + "?sort_id=" + sortId + "&page_num=" + pageNum);

            x.http().get(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONArray jsonArray = new JSONArray(result);
                        HomeData homeData = null;
                        JSONObject json = new JSONObject(jsonArray.getString(0));
                        final String goodsKey = "goods1";
                        if (json.has(goodsKey)) {
                            homeData = new HomeData();
                            homeData.setListKey(goodsKey);
                            homeData.setBlock(JsonUtil.parseObject(json.getString(goodsKey), HomeData.HomeBlock.class));
                            homeSections.add(homeData);
                        }

                        // As in the home paging, an empty items list changes the footer to the
                        // end-of-list text and otherwise refreshes the whole list.
                        if (!homeData.getBlock().getItems().toString().equals("[]") ){
                            goodsAdapter.notifyDataSetChanged();
                            footProgressLayout.setVisibility(View.GONE);
                        }else {
                            pullToLoadText.setText("没有更多了");
                            footProgressLayout.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        }



    }

}
