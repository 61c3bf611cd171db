/*
 * Keeps running step, distance and calorie totals as observable states and mirrors several
 * activity switches to and from the application settings. notifyListeners seeds the switch states
 * from settings and then subscribes this object to those switches, to the indicator, to the step
 * and distance totals and to a heart-rate value. onStateChanged then dispatches on the key.
 * Changed switches and the selected indicator are written back to settings, while growth in steps
 * or distance and each heart-rate update are turned into calories. Both calorie totals change only
 * through addCalories.
 */
package com.pelnemex.starter.state.battery;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.FileProfile;
import com.pelnemex.starter.action.TimeMode;
import com.pelnemex.starter.state.HeartRateSensorState;
import com.pelnemex.starter.state.HeartRateState;
import com.pelnemex.starter.state.TimeZoneState;
import com.pelnemex.starter.state.base.ObservableState;
import com.pelnemex.starter.state.base.OnOff;
import com.pelnemex.starter.state.base.StateKey;
import com.pelnemex.starter.state.base.StateListener;

/**
 * Acts as a grouped state that owns its child states and listens to several of them itself.
 */
public class ActivityStats extends ObservableState implements StateListener {
    public ObservableState currentIndicator = new ObservableState(StateKey.CurrentIndicator);
    public ObservableState redrawTime = new ObservableState(StateKey.RedrawTime);
    public ObservableState faceDisplayMode = new ObservableState(StateKey.FaceDisplayMode);
    public ObservableState watchGestureData = new ObservableState(StateKey.WatchGestureData);

    public TimerState sensorHub = new TimerState();
    public TimeZoneState dataSource = new TimeZoneState();

    public ObservableState stepsTotal = new ObservableState(StateKey.StepsTotal);

    public ObservableState distanceTotal = new ObservableState(StateKey.DistanceTotal);
    public ObservableState caloriesTotal = new ObservableState(StateKey.CaloriesTotal);

    public ObservableState stepsSinceReset = new ObservableState(StateKey.StepsSinceReset);
    public ObservableState distanceSinceReset = new ObservableState(StateKey.DistanceSinceReset);
    public ObservableState caloriesSinceReset = new ObservableState(StateKey.CaloriesSinceReset);

    public ObservableState stepCounter = new ObservableState(StateKey.StepCounter);
    public ObservableState stepCounterSinceReset = new ObservableState(StateKey.StepCounterSinceReset);
    /**
     * Last raw reading of the hardware step counter and last running count of the step detector;
     * the step counters grow by the difference to them.
     */
    public ObservableState rawSteps = new ObservableState(StateKey.RawSteps);
    public ObservableState lastSteps = new ObservableState(StateKey.LastSteps);

    public ObservableState stepsState = new ObservableState(StateKey.StepsState);
    public ObservableState stepCounterState = new ObservableState(StateKey.StepCounterState);

    public ObservableState distanceGpsState = new ObservableState(StateKey.DistanceGpsState);
    public ObservableState distanceInsteadOfStepsState = new ObservableState(StateKey.DistanceInsteadOfStepsState);

    /**
     * Time of the previous heart-rate update in epoch milliseconds; zero means none has arrived
     * yet, so the next update only records the time.
     */
    private long lastUpdateMillis2;

    // Last seen value of each tracked state, indexed like trackedKeys / trackedStates.
    private float[] lastValues = new float[3];
    private StateKey[] trackedKeys = new StateKey[] { StateKey.StepCounter, StateKey.StepsTotal, StateKey.DistanceTotal };
    /**
     * Field initializers run in declaration order, so these three states already exist here;
     * moving this array above their declarations would fill it with nulls.
     */
    private ObservableState[] trackedStates = new ObservableState[] { stepCounter, stepsTotal, distanceTotal };

