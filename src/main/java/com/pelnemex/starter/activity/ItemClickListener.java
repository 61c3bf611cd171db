package com.pelnemex.starter.activity;

import android.view.View;
import android.widget.ImageView;

import com.pelnemex.starter.action.Action;

/**
 * Click listener for the icons and captions created by
 * <b>ItemViewFactory</b>.
 */
class ItemClickListener implements View.OnClickListener {

  final ItemViewFactory owner;
  private final Action action;
  private final ImageView iconView;

  ItemClickListener(ItemViewFactory owner, Action action) {
    this.owner = owner;
    this.action = action;
    this.iconView = owner.iconView;
  }

  @Override
  public void onClick(View v) {
    // Passes along the icon view that was current when this listener was created for its item.
    owner.activity.onIconClick(action, v, iconView);
  }
}
