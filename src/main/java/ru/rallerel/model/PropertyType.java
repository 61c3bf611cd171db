/*
 * Enumerates property kinds whose labels cover the clock, battery, connectivity, notifications,
 * timers, location, sun times, time zones, fitness, weather and the moon, each with display labels
 * in two languages. Every constant passes the same code array, "en" then "ru", beside a label
 * array written English first and Russian second, so the label at an index belongs to the language
 * code at that same index. Both arrays are set once in the constructor and kept privately per
 * constant.
 */
package ru.rallerel.model;

/**
 * Declaration order fixes each constant's ordinal() and its position in values(), so inserting a
 * constant mid-list shifts every constant after it.
 */
public enum PropertyType
{
    /**
     * Each constant lists its labels as English then Russian, matching the "en", "ru" codes passed
     * beside them.
     */
    TimeYear(new String[]{"Year", "Год"}, new String[]{"en", "ru"}),
    TimeMonth(new String[]{"Month", "Месяц"}, new String[]{"en", "ru"}),
    TimeDayOfMonth(new String[]{"Day of month", "День месяца"}, new String[]{"en", "ru"}),
    TimeDayOfWeek(new String[]{"Day of week", "День недели"}, new String[]{"en", "ru"}),
    TimeHours24(new String[]{"Hour 24", "Час 24"}, new String[]{"en", "ru"}),
    TimeMinutes(new String[]{"Minutes", "Минуты"}, new String[]{"en", "ru"}),
    TimeSeconds(new String[]{"Seconds", "Секунды"}, new String[]{"en", "ru"}),
    TimeSecondsWithFraction(new String[]{"Seconds with milliseonds as fractional part", "Секунды с миллисекундами в дробной части"}, new String[]{"en", "ru"}),
    /**
     * TimeZoneShift and TimeZoneShift1 through TimeZoneShift5 below carry identical labels, so a
     * label alone cannot tell which of these constants it came from.
     */
    TimeZoneShift(new String[]{"UTC difference in minutes", "Сдвиг относительно UTC в минутах"}, new String[]{"en", "ru"}),
    BatteryLevel(new String[]{"Battery level", "Заряд батареи"}, new String[]{"en", "ru"}),
    BatteryLevelApproximation(new String[]{"Battery level approximation", "Оценка заряда батареи"}, new String[]{"en", "ru"}),
    BatteryVoltage(new String[]{"Battery voltage", "Напряжение батареи"}, new String[]{"en", "ru"}),
    BatteryTemperature(new String[]{"Battery temperature", "Температура батареи"}, new String[]{"en", "ru"}),
    ChargingState(new String[]{"Charging state", "Подключение зарядки"}, new String[]{"en", "ru"}),
    TimeAccuracy(new String[]{"Time accuracy", "Погрешность часов"}, new String[]{"en", "ru"}),
    TimeAccuracyCheckHoursPassed(new String[]{"Time since last clock accuracy check", "Время с момента проверки погрешности в часах"}, new String[]{"en", "ru"}),
    BluetoothState(new String[]{"Bluetooth state", "Состояние Bluetooth"}, new String[]{"en", "ru"}),
    WifiState(new String[]{"Wi-Fi state", "Состояние Wi-Fi"}, new String[]{"en", "ru"}),
    GPSState(new String[]{"GPS state", "Состояние GPS"}, new String[]{"en", "ru"}),
    MobileDataState(new String[]{"Mobile data state", "Передача данных"}, new String[]{"en", "ru"}),
    AirplaneState(new String[]{"Airplane mode", "Режим полёта"}, new String[]{"en", "ru"}),
    SilentState(new String[]{"Is silent", "Режим без звука"}, new String[]{"en", "ru"}),
    RoamingState(new String[]{"Roaming state", "В роуминге"}, new String[]{"en", "ru"}),
    GsmState(new String[]{"Gsm state", "Состояние GSM"}, new String[]{"en", "ru"}),
    SignalStrengths(new String[]{"Signal strengths", "Уровень сигнала"}, new String[]{"en", "ru"}),
    Notifications(new String[]{"Notification number", "Количество уведомлений"}, new String[]{"en", "ru"}),
    /**
     * The four Timer constants differ in unit, as their labels say: hours, minutes, seconds or
     * milliseconds.
     */
    TimerHours(new String[]{"Timer hours", "Текущие показания таймера в часах"}, new String[]{"en", "ru"}),
    TimerMinutes(new String[]{"Timer minutes", "Текущие показания таймера в минутах"}, new String[]{"en", "ru"}),
    TimerSeconds(new String[]{"Timer seconds", "Текущие показания таймера в секундах"}, new String[]{"en", "ru"}),
    TimerMillis(new String[]{"Timer ticks in millis", "Текущие показания таймера в миллисекундах"}, new String[]{"en", "ru"}),
    RedrawTime(new String[]{"Redraw time in millis", "Время перерисовки в миллисекундах"}, new String[]{"en", "ru"}),
    LocationLatitude(new String[]{"Location, latitude", "Координаты, широта"}, new String[]{"en", "ru"}),
    LocationLongitude(new String[]{"Location, longitude", "Координаты, долгота"}, new String[]{"en", "ru"}),
    SunriseTime(new String[]{"Sunrise time in minutes", "Время восхода в минутах"}, new String[]{"en", "ru"}),
    SunsetTime(new String[]{"Sunset time in minutes", "Время заката в минутах"}, new String[]{"en", "ru"}),
    /**
     * Five numbered shift constants share TimeZoneShift's labels; only the constant name and
     * ordinal tell them apart.
     */
    TimeZoneShift1(new String[]{"UTC difference in minutes", "Сдвиг относительно UTC в минутах"}, new String[]{"en", "ru"}),
    TimeZoneShift2(new String[]{"UTC difference in minutes", "Сдвиг относительно UTC в минутах"}, new String[]{"en", "ru"}),
    TimeZoneShift3(new String[]{"UTC difference in minutes", "Сдвиг относительно UTC в минутах"}, new String[]{"en", "ru"}),
    TimeZoneShift4(new String[]{"UTC difference in minutes", "Сдвиг относительно UTC в минутах"}, new String[]{"en", "ru"}),
    TimeZoneShift5(new String[]{"UTC difference in minutes", "Сдвиг относительно UTC в минутах"}, new String[]{"en", "ru"}),
    /**
     * Numbered zone-name constants, all labelled alike, which pair by number with TimeZoneShift1
     * through TimeZoneShift5.
     */
    TimeZoneName1(new String[]{"Time zone name", "Название часового пояса"}, new String[]{"en", "ru"}),
    TimeZoneName2(new String[]{"Time zone name", "Название часового пояса"}, new String[]{"en", "ru"}),
    TimeZoneName3(new String[]{"Time zone name", "Название часового пояса"}, new String[]{"en", "ru"}),
    TimeZoneName4(new String[]{"Time zone name", "Название часового пояса"}, new String[]{"en", "ru"}),
    TimeZoneName5(new String[]{"Time zone name", "Название часового пояса"}, new String[]{"en", "ru"}),
    HeartRate(new String[]{"Heart rate", "Пульс"}, new String[]{"en", "ru"}),
    Steps(new String[]{"Step number", "Количество шагов"}, new String[]{"en", "ru"}),
    StepCounter(new String[]{"Step counter step number", "Количество от датчика шагов"}, new String[]{"en", "ru"}),
    Calories(new String[]{"Calories burned", "Потрачено калорий"}, new String[]{"en", "ru"}),
    Distance(new String[]{"Distance", "Дистанция"}, new String[]{"en", "ru"}),
    Weather(new String[]{"Weather condition", "Погода"}, new String[]{"en", "ru"}),
    WeatherTemperature(new String[]{"Weather temperature", "Температура на улице"}, new String[]{"en", "ru"}),
    WeatherWindDirection(new String[]{"Wind direction", "Направление ветра"}, new String[]{"en", "ru"}),
    /**
     * Last constant; the semicolon on the next line ends the constant list before the fields and
     * constructor.
     */
    MoonPhase(new String[]{"Moon phase", "Фазы луны"}, new String[]{"en", "ru"})
    ;

    /**
     * Labels for this constant, one per language, at the same index as the matching code in
     * translations; the array is kept as passed, not copied.
     */
    private final String[] names;
    /**
     * Language codes, "en" and "ru" for every constant, that name the language of the names entry
     * at the same index.
     */
    private final String[] translations;

    /**
     * Enum constructors are implicitly private and run once per constant when the class
     * initializes; the two arrays' lengths agree only because every constant passes two entries in
     * each.
     */
    private PropertyType(String[] names, String[] translations)
    {
        this.names = names;
        this.translations = translations;
    }
}
