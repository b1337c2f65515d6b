package com.taobao.weex.adapter;

import android.widget.ImageView;

/**
 * Stand-in for the Weex image loader adapter (com.taobao.weex.adapter.IWXImgLoaderAdapter).
 */
public interface IWXImgLoaderAdapter {
    void setImage(String url, ImageView view);
}
