package com.pelnemex.starter;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.util.Log;

import com.pelnemex.starter.action.Action;
import com.pelnemex.starter.action.ActionEntry;
import com.pelnemex.starter.action.ActionType;
import com.pelnemex.starter.action.ActionValue;
import com.pelnemex.starter.action.GroupedItem;
import com.pelnemex.starter.action.KeyAction;
import com.pelnemex.starter.activity.AdvancedSettingsActivity;
import com.pelnemex.starter.activity.ThemedActivity;
import com.pelnemex.starter.alarm.ConditionMonitor;
import com.pelnemex.starter.alarm.GpsLocationTracker;
import com.pelnemex.starter.alarm.RingtonePlayer;
import com.pelnemex.starter.alarm.ScreenOffHandler;
import com.pelnemex.starter.alarm.StepCounter;
import com.pelnemex.starter.alarm.UpdateClient;
import com.pelnemex.starter.alarm.WeatherUpdater;
import com.pelnemex.starter.bluetooth.le.BluetoothConnector;
import com.pelnemex.starter.core.Initializer;
import com.pelnemex.starter.log.LogService;
import com.pelnemex.starter.misc.Placeholder;
import com.pelnemex.starter.state.battery.RootState;
import com.pelnemex.starter.state.listeners.GpsTracker;
import com.pelnemex.starter.state.listeners.NotificationListener;
import com.pelnemex.starter.state.listeners.PhoneStateMonitor;
import com.pelnemex.starter.state.listeners.SystemStateReceiver;
import com.pelnemex.starter.state.listeners.TimeListener;
import com.pelnemex.starter.support.EnumAlarmScheduler;
import com.pelnemex.starter.support.SpeechService;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import ru.rallerel.indicator.model.IndicatorModel;
import ru.rallerel.util.SimpleLogger;
import ru.rallerel.util.WorkerThread;
import ru.rallerel.ui.ConfirmDialog;

public class Application extends android.app.Application {
	public static Application instance;
	public static final RootState globalState = new RootState();
	public StepCounter stepCounter=new StepCounter();
	public GpsLocationTracker locationTracker=new GpsLocationTracker();
	public GpsTracker gpsTracker=new GpsTracker();
	public SensorRateMonitor sensorRateMonitor=new SensorRateMonitor();
	public EnumAlarmScheduler alarmScheduler=new EnumAlarmScheduler();
	public WeatherUpdater weatherUpdater=new WeatherUpdater();
	public TimeListener timeListener=new TimeListener();
	public PersistentSettings settings;
	public SpeechService dataStore;
	public Placeholder placeholder=new Placeholder();
	public ConditionMonitor conditionMonitor=new ConditionMonitor();
	public RingtonePlayer ringtonePlayer=new RingtonePlayer();
	public AlarmController alarmController=new AlarmController();
	public List pending;
	private SystemStateReceiver systemStateReceiver=new SystemStateReceiver();
	PhoneStateMonitor phoneStateMonitor=new PhoneStateMonitor();
	private Handler handler=new Handler(Looper.getMainLooper());
	private WorkerThread worker=new WorkerThread("Indicator loader", true, new SimpleLogger(false));
	private List indicators;
	private int reloadCounter;
	public boolean loggerRunning;
	private static final Map permissionLabels=new HashMap();