    /**
     * Counters start as integers and calorie and distance totals as floats; addCalories casts the
     * calorie values to float, so they must stay floats.
     */
    public ActivityStats() {
        super(StateKey.Group);
        this.redrawTime.setValue(0);
        this.faceDisplayMode.setValue(TimeMode.Time);

        stepsTotal.setValue(0);
        stepsSinceReset.setValue(0);
        caloriesTotal.setValue(0f);
        caloriesSinceReset.setValue(0f);
        distanceTotal.setValue(0f);
        distanceSinceReset.setValue(0f);
        stepCounter.setValue(0);
        stepCounterSinceReset.setValue(0);
        rawSteps.setValue(0);
        lastSteps.setValue(0);
    }

    /**
     * The nested time-zone and timer states are started first, then the four switches are copied
     * from settings before this object subscribes to them.
     */
    public void notifyListeners() {
        dataSource.notifyListeners();
        sensorHub.init();

        final OnOff distanceInsteadOfSteps = OnOff.fromBoolean(
                Application.instance.settings.isShowDistanceInsteadOfSteps());
        final OnOff distanceGps = OnOff.fromBoolean(
                Application.instance.settings.isGpsDistanceEnabled());
        final OnOff stepCounter = OnOff.fromBoolean(
                Application.instance.settings.isStepCounterEnabled());
        final OnOff stepsOn = OnOff.fromBoolean(
                Application.instance.settings.isStepsEnabled());

        this.distanceInsteadOfStepsState.setValue(distanceInsteadOfSteps);
        this.distanceGpsState.setValue(distanceGps);
        this.stepCounterState.setValue(stepCounter);
        this.stepsState.setValue(stepsOn);

        // From here on, edits to the switches are written back to settings through applyFlag, and
        // changes to the totals feed the calorie calculation.
        this.currentIndicator.addListener(this);
        this.distanceInsteadOfStepsState.addListener(this);
        this.distanceGpsState.addListener(this);
        this.stepCounterState.addListener(this);
        this.stepsState.addListener(this);
        this.distanceTotal.addListener(this);
        this.stepCounter.addListener(this);
        this.stepsTotal.addListener(this);

        Application.globalState.environment.connectivity.bhrs.bhrsRate.addListener(this);
    }

