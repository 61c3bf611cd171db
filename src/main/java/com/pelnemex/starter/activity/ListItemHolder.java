package com.pelnemex.starter.activity;

import android.widget.ImageView;

import com.pelnemex.starter.action.Action;

/**
 * A panel action and the image view that shows its state icon.
 */
class ListItemHolder {
    final Action item;
    final ImageView imageView;

    ListItemHolder(Action item, ImageView imageView) {
        this.item = item;
        this.imageView = imageView;
    }
}
