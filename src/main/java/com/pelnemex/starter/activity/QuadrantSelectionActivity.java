package com.pelnemex.starter.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.pelnemex.starter.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the screen quadrant (light theme) or sector (dark theme) a touch gesture is bound
 * to. When started to select an action too, the action selection follows and its result is
 * returned with the quadrant added.
 */
public class QuadrantSelectionActivity extends ScrollableLayoutActivity {

    private static final int[] quadrantIcons = {R.drawable.quadrant1, R.drawable.quadrant2, R.drawable.quadrant3, R.drawable.quadrant4};
    private static final int[] sectorIcons = {R.drawable.sector1, R.drawable.sector2, R.drawable.sector3, R.drawable.sector4};
    /** Titles by touch count; 0 is the long touch. */
    private static final int[] touchTitles = {R.string.long_touch, R.string.single_touch, R.string.double_touch, R.string.triple_touch};

    private int selectedQuadrant;

    /**
     * touches is the number of touches of the gesture (0 for a long touch), shown as the title.
     */
    public static void start(int requestCode, Activity activity, int touches, boolean selectAction) {
        Intent intent = new Intent(activity, QuadrantSelectionActivity.class);
        intent.putExtra("touchesExtraName", touches);
        intent.putExtra("selectActionExtraName", selectAction);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The chosen quadrant, 1 to 4, or -1 when the result has none.
     */
    public static int getQuadrantNumber(Intent data) {
        return data.getIntExtra("quadrantExtraName", -1);
    }

    @Override
    protected List getChildViews(LinearLayout layout) {
        setTitle(touchTitles[getIntent().getIntExtra("touchesExtraName", 0)]);
        int[] icons = isEffectiveDarkMode() ? sectorIcons : quadrantIcons;
        List views = new ArrayList();
        for (int i = 0; i < icons.length; i++) {
            View view = createItemView(icons[i], 0, null, String.valueOf(i + 1), 0, null, 0, 0, this,
                    new QuadrantSelectionClickListener(this, i + 1));
            layout.addView(view);
            views.add(view);
        }
        return views;
    }

    void selectQuadrant(int quadrant) {
        animateTouchResponse(views[quadrant - 1]);
        if (getIntent().getBooleanExtra("selectActionExtraName", false)) {
            selectedQuadrant = quadrant;
            ActionSelectionActivity.launch(1, false, this);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("quadrantExtraName", quadrant));
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            data.putExtra("quadrantExtraName", selectedQuadrant);
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
