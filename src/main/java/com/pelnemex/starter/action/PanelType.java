/*
 * Panel layouts, each holding the string resource id of its display name.
 */
package com.pelnemex.starter.action;

import com.pelnemex.starter.R;

public enum PanelType {
    Standard(R.string.actionPanelTypeStandard),
    Round(R.string.actionPanelTypeRound),
    Square(R.string.actionPanelTypeSquare),
    List(R.string.actionPanelTypeList)
    ;

    PanelType(int nameRes) {
        this.nameRes = nameRes;
    }
    public final int nameRes;
}
