// Not part of the app: the start command, which runs the app under Robolectric against the stub shop server.
package shop.zhongsheng.stub;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.goods.model.CategoryDetail;
import app.goods.model.HomeData;
import app.home.HomeFragment;
import shop.zhongsheng.activity.base.LoadActivity;
import shop.zhongsheng.activity.main.MainActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a user does, against the stub shop server: LoadActivity, then MainActivity with
 * the Home tab filled from the server. Prints what each of the five tabs shows and writes a
 * screenshot of each to target/start-N-name.png (and of the Home goods grid). Run with
 * {@code mvn -B -ntp test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false}; its name keeps
 * it out of a plain {@code mvn test}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    private static final String[] TABS = {"home", "category", "search", "cart", "mine"};

    @Test
    public void start() throws Exception {
        HostMapping.install(ShopServer.start());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LoadActivity load = Robolectric.buildActivity(LoadActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(load).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError("LoadActivity started nothing");
        }
        System.out.println("LoadActivity started " + next.getComponent().getShortClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().getFragments().get(0);
        if (!await(() -> !home.categories.isEmpty() && !home.homeSections.isEmpty()
                && home.mainRecyclerView.getChildCount() > 0 && home.categoryTabStrip != null)) {
            throw new AssertionError("the Home tab was not filled from the server");
        }
        await(() -> false); // lets the images arrive
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("A dialog shows over Home (the red packet); closing it with its close button");
            dialog.findViewById(shop.zhongsheng.R.id.image_delete).performClick();
            ShadowLooper.idleMainLooper();
        }

        File out = new File("target");
        out.mkdirs();
        for (int i = 0; i < TABS.length; i++) {
            main.tabViews[i].performClick();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            await(() -> false);
            System.out.println();
            System.out.println("== Tab " + i + " (" + main.tabViews[i].getText() + ") ==");
            if (i == 0) {
                List<String> names = new ArrayList<>();
                for (CategoryDetail category : home.categories) {
                    names.add(category.getGridTitle());
                }
                System.out.println("categories: " + names);
                for (HomeData section : home.homeSections) {
                    System.out.println("section " + section.getListKey() + ": " + describe(section));
                }
            }
            Fragment fragment = main.getSupportFragmentManager().getFragments().get(i);
            List<String> texts = new ArrayList<>();
            collect(fragment.getView(), texts);
            System.out.println("shows: " + texts);
            File png = new File(out, "start-" + i + "-" + TABS[i] + ".png");
            screenshot(main, png);
            System.out.println("screenshot: " + png.getPath());
            if (i == 0) {
                // The goods grid lies below the first screen: scroll down to it for a second shot.
                View scroll = (View) home.mainRecyclerView.getParent().getParent();
                View goods = home.mainRecyclerView.getChildAt(home.mainRecyclerView.getChildCount() - 1);
                scroll.scrollTo(0, home.mainRecyclerView.getTop() + goods.getTop());
                await(() -> false);
                png = new File(out, "start-0-home-goods.png");
                screenshot(main, png);
                System.out.println("screenshot: " + png.getPath());
                scroll.scrollTo(0, 0);
            }
        }
    }

    private static String describe(HomeData section) {
        if (section.getBlock() != null) {
            List<String> names = new ArrayList<>();
            for (HomeData.HomeBlock.FlashSaleGoods item : section.getBlock().getItems()) {
                names.add(item.getGoodsName());
            }
            return section.getBlock().getTitle() + " " + names;
        }
        if (section.getAd() != null) {
            return section.getAd().getTitle() + " " + section.getAd().getImage();
        }
        return section.getLayout() == null ? "" : section.getLayout().getTitle();
    }

    /**
     * The texts of the shown text views under the view, and the address of each web page.
     */
    private static void collect(View view, List<String> texts) {
        if (view == null || !view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof WebView) {
            texts.add("web page " + shadowOf((WebView) view).getLastLoadedUrl());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static void screenshot(Activity activity, File png) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream stream = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }

    /**
     * Runs the main looper while the server and the image loader answer on their own threads,
     * until the condition holds or three seconds have passed.
     */
    private static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 60; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return condition.getAsBoolean();
    }
}
