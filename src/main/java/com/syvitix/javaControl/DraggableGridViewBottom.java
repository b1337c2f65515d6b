package com.syvitix.javaControl;

import android.content.Context;

/**
 * The lower grid of the choose-and-order editors: the same four-column grid as
 * DraggableGridViewTop, with taps only (its items are not reordered).
 */
public class DraggableGridViewBottom extends DraggableGridViewTop {

    public DraggableGridViewBottom(Context context) {
        super(context);
        mbDragEnabled = false;
    }
}
