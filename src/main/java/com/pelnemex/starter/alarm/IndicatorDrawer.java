/*
 * Draws a scripted indicator face from live state. When a state part changes, it evaluates the
 * Rhino JavaScript of each enabled property whose dependencies include the matching data source,
 * queues the resulting updaters in time-stamped batches, and submits them to the ImageCombiner.
 * start() must run first: it maps state keys to state nodes by reflection, enters a script context
 * and loads the current profile through refresh(); stop() detaches every listener and exits the
 * context. Changes flow onStateChanged → updatePart/drawPart → drawDataSource → drawIndicator →
 * processQueue → listener.submit. The combiner then calls shouldDraw to apply a batch and onFrame
 * to report the redraw, and the measured redraw time feeds back into the update interval.
 */
package com.pelnemex.starter.alarm;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.FileProfile;
import com.pelnemex.starter.action.ShiftEntry;
import com.pelnemex.starter.action.TimeMode;
import com.pelnemex.starter.action.WeatherForecast;
import com.pelnemex.starter.graphics.ImageLoader;
import com.pelnemex.starter.draw.layer.CombineRequest;
import com.pelnemex.starter.draw.layer.ImageCombiner;
import com.pelnemex.starter.draw.layer.LayerCallback;
import com.pelnemex.starter.draw.layer.stats.ChangeStatus;
import com.pelnemex.starter.draw.layer.stats.PerfLog;
import com.pelnemex.starter.draw.layer.stats.UpdateMode;
import com.pelnemex.starter.steps.FilledWindowFilter;
import com.pelnemex.starter.state.base.BaseState;
import com.pelnemex.starter.state.base.OnOff;
import com.pelnemex.starter.state.base.StateKey;
import com.pelnemex.starter.state.base.StateListener;
import com.pelnemex.starter.state.battery.RootState;
import com.pelnemex.starter.state.listeners.TimeListener;
import com.pelnemex.starter.ws.data.WeatherItem;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.ContextFactory;
import org.mozilla.javascript.ScriptableObject;

import ru.rallerel.font.model.PropertyGroup;
import ru.rallerel.model.BaseValue;
import ru.rallerel.model.BooleanValue;
import ru.rallerel.model.EnumValue;
import ru.rallerel.model.FloatValue;
import ru.rallerel.model.IntValue;
import ru.rallerel.model.PropertyType;
import ru.rallerel.model.StringValue;
import ru.rallerel.font.script.JsContextFactory;
import ru.rallerel.util.CollectionUtils;
import ru.rallerel.util.SimpleLogger;

/**
 * Plays two roles: as a StateListener it receives onStateChanged from the state nodes it registers
 * on, and as a LayerCallback it receives shouldDraw and onFrame from the combiner it submits to.
 */
public class IndicatorDrawer implements LayerCallback, StateListener {
  /**
   * Cached enum values; availableSources and propertyNames are indexed by ordinal and share this
   * length.
   */
  private static final PropertyType[] propertyTypes = PropertyType.values();
  /**
   * keyByType gives the StateKey whose state supplies a PropertyType's value; typeByKey is its
   * inverse, built in the static block, so a key shared by two types would map back to only one of
   * them.
   */
  private static final Map keyByType = new HashMap();
  private static final Map typeByKey = new HashMap();

  private static final SimpleLogger log = new SimpleLogger(true, "TimeStarterLog");

  /**
   * Script variable name for each PropertyType ordinal, e.g. TimeHours24 becomes "timeHours24".
   */
  private static final String[] propertyNames;

  private ImageCombiner listener;

  private ImageLoader indicatorHost;
  private TimeListener timeSource;
  /**
   * Loaded profile; null before the first load or after a load or draw failure, in which case
   * onStateChanged handles only CurrentIndicator changes.
   */
  private FileProfile currentIndicator;
  /**
   * StateKey to state node map, filled once by fillPartToDescription and read by setPartsActive
   * and getDescriptionValue.
   */
  private Map descriptionByPart = new HashMap();
  /**
   * Indexed by PropertyType ordinal; a non-null entry means some enabled scripted property of the
   * current indicator depends on that type. Rebuilt by refresh.
   */
  private PropertyType[] availableSources = new PropertyType[propertyTypes.length];
  /**
   * Each binding names a source state and the value that activates it, the StateKey that triggers
   * re-evaluation (fromState), an optional key it stands in for (toState), a destination state,
   * and flags read as visible, locked and ready. The mode check always compares source.readValue()
   * with value by identity (==).
   */
  private ValueBinding[] bindings = {
      new ValueBinding(PropertyType.TimerMillis, TimeMode.Timer, StateKey.FaceDisplayMode, null, Application.globalState.timers.faceDisplayMode,
          Application.globalState.timers.sensorHub.timeInMillis, true, true),
      new ValueBinding(PropertyType.TimerSeconds, TimeMode.Timer, StateKey.FaceDisplayMode, StateKey.TimeSeconds,
          Application.globalState.timers.faceDisplayMode, Application.globalState.timers.sensorHub.seconds, true, true),
      new ValueBinding(PropertyType.TimerMinutes, TimeMode.Timer, StateKey.FaceDisplayMode, StateKey.TimeMinutes, Application.globalState.timers.faceDisplayMode,
          Application.globalState.timers.sensorHub.minutes, true, true),
      new ValueBinding(PropertyType.TimerHours, TimeMode.Timer, StateKey.FaceDisplayMode, StateKey.TimeHours24, Application.globalState.timers.faceDisplayMode,
          Application.globalState.timers.sensorHub.hours, true, true),
      new ValueBinding(PropertyType.StepCounter, OnOff.On, StateKey.StepCounterState, StateKey.StepsSinceReset,
          Application.globalState.timers.stepCounterState, Application.globalState.timers.stepCounterSinceReset, false, false),
      new ValueBinding(PropertyType.Distance, OnOff.On, StateKey.DistanceInsteadOfStepsState, StateKey.StepsSinceReset,
          Application.globalState.timers.distanceInsteadOfStepsState, Application.globalState.timers.distanceSinceReset, false, false),
      new ValueBinding(PropertyType.BatteryLevelApproximation, Boolean.TRUE, StateKey.BatteryReplaceChargeWithEstimation, StateKey.BatteryLevel,
          Application.globalState.system.settings.replaceChargeWithEstimation, Application.globalState.system.settings.batteryLevelApproximation, false, false)
  };

