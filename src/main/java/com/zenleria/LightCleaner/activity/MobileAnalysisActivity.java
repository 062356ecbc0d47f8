/*
 * Shows a device analysis screen with memory, storage, temperature and battery level as read-only
 * seek bars and text, plus fixed hardware facts: brand, model, CPU cores and top frequency, RAM,
 * storage, OS version, cameras and screen resolution. onCreate binds the views, computes the
 * memory and storage percentages and wires the touch and click handlers. onResume refreshes the
 * device facts and detail texts and registers a battery receiver that onPause removes, so
 * temperature and battery readings change only while the screen is in front. Each of the four
 * action buttons opens either a scan activity or a done screen, depending on whether cleaning is
 * needed for its mode. CPU facts are read from the kernel's sysfs files under
 * /sys/devices/system/cpu.
 */
package com.zenleria.LightCleaner.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenleria.LightCleaner.R;
import com.zenleria.LightCleaner.rx.ViewClicks;
import com.zenleria.LightCleaner.util.CameraInfo;
import com.zenleria.LightCleaner.util.CleanMode;
import com.zenleria.LightCleaner.util.MemoryInfo;
import com.zenleria.LightCleaner.util.ScanStateChecker;
import com.zenleria.LightCleaner.util.SizeFormatter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Pattern;

