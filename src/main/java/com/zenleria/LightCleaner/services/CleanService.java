/*
 * Keeps an ongoing notification with shortcut buttons, cleans memory when the screen locks, and
 * reports the freed amount at the next screen-on. onCreate registers the lock-screen callback.
 * onStartCommand looks up the system services, rebuilds the notification, and shows or cancels it
 * according to notify_isopen; it may then start a two-minute countdown. cleanMemory totals the
 * sizes of scanned items, kills their background processes and saves the formatted total as
 * howmuch, which onScreenOn shows in a toast. The countdowns mark work as active in the kill_list
 * preferences and reset it when they expire.
 */
package com.zenleria.LightCleaner.services;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;
import android.widget.Toast;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

import com.zenleria.LightCleaner.CleanMainActivity;
import com.zenleria.LightCleaner.R;
import com.zenleria.LightCleaner.activity.CleanTransitActivity;
import com.zenleria.LightCleaner.screen.LockScreenWatcher;
import com.zenleria.LightCleaner.util.AppSchedulers;
import com.zenleria.LightCleaner.util.CleanMode;
import com.zenleria.LightCleaner.util.ProcessScanner;
import com.zenleria.LightCleaner.util.SizeFormatter;

import java.util.Timer;
import java.util.TimerTask;

public class CleanService extends Service {

    /**
     * notificationManager and activityManager are assigned only in onStartCommand.
     * buildNotification and cleanMemory rely on a start command having run first.
     */
    private NotificationManager notificationManager;
    private Notification notification;
    private ActivityManager activityManager;

    /**
     * Running total for one cleanMemory run. It is reset at the start of the run and increased by
     * each scanned item.
     */
    private long freedBytes;

    /**
     * Last saved cleaning summary, reread on each screen-on.
     */
    private String savedSizeText;
    /**
     * The temperature preferences, which hold lock_clean, tell, howmuch and notify_isopen.
     */
    private SharedPreferences prefs;
    private String sizeText;

    /**
     * Preferences file named by killListKey. The countdowns write their on flags and clear list
     * entries here through the one shared editor.
     */
    private SharedPreferences killPrefs;
    private SharedPreferences.Editor killPrefsEditor;

    private static String listKey = "list";
    private static String garbageListKey = "garbage_list";
    private static String killListKey = "kill_list";

    /**
     * Mirrors the acc_on preference written by startAccCountdown.
     */
    private boolean accOn = false;
    private String accOnKey = "acc_on";

    private boolean garbageOn = false;
    private String garbageOnKey = "garbage_on";

    public CleanService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service: returning null refuses binding.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        prefs = getSharedPreferences("temperature", MODE_PRIVATE);

        killPrefs = getSharedPreferences(killListKey, MODE_PRIVATE);
        killPrefsEditor = killPrefs.edit();

