package com.pelnemex.starter.action;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.R;
import com.pelnemex.starter.activity.ApplicationPartSelectionActivity;
import com.pelnemex.starter.activity.ApplicationSelectionActivity;
import com.pelnemex.starter.activity.ThemedActivity;
import ru.rallerel.ui.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Panel {

	public Integer panelId;
	public String name;
	public FontSize fontSize;
	public int anchor = -1;
	public int scale = 1;
	public int spacing;
	public boolean autoFill;
	public boolean transparent;
	public boolean fixed;
	public int pathId;
	public String path;
	public String background;
	public int size;
	public PanelType panelType = PanelType.Standard;
	public boolean vertical;
	public List<Point> widgets;

	public List<IntegerItem> items = new ArrayList<IntegerItem>();
	
	public List<PanelWidget> extra;

	{
		fontSize = FontSize.Small;
		widgets = new ArrayList<Point>();
		extra = new ArrayList<PanelWidget>();
	}
	
	public Panel() {
	}
	
	public Panel(int panelId, String name) {
		this.panelId = panelId;
		this.name = name;
	}

	
	public static Panel findPanel(int panelId, boolean checkState) {
		Panel panel = null;
		List<Panel> panels = Panel.parsePanels(Application.instance.settings.getPanelActions(), false);
		for (Panel pnl : panels) {
			if (pnl.panelId == panelId) {
				panel = pnl;
				break;
			}
		}
		if (checkState && panel != null) {
			PackageManager packageManager = Application.instance.getPackageManager();
			for(int i = panel.items.size() - 1; i >= 0; i--) {
				Action ti = panel.items.get(i);
				if (ti.type != null && ti.type.requiresApp) {
					if (!isItemAvailable(ti, packageManager)) {
						panel.items.remove(i);
					}
				}
			}
			addInstalledApps(panel, packageManager);
		}
		return panel;
		
	}

	public static List<Panel> parsePanels(String data, boolean checkState) {
		String newLine = android.os.Build.VERSION.SDK_INT < 16 ? "\n" : "\0";
		String separator = android.os.Build.VERSION.SDK_INT < 16 ? "\t" : "\u0001";

		List<Panel> panels = new ArrayList<Panel>();
		if (data == null || data.trim().equals("")) {
			return panels;
		}
		
		for (String item : data.split(newLine)) {
			int ind = 2;
			char firstChar = 0;
			Panel panel;
			String[] items = item.split(separator);
			try {
				int panelId = Integer.parseInt(items[0]);
				panel = new Panel(panelId, items[1]);
			} catch(NumberFormatException nfe) {
				if (items[0].length() == 1) {
					firstChar = items[0].charAt(0);
				}
				try {
					int panelId = Integer.parseInt(items[1]);
					panel = new Panel(panelId, items[2]);
					ind = 3;
				} catch(NumberFormatException nfe2) {
					continue;
				}
			}
			panels.add(panel);
			if (items.length > ind) {
				try {
					if ("true".equals(items[ind])) 
						panel.fontSize = FontSize.Big;
					else if ("false".equals(items[ind])) 
						panel.fontSize = FontSize.Small;
					else
						panel.fontSize = FontSize.valueOf(items[ind]);
					ind++;
				} catch(Exception e) {
					//just ignore
				}
			}
			if (firstChar != 0) {
				// the index advances past each value even when it cannot be parsed
				try {
					panel.anchor = Integer.parseInt(items[ind++]);
					try {
						panel.scale = Integer.parseInt(items[ind++]);
					} catch(NumberFormatException nfe) {
					}
				} catch(NumberFormatException nfe) {
				}
			} else if (ind > 2) {
				try {
					panel.anchor = Integer.parseInt(items[ind]);
					ind++;
				} catch(NumberFormatException nfe) {
				}
			}
			if (items.length > ind) {
				try {
					panel.spacing = Integer.parseInt(items[ind]);
					ind++;
				} catch(NumberFormatException nfe) {
					if (panel.anchor != 0) {
						panel.spacing = panel.anchor;
						panel.anchor = -1;
					}
				}
			}
			if (items.length > ind && (
					"true".equalsIgnoreCase(items[ind])
					|| "false".equalsIgnoreCase(items[ind])
			)) {
				panel.autoFill = "true".equalsIgnoreCase(items[ind]);
				ind++;
			}
			if (items.length > ind && (
					"true".equalsIgnoreCase(items[ind])
					|| "false".equalsIgnoreCase(items[ind])
			)) {
				panel.transparent = "true".equalsIgnoreCase(items[ind]);
				ind++;
			}
			if (items.length > ind && (
					"true".equalsIgnoreCase(items[ind])
					|| "false".equalsIgnoreCase(items[ind])
			)) {
				panel.fixed = "true".equalsIgnoreCase(items[ind]);
				ind++;
			}
			if (items.length > ind && "background".equals(items[ind])) {
				ind ++;
				panel.background = items[ind];
				ind++;
			}
			if (items.length > ind && "size".equals(items[ind])) {
				ind ++;
				try {
					panel.size = Integer.parseInt(items[ind]);
					ind++;
				} catch(NumberFormatException nfe) {
				}
			}
			if (items.length > ind && "path".equals(items[ind])) {
				ind ++;
				try {
					panel.pathId = Integer.parseInt(items[ind]);
				} catch (NumberFormatException e2) {
					panel.path = items[ind];
				}
				ind++;
			}
			if (items.length > ind && "type".equals(items[ind])) {
				ind ++;
				try {
					panel.panelType = PanelType.valueOf(items[ind]);
				} catch (Exception e) {
					Log.e("TimeStarterLog", "Incorrect panel type - " + items[ind]);
				}
				ind++;
				panel.vertical = "true".equalsIgnoreCase(items[ind]);
				ind++;
				int count = -1;
				try {
					count = Integer.parseInt(items[ind]);
					ind++;
				} catch(NumberFormatException nfe) {
				}
				for(int i = 0; i < count; i++, ind++) {
					String[] pair = items[ind].split("_");
					Point point = new Point();
					point.x = Integer.parseInt(pair[0]);
					point.y = Integer.parseInt(pair[1]);
					panel.widgets.add(point);
				}
			}
			PackageManager packageManager = Application.instance.getPackageManager();
			for(; ind < items.length; ind++) {
				if (items[ind].trim().equals("")) continue;

				Action ti = Action.parseAction(items[ind]);
				if (checkState && ti.type != null && ti.type.requiresApp) {
					if (!isItemAvailable(ti, packageManager)) {
						continue;
					}
				}
				
				if (ti instanceof TimerItem) {
					panel.items.add((TimerItem) ti);
				} else {
					panel.items.add(new IntegerItem(null, panel.panelId, ti.type, ti.value));
				}
			}
			if (checkState) {
				addInstalledApps(panel, packageManager);
			}
		}
		return panels;
	}
	
	private static void addInstalledApps(Panel panel, PackageManager packageManager) {
		if (panel.autoFill) {
			List<ApplicationInfo> applications = null;
			try {
				applications = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
			} catch(Exception e) {
				UiUtils.showToast(ThemedActivity.getStringResource(R.string.appDataReadProblem) + " - Installed applications (" + e + ")", Application.instance);
				return;
			}
			Map<String, ApplicationInfo> appMap = new HashMap<String, ApplicationInfo>();
			for(int i = applications.size()-1; i >= 0; i--) {
				ApplicationInfo info = applications.get(i);
				try {
					if (packageManager.getLaunchIntentForPackage(info.packageName) == null) {
						continue;
					}
				} catch(Exception e) {
					UiUtils.showToast(ThemedActivity.getStringResource(R.string.appDataReadProblem) + " - Launch intent for package " + info.packageName + " (" + e + ")", Application.instance);
					continue;
				}
				appMap.put(info.packageName, info);
			}
			for(Action ti: panel.items) {
				String name = packageOf(ti);
				if (name != null) appMap.remove(name);
			}
			for(ApplicationInfo info : appMap.values()) {
				Intent intent = null;
				try {
					intent = packageManager.getLaunchIntentForPackage(info.packageName);
				} catch(Exception e) {
					UiUtils.showToast(ThemedActivity.getStringResource(R.string.appDataReadProblem) + " - Launch intent for package " + info.packageName + " (" + e + ")", Application.instance);
					continue;
				}
				Action application = new Action(ActionType.Application, ApplicationSelectionActivity.getComponentKey(intent));
				panel.items.add(new IntegerItem(null, panel.panelId, application.type, application.value));
			}
		}
	}

	public static String encodePanels(List<Panel> panels) {
		String newLine = android.os.Build.VERSION.SDK_INT < 16 ? "\n" : "\0";
		PackageManager packageManager = Application.instance.getPackageManager();
		
		StringBuilder sb = new StringBuilder();
		for(int i = 0; i < panels.size(); i++) {
			Panel panel = panels.get(i);
			if (panel == null || panel.name == null) {
				continue;
			}
			if (sb.length() > 0) sb.append(newLine);

			appendPanel(panel, packageManager, sb);
		}
		
		return sb.toString();
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		appendPanel(this, Application.instance.getPackageManager(), sb);
		
		return sb.toString();
	}
	
	private static void appendPanel(Panel panel, PackageManager packageManager, StringBuilder sb) {
		String separator = android.os.Build.VERSION.SDK_INT < 16 ? "\t" : "\u0001";
		String newLine = android.os.Build.VERSION.SDK_INT < 16 ? "\n" : "\0";
		String name = panel.name.replace(separator, " ").replace(newLine, " ");
		sb.append('a').append(separator).append(panel.panelId).append(separator);
		sb.append(name).append(separator);
		sb.append(panel.fontSize.name()).append(separator);
		sb.append(panel.anchor).append(separator);
		sb.append(panel.scale).append(separator);
		
		sb.append(panel.spacing);
		sb.append(separator).append(panel.autoFill);

		sb.append(separator).append(panel.transparent);
		sb.append(separator).append(panel.fixed);
		if (panel.background != null) {
			sb.append(separator).append("background").append(separator).append(panel.background);
		}
		sb.append(separator).append("size").append(separator).append(panel.size);
		sb.append(separator).append("path").append(separator);
		if (panel.path == null) {
			sb.append(panel.pathId);
		} else {
			sb.append(panel.path);
		}
		sb.append(separator).append("type").append(separator).append(panel.panelType);
		sb.append(separator).append(panel.vertical).append(separator);
		sb.append(panel.widgets.size());
		for(Point point : panel.widgets) {
			sb.append(separator).append(point.x).append("_").append(point.y);
		}

		sb.append(separator);
		for(Action item: panel.items) {
			if (item.type != null && item.type.requiresApp) {
				if (!isItemAvailable(item, packageManager)) {
					continue;
				}
			}
			sb.append(separator).append(Action.formatAction(item));
		}
	}

	private static boolean isItemAvailable(Action item, PackageManager packageManager) {
		if (item.type != null && item.type.requiresApp) {
			final String className = packageOf(item);
			PackageInfo packageInfo = null;
			if (className != null) {
				try {
					packageInfo = packageManager.getPackageInfo(className, PackageManager.GET_ACTIVITIES);
				} catch (PackageManager.NameNotFoundException e) {
					return false;
				} catch (Exception e) {
					UiUtils.showToast(ThemedActivity.getStringResource(R.string.packageReadProblem) + " - " + className + " (" + e + ")", Application.instance);
					return false;
				}
			}
			return (packageInfo != null && packageInfo.applicationInfo != null && packageInfo.applicationInfo.enabled);
		}
		return false;
	}

	private static String packageOf(Action item) {
		String name = null;
		if (item.type == ActionType.Application) {
			name = ApplicationSelectionActivity.getPackageName(item.value);
		} else if (item.type == ActionType.ApplicationPart) {
			name = ApplicationPartSelectionActivity.getPackageName(item.value);
		} else if (item.type == ActionType.DefaultLauncher) {
			name = ApplicationSelectionActivity.getPackageName(item.value);
		}
		return name;
	}
}
