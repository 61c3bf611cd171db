package com.pelnemex.starter.action;

import android.util.Log;

import com.pelnemex.starter.Application;

import java.util.ArrayList;
import java.util.List;

public class PanelWidget {

	public String providerClass;
	public String providerPackage;
	public int left;
	public int top;
	public int opacity;
	public int cellWidth;
	public int cellHeight;
	public boolean enabled;
	
	public PanelWidget(String providerPackage, String providerClass, int left, int top, int cellWidth, int cellHeight, int opacity) {
		this.providerClass = providerClass;
		this.providerPackage = providerPackage;
		this.left = left;
		this.top = top;
		this.cellWidth = cellWidth;
		this.cellHeight = cellHeight;
		this.opacity = opacity;
	}
	
	public String getFullName() {
		return concat(providerPackage, providerClass);
	}
	
	public String getComponentName() {
		return getFullName();
	}
	
	public static String concat(String pre, String post) {
		return (pre == null || post == null) ? null : pre + post;
		
	}

	public static List<PanelWidget> getWidgets(int panelId) {
		if (panelId == -1) {
			return parseWidgets(Application.instance.settings.getWidgets());
		}
		List<PagedResult> widgetPanels = decodeWidgetPanels(Application.instance.settings.getPanelWidgets());
		PagedResult result = null;
		for (PagedResult pg : widgetPanels) {
			if (pg.pageCount == panelId) {
				result = pg;
				break;
			}
		}
		return result == null ? new ArrayList<PanelWidget>() : result.entries;
	}
	
	public static void setWidgets(int panelId, List<PanelWidget> widgets) {
		if (panelId == -1) {
			Application.instance.settings.setWidgets(encodeWidgets(widgets));
		} else {
			List<PagedResult> widgetPanels = decodeWidgetPanels(Application.instance.settings.getPanelWidgets());
			PagedResult result = null;
			for (PagedResult pg : widgetPanels) {
				if (pg.pageCount == panelId) {
					result = pg;
					break;
				}
			}
			if (result == null) {
				result = new PagedResult();
				result.pageCount = panelId;
				widgetPanels.add(result);
			}
			result.entries = widgets;
			Application.instance.settings.setPanelWidgets(encodeWidgetPanels(widgetPanels));
		}
	}
	
	private static String encodeWidgets(List<PanelWidget> list) {
		if (list == null || list.size() == 0) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for(PanelWidget widget : list) {
			if (sb.length() > 0) {
				sb.append(" ");
			}
			sb.append(widget.providerPackage).append("\u0000");
			sb.append(widget.providerClass).append("\u0000");
			sb.append(widget.left).append("\u0000");
			sb.append(widget.top).append("\u0000");
			sb.append(widget.cellWidth).append("\u0000");
			sb.append(widget.cellHeight);
			sb.append("\u0000").append(widget.opacity);
		}
		return sb.toString();
	}
	
	public static List<PanelWidget> parseWidgets(String data) {
		List<PanelWidget> result = new ArrayList<PanelWidget>();
		if (data == null) {
			return result;
		}
		for(String widgetInfo : data.split(" ")) {
			String[] values = widgetInfo.split("\u0000");
			if (values.length != 7) {
				Log.i("TimeStarterLog", "Incorrect widget description - '" + widgetInfo + "', in '" + data + "'");
				continue;
			}
			try {
				result.add(new PanelWidget(values[0], values[1], Integer.parseInt(values[2]), Integer.parseInt(values[3]), Integer.parseInt(values[4]), Integer.parseInt(values[5]), Integer.parseInt(values[6])));
			} catch(NumberFormatException nfe) {
				Log.i("TimeStarterLog", "Incorrect widget description - '" + widgetInfo + "', in '" + data + "'");
			}
		}
		return result;
	}
	
	private static String encodeWidgetPanels(List<PagedResult> list) {
		if (list == null || list.size() == 0) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for(PagedResult info : list) {
			if (sb.length() > 0) {
				sb.append("\t");
			}
			sb.append(info.pageCount).append("\u0000");
			sb.append(encodeWidgets(info.entries));
		}
		return sb.toString();
	}
	
	public static List<PagedResult> decodeWidgetPanels(String data) {
		List<PagedResult> result = new ArrayList<PagedResult>();
		if (data == null) {
			return result;
		}
		for(String info : data.split("\t")) {
			PagedResult resultInfo = new PagedResult();
			int index = info.indexOf("\u0000");
			if (index < 0) {
				Log.i("TimeStarterLog", "Incorrect panel widget description - '" + info + "', in '" + data + "'");
				continue;
			}
			try {
				resultInfo.pageCount = Integer.parseInt(info.substring(0, index));
			} catch(NumberFormatException nfe) {
				Log.i("TimeStarterLog", "Incorrect panel widget description - '" + info + "', in '" + data + "'");
				continue;
			}
			resultInfo.entries = parseWidgets(info.substring(index + 1));
			result.add(resultInfo);
		}
		return result;
	}
	
}