  /**
   * running is set by start and cleared by stop; paused is read only by drawIndicator, so changes
   * arriving while paused are dropped rather than deferred.
   */
  private boolean running;
  /**
   * True when the indicator uses TimeSecondsWithFraction; only then does drawIndicator retune the
   * timer interval and skip the 50 ms postponement.
   */
  private boolean hasFractionalSeconds;
  private boolean paused;

  // List<SampleBatch> waiting to be drawn
  private List pendingUpdates = new ArrayList();
  /**
   * updateCounter drives the retuning that happens on every 11th draw; fastUpdateCount and
   * slowUpdateCount count calls where the queue grew or shrank since the previous call, whose size
   * is lastQueueSize.
   */
  private int updateCounter;
  private int fastUpdateCount;
  private int slowUpdateCount;
  private int lastQueueSize;
  /**
   * Averages the last 40 frame times; once filled its output, not the raw time, is written to
   * redrawTime.
   */
  private FilledWindowFilter averager = new FilledWindowFilter(40);
  /**
   * Parallel lists: shouldDraw appends a change time and the wall time it was applied, and onFrame
   * removes the matching pair to measure the frame.
   */
  private List changeTimes = new ArrayList();
  private List changeTimeStamps = new ArrayList();
  /**
   * Posted with the batch delay when drawIndicator chooses the Delayed mode.
   */
  private Runnable queueRunner = new GpsRefreshTask(this);

  /**
   * Created by start and cleared by stop; onStateChanged does nothing while scriptScope is null.
   */
  private ScriptableObject scriptScope;
  private Context jsContext;

  static {
    // Every PropertyType that a script may depend on needs an entry here; a missing one causes a
    // data miss in evaluateScript and logged errors in drawPart and setPartsActive.
    keyByType.put(PropertyType.AirplaneState, StateKey.AirplaneMode);
    keyByType.put(PropertyType.BatteryLevel, StateKey.BatteryLevel);
    keyByType.put(PropertyType.BatteryLevelApproximation, StateKey.BatteryLevelApproximation);
    keyByType.put(PropertyType.BatteryTemperature, StateKey.BatteryTemperature);
    keyByType.put(PropertyType.BatteryVoltage, StateKey.BatteryVoltage);
    keyByType.put(PropertyType.BluetoothState, StateKey.BluetoothState);
    keyByType.put(PropertyType.ChargingState, StateKey.Power);
    keyByType.put(PropertyType.GPSState, StateKey.GPS);
    keyByType.put(PropertyType.GsmState, StateKey.GsmServiceState);
    keyByType.put(PropertyType.RoamingState, StateKey.GsmRoamingState);
    keyByType.put(PropertyType.SignalStrengths, StateKey.GsmSignalStrength);
    keyByType.put(PropertyType.LocationLatitude, StateKey.LocationLatitude);
    keyByType.put(PropertyType.LocationLongitude, StateKey.LocationLongitude);
    keyByType.put(PropertyType.MobileDataState, StateKey.MobileData);
    keyByType.put(PropertyType.Notifications, StateKey.NotificationNumber);
    keyByType.put(PropertyType.WifiState, StateKey.WiFiState);
    keyByType.put(PropertyType.TimeDayOfMonth, StateKey.TimeDayOfMonth);
    keyByType.put(PropertyType.TimeDayOfWeek, StateKey.TimeDayOfWeek);
    keyByType.put(PropertyType.TimeHours24, StateKey.TimeHours24);
    keyByType.put(PropertyType.TimeMinutes, StateKey.TimeMinutes);
    keyByType.put(PropertyType.TimeMonth, StateKey.TimeMonth);
    keyByType.put(PropertyType.TimeSeconds, StateKey.TimeSeconds);
    keyByType.put(PropertyType.TimeSecondsWithFraction, StateKey.TimeSecondsWithFraction);
    keyByType.put(PropertyType.TimeAccuracy, StateKey.TimeLocalClockOffsetMillis);
    keyByType.put(PropertyType.TimeAccuracyCheckHoursPassed, StateKey.TimeClockOffsetAge);
    keyByType.put(PropertyType.TimeYear, StateKey.TimeYear);
    keyByType.put(PropertyType.TimeZoneShift, StateKey.CurrentTimeZoneShift);
    keyByType.put(PropertyType.RedrawTime, StateKey.RedrawTime);
    keyByType.put(PropertyType.TimerHours, StateKey.TimerHours);
    keyByType.put(PropertyType.TimerMinutes, StateKey.TimerMinutes);
    keyByType.put(PropertyType.TimerSeconds, StateKey.TimerSeconds);
    keyByType.put(PropertyType.TimerMillis, StateKey.TimerTimeInMillis);
    keyByType.put(PropertyType.SunriseTime, StateKey.SunriseTime);
    keyByType.put(PropertyType.SunsetTime, StateKey.SunsetTime);
    keyByType.put(PropertyType.TimeZoneName1, StateKey.TimeZoneName1);
    keyByType.put(PropertyType.TimeZoneName2, StateKey.TimeZoneName2);
    keyByType.put(PropertyType.TimeZoneName3, StateKey.TimeZoneName3);
    keyByType.put(PropertyType.TimeZoneName4, StateKey.TimeZoneName4);
    keyByType.put(PropertyType.TimeZoneName5, StateKey.TimeZoneName5);
    keyByType.put(PropertyType.TimeZoneShift1, StateKey.TimeZoneShift1);
    keyByType.put(PropertyType.TimeZoneShift2, StateKey.TimeZoneShift2);
    keyByType.put(PropertyType.TimeZoneShift3, StateKey.TimeZoneShift3);
    keyByType.put(PropertyType.TimeZoneShift4, StateKey.TimeZoneShift4);
    keyByType.put(PropertyType.TimeZoneShift5, StateKey.TimeZoneShift5);
    keyByType.put(PropertyType.HeartRate, StateKey.BhrsRate);
    keyByType.put(PropertyType.Steps, StateKey.StepsSinceReset);
    keyByType.put(PropertyType.StepCounter, StateKey.StepCounterSinceReset);
    keyByType.put(PropertyType.Calories, StateKey.CaloriesSinceReset);
    keyByType.put(PropertyType.Distance, StateKey.DistanceSinceReset);
    keyByType.put(PropertyType.Weather, StateKey.Weather);
    keyByType.put(PropertyType.WeatherTemperature, StateKey.WeatherTemperature);
    keyByType.put(PropertyType.WeatherWindDirection, StateKey.WeatherWindDirection);
    keyByType.put(PropertyType.MoonPhase, StateKey.MoonStateAsPercent);

    // Builds the reverse lookup used to turn a changed StateKey back into the data source scripts
    // depend on.
    for (Iterator iter = keyByType.entrySet().iterator(); iter.hasNext();) {
      Map.Entry e = (Map.Entry) iter.next();
      typeByKey.put(e.getValue(), e.getKey());
    }
    // Precomputes script variable names so evaluateScript can index by ordinal.
    propertyNames = new String[propertyTypes.length];
    for (int i = 0; i < propertyTypes.length; i++) {
      propertyNames[i] = dataSourceName(propertyTypes[i]);
    }
    // Installs the global context factory once per class load; the Context.enter call in start
    // draws its context from it.
    ContextFactory.initGlobal(new JsContextFactory());
  }

