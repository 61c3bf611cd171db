/*
 * Lists the InfoType categories of one group, taken from the "groupIdExtraName" extra (0 for the
 * top level) and matched against each item's valueIconRes. Picking a header opens a nested
 * instance for that header's group with request code 2, and its result is passed straight back.
 * Picking any other category either returns its ordinal or opens InfoItemActivity with request
 * code 1, then returns the ordinal together with the item data. The static flags are shared by
 * every nested instance.
 */
package com.pelnemex.starter.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;

import com.pelnemex.starter.action.InfoStyle;
import com.pelnemex.starter.action.InfoType;
import com.pelnemex.starter.action.ItemContent;
import com.pelnemex.starter.action.TimerItem;

import java.util.ArrayList;
import java.util.List;

public class InfoSelectionActivity extends ScrollableLayoutActivity
{
    /**
     * Static, so each nested instance reads the caller's flags, and selectedCategory holds the
     * latest selection made in any instance.
     */
    private static InfoType selectedCategory;
    private static boolean returnCategory, showHidden;

    public static void start(boolean returnCategory, boolean showHidden, int requestCode, Activity parent)
    {
        startWithGroup(returnCategory, showHidden, requestCode, 0, parent);
    }

    private static void startWithGroup(boolean returnCategory, boolean showHidden, int requestCode, int group, Activity parent)
    {
        InfoSelectionActivity.returnCategory = returnCategory;
        InfoSelectionActivity.showHidden = showHidden;

        Intent i = new Intent(parent, InfoSelectionActivity.class);
        i.putExtra("groupIdExtraName", group);

        parent.startActivityForResult(i, requestCode);
    }

    /**
     * Returns null when the extra is absent, since the default -1 is negative.
     */
    public static InfoType getCategoryExtra(Intent data)
    {
        int ordinal = data.getIntExtra("categoryOrdinalExtraName", -1);
        return ordinal < 0 ? null : InfoType.values()[ordinal];
    }

    /**
     * Uses the style's extra text, or the group's name when there is none, and prefixes "[+] "
     * when the style is not on a new line. For example, null extraText with newLine false gives
     * "[+] " followed by the group name.
     */
    public static ItemContent createItemInfo(TimerItem info, Resources res)
    {
        InfoStyle style = info.createView();
        String text = style.extraText != null ? style.extraText : res.getString(info.group.nameRes);

        if (!style.newLine)
            text = "[+] " + text;

        ItemContent result = new ItemContent(text, null, 0, info.group.iconRes);
        return result;
    }

    @Override protected List getChildViews(LinearLayout parent)
    {
        int topGroup = getIntent().getIntExtra("groupIdExtraName", 0);
        List result = new ArrayList();
        InfoType[] items = InfoType.values();

        for (int i=0; i < items.length; i++)
        {
            InfoType item = items[i];

            // Shows an item only when its valueIconRes equals the requested group, and hidden
            // items only when showHidden is set.
            if (item.valueIconRes == topGroup && (showHidden || !item.hidden))
            {
                View view = createItemView(item.iconRes, item.nameRes, null, null, 0, null, i+1, 0, this, new InfoSelectionClickListener(this, i));
                parent.addView(view);
                result.add(view);
            }
        }

        return result;
    }

    void onCategorySelected(int index)
    {
        selectedCategory = InfoType.values()[index];

        // A header's iconRes becomes the child's group id, matching the valueIconRes filter in
        // getChildViews.
        if (selectedCategory.header)
            startWithGroup(returnCategory, showHidden, 2, selectedCategory.iconRes, this);
        else if (returnCategory)
        {
            Intent i = new Intent();
            i.putExtra("categoryOrdinalExtraName", selectedCategory.ordinal());
            setResult(RESULT_OK, i);
            finish();
        }
        else
            InfoItemActivity.start(1, new TimerItem(selectedCategory, null), this);
    }

    /**
     * Only RESULT_OK replies finish this instance. Code 1 builds a result from selectedCategory
     * plus the item data, and code 2 forwards the nested reply unchanged.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (resultCode == RESULT_OK)
        {
            if (requestCode == 1)
            {
                Intent i = new Intent();
                i.putExtra("categoryOrdinalExtraName", selectedCategory.ordinal());
                i.putExtra("infoDataExtraName", InfoItemActivity.getInfoData(data));
                setResult(RESULT_OK, i);
            }
            else if (requestCode == 2)
                setResult(RESULT_OK, data);

            finish();
        }
    }
}
