/*
 * A text part whose text is looked up again on each getText call for its infoType.
 */
package com.pelnemex.starter.action;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.activity.InfoItemActivity;

public class InfoPart implements TextPart {
    public InfoType infoType;
    @Override
    public String getText() {
        return InfoItemActivity.getInfoText(infoType, null, Application.instance);
    }
}
