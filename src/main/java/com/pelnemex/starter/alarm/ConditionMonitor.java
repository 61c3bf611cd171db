/*
 * Watches rules whose conditions compare live device state, and runs each rule's true or false
 * actions when its overall result changes. start loads the rules from settings and attaches one
 * shared listener to the state sources the rules compare. It then evaluates rules triggered by
 * boot. On a state change, rules with an active comparison on the changed info type are
 * re-evaluated, and only those whose result differs from the stored one fire. addAction,
 * removeAction and onStateChanged lock the monitored list.
 */
package com.pelnemex.starter.alarm;

import android.util.Log;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.R;
import com.pelnemex.starter.action.Action;
import com.pelnemex.starter.action.ActionEntry;
import com.pelnemex.starter.action.Comparison;
import com.pelnemex.starter.action.InfoType;
import com.pelnemex.starter.action.ItemHolder;
import com.pelnemex.starter.action.Rule;
import com.pelnemex.starter.activity.InfoItemActivity;
import com.pelnemex.starter.activity.MainScreen;
import com.pelnemex.starter.state.base.BaseState;
import com.pelnemex.starter.state.base.StateKey;
import com.pelnemex.starter.state.base.StateListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.rallerel.util.CommonUtils;

public class ConditionMonitor {

	/**
	 * Holds MonitoredAction entries, one per rule; findEntry matches them by rule priority.
	 */
	private List monitored = new ArrayList();
	/**
	 * One instance is shared by all rules, so removeListener detaches the same object that
	 * addListener attached.
	 */
	private StateListener stateListener = new StateChangeListener(this);
	
	public ConditionMonitor() {
	}

	
	public void start() {
		
		List listeners = Rule.splitRules(Application.instance.settings.getConditionals());

		for (int i = 0; i < listeners.size(); i++)
			monitored.add(new MonitoredAction((Rule) listeners.get(i)));

		for (int i = 0; i < monitored.size(); i++)
			evaluateEntry((MonitoredAction) monitored.get(i));
		
		
		// No entry has a stored result yet, so every enabled rule with an active BootCompleted
		// comparison fires its true or false actions here.
		notifyActions(InfoType.BootCompleted, monitored);
	}

	
	
	/**
	 * Attaches the shared listener to the state source of each non-null, active comparison whose
	 * group is loggable. Disabled rules and rules with no loggable comparison attach nothing.
	 */
	private void evaluateEntry(MonitoredAction l) {
		if (!l.action.enabled || !hasStateComparison(l.action))
			return;
		
		for (int j = 0; j < l.action.comparisons.size(); j++) {
			ItemHolder e = (ItemHolder) l.action.comparisons.get(j);
			if (e == null || !e.group.loggable)
				continue;					
			
			BaseState s = (BaseState) Application.globalState.valueSources.get(e.group);

			if (s == null || !e.active)
				continue;

			s.addListener(stateListener);
		}
		
	}
	
	
	
	
	
	void onStateChanged(StateKey part) {
		
		InfoType ic = (InfoType) Application.globalState.valueByName.get(part);
		
		Log.i("TimeStarterLog", "onStateChanged, part=" + part + ", ic=" + ic);
		
		List pending = new ArrayList();

		// The snapshot is taken under the lock so that addAction or removeAction cannot change the
		// list mid-iteration. Evaluation and actions then run without holding the lock.
		synchronized (monitored) {
			
			pending.addAll(monitored);
			
		}

		notifyActions(ic, pending);
	}
	
	
	
	
	
	/**
	 * Works in two passes: it first collects every entry whose result changed, then runs their
	 * actions. This way all rules are judged on the same state before any action runs.
	 */
	private void notifyActions(InfoType ic, List pending) {
		
		List l = new ArrayList();
			
		for (int i = 0; i < pending.size(); i++)
			collectSatisfied((MonitoredAction) pending.get(i), ic, l);
						
		
		Log.i("TimeStarterLog", "l.size=" + l.size());

		
		for (int i = 0; i < l.size(); i++) {
			MonitoredAction info = (MonitoredAction) l.get(i);
			
			// lastResult already holds the new result here: true runs trueActions, and false runs
			// falseActions.
			List<Action> toActions = info.lastResult ? info.action.trueActions : info.action.falseActions;
			
			for (int j = 0; j < toActions.size(); j++) {
				final Action a = (Action) toActions.get(j);
							
				
				Log.i("TimeStarterLog", "startAction, a.action=" + a.type + ", a.actionData=" + a.value);
				
				
				MainScreen.executeAction(null, new ActionEntry(null, a.type, a.value), null, null, null, null);
			}
					
		}
	}
	
	
	
	
	
	
	