  /**
   * Every state node this drawer currently listens to, so stop can detach them all even if
   * availableSources has changed since.
   */
  private List activeDesc = new ArrayList();

  /**
   * Only the first character is lowercased, e.g. WifiState becomes "wifiState" and GPSState
   * becomes "gPSState".
   */
  public static String dataSourceName(PropertyType ds) {
    return Character.toLowerCase(ds.name().charAt(0)) + ds.name().substring(1);
  }

  /**
   * Stores collaborators only; nothing is drawn or listened to until start.
   */
  public IndicatorDrawer(ImageCombiner listener, ImageLoader indicatorHost, TimeListener timeSource) {
    this.listener = listener;
    this.indicatorHost = indicatorHost;
    this.timeSource = timeSource;
  }

  public ImageCombiner getListener() {
    return listener;
  }

  public void start() {
    // Starting interval before drawIndicator retunes it; the interval is never set below 30.
    timeSource.setInterval(60);
    RootState root = Application.globalState;
    // The reflection walk runs only on the first start; later starts reuse the map, and a failure
    // leaves whatever entries were added before it.
    if (descriptionByPart.size() == 0) {
      // Maps parts to their descriptions found in globalState
      try {
        fillPartToDescription((BaseState) root);
      } catch (Exception e) {
        log.logException("fillPartToDescription problem", e);
      }
    }
    // Context.enter binds the Rhino context to the calling thread; stop balances it with
    // Context.exit.
    jsContext = Context.enter();
    // Level -1 makes Rhino interpret scripts instead of compiling them to classes.
    jsContext.setOptimizationLevel(-1);
    scriptScope = jsContext.initSafeStandardObjects();

    // The flags must be set before the onStateChanged call at the end of this method, which does
    // nothing while running is false.
    paused = false;
    running = true;
    // Loads the profile, computes availableSources and binding visibility, and registers on the
    // state of every data source the indicator uses.
    refresh(Application.globalState);
    root.timers.currentIndicator.addListener(this);
    root.timers.dataSource.selectedTimeZone.addListener(this);

    // Each binding's source state (such as the display mode) is watched even when the indicator
    // does not use the binding.
    for (int i = 0; i < bindings.length; i++) {
      bindings[i].source.addListener(this);
    }
    // Replays a display-mode change through the normal path so the binding rules are applied and
    // the face is drawn once at start.
    onStateChanged(StateKey.FaceDisplayMode);
  }

  public void stop() {
    RootState root = Application.globalState;
    // setPartsActive reads availableSources, which still describe this indicator here.
    if (currentIndicator != null) {
      setPartsActive(root, false, currentIndicator);
    }
    root.timers.currentIndicator.removeListener(this);
    root.timers.dataSource.selectedTimeZone.removeListener(this);
    for (int i = 0; i < bindings.length; i++) {
      bindings[i].source.removeListener(this);
    }
    // Also detaches destinations that setDescriptionActive attached for bindings.
    for (Iterator iter = activeDesc.iterator(); iter.hasNext();) {
      ((BaseState) iter.next()).removeListener(this);
    }
    activeDesc = new ArrayList();
    running = false;
    paused = true;
    scriptScope = null;
    jsContext = null;
    // Rhino throws when no context is entered on this thread; the exception is ignored so stop can
    // run more than once.
    try {
      Context.exit();
    } catch (Exception ignored) {
    }
    // Drops queued batches; a later shouldDraw finds running false and returns false anyway.
    pendingUpdates = new ArrayList();
  }

  /**
   * After disposing the combiner this drawer cannot be restarted with the same listener.
   */
  public void shutdown() {
    stop();
    listener.dispose();
  }

  /**
   * Used for suspending drawing
   */
  public void setPaused(boolean paused) {
    // Only drawIndicator reads this flag; state listeners stay registered while paused.
    this.paused = paused;
  }

  /**
   * Bindings get the first chance through updatePart; only parts no binding claims reach the
   * switch.
   */
  @Override
  public void onStateChanged(StateKey part) {
    // Changes are ignored until start() has run and an indicator has loaded without errors. A
    // profile change is always handled so that a new indicator can be loaded.
    if (running && (currentIndicator != null || part == StateKey.CurrentIndicator) && scriptScope != null) {
      if (updatePart(part)) {
        return;
      }
      switch (part) {
      case TimeHours24:
      case TimeMinutes:
      case TimeSeconds:
        // In timer mode the timer bindings supply these parts
        if (Application.globalState.timers.faceDisplayMode.readValue() != TimeMode.Timer) {
          drawPart(part);
        }
        break;
      case SelectedTimeZone:
        // Stepping from one zone to the next keeps the time mode, so the zone redraws the face.
        drawDataSource(null);
        break;
      case CurrentIndicator:
        // Must run before refresh, because refresh overwrites availableSources and
        // currentIndicator; setPartsActive returns at once when currentIndicator is null.
        setPartsActive(Application.globalState, false, currentIndicator);
        refresh(Application.globalState);
        // Re-applies destination listening for bindings whose target the new indicator does not
        // draw itself.
        for (int i = 0; i < bindings.length; i++) {
          if (!bindings[i].visible) {
            setDescriptionActive(bindings[i].source.readValue() == bindings[i].value, bindings[i].destination);
          }
        }
        break;
      default:
        drawPart(part);
        break;
      }
    }
  }

