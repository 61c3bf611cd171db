/*
 * Groups the battery-related states under the Group key. The constructor seeds level,
 * approximation, temperature and voltage with 0, and loadSettings copies two settings flags into
 * their states, then subscribes listeners built with this group.
 */
package com.pelnemex.starter.state.battery;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.state.base.ObservableState;
import com.pelnemex.starter.state.base.StateKey;

public class BatteryState extends ObservableState {

    public ObservableState batteryLevel = new ObservableState(StateKey.BatteryLevel);
    public ObservableState batteryLevelApproximation = new ObservableState(StateKey.BatteryLevelApproximation);
    public ObservableState batteryVoltage = new ObservableState(StateKey.BatteryVoltage);
    public ObservableState batteryTemperature = new ObservableState(StateKey.BatteryTemperature);
    public ObservableState replaceChargeWithEstimation = new ObservableState(StateKey.BatteryReplaceChargeWithEstimation); // заменять ли отчет о зарядке выключенной на расчетный
    public ObservableState limitBatteryLevelTo100 = new ObservableState(StateKey.LimitBatteryLevelTo100); // ограничитвать ли уровень заряда 100%

    public BatteryState() {
        super(StateKey.Group);
        // уровень зарядки и температура должны быть инициализированны значением
        batteryLevel.setValue(Integer.valueOf(0));

        // Each seed replaces the initial null, so it counts as a change and posts a notification
        // when Application.instance exists.
        batteryLevelApproximation.setValue(Integer.valueOf(0));

        batteryTemperature.setValue(Integer.valueOf(0));

        batteryVoltage.setValue(Integer.valueOf(0));
    }

    public void loadSettings() {
        // обновить настройки
        boolean v = Application.instance.settings.isReplaceChargeWithEstimation();
        // Boolean.TRUE or FALSE is stored; a value equal to the stored one changes nothing.
        replaceChargeWithEstimation.setValue(v ? Boolean.TRUE : Boolean.FALSE);
        // Repeated calls build new listener objects, which addListener keeps apart unless they
        // compare equal.
        replaceChargeWithEstimation.addListener(new WeatherUpdateIfScreenOnListener(this));

        boolean v2 = Application.instance.settings.isLimitChargeEstimation();
        limitBatteryLevelTo100.setValue(v2 ? Boolean.TRUE : Boolean.FALSE);
        limitBatteryLevelTo100.addListener(new ScreenFlagListener(this));

    }
}
