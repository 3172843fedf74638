/*
 * Shows a two-level catalogue: a menu of classes and, for the checked class, its groups of goods.
 * initView builds both lists and their adapters, then calls loadClasses. When that request ends,
 * the first class is checked and loadGoods fetches its groups. Tapping another class moves the
 * single check mark and reloads the goods, while tapping a group or one of its entries opens a
 * list screen. currentClassId is the shared state: loadGoods uses it both for the query and to
 * discard late answers for an earlier class.
 */
package app.home;

import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.base.BaseFragment;
import app.common.ui.ApiRequest;
import app.adapter.CategoryAdapter;
import app.adapter.ClassMenuAdapter;
import app.goods.model.CategoryDetail;
import app.goods.model.CategoryGroup;
import app.util.JsonUtil;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import shop.zhongsheng.R;
import shop.zhongsheng.activity.base.SearchActivity;
import shop.zhongsheng.base.BaseApplication;
import shop.zhongsheng.view.PullRefreshView;

@ContentView(R.layout.fragment_main_cate) public class CategoryFragment extends BaseFragment{

    @ViewInject(R.id.searchEditText)
    public AppCompatEditText searchEditText;

    @ViewInject(R.id.scanImageView)
    public AppCompatImageView scanImageView;

    @ViewInject(R.id.classPullRefreshView)
    public PullRefreshView classRefreshView;
    /**
     * The adapter holds this same list object, so the fetch code edits classList in place instead
     * of replacing it.
     */
    public ClassMenuAdapter classAdapter;
    public ArrayList<CategoryDetail> classList;

    @ViewInject(R.id.classChildPullRefreshView)
    public PullRefreshView goodsRefreshView;

    public CategoryAdapter goodsAdapter;
    public ArrayList<CategoryGroup> goodsList;

    /**
     * Sort id of the class whose goods are shown or being fetched.
     */
    public String currentClassId;

    private void loadClasses() {

        // Resets the view and empties the menu before the request, so a retry starts from an empty
        // menu.
        classRefreshView.finishLoadingEmpty();
        classList.clear();
        RequestParams requestParams =
                new RequestParams("https://api.example/app/classifys.html");
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override public void onSuccess(String result) {
                // The class list and the goods list are both read from a class_list field of their
                // responses. Here that array is parsed into CategoryDetail items and appended.
                String classJson = JsonUtil.getString(result, "class_list");
                List<CategoryDetail> classes = JsonUtil.parseList(classJson, CategoryDetail.class);
                classList.addAll(classes);

                classRefreshView.finishRefresh();
            }

            @Override public void onError(Throwable throwable, boolean isOnCallback) {
                // On failure, beginLoading is called on the view. The tap listeners in
                // setListeners reload only while isLoading() returns true.
                classRefreshView.beginLoading();
            }

            @Override public void onCancelled(Callback.CancelledException e) {

            }

            @Override public void onFinished() {
                // Runs after the request ends, whether it succeeded or failed, so the goods panel
                // is shown either way. With no classes, nothing is checked and no goods are
                // requested.
                goodsRefreshView.setVisibility(View.VISIBLE);
                if (classList.isEmpty()) {
                    return;
                }
                //默认选上第一项
                classList.get(0).setChecked(true);
                classAdapter.notifyItemChanged(0);
                // The first class becomes the current one, so loadGoods below queries its sort id.
                currentClassId = classList.get(0).getSortId();

                loadGoods();
            }

        });
    }

    private void loadGoods() {
        goodsRefreshView.finishLoadingEmpty();
        goodsList.clear();
        // Snapshot of the class this request is for. Example: the user taps class A, then B,
        // before A's answer arrives. A's onSuccess compares classId A with currentClassId B and
        // returns, so only B's groups fill the list that B's call already cleared.
        final String classId = currentClassId;
        // The current class id is sent as the pid query parameter.
        RequestParams requestParams =
                new RequestParams("https://api.example/app/classifyLists.html?pid=" + currentClassId);
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override public void onSuccess(String result) {
                // An answer for a class that is no longer chosen is dropped.
                if (!classId.equals(currentClassId)) {
                    return;
                }
                String classJson = JsonUtil.getString(result, "class_list");
                List<CategoryGroup> classes = JsonUtil.parseList(classJson, CategoryGroup.class);
                goodsList.addAll(classes);
                goodsRefreshView.finishRefresh();
            }

            @Override public void onError(Throwable throwable, boolean isOnCallback) {
                goodsRefreshView.beginLoading();
            }

            @Override public void onCancelled(Callback.CancelledException e) {

            }

            @Override public void onFinished() {

            }

        });
    }

    @Override public void initView() {
        // An empty string rather than null, because loadGoods calls equals on its copy of this
        // value.
        currentClassId = "";
        // init class list
        classList = new ArrayList<>();
        classAdapter = new ClassMenuAdapter(classList);
        classRefreshView.getRecyclerView().setAdapter(classAdapter);
        // Neither list uses pull-to-refresh or load-more. Data is reloaded from initView, from
        // class taps and from the tap listeners below.
        classRefreshView.setCanLoadMore(false);
        classRefreshView.setCanRefresh(false);

        // init goods list
        goodsList = new ArrayList<>();
        goodsAdapter = new CategoryAdapter(goodsList);
        goodsRefreshView.getRecyclerView().setAdapter(goodsAdapter);
        goodsRefreshView.setCanLoadMore(false);
        goodsRefreshView.setCanRefresh(false);

        //加载数据
        ApiRequest.getInstance().reportServerInfo();
        // Classes are fetched once here; goods follow from loadClasses when its request finishes.
        loadClasses();
    }

    @Override public void setListeners() {
        scanImageView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
            }
        });

        searchEditText.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                BaseApplication.getInstance().launchActivityForResult(CategoryFragment.this.getActivity(), SearchActivity.class,
                        1003);
            }
        });

        classRefreshView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // A tap reloads the classes only while isLoading() is true; at other times taps on
                // this view do nothing.
                if (classRefreshView.isLoading()) {
                    loadClasses();
                }
            }
        });

        classAdapter.setListener(new ClassMenuAdapter.OnClassClickListener() {
            @Override public void onClassClick(int position, CategoryDetail categoryDetail) {
                // 只有一个选中
                for (int i = 0; i < classList.size(); i++) {
                    classList.get(i).setChecked(false);
                    classAdapter.notifyItemChanged(i);
                }
                classList.get(position).setChecked(true);
                classAdapter.notifyItemChanged(position);

                // The new id is stored before loadGoods runs, so both its query and its
                // stale-answer check use it.
                currentClassId = categoryDetail.getSortId();
                loadGoods();
            }
        });


        goodsRefreshView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (goodsRefreshView.isLoading()) {
                    loadGoods();
                }
            }
        });
        goodsAdapter.setListener(new CategoryAdapter.OnCategoryClickListener() {
            // A group header and each of its entries open the same list screen, each with its own
            // title and sort id and the other arguments left empty.
            @Override public void onCategoryClick(int position, CategoryGroup categoryGroup) {
               // 打开列表页面
                BaseApplication.getInstance().openList(CategoryFragment.this.getActivity(), "", "", categoryGroup.getGridTitle(), "", categoryGroup.getSortId());

            }

            @Override
            public void onSubItemClick(int position, CategoryGroup parent,
                                                CategoryGroup.GroupEntry current) {
                // 打开列表页面
                BaseApplication.getInstance().openList(CategoryFragment.this.getActivity(), "", "", current.getGridTitle(), "", current.getSortId());
            }


        });

    }


    @Override public void onStopFragment() {

    }

}