  /**
   * Returns true when a binding handled the part. A locked binding triggered by the part redraws
   * every scripted property; every binding triggered by it updates destination listening. Only
   * when no binding is triggered does the third pass treat the part as a binding's destination: if
   * that binding's mode is active and it has a toState, properties depending on the toState's data
   * source are drawn, and the part itself is drawn too when the indicator uses the binding's
   * target; otherwise just the part is drawn.
   */
  private boolean updatePart(StateKey part) {
    boolean updated = false;
    for (int i = 0; i < bindings.length; i++) {
      // The break keeps several locked bindings on one trigger from drawing the whole face more
      // than once.
      if (bindings[i].fromState == part && bindings[i].locked) {
        drawDataSource(null);
        updated = true;
        break;
      }
    }
    for (int i = 0; i < bindings.length; i++) {
      if (bindings[i].fromState == part) {
        if (!bindings[i].visible) {
          // A destination is listened to only while its mode is active and the indicator does not
          // use the binding's target; a used target is already covered by setPartsActive.
          setDescriptionActive(bindings[i].source.readValue() == bindings[i].value, bindings[i].destination);
        }
        updated = true;
      }
    }
    if (!updated) {
      for (int i = 0; i < bindings.length; i++) {
        if (bindings[i].destination.getKey() == part) {
          if (bindings[i].source.readValue() == bindings[i].value && bindings[i].toState != null) {
            PropertyType dataSource = (PropertyType) typeByKey.get(bindings[i].toState);
            if (dataSource == null) {
              log.logError("DataSource for " + bindings[i].toState + " is not found");
              // Returns true even on failure so the caller's switch does not draw the part again.
              return true;
            }
            // drawDataSource returns false after a draw failure has cleared currentIndicator, so
            // the part is not drawn a second time then.
            if (drawDataSource(dataSource) && bindings[i].visible) {
              drawPart(part);
            }
            return true;
          } else {
            drawPart(part);
            return true;
          }
        }
      }
      return false;
    }
    return true;
  }

  /**
   * A null data source redraws every scripted property. Any exception clears currentIndicator,
   * which stops further drawing until a CurrentIndicator change reloads the profile.
   */
  private boolean drawDataSource(PropertyType dataSource) {
    try {
      drawIndicator(dataSource);
    } catch (Exception e) {
      PerfLog.logError("Draw problem", e);
      currentIndicator = null;
      return false;
    }
    return true;
  }

  /**
   * Returns false when the part has no data source mapping or the current indicator does not use
   * it; otherwise returns the draw result.
   */
  private boolean drawPart(StateKey part) {
    PropertyType dataSource = (PropertyType) typeByKey.get(part);
    if (dataSource == null) {
      log.logError("DataSource for " + part + " is not found");
      return false;
    }
    if (availableSources[dataSource.ordinal()] == null) {
      return false;
    }
    if (availableSources[dataSource.ordinal()] != null) {
      return drawDataSource(dataSource);
    }
    return true;
  }

  /**
   * activeDesc is kept free of duplicates so stop removes each node once.
   */
  private void setDescriptionActive(boolean isActive, BaseState description) {
    if (isActive) {
      description.addListener(this);
      if (!activeDesc.contains(description)) {
        activeDesc.add(description);
      }
    } else {
      description.removeListener(this);
      activeDesc.remove(description);
    }
  }

  private void refresh(RootState globalState) {
    // Cleared first, so a null profile leaves no data sources active while currentIndicator keeps
    // its previous value.
    Arrays.fill(availableSources, null);
    FileProfile profile = (FileProfile) globalState.timers.currentIndicator.readValue();
    if (profile != null) {
      // Compares descriptors by identity: reloading the same descriptor keeps the image directory
      // and caches.
      boolean newIndicator = currentIndicator == null || currentIndicator.descriptor != profile.descriptor;
      currentIndicator = profile;
      try {
        collectDataSources(currentIndicator.descriptor, availableSources, new ArrayList());
        for (int i = 0; i < bindings.length; i++) {
          // visible means the indicator draws the binding's target data source directly.
          bindings[i].visible = availableSources[bindings[i].target.ordinal()] != null;
        }

        hasFractionalSeconds = availableSources[PropertyType.TimeSecondsWithFraction.ordinal()] != null;
        List updaters = new ArrayList();
        // A null data source evaluates every scripted property; the updaters are applied at once
        // instead of queued, so the descriptor holds current values before it goes to the
        // combiner.
        collectProperties(currentIndicator.descriptor, null, updaters, "in", null);
        for (Iterator iter = updaters.iterator(); iter.hasNext();) {
          PropertyUpdater updater = (PropertyUpdater) iter.next();
          updater.applyValue(log);
        }
      } catch (Exception e) {
        PerfLog.logError("Indicator access problem", e);
        // On failure currentIndicator becomes null and the host setup, combiner hand-off and
        // listener registration below are skipped.
        currentIndicator = null;
        return;
      }
      if (newIndicator) {
        // A profile without a file clears the image directory.
        if (currentIndicator.file == null) {
          indicatorHost.setIndicatorDirectory(null);
        } else {
          indicatorHost.setIndicatorDirectory(currentIndicator.file.getParentFile());
        }
      }
      if (newIndicator) {
        indicatorHost.clearCaches();
      }
      // Hands the descriptor to the combiner; pending batches and the frame-time average are reset
      // so results from the previous indicator do not carry over.
      listener.setSequence(currentIndicator.descriptor, true);
      pendingUpdates = new ArrayList();
      averager.reset();
      // Registers on the state node of every data source the indicator uses, so their changes
      // reach onStateChanged.
      setPartsActive(globalState, true, currentIndicator);
    }
  }

  /**
   * Walks availableSources, not the profile, so callers must invoke it while availableSources
   * still describe that profile. Each used type is resolved to a StateKey and then to a node;
   * missing mappings are logged and skipped.
   */
  private void setPartsActive(RootState globalState, boolean isActive, FileProfile alarm) {
    if (alarm != null) {
      for (int i = 0; i < availableSources.length; i++) {
        if (availableSources[i] != null) {
          StateKey part = (StateKey) keyByType.get(availableSources[i]);
          if (part == null) {
            log.logError("Part for " + availableSources[i] + " is not found");
          } else {
            BaseState desc = (BaseState) descriptionByPart.get(part);
            if (desc == null) {
              log.logError("Description for " + part + " is not found");
            } else if (isActive) {
              desc.addListener(this);
              if (!activeDesc.contains(desc)) {
                activeDesc.add(desc);
              }
            } else {
              desc.removeListener(this);
              activeDesc.remove(desc);
            }
          }
        }
      }
    }
  }

