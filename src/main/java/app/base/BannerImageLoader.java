/*
 * Loads each banner slide's image from its url into the slide's ImageView with Glide, bound to the
 * context the banner passes in.
 */
package app.base;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/**
 * 轮播图的图片加载（Glide）
 */
public class BannerImageLoader extends ImageLoader {

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }
}
