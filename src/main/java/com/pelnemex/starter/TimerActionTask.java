/*
 * Applies a timer action entry. It parses the entry's value into a config, selects the config's
 * settings on the sensor hub timer, and runs the listed actions in enum declaration order. Start,
 * Stop and Reset set the timer mode and pick a toast; ToClock and ToTimer switch the face display
 * mode. Alarms are then stopped, the chosen toast is shown and the activity is finished. A missing
 * config or settings, or an enabled config outside timer mode, only shows an error toast and
 * leaves the activity open.
 */
package com.pelnemex.starter;

import android.app.Activity;

import com.pelnemex.starter.action.ActionEntry;
import com.pelnemex.starter.action.TimeMode;
import com.pelnemex.starter.action.TimerState;
import com.pelnemex.starter.activity.TimerAction;
import com.pelnemex.starter.activity.TimerActionsActivity;
import com.pelnemex.starter.activity.TimerActionsConfig;

import java.util.Arrays;

import ru.rallerel.ui.UiUtils;

class TimerActionTask implements Runnable
{
	private final ActionEntry timerState;
	private final Activity activity;

	TimerActionTask(ActionEntry entry, Activity owner)
	{
		timerState = entry;
		activity = owner;
	}

	public void run()
	{
		com.pelnemex.starter.state.battery.TimerState timer =
		Application.globalState.timers.sensorHub;

		TimerActionsConfig config = TimerActionsActivity.parseActions(timerState.value);

		if(config == null || config.settings == null)
		{
			UiUtils.showToastResource(R.string.timerNotFound, Application.instance);
			return;
		}

		TimeMode currentMode = (TimeMode) Application.globalState.timers.faceDisplayMode.readValue();

		if(config.enabled && currentMode != TimeMode.Timer)
		{
			UiUtils.showToastResource(R.string.timerNotInTimerMode, Application.instance);
			return;
		}

		timer.selected.setValue(config.settings);

		// After sorting, whichever of Start, Stop and Reset is declared last decides the final
		// timer mode and toast.
		Arrays.sort(config.actions, new ActionOrdinalComparator(this));
		int action = 0;
		TimeMode targetMode = null;
		TimerAction[] actions = config.actions;
		int flags = 0;
		boolean started = false;

		for(int index = 0, count = actions.length; index < count; index++)
		{
			TimerAction message = actions[index];

			switch(message)
			{
				case Start:
				{
					timer.mode.setValue(TimerState.Started);
					started = true;
					flags = 1;
					action = R.string.timerStarted;
					break;
				}
				case Stop:
				{
					timer.mode.setValue(TimerState.Stopped);
					flags = 1;
					action = R.string.timerStopped;
					break;
				}
				case Reset:
				{
					timer.mode.setValue(TimerState.Reset);
					flags = 1;
					action = R.string.timerReset;
					break;
				}
				case ToClock:
				{
					// There is no break, so this falls into the ToTimer case, which applies Time.
					targetMode = TimeMode.Time;
				}
				case ToTimer:
				{
					// Null only when ToTimer is reached without an earlier ToClock.
					if(targetMode == null)
					{
						targetMode = TimeMode.Timer;
					}

					// The display mode is written only when it differs from the target.
					if(Application.globalState.timers.faceDisplayMode.readValue() != targetMode)
					{
						Application.globalState.timers.faceDisplayMode.setValue(targetMode);
					}
				}
			}
		}

		// flags is 1 once Start, Stop or Reset has run; started is true only when Start ran.
		Application.instance.alarmController.stopAlarms
		(
			Application.instance, flags == 1, started
		);

		// action stays 0 when only display-mode actions ran, so no toast is shown.
		if(action != 0)
		{
			UiUtils.showToastResource(action, Application.instance);
		}

		ActivityUtils.finish(activity);
	}
}