	/**
	 * Re-evaluates a rule only when one of its active comparisons watches the changed info type.
	 * The rule is added when there is no stored result or the result differs; for example, stored
	 * true and new false adds it, while true and true does not.
	 */
	private void collectSatisfied(MonitoredAction monitoredEntry, InfoType ic, List satisfied) {
		
		if (!monitoredEntry.action.enabled)
			return;
		
		
		
		
		final Rule action = monitoredEntry.action;
		
		Log.i("TimeStarterLog", "addIfConditionSatistfied, action.comparisons.size()=" + action.comparisons.size()
				+ ", c.state=" + ((ItemHolder) action.comparisons.get(0)).group
				+ ", actOnChange=" + ((ItemHolder) action.comparisons.get(0)).active);
		
		
		
		boolean test = false;
		
		for (int i = 0; i < action.comparisons.size(); i++) {
			ItemHolder c = (ItemHolder) action.comparisons.get(i);
			if (c != null && c.group == ic && c.active) {
				test = true;
				break;
			}
		}

		Log.i("TimeStarterLog", "addIfConditionSatistfied, test=" + test);
		
		
		if (test) {
			Boolean result = evaluateCondition(action);

			if (monitoredEntry.lastResult == null || !monitoredEntry.lastResult.equals(result)) {
			
				satisfied.add(monitoredEntry);
			}
		
			// Stored even when unchanged, so the next change is measured against the latest
			// result.
			monitoredEntry.lastResult = result;
		}
		
	}

	
	
	
	
	
	/**
	 * Null entries split the comparisons into groups that are ORed, and terms inside a group are
	 * ANDed. A true group stops the scan, a false term skips the rest of its group, and a
	 * separator resets the result. Example: [A false, B, null, C true] skips B, resets at null and
	 * returns true. An empty list, or one ending in a separator after a false group, returns null.
	 */
	public static Boolean evaluateCondition(Rule action) {
		Boolean andResult = null;

		for (int j = 0; j < action.comparisons.size(); j++) {
			ItemHolder c = (ItemHolder) action.comparisons.get(j);
				
				
			if (c == null) { // A/OR/A simple logic here
				if (andResult != null && andResult)
					break;
				else
					andResult = null;
			} else if (andResult != null && !andResult) { // skip till the end of current and block
			} else {
					
				Object value = InfoItemActivity.getInfoValue(c.group);
				
				// Boolean terms test only equality, whatever the comparison kind.
				if (c.group.unitRes == R.string.measureBoolean) {
					andResult = CommonUtils.equalsNullSafe(value, c.payload);
					
					
				} else if (c.group.unitRes == R.string.measureString) {
			
					// A non-string value or payload fails the term before compareValues casts to
					// String.
					if ((value != null && !(value instanceof String)) || (c.payload != null && !(c.payload instanceof String)))
						andResult = false;
					else {
					switch (c.callback) {
					case Equal:
						andResult = CommonUtils.equalsNullSafe(value, c.payload);
						break;
					case NotEqual:
						andResult = !CommonUtils.equalsNullSafe(value, c.payload);
						break;
					default:
						andResult = compareValues(c.callback, value, c.payload);
					}
					}
					
				} else {
					// Numbers are compared as doubles, so Integer 5 equals Double 5.0. A missing
					// or non-numeric side fails the term.
					if (!(value instanceof Number) || !(c.payload instanceof Number)) {
						andResult = false;
					} else {
						switch (c.callback) {
						case Equal:
							andResult = ((Number) value).doubleValue() == ((Number) c.payload).doubleValue();
							break;
						case NotEqual:
							andResult = ((Number) value).doubleValue() != ((Number) c.payload).doubleValue();
							break;
						case More:
							andResult = ((Number) value).doubleValue() > ((Number) c.payload).doubleValue();
							break;
						case MoreOrEqual:
							andResult = ((Number) value).doubleValue() >= ((Number) c.payload).doubleValue();
							break;
						case Less:
							andResult = ((Number) value).doubleValue() < ((Number) c.payload).doubleValue();
							break;
						case LessOrEqual:
							andResult = ((Number) value).doubleValue() <= ((Number) c.payload).doubleValue();
							break;
						// True when the value is a multiple of the payload as longs, so 12 Mod 4
						// is true. A zero payload gives false instead of dividing by zero.
						case Mod:
							andResult = ((Number) c.payload).longValue() != 0
									&& (((Number) value).longValue() % ((Number) c.payload).longValue()) == 0;
							break;
						}
					}
				}
					
			}
		}
		return andResult;
	}
	
	
	