  /**
   * Depth-first over public instance fields holding BaseState; children are registered before
   * their parent, so a parent sharing a key with a child overwrites it. Nodes keyed Group are
   * containers and are not registered.
   */
  private void fillPartToDescription(BaseState globalState) throws IllegalAccessException {
    Field fields[] = globalState.getClass().getFields();
    for (int i = 0; i < fields.length; i++) {
      if (!Modifier.isStatic(fields[i].getModifiers()) && Modifier.isPublic(fields[i].getModifiers())) {
        Object state = fields[i].get(globalState);
        if (state instanceof BaseState) {
          fillPartToDescription((BaseState) state);
        }
      }
    }
    if (globalState.getKey() != StateKey.Group) {
      descriptionByPart.put(globalState.getKey(), globalState);
    }
  }

  /**
   * Collects data sources used by scripted properties of the indicator's objects
   *
   * @param sources
   *          result
   */
  private void collectDataSources(Object member, PropertyType[] sources, List circularCheck) throws IllegalAccessException {
    // Skips null members and anything already present in circularCheck.
    if (member != null && circularCheck.indexOf(member) <= -1) {
      Field fields[] = member.getClass().getFields();
      for (int i = 0; i < fields.length; i++) {
        if (!Modifier.isStatic(fields[i].getModifiers()) && Modifier.isPublic(fields[i].getModifiers())) {
          // Only enabled values with non-blank scripts count; each of their dependencies marks its
          // ordinal slot. List fields are walked element by element, and every other public field
          // is walked as a nested object.
          if (BaseValue.class.isAssignableFrom(fields[i].getType())) {
            BaseValue val = (BaseValue) fields[i].get(member);
            if (val != null && val.enabled && val.script != null && !val.script.trim().equals("")) {
              for (int j = 0; j < val.dependencies.size(); j++) {
                PropertyType ds = (PropertyType) val.dependencies.get(j);
                sources[ds.ordinal()] = ds;
              }
            }
          } else if (List.class.isAssignableFrom(fields[i].getType())) {
            List elements = (List) fields[i].get(member);
            for (int j = 0; j < elements.size(); j++) {
              collectDataSources(elements.get(j), sources, circularCheck);
            }
          } else {
            collectDataSources(fields[i].get(member), sources, circularCheck);
          }
        }
      }
    }
  }

  /**
   * Changes state and submits request
   */
  private void drawIndicator(PropertyType dataSource) throws IllegalAccessException {
    // While paused or stopped the change is dropped, not deferred.
    if (running && !paused) {
      long start = System.nanoTime();
      List updaters = new ArrayList();
      // Only properties whose dependencies contain dataSource are re-evaluated, or all of them
      // when dataSource is null.
      collectProperties(currentIndicator.descriptor, dataSource, updaters, "indicator", null);
      long collectDuration = System.nanoTime() - start;
      // Nothing is queued when no property depends on the source or every script returned null.
      if (updaters.size() != 0) {
        List udp = pendingUpdates;
        long now = System.currentTimeMillis();
        long updateTime;
        boolean combineWithPrevious = false;
        // Shares pendingUpdates and the queue counters with processQueue and the synchronized
        // callbacks.
        synchronized (this) {
          updateCounter++;
          // On every 11th draw the timer interval is retuned from updateLoop: it grows by 1.3 when
          // the queue grew without shrinking and is over 3 long, and shrinks by 1.1 when the queue
          // is empty or shrinking and it did not grow or is under 2. The compound assignments
          // truncate back to int, so 100 becomes roughly 130.
          if (updateCounter % 11 == 0) {
            if (hasFractionalSeconds) {
              int ui = timeSource.updateLoop();
              if (slowUpdateCount == 0) {
                if (fastUpdateCount > 0 && lastQueueSize > 3) {
                  ui *= 1.3F;
                }
              }
              if (udp.size() == 0 || slowUpdateCount > 0) {
                if (fastUpdateCount == 0 || lastQueueSize < 2) {
                  ui /= 1.1F;
                }
              }
              // Once 40 frames are averaged the interval is floored at redrawTime + 15, e.g. 140
              // ms redraws give at least 155 ms; 30 is the overall minimum.
              if (averager.filled && ((Integer) Application.globalState.timers.redrawTime.readValue()).intValue() + 15 > ui) {
                ui = ((Integer) Application.globalState.timers.redrawTime.readValue()).intValue() + 15;
              }
              if (ui > 30) {
                timeSource.setInterval(ui);
              } else {
                timeSource.setInterval(30);
              }
            }
            // Counters restart every 11 draws whether or not the interval was retuned.
            fastUpdateCount = 0;
            slowUpdateCount = 0;
          }
          // Compared with the size seen on the previous draw: growth means batches arrive faster
          // than the combiner takes them.
          if (udp.size() > lastQueueSize) {
            fastUpdateCount++;
          }
          if (udp.size() < lastQueueSize) {
            slowUpdateCount++;
          }
          lastQueueSize = udp.size();
          if (hasFractionalSeconds && dataSource == PropertyType.TimeSecondsWithFraction) {
            updateTime = now;
          } else {
            // Other sources are postponed by 50 ms
            updateTime = now + 50;
          }
          SampleBatch old = null;
          if (udp.size() > 0) {
            old = (SampleBatch) udp.get(udp.size() - 1);
          }
          // A non-fraction draw merges into the last batch if that batch has not been queued yet.
          // Old updaters with the same path are dropped so the newer value wins, and the batch
          // time moves forward: a batch at 1000 merged with a draw at 1020 is retimed to 1070.
          if (dataSource != PropertyType.TimeSecondsWithFraction && old != null && (old.time == 0 || !old.done)) {
            List oldList = old.items;
            // Replace old updaters of the same paths
            for (int i = 0; i < oldList.size(); i++) {
              PropertyUpdater old1 = (PropertyUpdater) oldList.get(i);
              for (int j = 0; j < updaters.size(); j++) {
                PropertyUpdater new1 = (PropertyUpdater) updaters.get(j);
                if (old1.path.equals(new1.path)) {
                  oldList.set(i, null);
                  break;
                }
              }
            }
            CollectionUtils.removeNulls(oldList);
            oldList.addAll(updaters);
            combineWithPrevious = true;

            if (updateTime != 0) {
              PerfLog.addCombined(old.time, updateTime);
              old.time = updateTime;
            }
          }
          if (!combineWithPrevious) {
            udp.add(new SampleBatch(updateTime, updaters));
          }
        }
        // Delay is 1 ms for an immediate batch and 51 ms for a postponed one. Combined batches
        // schedule nothing; they are submitted by the next processQueue run that finds them not
        // done.
        int delay = (int) (updateTime - now + 1L);
        UpdateMode mode = combineWithPrevious ? UpdateMode.CombinedWithPrevious :
            (updateTime == now || delay <= 0 ? UpdateMode.AddToQueue : UpdateMode.Delayed);
        PerfLog.addDataSource(updateTime, dataSource, timeSource.updateLoop(), udp.size(), mode, delay);
        // Immediate batches are submitted on the calling thread; delayed ones are posted through
        // the application when the Android log is available, otherwise through the image loader.
        if (mode == UpdateMode.AddToQueue) {
          processQueue();
        } else if (mode == UpdateMode.Delayed) {
          if (SimpleLogger.ANDROID_LOG_AVAILABLE) {
            Application.instance.runDelayed(delay, queueRunner);
          } else {
            indicatorHost.runDelayed(delay, queueRunner);
          }
        }
      }
    }
  }

