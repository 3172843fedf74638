/*
 * Loads images from urls into ImageViews with Glide through one shared instance, plain or cropped
 * to a circle for avatars.
 */
package app.core.base;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * 图片加载（Glide）
 *
 */
public class ImageLoader {

    /**
     * 单例模式
     */
    public static volatile ImageLoader instance;

    /**
     * 获取单例对象
     *
     * @return
     */
    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    /**
     * 加载图片
     *
     * @param url  图片地址
     * @param view 显示的控件
     */
    public void load(String url, ImageView view) {
        // Glide ties the request to the view's context, so a request made from an activity is
        // dropped when that activity is destroyed.
        Glide.with(view.getContext()).load(url).into(view);
    }

    /**
     * 加载圆形头像
     *
     * @param url  头像地址
     * @param view 显示的控件
     */
    public void loadAvatar(String url, ImageView view) {
        // circleCropTransform crops to a centred circle, so a non-square photo loses its edges.
        Glide.with(view.getContext()).load(url).apply(RequestOptions.circleCropTransform()).into(view);
    }
}
