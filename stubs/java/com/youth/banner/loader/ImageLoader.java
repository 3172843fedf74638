// Stand-in for the banner library, which no registry serves: the loader a Banner asks to put
// one image url into one page's ImageView. The app supplies it (app.base.BannerImageLoader).
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void loadImage(Context context, String url, ImageView imageView);
}