	static {
		if (SimpleLogger.ANDROID_LOG_AVAILABLE) {
			Log.i("TimeStarterLog", "release="+android.os.Build.VERSION.RELEASE+", sdk="+android.os.Build.VERSION.SDK_INT
				+", brand="+android.os.Build.BRAND+", device="+android.os.Build.DEVICE+", host="+android.os.Build.HOST
				+", MANUFACTURER="+android.os.Build.MANUFACTURER+", model="+android.os.Build.MODEL+", product="+android.os.Build.PRODUCT
				+", type="+android.os.Build.TYPE);
		}
		permissionLabels.put(Manifest.permission.READ_EXTERNAL_STORAGE, R.string.readStoragePermission);
		permissionLabels.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.writeStoragePermission);
		permissionLabels.put(Manifest.permission.ACCESS_FINE_LOCATION, R.string.locationPermission);
		permissionLabels.put(Manifest.permission.WRITE_SETTINGS, R.string.writeSettingsPermission);
	}
	public BluetoothConnector bluetooth; 
	public Application() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            bluetooth = new BluetoothConnector();
        }
	}

	public void migrateSettingsFile() {
		File settingsFile = AdvancedSettingsActivity.getSettingsFile(false, this);
		File oldSettingsFile = new File(settingsFile.getParentFile(), "settings.xml");
		if (settingsFile.exists()) {
			settingsFile.delete();
		}
		if (oldSettingsFile.exists()) {
			oldSettingsFile.renameTo(settingsFile);
		}
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		if (instance==null) {
			instance=this;
		
			if (isLogServiceRunning()) {
				loggerRunning=true;
				Log.i("TimeStarterLog","Logger is running");	
			} else {
				Log.i("TimeStarterLog","Logger is not running");					
			}
			if (isLogProcess()) {
				return;
			}
			settings=PersistentSettings.fromContext(this);
			if (loggerRunning) {
				settings=new PersistentSettings(getSharedPreferences("settings", 0));				
			} else {
				File settingsFile = AdvancedSettingsActivity.getSettingsFile(false, this);
				File oldSettingsFile = new File(settingsFile.getParentFile(), "settings.xml");
				if (oldSettingsFile.exists()) {
					oldSettingsFile.delete();
				}
			}
			startService(new Intent(this, LogService.class));	
			startService(new Intent(this, EventService.class));
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
	    		startService(new Intent(this, Accessibility.class));	    		
			}
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
				startService(new Intent(this, NotificationListener.class));
			}			
			alarmScheduler.initialize(AlarmType.values());
			dataStore=new SpeechService(this);
			initIndicators();
			reloadIndicators(false,null);
			try {
				loadSslContext();				
			} catch (Exception E) {
				Log.e("TimeStarterLog","Resource read and initialization problem", E);
			}
			globalState.init();
			globalState.memory.init();
			locationTracker.start();
			stepCounter.register();
			Initializer.initialize();
			weatherUpdater.start();
			conditionMonitor.start();
			systemStateReceiver.register();
			timeListener.resume();
			phoneStateMonitor.startListening();
		
			globalState.system.screen.addListener(new ScreenOffHandler());
			globalState.system.screen.addListener(new AppStateChangeHandler(this));
			
		    StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
			ThemedActivity.applyDefaultTheme();
		}
	}

	private boolean isLogProcess() {
		int pid=android.os.Process.myPid();							
        ActivityManager mngr = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        String processName = null;
        List<ActivityManager.RunningAppProcessInfo> procList = mngr.getRunningAppProcesses();
        if (procList != null)
        for (ActivityManager.RunningAppProcessInfo info : procList) {
            if (info.pid == pid) {
                processName = info.processName;
                break;
            }
        }
        if(processName == null) {
            // Fall back to the kernel's view of the process command line
            try (BufferedReader reader = new BufferedReader(new FileReader(new File("/proc/"+pid+"/cmdline")))) {
                processName = reader.readLine().trim();
            } catch (Exception e) {
            	Log.e("TimeStarterLog","Can't read OS's process name", e);
            }
        }
   		return processName.endsWith(":log");		
	}

	private boolean isLogServiceRunning() {
		boolean running=false;
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(1000)) {
             if (LogService.class.getName().equals(service.service.getClassName())) {
                 running = true;
             }
        }
        return running;
	}
	
	private void initIndicators() {
		IndicatorLoader loader=new IndicatorLoader();
		FileProfile fileProfile=new FileProfile(null, null);
		String filePath=settings.getCurrentIndicator();
		if (filePath!=null) {
			LoadResult loadResult = loader.load(filePath);
			if (loadResult.status == null) {
				fileProfile.descriptor=loadResult.indicator;
				fileProfile.file=new File(filePath);
			}									
		}
		if (fileProfile.descriptor==null) {
			fileProfile.descriptor=loader.loadDefault();
		}
		globalState.timers.currentIndicator.setValue(fileProfile);		
	}

	private void loadSslContext() throws IOException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, CertificateException {
		
		CertificateFactory certFactory=CertificateFactory.getInstance("X.509");
		Certificate srv=null;
		InputStream insecure = new BufferedInputStream(getResources().openRawResource(R.raw.srv));
		try {
			srv = certFactory.generateCertificate(insecure);
		} catch (Exception e) {
			Log.e("TimeStarterLog","Resource read problem", e);
			return;
		} finally {
		    insecure.close();
		}
		KeyStore clientKeyStore = KeyStore.getInstance("PKCS12");
		clientKeyStore.load(getResources().openRawResource(R.raw.cln), "KEYSTORE_PASSWORD".toCharArray());
		clientKeyStore.setCertificateEntry("ca", srv);
		TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());             
		trustManagerFactory.init(clientKeyStore);
		KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagerFactory.init(clientKeyStore, "KEYSTORE_PASSWORD".toCharArray());
		
		UpdateClient.sslContext = SSLContext.getInstance("TLS");         
		UpdateClient.sslContext.init(keyManagerFactory.getKeyManagers(), trustManagerFactory.getTrustManagers(), null);
	}

	public void reloadIndicators(final boolean load, final Runnable continuation) {
		reloadCounter++;
		worker.addTask(new ApplicationTask(this, load, continuation));
	}

	public void runDelayed(int i, Runnable r) {
		handler.postDelayed(r,i);
	}
	
	public void runOnMainThread(Runnable r) {
		Looper l1=Looper.getMainLooper();
		Looper l2=Looper.myLooper();
		if (l1==l2) {
			r.run(); 
		} else {
			handler.post(r);
		}
	}

	public void runInBackground(Runnable r) {
		worker.addTask(r);
	}

	public List getIndicators() {
		return indicators;
	}

	final void loadIndicators() {
		String dirName=settings.getIndicatorDirectory();
		IndicatorLoader loader=new IndicatorLoader();
		List result=new ArrayList();
		Log.i("TimeStarterLog","loadIndicators, dirName="+dirName);
		int initial=reloadCounter;
		if (dirName!=null) {
			File dir=new File(dirName);
			if (!dir.exists()) {
				// Wait for the directory to appear; stop waiting once another reload has been requested
				for(;;) {
					if (initial!=reloadCounter) {
						break;
					}
					synchronized (this) {
						try {
							wait(1000);
						} catch (InterruptedException e) {
						}
					}
					if (dir.exists()) {
						break;
					}
				}
			}
			List files=new ArrayList();
			collectIndicatorFiles(dir, files);
			EmptyErrorReporter reporter=new EmptyErrorReporter(this);
			for(int i=0; i<files.size(); ++i) {
				File file=(File)files.get(i);
				LoadResult loadResult=loader.load(file.getAbsolutePath());
				if (loadResult.status==null) {
					IndicatorModel indicator=loadResult.indicator;
					String validationProblem=FieldValidator.validate(indicator, null, null, reporter);
					if (validationProblem == null) {
						result.add(new FileProfile(file,indicator));
					} else {
						Log.i("TimeStarterLog","validation problem - "+validationProblem);
					}
				} else {
					Log.i("TimeStarterLog","load problem - "+loadResult.status+" ("+loadResult.message+")");
				}
			}
			if (indicators!=null && indicators.size()>0 && ((FileProfile)indicators.get(indicators.size()-1)).file==null) {
				result.add(indicators.get(indicators.size()-1));
			} else {
				result.add(new FileProfile(null,loader.loadDefault()));
			}
			Collections.sort(result,new ProfileNameComparator(this));
			indicators=result;
			String indicator=settings.getCurrentIndicator();
			Log.i("TimeStarterLog","loadIndicators, indicators.size()="+indicators.size()+", current="+indicator);							
			if (indicator!=null) {
				FileProfile profile = (FileProfile) globalState.timers.currentIndicator.readValue();
				if (profile.file == null || !profile.file.getAbsolutePath().equals(indicator)) {
					boolean found=false;
					for(int i=0; i<indicators.size(); ++i) {
						FileProfile fileProfile=(FileProfile)indicators.get(i);
						if (fileProfile.file!=null && fileProfile.file.getAbsolutePath().equals(indicator)) {
							globalState.timers.currentIndicator.setValue(fileProfile);
							found=true;
							break;
						}
					}
					if (!found) {
						globalState.timers.currentIndicator.setValue((FileProfile)indicators.get(indicators.size()-1));
					}
				}
			}
		}
	}

	private void collectIndicatorFiles(File dir, List result) {
		File[] files=dir.listFiles();
		if (files!=null) {
			for(int i=0; i<files.length; ++i) {
				File file=files[i];
				if (file.isDirectory()) {
					collectIndicatorFiles(file, result);
				} else {
					if (file.getName().endsWith(".jsonface")) {
						result.add(file);
					}
				}
			}
		}
	}

	public ActionEntry findAction(ActionValue param) {
		String value=null;
		if (settings.isUseQuadrantsOrSectors()) {
			value=settings.getValue(param.toString());
		} else {
			if (param instanceof GroupedItem) {
				value=findGroupedAction((GroupedItem)param);
			} else {
				value=settings.getValue(param.toString());
			}
		}
		ActionEntry result = null;
		if (value==null) {
			if (param instanceof KeyAction) {
				result = new ActionEntry(param, ActionType.NoAction, null);
			} 
		} else {
			Action a=Action.parseAction(value);
			result = new ActionEntry(param, a.type, a.value);
		}
		return result;
	}
	
	private String findGroupedAction(GroupedItem param) {
		GroupedItem item=(GroupedItem) ActionValue.fromString(param.toString());
		item.group=0;
		return settings.getValue(item.toString());
	}

	public void saveAction(ActionEntry a) {
		if (a.type==null) {
			settings.putValue(a.value2.toString(),null);
		} else {
			settings.putValue(a.value2.toString(),Action.formatAction(a));
		}
	}
	
	public void saveActions(List actions) {
		if (actions==null || actions.size()==0) {
			settings.setLockCode(null);
		} else {		
			StringBuilder buffer = new StringBuilder();
			for(int i=0; i<actions.size(); ++i) {
				ActionValue value=(ActionValue)actions.get(i);
				String code=value.toString();
				if (i==0) {
					buffer.append(code);
				} else {
					buffer.append('\u0000').append(code);
				}
			}
			settings.setLockCode(buffer.toString());
		}
	}
	
	public ActionValue[] getActions() {
		String value=settings.getLockCode();
		if (value!=null) {
			String[] actions=value.split("\u0000");
			ActionValue[] result=new ActionValue[actions.length];
			for(int i=0; i<result.length; ++i) {
				result[i]=ActionValue.fromString(actions[i]);				
			}
			return result;
		} else {
			return null;
		}
	}

	public static void requestPermissions(Activity activity, String ...permissions) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			boolean[] permissionGranted=new boolean[permissions.length];
			boolean[] shouldShowRequestPermissionRationale=new boolean[permissions.length];
			for(int i=0; i<permissionGranted.length; ++i) {
				permissionGranted[i]=activity.checkSelfPermission(permissions[i])==PackageManager.PERMISSION_GRANTED;
			}
			for(int i=0; i<permissionGranted.length; ++i) {
				shouldShowRequestPermissionRationale[i] = !permissionGranted[i] && activity.shouldShowRequestPermissionRationale(permissions[i]);
			} 
			boolean present=false;
			for(boolean value: shouldShowRequestPermissionRationale) {
				if (value) {
					present=true;
					break;
				}
			}
			PermissionRequestTask task = new PermissionRequestTask(permissionGranted, permissions, activity);
			if (!present) {
				task.run();
			} else {
				String title=activity.getResources().getString(R.string.attention);
				String message=activity.getResources().getString(R.string.app_name)+" "+activity.getResources().getString(R.string.permissionRequest);
				for(int i=0; i<permissionGranted.length; ++i) {
					if (shouldShowRequestPermissionRationale[i]) {
						Integer id=(Integer)permissionLabels.get(permissions[i]);
						if (id!=null) {
							message+="\n\n - "+activity.getResources().getString(id);
						} 
					}
				}
				ConfirmDialog confirmDialog=new ConfirmDialog(title, message);
				confirmDialog.show(activity, task);
			}
		}
	}
	
	public static void requestStoragePermissions(Activity activity) {
		requestPermissions(activity, 
				Manifest.permission.READ_EXTERNAL_STORAGE, 
				Manifest.permission.WRITE_EXTERNAL_STORAGE, 
				Manifest.permission.ACCESS_FINE_LOCATION
		);
	}

	
	public static String getVersionName(PackageManager manager) {
		try {
			PackageInfo info = manager.getPackageInfo(Application.instance.getPackageName(), PackageManager.GET_META_DATA);
			return info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("TimeStarterLog","Problem reading package information", e);
		}
		return "";
	}

	public static int getVersionCode(PackageManager manager) {
		try {
			PackageInfo info = manager.getPackageInfo(Application.instance.getPackageName(), PackageManager.GET_META_DATA);
			return info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("TimeStarterLog","Problem reading package information", e);
		}
		return -1;
	}
}