    @Override
    public void onStateChanged(StateKey key) {
        // Read on every event so that edited profile values apply at once; a step length of zero
        // or less falls back to 70 cm.
        int stepLengthCm = Application.instance.settings.getStepLength();
        int weightKg = Application.instance.settings.getWeight();

        if (stepLengthCm <= 0) {
            stepLengthCm = 70;
        }

        switch (key) {
            case CurrentIndicator:
                final FileProfile profile = (FileProfile) this.currentIndicator.readValue();

                // A profile without a file clears the stored indicator path by storing null.
                Application.instance.settings.setCurrentIndicator(profile.file == null ? null :
                        profile.file.getAbsolutePath());
                break;

            case StepsTotal:
            case StepCounter:
            case DistanceTotal:
                // Finds the index of the key in trackedKeys, because lastValues holds the previous
                // value at that same index.
                for (int i = 0; i < trackedKeys.length; i++) {
                    if (trackedKeys[i] == key) {
                        final float lastValue = this.lastValues[i];

                        // The stored value advances even when the delta is not reported, so
                        // suppressed growth is dropped rather than counted later; since lastValues
                        // starts at zero, the first reported change counts the whole value.
                        this.lastValues[i] = ((Number) this.trackedStates[i].readValue()).floatValue();

                        if (isReportable(key)) {
                            final float delta = this.lastValues[i] - lastValue;

                            if (key == StateKey.DistanceTotal) {
                                // Distance delta times 0.7 per thousand times weight, for example
                                // 1000 × 0.7 / 1000 × 80 kg = 56.
                                addCalories(delta * .7f / 1000f * weightKg);

                            } else {
                                // Steps become distance through the step length, for example 1000
                                // steps at 70 cm and 80 kg give 1000 × 0.7 / 1000 × 0.7 × 80 =
                                // 39.2.
                                addCalories(delta * .7f / 1000f * stepLengthCm / 100f * weightKg);
                            }
                        }

                        break;
                    }
                }
                break;

            case StepsState:
                applyFlag(key, OnOff.isOn(stepsState));
                break;

            case StepCounterState:
                applyFlag(key, OnOff.isOn(stepCounterState));
                break;

            case DistanceGpsState:
                applyFlag(key, OnOff.isOn(distanceGpsState));
                break;

            case DistanceInsteadOfStepsState:
                applyFlag(key, OnOff.isOn(distanceInsteadOfStepsState));
                break;

            case BhrsRate:
                final long nowMillis = System.currentTimeMillis();

                final float diffMinutes;
                // The first rate only starts the clock, because there is no interval to charge
                // yet.
                if (this.lastUpdateMillis2 == 0) {
                    this.lastUpdateMillis2 = nowMillis;

                    break;

                } else {
                    // Elapsed time in minutes as a float, so 30 seconds gives 0.5.
                    diffMinutes = ((float) (nowMillis - this.lastUpdateMillis2) / 1000f / 60f);
                }

                final int heartBHRSRate = (Integer) Application.globalState.environment.connectivity.bhrs.bhrsRate.readValue();
                final int age = Application.instance.settings.getAge();

                // Calories per minute from heart rate, weight in kg and age in years,
                // with separate coefficients for men and women.
                final float calsPerMinute;
                if (Application.instance.settings.isMale()) {
                    // For example a man with rate 120, weight 80 and age 30 gives (75.708 −
                    // 55.0969 + 15.904 + 6.051) / 4.184 ≈ 10.17 per minute, so about 5.09 over 0.5
                    // minutes.
                    calsPerMinute = (heartBHRSRate * .6309f - 55.0969f + weightKg * .1988f + age * .2017f) / 4.184f;

                } else {
                    calsPerMinute = (heartBHRSRate * .4472f - 20.4022f - weightKg * .1263f + age * .074f) / 4.184f;
                }

                addCalories(calsPerMinute * diffMinutes);

                // The clock restarts so the next rate is charged only for the time since this one.
                this.lastUpdateMillis2 = System.currentTimeMillis();
                break;

            default:
                break;
        }
    }

    /**
     * Copies a changed switch into the setting of the same meaning; other keys are ignored.
     */
    private void applyFlag(StateKey key, boolean flag) {
        switch (key) {
            case StepsState:
                Application.instance.settings.setStepsEnabled(flag);
                break;

            case StepCounterState:
                Application.instance.settings.setStepCounterEnabled(flag);
                break;

            case DistanceGpsState:
                Application.instance.settings.setGpsDistanceEnabled(flag);
                break;

            case DistanceInsteadOfStepsState:
                Application.instance.settings.setShowDistanceInsteadOfSteps(flag);
                break;

            default:
                break;
        }
    }

    /**
     * The cases fall through on purpose. StepCounter is rejected when steps are enabled, then
     * StepCounter and StepsTotal are rejected when GPS distance is enabled, and every tracked key
     * is finally rejected while heart-rate notifications are arriving.
     */
    private boolean isReportable(StateKey key) {
        final HeartRateState hrs = Application.globalState.environment.connectivity.connectionState;

        switch (key) {
            case StepCounter:
                if (Application.instance.settings.isStepsEnabled()) {
                    return false;
                }

            case StepsTotal:
                if (Application.instance.settings.isGpsDistanceEnabled()) {
                    return false;
                }

            case DistanceTotal:
                // While the sensor reports ConnectedNotificationReceived, calories come only from
                // the heart-rate path, so movement is not counted twice.
                return (HeartRateSensorState) hrs.readValue() != HeartRateSensorState.ConnectedNotificationReceived;

            default:
                return false;
        }
    }

    private void addCalories(float calories) {
        // The overall and since-reset totals always receive the same amount, so they keep a
        // constant difference until a reset changes one of them.
        this.caloriesTotal.setValue(((float) this.caloriesTotal.readValue()) + calories);
        this.caloriesSinceReset.setValue(((float) this.caloriesSinceReset.readValue()) + calories);
    }
}
