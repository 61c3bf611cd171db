/*
 * Lists every stored action panel as a tappable item with its icon and name, either for browsing
 * or for picking one to return. initContent builds the screen once: in normal mode it adds an add
 * button at the top and a separator label that share one click listener, and in result mode it
 * leaves both out. onResume rebuilds the items from settings each time the screen comes back, so
 * panels saved in the editor show up. finishWithPanel returns a panel id to the caller, and
 * openEditor opens the editor for one panel.
 */
package com.pelnemex.starter.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.R;
import com.pelnemex.starter.action.Panel;

import java.util.List;

public class ActionPanelsActivity extends ThemedActivity {
    private LinearLayout panelContainer;
    /**
     * Set from the intent extra; true means the screen was opened to return a chosen panel id.
     */
    boolean forResult;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ActionPanelsActivity.class));
    }

    public static void startForResult(int requestCode, Activity context) {
        context.startActivityForResult(new Intent(context, ActionPanelsActivity.class).putExtra("forResultExtraName", true), requestCode);
    }

    /**
     * Returns -1 when the result carries no panel id.
     */
    public static int getPanelIdResult(Intent data) {
        return data.getIntExtra("panelIdExtraName", -1);
    }

    @Override
    protected void initContent() {
        this.forResult = getIntent().getBooleanExtra("forResultExtraName", false);
        RelativeLayout contentLayout = new RelativeLayout(this);
        contentLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        Button itemPlusIcon = null;
        TextView labelText = null;
        if (!this.forResult) {
            itemPlusIcon = new Button(this);
            itemPlusIcon.setBackgroundResource(R.drawable.add_item);
            // Id 1 lets the scroll view be placed below this button through RelativeLayout.BELOW.
            itemPlusIcon.setId(1);
            RelativeLayout.LayoutParams paramLabel = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            paramLabel.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            paramLabel.addRule(RelativeLayout.CENTER_HORIZONTAL);
            paramLabel.setMargins(0, 5, 0, 5);
            itemPlusIcon.setLayoutParams(paramLabel);
            contentLayout.addView(itemPlusIcon);
            labelText = LockCodeActivity.createSeparator(contentLayout, 1, 0, 7, this);
        }
        ScrollView scrollView = new ScrollView(this);
        RelativeLayout.LayoutParams paramScroll = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // In result mode no view has id 1, so this rule does not apply and the scroll view starts
        // at the top.
        paramScroll.addRule(RelativeLayout.BELOW, 1);
        paramScroll.addRule(RelativeLayout.ABOVE, 2);
        scrollView.setLayoutParams(paramScroll);
        contentLayout.addView(scrollView);
        this.panelContainer = new LinearLayout(this);
        this.panelContainer.setOrientation(LinearLayout.VERTICAL);
        this.panelContainer.setGravity(Gravity.CENTER);
        scrollView.addView(this.panelContainer);
        setContentView(contentLayout);
        // labelText and itemPlusIcon are created only in normal mode, so this guard keeps them
        // from being used while null.
        if (!forResult) {
	        ActionPanelsClickListener clickListener = new ActionPanelsClickListener(this);
	        labelText.setClickable(true);
	        labelText.setOnClickListener(clickListener);
	        itemPlusIcon.setOnClickListener(clickListener);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reparsed on every resume so that returning from the editor shows current panels; old
        // views are removed first so items are not added twice.
        List panelList = Panel.parsePanels(Application.instance.settings.getPanelActions(), false);
        this.panelContainer.removeAllViews();
        View[] newViews = new View[panelList.size()];
        int i = 0;
        for (Panel panel : (List<Panel>) panelList) {
            BitmapDrawable drawable = null;
            int pictId = 0;
            // Same icon precedence as the editor: a file path, then a resource id, then the
            // default panel image.
            if (panel.path != null) {
                Bitmap bitmap = BitmapFactory.decodeFile(panel.path);
                drawable = new BitmapDrawable(getResources(), bitmap);
            } else if (panel.pathId != 0) {
                pictId = panel.pathId;
            } else {
                pictId = R.drawable.action_panel;
            }
            // Each item gets its own listener bound to its panel.
            newViews[i] = createItemView(pictId, 0, drawable, panel.name, 0, null, 0, 0, this, new ActionPanelClickListener(this, panel));
            this.panelContainer.addView(newViews[i]);
            i++;
        }
        applyViewMargins(newViews, true, this);
    }

    void finishWithPanel(Panel panel) {
        // Returns the chosen panel's id with RESULT_OK; callers read it back with
        // getPanelIdResult.
        setResult(Activity.RESULT_OK, new Intent().putExtra("panelIdExtraName", panel.panelId));
        finish();
    }

    void openEditor(Panel panel) {
        ActionPanelEditorActivity.startEditor(panel, this);
    }
}