        // Created once per service instance. Its callbacks run the lock-time cleaning and the
        // screen-on report.
        LockScreenWatcher watcher = new LockScreenWatcher(CleanService.this);
        watcher.register(new LockScreenWatcher.Callback() {
            @Override
            public void onUnlock() {
                //开锁不作处理
            }

            @Override
            public void onScreenLocked() {
                //锁屏时清理内存
                if (prefs.getBoolean("lock_clean", true)) {
                    // lock_clean defaults to true, so cleaning on lock happens unless the user
                    // turns it off.
                    cleanMemory();
                }
            }

            @Override
            public void onScreenOn() {
                //开屏时显示清理了多少
                if (prefs.getBoolean("lock_clean", true) && prefs.getBoolean("tell", true)) {
                    savedSizeText = prefs.getString("howmuch", null);
                    // Skips the toast when no run has completed yet (null) or when the saved text
                    // is empty.
                    if (!(savedSizeText == null || savedSizeText.equals(""))) {
                        Toast.makeText(CleanService.this, getString(R.string.lockram) + savedSizeText, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

        // The notification is rebuilt on every start command before it is shown or cancelled.
        buildNotification();

        if (!prefs.getBoolean("notify_isopen", true)) {
            // notify and cancel use the same id, 0x1234, so turning notify_isopen off removes a
            // notification shown earlier.
            notificationManager.cancel(0x1234);
        } else {
            notificationManager.notify(0x1234, notification);
        }

        if (intent != null) {
            // startCountDown selects the timer. A value of 1 starts the accelerate countdown, 2
            // starts the garbage countdown, and 0 starts neither; 0 is also the default when the
            // extra is absent.
            int id = intent.getIntExtra("startCountDown", 0);
            if (id == 1) {
                startAccCountdown();
            }
            if (id == 2) {
                startGarbageCountdown();
            }
        }

        // Uses Service's default restart behaviour. A restarted service can receive a null intent,
        // which the check above handles.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void buildNotification() {
        RemoteViews view = new RemoteViews(getPackageName(), R.layout.item_notify);

        //增加前端界面的接口
        view.setImageViewResource(R.id.notify_image, R.drawable.notify_icons);
        view.setImageViewResource(R.id.notify_clean, R.drawable.notify_clean);
        view.setImageViewResource(R.id.notify_accelerate, R.drawable.notify_acc);
        view.setImageViewResource(R.id.notify_cool, R.drawable.notify_cool);
        view.setImageViewResource(R.id.notify_power, R.drawable.notify_power);
        //增加按钮的点击事件
        Intent openIntent = new Intent();//跳到主界面
        openIntent.setClass(this, CleanMainActivity.class);
        openIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Each PendingIntent gets its own request code, 0 to 4. The four mode intents differ only
        // in extras, which PendingIntent matching ignores, so a shared code with
        // FLAG_UPDATE_CURRENT would make them all carry the last extras.
        PendingIntent pending = PendingIntent.getActivity(CleanService.this, 4, openIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        view.setOnClickPendingIntent(R.id.notify_image, pending);

        Intent CleanIntent = new Intent();
        CleanIntent.setClass(this, CleanTransitActivity.class);
        CleanIntent.putExtra("targetmode", CleanMode.ScanMode.Garbage);
        PendingIntent clean = PendingIntent.getActivity(CleanService.this, 0, CleanIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        view.setOnClickPendingIntent(R.id.notify_clean, clean);

        Intent AccelerateIntent = new Intent();
        AccelerateIntent.setClass(this, CleanTransitActivity.class);
        AccelerateIntent.putExtra("targetmode", CleanMode.ScanMode.Accelerate);
        PendingIntent acc = PendingIntent.getActivity(CleanService.this, 1, AccelerateIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        view.setOnClickPendingIntent(R.id.notify_accelerate, acc);

        Intent CooldownIntent = new Intent();
        CooldownIntent.setClass(this, CleanTransitActivity.class);
        CooldownIntent.putExtra("targetmode", CleanMode.ScanMode.Cooldown);
        PendingIntent cooldown = PendingIntent.getActivity(CleanService.this, 2, CooldownIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        view.setOnClickPendingIntent(R.id.notify_cool, cooldown);

        Intent PowersaveIntent = new Intent();
        PowersaveIntent.setClass(this, CleanTransitActivity.class);
        PowersaveIntent.putExtra("targetmode", CleanMode.ScanMode.Powersave);
        PendingIntent powersave = PendingIntent.getActivity(CleanService.this, 3, PowersaveIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        view.setOnClickPendingIntent(R.id.notify_power, powersave);

        //生成notification

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel;
            // Creating a channel with an id that already exists does not add a second channel, so
            // this can run on every start command.
            channel = new NotificationChannel("com.zeroorone.SuperBooster", getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(false);
            channel.setShowBadge(false);

            notificationManager.createNotificationChannel(channel);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "com.zeroorone.SuperBooster");
            builder.setContent(view);
            builder.setSmallIcon(R.drawable.notify_little_icon);
            notification = builder.build();
            // Assignment replaces all flags with FLAG_ONGOING_EVENT, which keeps the notification
            // from being swiped away.
            notification.flags = Notification.FLAG_ONGOING_EVENT;
        } else {
            // Channels do not exist before Android O, so no channel id is passed.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, null);
            builder.setContent(view);
            builder.setSmallIcon(R.drawable.notify_little_icon);
            notification = builder.build();
            notification.flags = Notification.FLAG_ONGOING_EVENT;
        }
    }

    private void cleanMemory() {

        // Reset first so that each run reports only what it freed itself.
        freedBytes = 0;

        ProcessScanner scanner = ProcessScanner.getInstance();

        // The listener callbacks are left empty; only the subscriber below consumes results.
        ProcessScanner.ScanListener scanListener = new ProcessScanner.ScanListener() {
            @Override
            public void onScanFinished(boolean found) {
            }

            @Override
            public void onProgress(String name) {
            }
        };


        // Each item adds its size before its package is killed, so the size counts even if the
        // kill frees nothing. The total is formatted and saved only in onCompleted; a run ending in
        // onError keeps the previous text.
        Subscriber subscriber = new Subscriber<ProcessScanner.ScanItem>() {
            @Override
            public void onCompleted() {
                sizeText = SizeFormatter.formatSize(getApplicationContext(), freedBytes);
                // apply writes asynchronously; the next onScreenOn reads this value.
                prefs.edit().putString("howmuch", sizeText).apply();
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(ProcessScanner.ScanItem scanItem) {

                freedBytes += scanItem.getMemorySize();
                // killBackgroundProcesses affects only the package's background processes;
                // foreground ones keep running.
                activityManager.killBackgroundProcesses(scanItem.getPackageName());
            }

        };

        // subscribeOn moves the scan to the background scheduler. With no observeOn, the
        // subscriber callbacks run on whatever thread the scan emits from.
        scanner.scan(getApplicationContext(), scanListener)
                .subscribeOn(AndroidSchedulers.from(AppSchedulers.background()))
                .subscribe(subscriber);
    }

    public void startAccCountdown() {
        // Set and committed synchronously, so other readers of kill_list see acc_on as true at
        // once.
        accOn = true;
        killPrefsEditor.putBoolean(accOnKey, accOn);
        killPrefsEditor.commit();

        // Each call creates its own Timer thread. Cancelling the timer inside run ends that thread
        // after the single task.
        Timer timer = new Timer();

        // The delay is 1000 * 60 * 2 = 120000 ms, or two minutes. A second call within that time
        // schedules another timer, and the earlier one still clears acc_on when it fires.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                accOn = false;
                killPrefsEditor.putBoolean(accOnKey, accOn);
                // Clears the saved list under listKey together with the flag, so both reset in one
                // commit.
                killPrefsEditor.putString(listKey, "");
                killPrefsEditor.commit();
                timer.cancel();
            }
        }, 1000 * 60 * 2);
    }

    public void startGarbageCountdown() {
        // Same pattern as startAccCountdown, but for garbage_on and the garbage_list entry.
        garbageOn = true;
        killPrefsEditor.putBoolean(garbageOnKey, garbageOn);
        killPrefsEditor.commit();

        Timer timer = new Timer();

        // After two minutes, resets garbage_on to false and empties garbage_list in one commit,
        // then stops its timer.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                garbageOn = false;
                killPrefsEditor.putBoolean(garbageOnKey, garbageOn);
                killPrefsEditor.putString(garbageListKey, "");
                killPrefsEditor.commit();
                timer.cancel();
            }
        }, 1000 * 60 * 2);
    }
}