  /**
   * For each batch not yet queued, builds one CombineRequest per distinct root item, marks the
   * batch done and remembers its time; submission happens after the lock is released. The combiner
   * later passes that same time back to shouldDraw and onFrame.
   */
  final void processQueue() {
    if (running) {
      try {
        List requestsList = new ArrayList();
        List changeTimes = new ArrayList();
        synchronized (this) {
          List udp = pendingUpdates;
          for (int i = 0; i < udp.size(); i++) {
            SampleBatch batch = (SampleBatch) udp.get(i);
            if (!batch.done && batch.time != 0) {
              List requests = new ArrayList();
              for (int j = 0; j < batch.items.size(); j++) {
                PropertyUpdater u1 = (PropertyUpdater) batch.items.get(j);
                // Merge requests for the same root item
                boolean found = false;
                for (int with = 0; with < requests.size(); with++) {
                  CombineRequest cr = (CombineRequest) requests.get(with);
                  if (cr.item == u1.root) {
                    // A merged request's done flag is cleared as soon as any updater for that root
                    // has a non-indexed path.
                    if (cr.done && !u1.isIndexedPath()) {
                      cr.done = false;
                    }
                    found = true;
                    break;
                  }
                }
                if (!found) {
                  requests.add(new CombineRequest(u1.root, u1.isIndexedPath()));
                }
              }
              // done batches are skipped by later runs and are no longer merge targets in
              // drawIndicator.
              batch.done = true; // Queued
              requestsList.add(requests);
              changeTimes.add(Long.valueOf(batch.time));
            }
          }
        }
        // done1 counts requests whose done flag stayed set, for the performance log only.
        for (int i = 0; i < requestsList.size(); i++) {
          List requestList1 = (List) requestsList.get(i);
          listener.submit(requestList1, ((Long) changeTimes.get(i)).longValue(), this);
          int done1 = 0;
          for (int k = 0; k < requestList1.size(); k++) {
            if (((CombineRequest) requestList1.get(k)).done) {
              done1++;
            }
          }
          PerfLog.addUpdateStart(((Long) changeTimes.get(i)).longValue(), requestList1.size(), done1);
        }

        // Logged when a run finds nothing to submit, e.g. a delayed runner whose batch an earlier
        // run already submitted.
        if (requestsList.size() == 0) {
          PerfLog.logError("missedUpdateStart", null);
        }
      } catch (Exception e) {
        PerfLog.logError("Add to queue problem", e);
      }
    }
  }

  /**
   * Applies the values queued for the given change time
   */
  @Override
  public synchronized boolean shouldDraw(long changeTime) {
    // Removes the batch whose time equals changeTime and applies its updaters, returning true if
    // at least one value changed. The change time and wall time are recorded before the lookup so
    // onFrame can measure the frame; a batch with three updaters and no changes returns false with
    // NoFieldChanges.
    if (!running) {
      return false;
    }
    long updateTime = System.currentTimeMillis();
    changeTimes.add(Long.valueOf(changeTime));
    changeTimeStamps.add(Long.valueOf(updateTime));
    long start = System.nanoTime();
    List udp = pendingUpdates;
    for (int i = 0; i < udp.size(); i++) {
      SampleBatch batch = (SampleBatch) udp.get(i);
      if (changeTime == batch.time) {
        batch = (SampleBatch) udp.remove(i);
        int finish = 0;
        // Set processed result
        for (int j = 0; j < batch.items.size(); j++) {
          boolean changed = false;
          try {
            PropertyUpdater item = (PropertyUpdater) batch.items.get(j);
            changed = item.applyValue(log);
          } catch (Exception e) {
            PerfLog.logError("UpdateProperty problem", e);
          }
          if (changed) {
            finish++;
          }
        }
        if (finish != 0) {
          PerfLog.addRedrawStart(changeTime, (int) (System.nanoTime() - start) / 1000);
          return true;
        } else {
          PerfLog.setChangeStatus(changeTime, ChangeStatus.NoFieldChanges);
          return false;
        }
      }
    }
    PerfLog.setChangeStatus(changeTime, ChangeStatus.NoChangeTimeFound);
    log.logError("No updates for changeTime=" + changeTime + ", waitingUpdates.size()=" + pendingUpdates.size());
    return false;
  }

  /**
   * Records the frame time for the given change time
   */
  @Override
  public synchronized void onFrame(long changeTime) {
    // Removes the first recorded pair with this change time; frame time is wall time now minus the
    // time shouldDraw ran, e.g. 5030 minus 5000 gives 30 ms.
    if (!running) {
      return;
    }
    for (int i = 0; i < changeTimes.size(); i++) {
      if (((Long) changeTimes.get(i)).longValue() == changeTime) {
        changeTimes.remove(i);
        long updateTime = ((Long) changeTimeStamps.remove(i)).longValue();
        int frameTime = (int) (System.currentTimeMillis() - updateTime);
        int filteredTime = (int) averager.filter(0f, frameTime);
        // Until 40 samples are collected the raw frame time is published; afterwards the average,
        // which drawIndicator uses as the interval floor.
        if (averager.filled) {
          Application.globalState.timers.redrawTime.setValue(Integer.valueOf(filteredTime));
        } else {
          Application.globalState.timers.redrawTime.setValue(Integer.valueOf(frameTime));
        }
        PerfLog.addRedrawFinish(changeTime, frameTime);
        return;
      }
    }
    PerfLog.markWrongRedraw(changeTime);
  }