	/**
	 * Orders strings ignoring case, with null ranking below every string, so null Less "a" is
	 * true. Two nulls count as equal: More and Less fail, while MoreOrEqual and LessOrEqual hold.
	 * Any other kind gives false.
	 */
	private static boolean compareValues(Comparison comparison, Object v1, Object v2) {
		
		boolean r = true;
		
		switch (comparison) {
		case More:
			if (v1 == null)
				r = false;
			else if (v2 != null && ((String) v1).compareToIgnoreCase((String) v2) <= 0)
				r = false;
				break;
		case MoreOrEqual:
			if (v1 == null) {
				if (v2 != null)
					r = false;
			} else if (v2 != null && ((String) v1).compareToIgnoreCase((String) v2) < 0)
				r = false;
				break;
		case Less:
			if (v1 == null) {
				if (v2 == null)
					r = false;
			} else if (v2 == null)
				r = false;
			else if (((String) v1).compareToIgnoreCase((String) v2) >= 0)
				r = false;
				break;
		case LessOrEqual:
			if (v1 != null) {
				if (v2 == null)
					r = false;
				else if (((String) v1).compareToIgnoreCase((String) v2) > 0)
					r = false;
			}
			break;
		default:
			r = false;
			break;
		}
		
		
		return r;
	}
	
	
	
	private boolean hasStateComparison(Rule action) {
		
		boolean hasStates = false;
		
		for (int j = 0; j < action.comparisons.size(); j++) {
			if (action.comparisons.get(j) != null && ((ItemHolder) action.comparisons.get(j)).group.loggable) {
				hasStates = true;
				break;
			}
		}
		return hasStates;
	}
	
	
	/**
	 * The new entry has no stored result, so its first matching state change fires its actions.
	 */
	public void addAction(Rule a) {
		
		MonitoredAction l1 = new MonitoredAction(a);
		synchronized (monitored) {
			monitored.add(l1);
		}
		evaluateEntry(l1);
	}
	
	
	/**
	 * The entry is recreated, so the stored result resets. Listeners that only this rule needed
	 * are detached and then attached again.
	 */
	public void updateAction(Rule a) {
		removeAction(a);
		addAction(a);
	}
	
	
	
	
	/**
	 * Detaches the shared listener only from the sources of the removed rule that no remaining
	 * rule still uses.
	 */
	public void removeAction(Rule actionToRemove) {
		
		synchronized (monitored) {
			MonitoredAction monitoredAction = findEntry(actionToRemove);
			
			if (monitoredAction != null) {
				monitored.remove(monitoredAction);
				
				// collect the info types of the removed rule, keep only those no other rule listens to
				InfoType[] details = InfoType.values();
				// values() returns a fresh array, which is blanked here and reused as a set
				// indexed by ordinal.
				Arrays.fill(details, null);
				
				for (int j = 0; j < monitoredAction.action.comparisons.size(); j++) {
					ItemHolder c = (ItemHolder) monitoredAction.action.comparisons.get(j);
					if (c == null)
						continue;
					InfoType detail = c.group;
					details[detail.ordinal()] = detail;
				}
				
				// Clears every type still referenced by a loggable comparison, with a state
				// source, of a remaining enabled rule, so that rule keeps its listener.
				for (int i = 0; i < monitored.size(); i++) {
					MonitoredAction m = (MonitoredAction) monitored.get(i);
					if (!m.action.enabled || !hasStateComparison(m.action))
						continue;
					for (int j = 0; j < m.action.comparisons.size(); j++) {
						ItemHolder e = (ItemHolder) m.action.comparisons.get(j);
						if (e == null || !e.group.loggable)
							continue;					
							
						BaseState s = (BaseState) Application.globalState.valueSources.get(e.group);
						if (s == null)
							continue;
						
						details[e.group.ordinal()] = null;

					}
				}
					
				for (int i = 0; i < details.length; i++) {
					if (details[i] == null)
						continue;
					BaseState s = (BaseState) Application.globalState.valueSources.get(details[i]);
					if (s == null)
						continue;
					
					s.removeListener(stateListener);
				}
				
				
				
			}
		
		}
		
	}
	
	
	/**
	 * Rules match by priority, so rules with equal priority resolve to the first entry.
	 * removeAction calls this while holding the lock.
	 */
	private MonitoredAction findEntry(Rule a) {
		for (int i = 0; i < monitored.size(); i++)
			if (((MonitoredAction) monitored.get(i)).action.priority == a.priority)
				return (MonitoredAction) monitored.get(i);
		
		return null;
	}
	
}
