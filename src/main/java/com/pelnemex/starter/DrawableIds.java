/*
 * Holds drawable resource identifiers as compile-time int constants. Java inlines such constants
 * into the classes that read them, so a changed value only takes effect in callers after they are
 * recompiled.
 */
package com.pelnemex.starter;

/** Drawable ID holder class */
public final class DrawableIds {
  /**
   * The values increase by one in declaration order, which is alphabetical by name; the last entry
   * is this value plus 235.
   */
  public static final int about = 2130837504;
  public static final int action_panel = 2130837505;
  public static final int activity = 2130837506;
  public static final int add = 2130837507;
  public static final int add_item = 2130837508;
  public static final int advanced = 2130837509;
  public static final int applications = 2130837510;
  public static final int arrow00 = 2130837511;
  public static final int arrow135 = 2130837512;
  public static final int arrow180 = 2130837513;
  public static final int arrow225 = 2130837514;
  public static final int arrow270 = 2130837515;
  public static final int arrow315 = 2130837516;
  public static final int arrow45 = 2130837517;
  public static final int arrow90 = 2130837518;
  public static final int battery = 2130837519;
  public static final int battery2 = 2130837520;
  public static final int bluetooth = 2130837521;
  public static final int bluetooth_disabled = 2130837522;
  public static final int bright01 = 2130837523;
  public static final int bright02 = 2130837524;
  public static final int bright03 = 2130837525;
  public static final int bright04 = 2130837526;
  public static final int bright05 = 2130837527;
  public static final int bright06 = 2130837528;
  public static final int bright07 = 2130837529;
  public static final int bright08 = 2130837530;
  public static final int bright09 = 2130837531;
  public static final int bright10 = 2130837532;
  public static final int brightness = 2130837533;
  public static final int button_back = 2130837534;
  public static final int button_home = 2130837535;
  public static final int button_menu = 2130837536;
  public static final int button_volume_down = 2130837537;
  public static final int button_volume_mute = 2130837538;
  public static final int button_volume_up = 2130837539;
  public static final int cancel = 2130837540;
  public static final int cancel_small = 2130837541;
  public static final int cancel_small2 = 2130837542;
  public static final int change_screen = 2130837543;
  public static final int clock = 2130837544;
  public static final int clock_size = 2130837545;
  public static final int cloudy = 2130837546;
  public static final int cmd = 2130837547;
  public static final int conditional = 2130837548;
  public static final int dial = 2130837549;
  public static final int distance = 2130837550;
  public static final int distance_kml = 2130837551;
  public static final int double_touch = 2130837552;
  public static final int earth = 2130837553;
  public static final int energy = 2130837554;
  public static final int equal = 2130837555;
  public static final int export = 2130837556;
  public static final int flat_tire = 2130837557;
  public static final int flight_mode = 2130837558;
  public static final int flight_mode_disabled = 2130837559;
  public static final int fog = 2130837560;
  public static final int folder = 2130837561;
  public static final int folder_big = 2130837562;
  public static final int folder_image = 2130837563;
  public static final int font_decrease = 2130837564;
  public static final int font_increase = 2130837565;
  public static final int full_screen = 2130837566;
  public static final int gears_small = 2130837567;
  public static final int gesture = 2130837568;
  public static final int global_actions = 2130837569;
  public static final int gps = 2130837570;
  public static final int gps_disabled = 2130837571;
  public static final int gsm = 2130837572;
  public static final int hail = 2130837573;
  public static final int half_a_heart = 2130837574;
  public static final int haze = 2130837575;
  public static final int heart_battery = 2130837576;
  public static final int heart_contact = 2130837577;
  public static final int heart_energy = 2130837578;
  public static final int heart_energy_status = 2130837579;
  public static final int heart_format = 2130837580;
  public static final int heart_grey = 2130837581;
  public static final int heart_rate = 2130837582;
  public static final int heart_red = 2130837583;
  public static final int heart_rr = 2130837584;
  public static final int heart_rr_status = 2130837585;
  public static final int heart_signal = 2130837586;
  public static final int ic_launcher = 2130837587;
  public static final int icon = 2130837588;
  /**
   * The trailing underscore is needed because import is a reserved Java keyword.
   */
  public static final int import_ = 2130837589;
  public static final int info = 2130837590;
  public static final int inscribe = 2130837591;
  public static final int less = 2130837592;
  public static final int less_or_equal = 2130837593;
  public static final int level = 2130837594;
  public static final int level00 = 2130837595;
  public static final int level01 = 2130837596;
  public static final int level02 = 2130837597;
  public static final int level03 = 2130837598;
  public static final int level04 = 2130837599;
  public static final int level05 = 2130837600;
  public static final int level06 = 2130837601;
  public static final int level07 = 2130837602;
  public static final int level08 = 2130837603;
  public static final int level09 = 2130837604;
  public static final int level10 = 2130837605;
  public static final int long_touch = 2130837606;
  public static final int mobile_data = 2130837607;
  public static final int mobile_data_bytes = 2130837608;
  public static final int mobile_data_disabled = 2130837609;
  public static final int mod = 2130837610;
  public static final int mode_switch = 2130837611;
  public static final int more = 2130837612;
  public static final int more_or_equal = 2130837613;
  public static final int mostly_sunny = 2130837614;
  public static final int move_down = 2130837615;
  public static final int move_left = 2130837616;
  public static final int move_right = 2130837617;
  public static final int move_up = 2130837618;
  public static final int movement_rx = 2130837619;
  public static final int movement_ry = 2130837620;
  public static final int next_clock = 2130837621;
  public static final int no_screen_off = 2130837622;
  public static final int no_secret_code = 2130837623;
  public static final int not_equal = 2130837624;
  public static final int notification = 2130837625;
  public static final int off_to_starter = 2130837626;
  public static final int ok_google = 2130837627;
  public static final int optional_switch = 2130837628;
  public static final int or = 2130837629;
  public static final int palette = 2130837630;
  public static final int pencil_small = 2130837631;
  public static final int phase005r = 2130837632;
  public static final int phase005s = 2130837633;
  public static final int phase025r = 2130837634;
  public static final int phase025s = 2130837635;
  public static final int phase050r = 2130837636;
  public static final int phase050s = 2130837637;
  public static final int phase075r = 2130837638;
  public static final int phase075s = 2130837639;
  public static final int phase100r = 2130837640;
  public static final int phase100s = 2130837641;
  public static final int phase125r = 2130837642;
  public static final int phase125s = 2130837643;
  public static final int phase150r = 2130837644;
  public static final int phase150s = 2130837645;
  public static final int phase175r = 2130837646;
  public static final int phase175s = 2130837647;
  public static final int phase195r = 2130837648;
  public static final int phase195s = 2130837649;
  public static final int phone = 2130837650;
  public static final int picture = 2130837651;
  public static final int power_state = 2130837652;
  public static final int prev_clock = 2130837653;
  public static final int processor = 2130837654;
  public static final int quadrant1 = 2130837655;
  public static final int quadrant2 = 2130837656;
  public static final int quadrant3 = 2130837657;
  public static final int quadrant4 = 2130837658;
  public static final int quadrants_icon = 2130837659;
  public static final int question = 2130837660;
  public static final int radio_switch = 2130837661;
  public static final int rain = 2130837662;
  public static final int rain_and_snow = 2130837663;
  public static final int recents = 2130837664;
  public static final int reset = 2130837665;
  public static final int root = 2130837666;
  public static final int rotate180 = 2130837667;
  public static final int rotate270 = 2130837668;
  public static final int rotate90 = 2130837669;
  public static final int scale_down_horizontally = 2130837670;
  public static final int scale_down_vertically = 2130837671;
  public static final int scale_up_horizontally = 2130837672;
  public static final int scale_up_vertically = 2130837673;
  public static final int screen_off = 2130837674;
  public static final int screen_state = 2130837675;
  public static final int search = 2130837676;
  public static final int secret_code = 2130837677;
  public static final int sector1 = 2130837678;
  public static final int sector2 = 2130837679;
  public static final int sector3 = 2130837680;
  public static final int sector4 = 2130837681;
  public static final int send = 2130837682;
  public static final int set_secret_code = 2130837683;
  public static final int short_screen_off = 2130837684;
  public static final int shower = 2130837685;
  public static final int single_touch = 2130837686;
  public static final int size_bigger = 2130837687;
  public static final int size_large = 2130837688;
  public static final int size_small = 2130837689;
  public static final int size_smaller = 2130837690;
  public static final int size_switch = 2130837691;
  public static final int snow = 2130837692;
  public static final int sound_levels = 2130837693;
  public static final int sound_switch = 2130837694;
  public static final int speak = 2130837695;
  public static final int speak_time = 2130837696;
  public static final int sqare_to_round = 2130837697;
  public static final int square_or_round = 2130837698;
  public static final int start = 2130837699;
  public static final int steps = 2130837700;
  public static final int storm = 2130837701;
  public static final int sub_gears = 2130837702;
  public static final int sunny = 2130837703;
  public static final int sunrise = 2130837704;
  public static final int sunset = 2130837705;
  public static final int switch_clock = 2130837706;
  public static final int system_actions = 2130837707;
  public static final int tall_screen = 2130837708;
  public static final int theme = 2130837709;
  public static final int thunderstorm = 2130837710;
  public static final int time_diff = 2130837711;
  public static final int time_to_timer = 2130837712;
  public static final int time_zones = 2130837713;
  public static final int timer = 2130837714;
  public static final int touch3 = 2130837715;
  public static final int touch_gesture = 2130837716;
  public static final int transparent = 2130837717;
  public static final int triple_touch = 2130837718;
  public static final int ts_sub_settings = 2130837719;
  public static final int vibration_profile = 2130837720;
  public static final int wallpaper = 2130837721;
  public static final int watch = 2130837722;
  public static final int watch_glancing = 2130837723;
  public static final int wear = 2130837724;
  public static final int weather = 2130837725;
  public static final int wide_screen = 2130837726;
  public static final int widgets = 2130837727;
  public static final int wifi_switch = 2130837728;
  public static final int wifi_switch_disabled = 2130837729;
  public static final int wind = 2130837730;
  public static final int wind000 = 2130837731;
  public static final int wind045 = 2130837732;
  public static final int wind090 = 2130837733;
  public static final int wind135 = 2130837734;
  public static final int wind180 = 2130837735;
  public static final int wind225 = 2130837736;
  public static final int wind270 = 2130837737;
  public static final int wind315 = 2130837738;
  public static final int window_selection = 2130837739;
}
