/*
 * Implements Weex's image-loader adapter by handing each URL and view to the Universal Image
 * Loader singleton. A call is ignored when the view or URL is missing or the loader is not yet
 * initialised, and then no image is shown.
 */
package com.syvitix.weex;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.common.WXImageStrategy;
import com.taobao.weex.dom.WXImageQuality;

/**
 * Weex 页面的图片加载: 交给 Universal Image Loader (CopyFileFinish 后才初始化)
 */
public class ImageAdapter implements IWXImgLoaderAdapter {
    @Override
    public void setImage(String url, ImageView view, WXImageQuality quality, WXImageStrategy strategy) {
        if (view == null || url == null || url.isEmpty() || !ImageLoader.getInstance().isInited())
            return;
        ImageLoader.getInstance().displayImage(url, view);
    }
}