public class MobileAnalysisActivity extends AppCompatActivity {
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.title_layout1)
    RelativeLayout mTitleLayout1;
    @BindView(R.id.memory_seekbar)
    SeekBar mMemorySeekbar;
    @BindView(R.id.storage_seekbar)
    SeekBar mStorageSeekbar;
    @BindView(R.id.cpu_seekbar)
    SeekBar mCpuSeekbar;
    @BindView(R.id.battery_seekbar)
    SeekBar mBatterySeekbar;
    @BindView(R.id.analy_acc_bt)
    TextView mAnalyAccBt;
    @BindView(R.id.analy_save_bt)
    TextView mAnalySaveBt;
    @BindView(R.id.analy_cool_bt)
    TextView mAnalyCoolBt;
    @BindView(R.id.analy_garbage_bt)
    TextView mAnalyGarbageBt;
    @BindView(R.id.analy_ram)
    TextView mAnalyRam;
    @BindView(R.id.analy_ram_details)
    TextView mAnalyRamDetails;
    @BindView(R.id.analy_storage)
    TextView mAnalyStorage;
    @BindView(R.id.analy_storage_details)
    TextView mAnalyStorageDetails;
    @BindView(R.id.analy_cpu)
    TextView mAnalyCpu;
    @BindView(R.id.analy_cpu_details)
    TextView mAnalyCpuDetails;
    @BindView(R.id.analy_battery)
    TextView mAnalyBattery;
    @BindView(R.id.analy_battery_details)
    TextView mAnalyBatteryDetails;
    @BindView(R.id.storage)
    TextView mStorage;
    @BindView(R.id.tv_model)
    TextView mTvModel;
    @BindView(R.id.tv_brand)
    TextView mTvBrand;
    @BindView(R.id.tv_memory)
    TextView mTvMemory;
    @BindView(R.id.tv_version)
    TextView mTvVersion;
    @BindView(R.id.tv_rear_cam)
    TextView mTvRearCam;
    @BindView(R.id.tv_frn_cam)
    TextView mTvFrnCam;
    @BindView(R.id.tv_cpu)
    TextView mTvCpuCore;
    @BindView(R.id.tv_resoluion)
    TextView mTvResoluion;
    @BindView(R.id.analy_tem_unit)
    TextView mAnalyTemUnit;
    /**
     * Share of memory still available, 0 to 100, computed once in onCreate and used as the memory
     * bar's progress.
     */
    private long memoryPercent;
    private int storagePercent;
    private String cpuCoreText;
    /**
     * Raw value from cpuinfo_max_freq, in kHz, or 0 when the file could not be read.
     */
    private float cpuFreq;
    private String cpuFreqText;
    private MemoryInfo memoryInfo;
    private String rearCameraText;
    private String frontCameraText;
    /**
     * Battery temperature in whole degrees, in Celsius or Fahrenheit as chosen by the "temper"
     * preference, set by the battery receiver.
     */
    private int temperature;
    private int batteryLevel = 0;
    private BatteryChangedReceiver batteryReceiver;
    private IntentFilter batteryFilter;
    // CPU核心数量
    private int cpuCoreCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_analysis);
        ButterKnife.bind(this);
        memoryInfo = new MemoryInfo(this);
        // Multiplying by 100L before dividing keeps the integer result from collapsing to 0; for
        // example, 1,500 MB available of 4,000 MB gives 150,000 / 4,000 = 37.
        memoryPercent = memoryInfo.getAvailableMemory() * 100L / memoryInfo.getTotalMemory();
        // parseInt throws if the formatter returns anything other than a plain integer string.
        storagePercent = Integer.parseInt(SizeFormatter.getStoragePercent(this));
        cpuFreq = readMaxCpuFreq();
        setupSeekBars();
        setupClickListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // memoryInfo is created in onCreate, which always runs before the first onResume, so
        // refreshDeviceInfo can use it here.
        refreshDeviceInfo();
        batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        batteryFilter.addAction(Intent.ACTION_BATTERY_LOW);
        batteryFilter.addAction(Intent.ACTION_BATTERY_OKAY);
        batteryReceiver = new BatteryChangedReceiver();
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
        // battery state at once, without waiting for the next change.
        registerReceiver(batteryReceiver, batteryFilter);
        mAnalyRamDetails.setText(String.format(getResources().getString(R.string.xxx_much), SizeFormatter.formatSize(this, memoryInfo.getAvailableMemory()), SizeFormatter.formatSize(this, memoryInfo.getTotalMemory())));
        String sdTotalSize = SizeFormatter.getTotalStorage(this);
        String sdFreeSize = SizeFormatter.getFreeStorage(this);
        mAnalyStorageDetails.setText(String.format(getResources().getString(R.string.xxx_much), sdFreeSize, sdTotalSize));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onResume registers a new receiver every time, so each pause unregisters it.
        if (batteryReceiver != null)
            unregisterReceiver(batteryReceiver);
    }

    /**
     * Each touch listener returns true, so all touches are consumed and the user cannot drag the
     * bars; they only display values. The CPU and battery bars get their progress later, from the
     * battery receiver.
     */
    private void setupSeekBars() {
        mMemorySeekbar.setProgress((int) memoryPercent);
        mMemorySeekbar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        mStorageSeekbar.setProgress(storagePercent);
        mStorageSeekbar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mCpuSeekbar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mBatterySeekbar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    private void setupClickListeners() {
        ViewClicks.clicks(mIvBack)
                .subscribe(aVoid -> finish());
        // Dims the button to 70% opacity on press and restores it on move or release. Returning
        // false leaves the event unconsumed, so the click still reaches the ViewClicks
        // subscription below.
        mAnalyAccBt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setAlpha(0.7f);
                        break;
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_UP:
                        v.setAlpha(1.0f);
                        break;
                }
                return false;
            }
        });
        mAnalySaveBt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setAlpha(0.7f);
                        break;
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_UP:
                        v.setAlpha(1.0f);
                        break;
                }
                return false;
            }
        });
        mAnalyCoolBt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setAlpha(0.7f);
                        break;
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_UP:
                        v.setAlpha(1.0f);
                        break;
                }
                return false;
            }
        });
        mAnalyGarbageBt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setAlpha(0.7f);
                        break;
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_UP:
                        v.setAlpha(1.0f);
                        break;
                }
                return false;
            }
        });

        // The class started depends on needsCleaning for the Accelerate mode; both branches carry
        // the mode in the "targetmode" extra.
        ViewClicks.clicks(mAnalyAccBt)
                .subscribe(aVoid -> {
                    Intent intent = new Intent();
                    if (ScanStateChecker.needsCleaning(MobileAnalysisActivity.this, CleanMode.ScanMode.Accelerate)) {
                        intent.setClass(MobileAnalysisActivity.this, CleanAccScanAnimActivity.class);
                    } else {
                        intent.setClass(MobileAnalysisActivity.this, CleanPerfectActivity.class);
                    }
                    intent.putExtra("targetmode", CleanMode.ScanMode.Accelerate);
                    startActivity(intent);
                });
        ViewClicks.clicks(mAnalySaveBt)
                .subscribe(aVoid -> {
                    Intent intent = new Intent();
                    // Powersave and Cooldown share CleanScanAnimActivity; only the "targetmode"
                    // extra tells them apart.
                    if (ScanStateChecker.needsCleaning(MobileAnalysisActivity.this, CleanMode.ScanMode.Powersave)) {
                        intent.setClass(MobileAnalysisActivity.this, CleanScanAnimActivity.class);
                    } else {
                        intent.setClass(MobileAnalysisActivity.this, CleanPerfectActivity.class);
                    }
                    intent.putExtra("targetmode", CleanMode.ScanMode.Powersave);
                    startActivity(intent);
                });
        ViewClicks.clicks(mAnalyCoolBt)
                .subscribe(aVoid -> {
                    Intent intent = new Intent();
                    if (ScanStateChecker.needsCleaning(MobileAnalysisActivity.this, CleanMode.ScanMode.Cooldown)) {
                        intent.setClass(MobileAnalysisActivity.this, CleanScanAnimActivity.class);
                    } else {
                        intent.setClass(MobileAnalysisActivity.this, CleanPerfectActivity.class);
                    }
                    intent.putExtra("targetmode", CleanMode.ScanMode.Cooldown);
                    startActivity(intent);
                });
        ViewClicks.clicks(mAnalyGarbageBt)
                .subscribe(aVoid -> {
                    Intent intent = new Intent();
                    // Garbage mode has its own scan animation activity; otherwise it behaves like
                    // the three handlers above.
                    if (ScanStateChecker.needsCleaning(MobileAnalysisActivity.this, CleanMode.ScanMode.Garbage)) {
                        intent.setClass(MobileAnalysisActivity.this, CleanGarbageScanAnimActivity.class);
                    } else {
                        intent.setClass(MobileAnalysisActivity.this, CleanPerfectActivity.class);
                    }
                    intent.putExtra("targetmode", CleanMode.ScanMode.Garbage);
                    startActivity(intent);
                });
    }

    /**
     * Inner, non-static class, so it writes the enclosing activity's views and fields directly.
     * ACTION_BATTERY_LOW and ACTION_BATTERY_OKAY are in the filter but are not handled here.
     */
    public class BatteryChangedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equalsIgnoreCase(Intent.ACTION_BATTERY_CHANGED)) {
                // EXTRA_TEMPERATURE is in tenths of a degree Celsius; a missing extra gives -1,
                // and -1 / 10 becomes 0 in integer division.
                int currentBatteryTemperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);
                temperature = currentBatteryTemperature / 10;
                int spfTemperature = MobileAnalysisActivity.this.getSharedPreferences("temperature", Context.MODE_PRIVATE).getInt("temper", 0);
                // A stored "temper" of 0 (also the default) means Celsius. Any other value
                // converts the already truncated Celsius value: 365 becomes 36, then 36 × 1.8 + 32
                // = 96.8, truncated to 96.
                if (spfTemperature == 0) {
                    mAnalyTemUnit.setText(R.string.Celsius);
                } else {
                    mAnalyTemUnit.setText(R.string.Fahrenheit);
                    temperature = (int) (temperature * 1.8 + 32);
                }
                // The CPU row and its seek bar show the battery temperature computed above.
                mAnalyCpuDetails.setText(temperature + "");
                mCpuSeekbar.setProgress(temperature);
                // EXTRA_LEVEL is used directly as a percentage for the text and the bar, with no
                // division by EXTRA_SCALE.
                batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                mAnalyBatteryDetails.setText(batteryLevel + getString(R.string.percent));
                mBatterySeekbar.setProgress(batteryLevel);
            }
        }
    }

    /**
     * Camera details are read only when the CAMERA permission is granted; refreshDeviceInfo shows
     * "--" otherwise.
     */
    private boolean hasCameraPermission() {

        //判断是否具有相机权限
        int permission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA);

        if (permission == PackageManager.PERMISSION_GRANTED) {
            return true; //具有相机权限
        } else {
            return false;// 未获得权限
        }
    }

    /**
     * 获取设备信息
     */
    private void refreshDeviceInfo() {
        // 设备品牌
        String brand = Build.BRAND;
        mTvBrand.setText(brand);
        // 设备型号
        String model = Build.MODEL;
        mTvModel.setText(model);
        // CPU核心
        cpuCoreCount = countCpuCores();
        // Only counts from 1 to 10 have strings; any other count leaves cpuCoreText at its
        // previous value.
        switch (cpuCoreCount) {
            case 1:
                cpuCoreText = getString(R.string.one_core);
                break;
            case 2:
                cpuCoreText = getString(R.string.two_core);
                break;
            case 3:
                cpuCoreText = getString(R.string.three_core);
                break;
            case 4:
                cpuCoreText = getString(R.string.four_core);
                break;
            case 5:
                cpuCoreText = getString(R.string.five_core);
                break;
            case 6:
                cpuCoreText = getString(R.string.six_core);
                break;
            case 7:
                cpuCoreText = getString(R.string.seven_core);
                break;
            case 8:
                cpuCoreText = getString(R.string.eight_core);
                break;
            case 9:
                cpuCoreText = getString(R.string.nine_core);
                break;
            case 10:
                cpuCoreText = getString(R.string.ten_core);
                break;
        }
        //CPU 频率
        cpuFreq = readMaxCpuFreq();
        // The frequency is in kHz, so dividing by 1,000,000 gives GHz with two decimals: 2,208,000
        // kHz becomes "2.21".
        cpuFreqText = String.format("%.2f", (cpuFreq / 1000000f));
        Log.d("WWWWTTTTT", " cpuFreq  CPU 频率" + cpuFreq + "====");
        Log.d("WWWWTTTTT", " maxCpu  CPU 频率" + cpuFreqText + "====");
        mTvCpuCore.setText(cpuCoreText + " " + getString(R.string.max_cpu) + cpuFreqText + getString(R.string.max_cpu_unit));
        // 内存大小
        String memory = SizeFormatter.formatSize(this, memoryInfo.getTotalMemory());
        mTvMemory.setText(memory);
        // 存储大小
        String storage = SizeFormatter.getTotalStorage(this);
        mStorage.setText(storage);
        // 系统版本
        String version = Build.VERSION.RELEASE;
        mTvVersion.setText(version);
        //摄像头
        if (hasCameraPermission()) {
            frontCameraText = CameraInfo.getCameraDescription(this, CameraInfo.getFrontCameraId());
            rearCameraText = CameraInfo.getCameraDescription(this, CameraInfo.getRearCameraId());
            mTvRearCam.setText(rearCameraText);
            mTvFrnCam.setText(frontCameraText);
        } else {
            mTvRearCam.setText("--");
            mTvFrnCam.setText("--");
        }

        //显示屏分辨率
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Height is written first, so a 1080-wide, 1920-high display shows as "1920×1080".
        MobileAnalysisActivity.this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int dispalyHight = displayMetrics.heightPixels;
        int dispalyWidth = displayMetrics.widthPixels;
        mTvResoluion.setText("" + dispalyHight + "×" + dispalyWidth);
    }

    /**
     * 获取CPU核心数量
     */
    private int countCpuCores() {
        int cores;
        try {
            // Counts entries named cpu followed by exactly one digit, so only cpu0 to cpu9 match,
            // and entries like cpufreq or cpuidle are excluded. When listFiles returns null, the
            // length access throws and the catch falls back to 1.
            cores = new File("/sys/devices/system/cpu/").listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    return Pattern.matches("cpu[0-9]", pathname.getName());
                }
            }).length;
        } catch (Exception e) {
            e.printStackTrace();
            cores = 1;
        }
        return cores;
    }

    /**
     * Reads the top frequency of cpu0 only, in kHz, and returns 0 if the file is missing or cannot
     * be read.
     */
    public static int readMaxCpuFreq() {
        String result = "";
        int maxFreq = 0;
        // 读取CPU最大频率
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            fileReader = new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
            bufferedReader = new BufferedReader(fileReader);

            // trim removes the trailing newline and spaces so parseInt gets bare digits.
            result = bufferedReader.readLine().trim();
            maxFreq = Integer.parseInt(result);
        } catch (FileNotFoundException e) {
            Log.d("WWWWTTTTT", "  CPU 频率 catch1 " + maxFreq + "====");
            e.printStackTrace();
        } catch (IOException ex) {
            Log.d("WWWWTTTTT", "  CPU 频率 catch2 " + maxFreq + "====");
            ex.printStackTrace();
        } finally {
            // Each reader is closed in its own try, so a failure closing one does not skip closing
            // the other.
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (IOException e) {
                    Log.d("WWWWTTTTT", "  CPU 频率 catch3 " + maxFreq + "====");
                    e.printStackTrace();
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    Log.d("WWWWTTTTT", "  CPU 频率 catch4 " + maxFreq + "====");
                    e.printStackTrace();
                }
            }
        }
        return maxFreq;
    }
}
