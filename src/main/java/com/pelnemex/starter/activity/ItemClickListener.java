package com.pelnemex.starter.activity;

import android.view.View;

import com.pelnemex.starter.action.Action;

/**
 * Click listener for the icons and captions created by
 * <b>ItemViewFactory</b>.
 */
class ItemClickListener implements View.OnClickListener {

  final ItemViewFactory owner;
  private final Action action;

  ItemClickListener(ItemViewFactory owner, Action action) {
    this.owner = owner;
    this.action = action;
  }

  @Override
  public void onClick(View v) {
    // Passes along the factory's current iconView, which is the icon built most recently by the
    // factory, not necessarily the icon of this item.
    owner.activity.onIconClick(action, v, owner.iconView);
  }
}
