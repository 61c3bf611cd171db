package com.pelnemex.starter.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnemex.starter.action.Action;
import com.pelnemex.starter.action.ActionEntry;
import com.pelnemex.starter.action.ItemContent;
import com.pelnemex.starter.action.Panel;
import com.pelnemex.starter.action.PanelType;
import com.pelnemex.starter.action.Point;
import com.pelnemex.starter.action.TimerItem;

import java.util.List;

/**
 * A panel whose items sit on fixed places: panel.spacing places evenly on a circle (Round) or on
 * the border of a square (Square), each icon panel.size percent of the screen. Item i stands on
 * the place panel.widgets[i].x; items without a place take the free places in order. With
 * "vertical" the places start half a step turned.
 *
 * In edit mode (startEditMode) the panel is changed in place: a tap on an item selects it and a
 * tap on another place moves it there, a tap on an empty place adds an action or information
 * item there, a long tap removes an item.
 */
public class ActionPositionPanelActivity extends BasePanelActivity {

    private static final int ADD_REQUEST = 1;

    private boolean editMode;
    /** Item index on each place, -1 for an empty place. */
    private int[] placeItems;
    private View[] placeViews;
    /** The place of the item selected for a move, or -1. */
    private int selectedPlace = -1;
    /** The empty place an item is being added to. */
    private int addPlace = -1;