  /**
   * @param result
   *          out param. List<PropertyUpdater>
   * @param path
   *          path of the member
   */
  private void collectProperties(Object member, PropertyType dataSource, List result, String path, PropertyGroup currentGroup) throws IllegalAccessException {
    // Mirrors collectDataSources but evaluates scripts and builds a path per value: the prefix,
    // then each field name joined by dots, with list elements adding an index, e.g. a value inside
    // the third element of a list field gets prefix + "." + list name + "[2]." + field name. Paths
    // identify updaters when batches are merged.
    if (member == null) {
      return;
    }
    Field fields[] = member.getClass().getFields();
    String className = member.getClass().getSimpleName();
    for (int i = 0; i < fields.length; i++) {
      if (!Modifier.isStatic(fields[i].getModifiers()) && Modifier.isPublic(fields[i].getModifiers())) {
        if (BaseValue.class.isAssignableFrom(fields[i].getType())) {
          BaseValue val = (BaseValue) fields[i].get(member);
          if (val != null && val.enabled && val.script != null && !val.script.trim().equals("")) {

            // Check dependency before property extraction
            if (dataSource == null || val.dependencies.contains(dataSource)) {
              Object propertyValue = getPropertyValue(val);
              // The class and field name label the script in evaluation errors.
              Object propertyScriptValue = evaluateScript(val.script, className + '.' + fields[i].getName(), propertyValue, val.dependencies);

              // A null script result adds no updater, leaving the property unchanged.
              if (propertyScriptValue != null) {
                result.add(new PropertyUpdater(currentGroup, path + "." + fields[i].getName(), val, propertyValue, propertyScriptValue, fields[i]));
              }
            }
          }
        } else if (List.class.isAssignableFrom(fields[i].getType())) {
          List elements = (List) fields[i].get(member);
          for (int j = 0; j < elements.size(); j++) {
            Object e = elements.get(j);
            // A PropertyGroup element becomes the group for its whole subtree; nested groups
            // replace the outer one.
            boolean nextIsGroup = e instanceof PropertyGroup;
            collectProperties(elements.get(j), dataSource, result, path + "." + fields[i].getName() + '[' + j + ']', nextIsGroup ? (PropertyGroup) e : currentGroup);
          }
        } else {
          collectProperties(fields[i].get(member), dataSource, result, path + "." + fields[i].getName(), currentGroup);
        }
      }
    }
  }

  /**
   * Boxes the property's current value for the script; enums pass their ordinal, and a null enum
   * or any other BaseValue subtype yields null.
   */
  private Object getPropertyValue(BaseValue val) {
    Object propertyValue = null;
    if (val instanceof StringValue) {
      propertyValue = ((StringValue) val).value;
    } else if (val instanceof IntValue) {
      propertyValue = Integer.valueOf(((IntValue) val).value);
    } else if (val instanceof FloatValue) {
      propertyValue = Float.valueOf(((FloatValue) val).value);
    } else if (val instanceof BooleanValue) {
      propertyValue = Boolean.valueOf(((BooleanValue) val).value);
    } else if (val instanceof EnumValue) {
      if (((EnumValue) val).value != null) {
        propertyValue = Integer.valueOf(((EnumValue) val).value.ordinal());
      }
    }
    return propertyValue;
  }

  /**
   * Binds each dependency's value under its script variable name plus propertyValue, evaluates the
   * script, then removes the bindings again. The first dependency with no mapping or a null value
   * skips evaluation, and the method returns null, as it does when the script throws.
   */
  private Object evaluateScript(String script, String file, Object propertyValue, List dataSources) {
    boolean dataMiss = false;
    for (Iterator iter = dataSources.iterator(); iter.hasNext();) {
      // Go through all data sources of the property
      PropertyType ds = (PropertyType) iter.next();
      StateKey part = (StateKey) keyByType.get(ds);
      if (part == null) {
        log.logInfo("dataMiss, ds=" + ds);
        dataMiss = true;
        break;
      }
      Object partValue = computeValue(part);
      if (partValue == null) {
        log.logInfo("dataMiss, sp=" + part);
        dataMiss = true;
        break;
      }
      scriptScope.put(propertyNames[ds.ordinal()], scriptScope, partValue);
    }
    Object result = null;
    if (!dataMiss) {
      scriptScope.put("propertyValue", scriptScope, propertyValue);
      for (Iterator iter = dataSources.iterator(); iter.hasNext();) {
        PropertyType ds = (PropertyType) iter.next();
        StateKey part = (StateKey) keyByType.get(ds);
        if (part != null && scriptScope.get(propertyNames[ds.ordinal()]) == null) {
          Object partValue = computeValue(part);
          log.logInfo("null: " + ds + "=" + scriptScope.get(propertyNames[ds.ordinal()]) + ", " + partValue);
          if (partValue != null) {
            scriptScope.put(propertyNames[ds.ordinal()], scriptScope, partValue);
          }
        }
      }
      try {
        result = jsContext.evaluateString(scriptScope, script, "Property " + file, 1, null);
      } catch (Exception e) {
        log.logException("Script evaluation problem", e);
      }
      // Removed so the next script does not see this property's value.
      scriptScope.delete("propertyValue");
    }
    // Uses the same stopping rule as the binding loop: it stops at the first unmapped dependency
    // or one whose value is null.
    for (Iterator iter = dataSources.iterator(); iter.hasNext();) {
      // Remove the data source values from the scope again
      PropertyType ds = (PropertyType) iter.next();
      StateKey part = (StateKey) keyByType.get(ds);
      if (part == null) {
        log.logInfo("dataMiss3, ds=" + ds);
        break;
      }
      Object partValue = computeValue(part);
      if (partValue == null) {
        break;
      }
      scriptScope.delete(propertyNames[ds.ordinal()]);
    }
    return result;
  }

