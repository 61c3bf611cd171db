/*
 * Base activity that builds a vertical scrolling screen from views that subclasses supply through
 * getChildViews. initContent puts a centered container inside a ScrollView; in dark mode the
 * container sits in an extra wrapper layout with 10-pixel side margins. Views registered earlier
 * with addSwitchableView go into an outer layout, each above or below the scroll view by its flag,
 * after which both lists are cleared. rebuildViews replaces the container's children with a fresh
 * getChildViews result, and onResume calls it when shouldRebuildOnResume returns true.
 */
package com.pelnemex.starter.activity;

import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.state.LocationState;

import java.util.ArrayList;
import java.util.List;

public abstract class ScrollableLayoutActivity extends ThemedActivity
{
    protected LinearLayout container;
    protected ScrollView scrollView;
    /**
     * The children last returned by getChildViews; rebuildViews removes exactly these from
     * container before asking for new ones.
     */
    protected View[] views;
    /**
     * Views added by addSwitchableView, kept index-aligned with visibilityFlags.
     */
    protected List viewList;
    // true: the matching view goes above the scroll view, false: below it
    protected List visibilityFlags;

    public ScrollableLayoutActivity() {
        viewList = new ArrayList();
        visibilityFlags = new ArrayList();
    }

    @Override
    protected void initContent() {
        scrollView = new ScrollView(this);
        final LinearLayout wrapperLayout = new LinearLayout(this);
        container = new LinearLayout(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
        scrollView.setLayoutParams(layoutParams);
        wrapperLayout.setOrientation(LinearLayout.VERTICAL);
        wrapperLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        container.setOrientation(LinearLayout.VERTICAL);
        container.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        container.setGravity(Gravity.CENTER);
        final List childViews = getChildViews(container);
        views = (View[])childViews.toArray(new View[childViews.size()]);
        applyViewMargins(views, false, this);
        Application.globalState.environment.power.setFromSource(new LocationState());
        // Insets listeners need API 20; on older devices the round-screen state is not updated
        // from here.
        if (Build.VERSION.SDK_INT >= 20) {
            container.setOnApplyWindowInsetsListener(new ScrollInsetsListener(this));
        }
        scrollView.setFillViewport(true);
        if (isEffectiveDarkMode()) {
            layoutParams = (LinearLayout.LayoutParams)container.getLayoutParams();
            layoutParams.setMargins(10, 0, 10, 0);
            wrapperLayout.addView((View)container);
            scrollView.addView((View)wrapperLayout);
        }
        else {
            scrollView.addView((View)container);
        }
        // Only switchable views added before this point are placed; the lists are cleared after
        // use, so later additions wait for another initContent call.
        if (viewList.size() != 0) {
            final LinearLayout contentLayout = new LinearLayout(this);
            contentLayout.setOrientation(LinearLayout.VERTICAL);
            contentLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
            contentLayout.setGravity(Gravity.CENTER);
            for (int i = 0; i < viewList.size(); ++i) {
                // First pass places the views flagged true, so they appear above the scroll view
                // in the order they were added.
                if ((boolean)visibilityFlags.get(i)) {
                    contentLayout.addView((View)viewList.get(i));
                }
            }
            contentLayout.addView((View)scrollView);
            // Second pass appends the views flagged false below the scroll view, again in the
            // order they were added.
            for (int j = 0; j < viewList.size(); ++j) {
                if (!(boolean)visibilityFlags.get(j)) {
                    contentLayout.addView((View)viewList.get(j));
                }
            }
            visibilityFlags.clear();
            viewList.clear();
            setContentView((View)contentLayout);
        }
        else {
            setContentView((View)scrollView);
        }
    }

    protected void addSwitchableView(final View view, final boolean b) {
        viewList.add(view);
        visibilityFlags.add(b);
    }

    /**
     * Subclasses override this to return true when their content should be rebuilt each time the
     * activity resumes.
     */
    protected boolean shouldRebuildOnResume() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (shouldRebuildOnResume()) {
            rebuildViews();
        }
    }

    /**
     * Removes only the views recorded in views, so anything else added to container stays; the new
     * set is then recorded for the next rebuild and given the same margins as in initContent.
     */
    protected void rebuildViews() {
        View[] views = this.views;
        for (int length = views.length, i = 0; i < length; ++i) {
            container.removeView(views[i]);
        }
        final List childViews = getChildViews(container);
        views = (View[])childViews.toArray(new View[childViews.size()]);
        this.views = views;
        applyViewMargins(views, false, this);
    }

    protected abstract List getChildViews(final LinearLayout p0);
}