    /**
     * Shows the panel for editing its item places; the panel is changed in place and the result
     * is RESULT_OK.
     */
    public static void startEditMode(Panel panel, int requestCode, Activity activity) {
        // Started without a panel id, the activity takes the fallback panel, this same object.
        fallbackPanel = panel;
        Intent intent = new Intent(activity, ActionPositionPanelActivity.class);
        intent.putExtra("editModeExtraName", true);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void setupViews() {
        editMode = getIntent().getBooleanExtra("editModeExtraName", false);
        if (editMode) {
            setResult(RESULT_OK);
        }
        buildPlaces();
        setContentView(rootLayout);
    }

    private void buildPlaces() {
        if (placeViews != null) {
            for (View view : placeViews) {
                rootLayout.removeView(view);
            }
        }
        int count = panel.spacing > 0 ? panel.spacing : 8;
        Rect rect = getDisplayRect(this);
        int width = rect.right - rect.left;
        int height = rect.bottom - rect.top;
        int side = Math.min(width, height);
        int iconSize = side * (panel.size > 0 ? panel.size : 20) / 100;

        placeItems = new int[count];
        for (int i = 0; i < count; i++) {
            placeItems[i] = -1;
        }
        List items = panel.items;
        boolean[] placed = new boolean[items.size()];
        for (int i = 0; i < items.size() && i < panel.widgets.size(); i++) {
            int place = ((Point) panel.widgets.get(i)).x;
            if (place >= 0 && place < count && placeItems[place] < 0) {
                placeItems[place] = i;
                placed[i] = true;
            }
        }
        for (int i = 0; i < items.size(); i++) {
            for (int place = 0; place < count && !placed[i]; place++) {
                if (placeItems[place] < 0) {
                    placeItems[place] = i;
                    placed[i] = true;
                }
            }
        }

        placeViews = new View[count];
        for (int place = 0; place < count; place++) {
            double position = (place + (panel.vertical ? 0.5 : 0)) / count;
            int x;
            int y;
            if (panel.panelType == PanelType.Square) {
                int[] point = squarePoint(position, side - iconSize);
                x = point[0];
                y = point[1];
            } else {
                double angle = 2 * Math.PI * position - Math.PI / 2;
                int radius = (side - iconSize) / 2;
                x = radius + (int) Math.round(radius * Math.cos(angle));
                y = radius + (int) Math.round(radius * Math.sin(angle));
            }
            View view = createPlaceView(place);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(iconSize, iconSize);
            params.leftMargin = (width - side) / 2 + x;
            params.topMargin = (height - side) / 2 + y;
            view.setLayoutParams(params);
            view.setOnClickListener(new PlaceClickListener(this, place));
            if (editMode) {
                view.setOnLongClickListener(new PlaceLongClickListener(this, place));
            }
            rootLayout.addView(view);
            placeViews[place] = view;
        }
    }

    /**
     * A point at the given part (0 to 1) of the way round the border of a square, clockwise from
     * the middle of the top side.
     */
    private static int[] squarePoint(double position, int size) {
        double way = (position + 0.125) % 1 * 4;
        int side = (int) way;
        int along = (int) Math.round((way - side) * size);
        switch (side) {
            case 0: return new int[] {along, 0};
            case 1: return new int[] {size, along};
            case 2: return new int[] {size - along, size};
            default: return new int[] {0, size - along};
        }
    }

    private View createPlaceView(int place) {
        int index = placeItems[place];
        if (index < 0) {
            ImageView empty = new ImageView(this);
            if (editMode) {
                empty.setImageResource(com.pelnemex.starter.R.drawable.add_item);
                empty.setAlpha(0.4f);
            }
            return empty;
        }
        Action action = (Action) panel.items.get(index);
        if (action instanceof TimerItem) {
            TimerItem info = (TimerItem) action;
            if (info.group.hidden) {
                ImageView imageView = new ImageView(this);
                imageView.setImageDrawable(InfoItemActivity.getInfoIcon(info.group, this));
                return imageView;
            }
            TextView textView = new TextView(this);
            textView.setGravity(Gravity.CENTER);
            textView.setText(InfoItemActivity.getInfoText(info.group, info.createView(), this));
            return textView;
        }
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ItemContent content = GesturesSettingsActivity.resolveDisplay(new ActionEntry(null, action.type, action.value), null, this);
        content.bindImage(imageView);
        int iconResource = getIconResource(action);
        if (iconResource != 0) {
            imageView.setImageResource(iconResource);
            registerIconBinding(action, imageView);
        }
        registerIconCallbacks(action, imageView, getResources());
        return imageView;
    }

    void onPlaceClicked(int place) {
        View view = placeViews[place];
        int index = placeItems[place];
        if (!editMode) {
            if (index >= 0 && !(panel.items.get(index) instanceof TimerItem)) {
                onIconClick((Action) panel.items.get(index), view, (ImageView) view);
            }
            return;
        }
        animateTouchResponse(view);
        if (selectedPlace >= 0) {
            if (selectedPlace != place) {
                moveItem(selectedPlace, place);
            }
            selectedPlace = -1;
            buildPlaces();
        } else if (index >= 0) {
            selectedPlace = place;
            view.setAlpha(0.5f);
        } else {
            addPlace = place;
            ActionOrInfoActivity.start(ADD_REQUEST, this);
        }
    }

    /**
     * Swaps the items of the two places, or moves the item to an empty place.
     */
    private void moveItem(int from, int to) {
        int moved = placeItems[from];
        int other = placeItems[to];
        placeItems[to] = moved;
        placeItems[from] = other;
        storePlaces();
    }

    /** Writes every item's place to panel.widgets. */
    private void storePlaces() {
        panel.widgets.clear();
        for (int i = 0; i < panel.items.size(); i++) {
            panel.widgets.add(new Point(-1, 0));
        }
        for (int place = 0; place < placeItems.length; place++) {
            if (placeItems[place] >= 0) {
                ((Point) panel.widgets.get(placeItems[place])).x = place;
            }
        }
    }

    boolean onPlaceLongClicked(int place) {
        int index = placeItems[place];
        if (index >= 0) {
            placeItems[place] = -1;
            for (int i = 0; i < placeItems.length; i++) {
                if (placeItems[i] > index) {
                    placeItems[i]--;
                }
            }
            panel.items.remove(index);
            storePlaces();
            selectedPlace = -1;
            buildPlaces();
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ADD_REQUEST && resultCode == RESULT_OK && addPlace >= 0) {
            Action item = ActionsActivity.createItem(data, panel.panelId);
            if (item != null) {
                ((List) panel.items).add(item);
                placeItems[addPlace] = panel.items.size() - 1;
                storePlaces();
                buildPlaces();
            }
            addPlace = -1;
        }
    }

    @Override
    public void onBackPressed() {
        // In edit mode back leaves the editor, whatever the panel's transparency.
        if (editMode) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected boolean isSupportedAction(int direction) {
        // Nothing scrolls here.
        return false;
    }

    @Override
    protected int getInsertPosition() {
        // Widgets go on top of the places.
        return -1;
    }

    static class PlaceClickListener implements View.OnClickListener {
        private final ActionPositionPanelActivity activity;
        private final int place;

        PlaceClickListener(ActionPositionPanelActivity activity, int place) {
            this.activity = activity;
            this.place = place;
        }

        @Override
        public void onClick(View view) {
            activity.onPlaceClicked(place);
        }
    }

    static class PlaceLongClickListener implements View.OnLongClickListener {
        private final ActionPositionPanelActivity activity;
        private final int place;

        PlaceLongClickListener(ActionPositionPanelActivity activity, int place) {
            this.activity = activity;
            this.place = place;
        }

        @Override
        public boolean onLongClick(View view) {
            return activity.onPlaceLongClicked(place);
        }
    }
}