  /**
   * Returns the current value of a part, taking bindings and the time mode into account
   */
  private Object computeValue(StateKey part) {
    // A bound destination supplies the value
    for (int i = 0; i < bindings.length; i++) {
      // A binding supplies the value only while it is not ready, its mode is active and the
      // indicator does not draw its target directly.
      if (bindings[i].toState == part && !bindings[i].ready) {
        if (bindings[i].source.readValue() == bindings[i].value && !bindings[i].visible) {
          Object result = bindings[i].destination.getValue();
          return result;
        }
      }
    }
    // Weather values come from the first forecast item; any missing piece yields null, which
    // evaluateScript treats as a data miss.
    if (part == StateKey.Weather || part == StateKey.WeatherTemperature || part == StateKey.WeatherWindDirection) {
      WeatherForecast state1 = (WeatherForecast) Application.globalState.environment.location.weather.readValue();
      Object result;
      if (state1 != null && state1.data != null && state1.data.items.size() != 0 && ((WeatherItem) state1.data.items.get(0)).state != null) {
        if (part == StateKey.Weather) {
          result = ((WeatherItem) state1.data.items.get(0)).state.ordinal();
        } else if (part == StateKey.WeatherTemperature) {
          result = ((WeatherItem) state1.data.items.get(0)).temperature;
        } else {
          result = ((WeatherItem) state1.data.items.get(0)).windDirection;
        }
      } else {
        result = null;
      }
      return result;
    }
    // Age is in hours: a record that ended 7,200,000 ms ago gives 2.0.
    if (part == StateKey.TimeLocalClockOffsetMillis || part == StateKey.TimeClockOffsetAge) {
      Object result;
      StepRecord clockOffset = (StepRecord) Application.globalState.system.sensors.timeZoneData.readValue();
      if (part == StateKey.TimeLocalClockOffsetMillis) {
        result = clockOffset.startTime;
      } else {
        result = (System.currentTimeMillis() - clockOffset.endTime) / 1000. / 3600.;
      }
      return result;
    }
    TimeMode timeMode = (TimeMode) Application.globalState.timers.faceDisplayMode.readValue();
    Object result;
    // In Time mode, or with no mode set, every part reads its own state node.
    if (timeMode == null || timeMode == TimeMode.Time) {
      result = getDescriptionValue(part);
    } else if (part == StateKey.TimeYear || part == StateKey.TimeMonth || part == StateKey.TimeDayOfMonth || part == StateKey.TimeDayOfWeek) {
      ShiftEntry timeZone = (ShiftEntry) Application.globalState.timers.dataSource.selectedTimeZone.readValue();
      if (timeMode == TimeMode.TimeZone && timeZone != null) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, -getTimeZoneOffset().intValue());
        calendar.add(Calendar.MINUTE, timeZone.shift);
        if (part == StateKey.TimeYear) {
          return calendar.get(Calendar.YEAR);
        } else if (part == StateKey.TimeMonth) {
          return calendar.get(Calendar.MONTH);
        } else if (part == StateKey.TimeDayOfMonth) {
          return calendar.get(Calendar.DAY_OF_MONTH);
        } else if (part == StateKey.TimeDayOfWeek) {
          return calendar.get(Calendar.DAY_OF_WEEK);
        }
      }
      return getDescriptionValue(part);
    } else if (part == StateKey.TimeHours24) {
      switch (timeMode) {
      case TimeZone: {
        ShiftEntry timeZone = (ShiftEntry) Application.globalState.timers.dataSource.selectedTimeZone.readValue();
        Integer offset = (Integer) Application.globalState.system.sensors.hours24.readValue();
        if (offset == null) {
          result = 0;
        } else if (timeZone != null) {
          // Local hour minus local shift hours plus zone shift hours, wrapped once: hour 1 with
          // shifts 180 and 60 gives 1 - 3 + 1 = -1, reported as 23.
          int hours = offset.intValue() - getTimeZoneOffset().intValue() / 60 + timeZone.shift / 60;
          if (hours < 0) {
            result = hours + 24;
          } else if (hours >= 24) {
            result = hours - 24;
          } else {
            result = hours;
          }
        } else {
          result = offset;
        }
      }
      break;
      case Sunrise:
        // Sunrise and sunset are split as minutes since midnight: 390 gives hour 6 here and minute
        // 30 below.
        result = ((Integer) Application.globalState.environment.sensors.sunriseTime.readValue()).intValue() / 60;
        break;
      case Sunset:
        result = ((Integer) Application.globalState.environment.sensors.sunsetTime.readValue()).intValue() / 60;
        break;
      default: // Timer
        result = Application.globalState.timers.sensorHub.hours.readValue();
        break;
      }
    } else if (part == StateKey.TimeMinutes) {
      switch (timeMode) {
      case TimeZone: {
        ShiftEntry timeZone = (ShiftEntry) Application.globalState.timers.dataSource.selectedTimeZone.readValue();
        Integer offset = (Integer) Application.globalState.system.sensors.minutes.readValue();
        if (offset == null) {
          result = 0;
        } else if (timeZone != null) {
          // Only the remainder minutes of each shift apply: minute 10 with local shift 330 and
          // zone shift 0 gives 10 - 30 = -20, reported as 40.
          int minutes = offset.intValue() - getTimeZoneOffset().intValue() % 60 + timeZone.shift % 60;
          if (minutes < 0) {
            result = minutes + 60;
          } else if (minutes >= 60) {
            result = minutes - 60;
          } else {
            result = minutes;
          }
        } else {
          result = offset;
        }
      }
      break;
      case Sunrise:
        result = ((Integer) Application.globalState.environment.sensors.sunriseTime.readValue()).intValue() % 60;
        break;
      case Sunset:
        result = ((Integer) Application.globalState.environment.sensors.sunsetTime.readValue()).intValue() % 60;
        break;
      default: // Timer
        result = Application.globalState.timers.sensorHub.minutes.readValue();
        break;
      }
    } else if (part == StateKey.TimeSeconds) {
      switch (timeMode) {
      case TimeZone:
        result = getDescriptionValue(part);
        break;
      case Sunrise:
      case Sunset:
        // Sunrise and sunset times carry no seconds.
        result = 0;
        break;
      default: // Timer
        result = Application.globalState.timers.sensorHub.seconds.readValue();
        break;
      }
    } else if (part == StateKey.TimeSecondsWithFraction && timeMode == TimeMode.Timer) {
      // Timer milliseconds become fractional seconds, e.g. 12345 gives 12.345.
      float timerSeconds = ((Integer) Application.globalState.timers.sensorHub.timeInMillis.readValue()).intValue() / 1000f;
      result = timerSeconds;
    } else {
      result = getDescriptionValue(part);
    }
    return result;
  }

  private Integer getTimeZoneOffset() {
    // A missing local shift counts as 0 minutes.
    Integer timeZoneOffset = (Integer) Application.globalState.system.sensors.timeZoneShift.readValue();
    return (timeZoneOffset == null ? Integer.valueOf(0) : timeZoneOffset);
  }

  private Object getDescriptionValue(StateKey part) {
    // Returns null when no state node was registered for the key, which scripts see as a data
    // miss.
    BaseState desc = (BaseState) descriptionByPart.get(part);
    if (desc == null) {
      return null;
    }
    return desc.getValue();
  }
}
