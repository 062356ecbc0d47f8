/*
 * Shows the apps held in App's shared running-app list in one of three modes, taken from the
 * "targetmode" extra: memory acceleration, power saving with a live battery level, or cooldown
 * with a battery-temperature reading. setupMode builds the list once: it copies the apps, drops
 * whitelisted packages, sorts them, and wraps the adapter in AnimationAdapter. After the activity
 * has been stopped, onResume calls refreshMode to rebuild the list, with needsRefresh passing the
 * signal between the two. The clean button goes to CleanPerfectActivity when its label is the
 * "complete" string. Otherwise it swaps in a non-scrolling layout and an ItemClickAdapter whose
 * callback opens the mode's end screen with the selected app names. Fields such as dataList,
 * adapter and scanInfo are shared between setup, refresh, the dialogs and the button handlers.
 */
package com.zenleria.LightCleaner.activity;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.b.a.e_2;
import com.zenleria.LightCleaner.App;
import com.zenleria.LightCleaner.R;
import com.zenleria.LightCleaner.activity.adapter.AnimationAdapter;
import com.zenleria.LightCleaner.activity.adapter.ItemClickAdapter;
import com.zenleria.LightCleaner.activity.adapter.ItemListener;
import com.zenleria.LightCleaner.bean.AppItem;
import com.zenleria.LightCleaner.rx.ViewClicks;
import com.zenleria.LightCleaner.util.CleanMode.ScanMode;
import com.zenleria.LightCleaner.util.EventTracker;
import com.zenleria.LightCleaner.util.SizeFormatter;
import com.zenleria.LightCleaner.util.WhiteListStore;
import com.zenleria.LightCleaner.services.CleanService;
import com.zenleria.LightCleaner.view.NumberAnimtextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Serves as the ItemListener for AnimationAdapter, through showCleanButtonAnim. It also serves as
 * the adapter's OnSelectionChangedListener, so ticking or unticking rows refreshes the counters
 * through onSelectionChanged.
 */
public class CleanScanResultsActivity extends AppCompatActivity implements
        ItemListener, CleanScanResultsAdapter.OnSelectionChangedListener {
    /**
     * Preferences file opened in onCreate. The clean-button handler reads only the accOnKey flag
     * from it, to decide whether to start CleanService's countdown.
     */
    private static String PREFS_NAME = "kill_list"; // 存放被杀应用列表


    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.iv_whitelist)
    ImageView mIvWhitelist;
    @BindView(R.id.rv_applist)
    RecyclerView mRvApplist;
    @BindView(R.id.tv_accinfo)
    NumberAnimtextView mTvAccinfo;
    @BindView(R.id.tv_unit)
    TextView mTvUnit;
    @BindView(R.id.rl_acc)
    RelativeLayout mRlAcc;
    @BindView(R.id.tv_electricity)
    TextView mTvElectricity;
    @BindView(R.id.battery)
    ImageView mBattery;
    @BindView(R.id.ll_batteryinfo)
    LinearLayout mLlBatteryinfo;
    @BindView(R.id.tv_cpu_temperature)
    NumberAnimtextView mTvCpuTemperature;
    @BindView(R.id.tv_temperature_unit)
    TextView mTvTemperatureUnit;
    @BindView(R.id.tv_temperature_high)
    TextView mTvTemperatureHigh;
    @BindView(R.id.rl_display_info)
    RelativeLayout mRlDisplayinfo;
    @BindView(R.id.rl_cool)
    RelativeLayout mRlCool;
    @BindView(R.id.rl_applist)
    RelativeLayout mRlApplist;
    @BindView(R.id.tv_appnum)
    TextView mTvAppnum;
    @BindView(R.id.tv_cleanbtn)
    TextView mTvCleanbtn;

    /**
     * Set only from the launching intent. onResume, onPause and every click handler switch on it,
     * and a switch on a null enum throws NullPointerException, so the extra must be present.
     */
    private ScanMode scanMode;
    /**
     * In Accelerate and Powersave this holds a copy of the shared running-app list. In Cooldown,
     * setupMode replaces it with the shared list object itself.
     */
    private List<AppItem> dataList = new ArrayList<AppItem>();
    private WhiteListStore whiteListStore;
    private List<String> accWhiteList;
    private List<String> powerWhiteList;
    private CleanScanResultsAdapter adapter;
    private AnimationAdapter wrapperAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Formatted total size of the selected rows with spaces removed. It is split into amount and
     * unit for the header and is passed to the acceleration end screen as the "scaninfo" extra.
     */
    private String scanInfo; // 加速扫描信息

    private ClipDrawable levelDrawable; // 电池剪切图片
    /**
     * Registered only in Powersave and Cooldown, so it stays null in Accelerate. Cooldown sets it
     * back to null after unregistering.
     */
    private BatteryChangedReceiver batteryReceiver; // 电池信息广播接收器
    private IntentFilter batteryFilter; // 电池过滤器
    /**
     * Raw EXTRA_LEVEL value from the last BATTERY_CHANGED broadcast. It is -1 when the extra is
     * missing.
     */
    private int batteryLevel = 0; // 电池电量值
    /**
     * Set in onStop and consumed in onResume. This keeps the first onResume after onCreate from
     * rebuilding the list that setupMode has just built.
     */
    private boolean needsRefresh = false; // 决定是否需要刷新页面
    private SharedPreferences prefs;
    /**
     * Copy of the accOnKey preference, read on every clean-button click.
     */
    private boolean countDownEnabled = false; //判断是否已经开启了倒计时
    private String accOnKey = "acc_on";

    private Intent intent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_results);
        // Binding has to come before setupMode, because setupMode writes to the injected views
        // right away.
        ButterKnife.bind(this);
        intent = getIntent();
        if (intent != null) {
            // The same key, "targetmode", is used to forward the mode to the end screens and to
            // CleanPerfectActivity.
            scanMode = (ScanMode) intent.getSerializableExtra("targetmode");
            setupMode(scanMode);
            e_2.a("CleanScanResultsActivity qlx").c("onCreate: mScanMode =" + scanMode);
        }
        prefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Subscribes the back, clean and whitelist buttons. It runs after setupMode, so the clean
        // button's handler sees the adapter that setupMode created.
        bindListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        e_2.a("CleanScanResultsActivity qlx").c("onResume: ");
        // Starts page tracking under a name chosen by mode. onPause ends it under the matching
        // name.
        switch (scanMode) {
            case Accelerate:
                EventTracker.onPageStart(this, "手机加速");
                break;
            case Powersave:
                EventTracker.onPageStart(this, "超级省电");
                break;
            case Cooldown:
                EventTracker.onPageStart(this, "CPU降温");
                break;
        }
        if (needsRefresh) {
            needsRefresh = false;
            // Rebuilds the list after returning from a screen such as the whitelist editor.
            // Whitelist changes made there are applied by filtering again.
            refreshMode(scanMode);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        e_2.a("CleanScanResultsActivity qlx").c("onPause: ");
        switch (scanMode) {
            case Accelerate:
                EventTracker.onPageEnd(this, "手机加速");
                break;
            case Powersave:
                EventTracker.onPageEnd(this, "超级省电");
                break;
            case Cooldown:
                EventTracker.onPageEnd(this, "CPU降温");
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        e_2.a("CleanScanResultsActivity qlx").c("onStop: ");
        // Any stop, including one caused by opening another activity from here, marks the list for
        // rebuilding on the next onResume.
        this.needsRefresh = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers Accelerate, which never registers the receiver. It also covers
        // Cooldown, where the receiver has already unregistered itself.
        if (batteryReceiver != null) {
            unregisterReceiver(batteryReceiver);
        }
    }

    /**
     * Builds the views, list and listeners for the chosen mode. Only Accelerate installs the
     * item-click dialog and the animated size header. Only Powersave and Cooldown register the
     * battery receiver.
     */
    private void setupMode(ScanMode mode) {
        layoutManager = new LinearLayoutManager(this);
        mRvApplist.setLayoutManager(layoutManager);
        // One store instance serves both whitelist types. refreshMode reuses it, so setupMode must
        // run first.
        whiteListStore = new WhiteListStore(this);
        switch (mode) {
            case Accelerate:
                mTitle.setText(R.string.acc_title);
                mIvWhitelist.setImageResource(R.drawable.addwhitebtn);
                mRlAcc.setVisibility(View.VISIBLE);
                mLlBatteryinfo.setVisibility(View.GONE);
                mRlCool.setVisibility(View.GONE);

                // 获取加速白名单
                accWhiteList = whiteListStore.getWhiteList(WhiteListStore.ACC_TYPE);
                e_2.a("CleanScanResultsActivity qlx").c("initView: AccWhitelist =" + accWhiteList);
                // 全局变量类型
                dataList.addAll(App.getInstance().getRunningApps());
                e_2.a("CleanScanResultsActivity qlx").c("initView: mDatalist =" + dataList);
                // 过滤白名单
                if (accWhiteList != null && accWhiteList.size() > 0) {
                    for (int i = 0; i < App.getInstance().getRunningApps().size(); i++) {
                        if (accWhiteList.contains(App.getInstance().getRunningApps().get(i).getAppInfo().getPackageName())) {
                            dataList.remove(App.getInstance().getRunningApps().get(i));
                        }
                    }
                }
                e_2.a("CleanScanResultsActivity qlx").c("initView: mDatalist 过滤白名单后 =" + dataList);
                if (dataList.size() <= 0) {
                    // This starts CleanPerfectActivity and calls finish(). The method does not
                    // return here, so the adapter and views below are still set up on the empty
                    // list.
                    navigateToPerfect(mode);
                }
                // 排序
                Collections.sort(dataList, new ItemScoreComparator());
                adapter = new CleanScanResultsAdapter(this, mode, dataList);
                // Passing this as the listener makes AnimationAdapter call showCleanButtonAnim as
                // items are shown.
                wrapperAdapter = new AnimationAdapter<>(adapter, mRvApplist, this);

                // The divider is added only during setup. refreshMode reuses the same
                // RecyclerView, so adding it again there would stack dividers.
                mRvApplist.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
                mRvApplist.setAdapter(wrapperAdapter);

                mTvAppnum.setText(String.format(getResources().getString(R.string.acc_selected_num), adapter.getSelectedCount()));
                // For example, if formatSize produced "12.5 MB", scanInfo would become "12.5MB"
                // before getAmount and getUnit split it for the two header views.
                scanInfo = SizeFormatter.formatSize(getApplicationContext(),adapter.getSelectedTotalSize()).replace(" ", "");
                e_2.a("CleanScanResultsActivity qlx").c("initView: accsize=" + scanInfo);
                // 动画变化数值(从0-final)
                mTvAccinfo.animateTo("0", SizeFormatter.getAmount(scanInfo));
                mTvAccinfo.setDuration(2500);
                mTvUnit.setText(SizeFormatter.getUnit(scanInfo));
                mTvCleanbtn.setText(String.format(getResources().getString(R.string.a_key_to_acc),
                        SizeFormatter.formatSize(getApplicationContext(), adapter.getSelectedTotalSize())));

                // 选中状态改变
                adapter.setOnSelectionChangedListener(this);
                // 为列表设置监听事件
                adapter.setOnItemClickListener((view, position) -> new ConfirmDialog(CleanScanResultsActivity.this, R.style.dialog)
                        .setAppName(adapter.getItem(position).getAppInfo().getAppName())
                        .setIcon(adapter.getItem(position).getAppInfo().getIcon())
                        .setMemorySize(adapter.getItem(position).getAppInfo().getMemorySize())
                        .setCancelListener(cancelDialog -> {
                            // 取消不需要处理
                        })
                        .setClearListener(deleteDialog -> {
                            // System Service，获得ActivityManager引用
                            ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                            if (activityManager != null) {
                                // 建议杀死一个后台的进程。
                                activityManager.killBackgroundProcesses(adapter.getItem(position).getAppInfo().getPackageName());
                            }
                            // 从全局变量中删除选中对象
                            for (int i = 0; i < App.getInstance().getRunningApps().size(); i++) {
                                if (App.getInstance().getRunningApps().contains(adapter.getItem(position))) {
                                    App.getInstance().getRunningApps().
                                            remove(adapter.getItem(position));
                                    break;
                                }
                            }
                            // 列表删除选中对象
                            adapter.removeItem(position);
                            // Recomputes the header size, count and button label from what is
                            // still selected after the removal.
                            refreshSummary();
                            // Leaves for CleanPerfectActivity once the last row is killed.
                            if (adapter.getItemCount() <= 0) {
                                navigateToPerfect(mode);
                            }
                        }).setAddWhiteListener(addDialog -> {
                    e_2.a("CleanScanResultsActivity qlx").c("addWhite: ");
                            refreshSummary();
                    e_2.a("CleanScanResultsActivity qlx").c("addWhite:getPackageName " + adapter.getItem(position).getAppInfo().getPackageName());
                    // The app is stored under the acceleration whitelist and dropped from the
                    // adapter. It stays in App's shared list, so the whitelist filter keeps it out
                    // of later rebuilds.
                    whiteListStore.addToWhiteList(adapter.getItem(position).getAppInfo().getPackageName(), WhiteListStore.ACC_TYPE);
                            adapter.removeItem(position);
                        }).show());
                break;

            // Power-save mode: no sorting and no row dialog. It shows the battery panel, which the
            // receiver registered below keeps up to date.
            case Powersave:
                mTitle.setText(R.string.smart_power_saving);
                mIvWhitelist.setImageResource(R.drawable.addwhitebtn);
                mRlAcc.setVisibility(View.GONE);
                mLlBatteryinfo.setVisibility(View.VISIBLE);
                mRlCool.setVisibility(View.GONE);
                dataList.addAll(App.getInstance().getRunningApps());
                // 获取省电白名单
                powerWhiteList = whiteListStore.getWhiteList(WhiteListStore.POWER_TYPE);
                // 过滤白名单
                if (powerWhiteList != null && powerWhiteList.size() > 0) {
                    for (int i = 0; i < App.getInstance().getRunningApps().size(); i++) {
                        if (powerWhiteList.contains(App.getInstance().getRunningApps().get(i).getAppInfo().getPackageName())) {
                            dataList.remove(App.getInstance().getRunningApps().get(i));
                        }
                    }
                }
                if (dataList.size() <= 0) {
                    navigateToPerfect(mode);
                }
                adapter = new CleanScanResultsAdapter(this, mode, dataList);
                wrapperAdapter = new AnimationAdapter<>(adapter, mRvApplist, this);
                adapter.setOnSelectionChangedListener(this);

                mRvApplist.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
                mRvApplist.setAdapter(wrapperAdapter);

                // BATTERY_LOW and BATTERY_OKAY are also subscribed. onReceive acts only on
                // BATTERY_CHANGED, so those two broadcasts are ignored.
                batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
                batteryFilter.addAction(Intent.ACTION_BATTERY_LOW);
                batteryFilter.addAction(Intent.ACTION_BATTERY_OKAY);
                batteryReceiver = new BatteryChangedReceiver();
                // BATTERY_CHANGED is a sticky broadcast, so the current level is delivered right
                // after registration. Until then the battery views keep their layout defaults.
                this.registerReceiver(batteryReceiver, batteryFilter);

                mTvAppnum.setText(String.format(getResources().getString(R.string.power_selected_num), adapter.getSelectedCount()));
                mTvCleanbtn.setText(R.string.Save_electricity_immediately);
                break;
            // Cooldown mode skips the whitelist filter and the empty-list check, and shows every
            // running app.
            case Cooldown:
                mTitle.setText(R.string.cooldown_title);
                mRlAcc.setVisibility(View.GONE);
                mLlBatteryinfo.setVisibility(View.GONE);
                mRlCool.setVisibility(View.VISIBLE);
                // This assigns App's list object itself rather than a copy, so dataList and the
                // shared list are the same object from here on.
                dataList = App.getInstance().getRunningApps();
                adapter = new CleanScanResultsAdapter(this, mode, dataList);
                wrapperAdapter = new AnimationAdapter<>(adapter, mRvApplist, this);
                mRvApplist.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
                mRvApplist.setAdapter(wrapperAdapter);
                batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
                batteryFilter.addAction(Intent.ACTION_BATTERY_LOW);
                batteryFilter.addAction(Intent.ACTION_BATTERY_OKAY);
                batteryReceiver = new BatteryChangedReceiver();
                this.registerReceiver(batteryReceiver, batteryFilter);

                // The whitelist button is not given an image here, and the whitelist handler has
                // no Cooldown case.
                mTvAppnum.setText(String.format(getResources().getString(R.string.cpu_selected_num), adapter.getSelectedCount()));
                mTvCleanbtn.setText(R.string.cool_immediately);
                break;

        }
    }

    /**
     * Rebuilds the list after onStop followed by onResume. It re-reads the whitelist, because the
     * user may have changed it on another screen. Cooldown has no case here, so its list and
     * adapter are kept; only the final line making the button visible applies to it.
     */
    private void refreshMode(ScanMode mode) {
        switch (mode) {
            case Accelerate:
                // 重新获取数据
                dataList.clear();
                dataList.addAll(App.getInstance().getRunningApps());
                accWhiteList = whiteListStore.getWhiteList(WhiteListStore.ACC_TYPE);
                // 过滤白名单
                if (accWhiteList != null && accWhiteList.size() > 0) {
                    for (int i = 0; i < App.getInstance().getRunningApps().size(); i++) {
                        if (accWhiteList.contains(App.getInstance().getRunningApps().get(i).getAppInfo().getPackageName())) {
                            dataList.remove(App.getInstance().getRunningApps().get(i));
                        }
                    }
                }
                if (dataList.size() <= 0) {
                    navigateToPerfect(mode);
                }
                // 排序
                Collections.sort(dataList, new ItemScoreComparator());
                adapter = new CleanScanResultsAdapter(this, mode, dataList);
                wrapperAdapter = new AnimationAdapter<>(adapter, mRvApplist, this);
                // reset() runs on the new inner adapter before it is attached, so the rebuilt list
                // starts from a fresh state.
                wrapperAdapter.getWrapped().reset();
                mRvApplist.setAdapter(wrapperAdapter);
                mTvAppnum.setText(String.format(getResources().getString(R.string.acc_selected_num), adapter.getSelectedCount()));

                scanInfo = SizeFormatter.formatSize(getApplicationContext(),adapter.getSelectedTotalSize()).replace(" ", "");
                e_2.a("CleanScanResultsActivity qlx").c("initView: accsize=" + scanInfo);
                // Sets the value directly. The count-up animation is used only on first setup.
                mTvAccinfo.setText(SizeFormatter.getAmount(scanInfo));
                mTvUnit.setText(SizeFormatter.getUnit(scanInfo));
                // The "complete" label is the state that the clean-button handler checks by text.
                // With nothing selected, a click goes straight to CleanPerfectActivity.
                if (adapter.getSelectedCount() == 0) {
                    mTvCleanbtn.setText(R.string.complete);
                } else {
                    mTvCleanbtn.setText(String.format(getResources().getString(R.string.a_key_to_acc),
                            SizeFormatter.formatSize(getApplicationContext(), adapter.getSelectedTotalSize())));
                }
                // 选中状态改变
                adapter.setOnSelectionChangedListener(this);
                // 为列表设置监听事件
                adapter.setOnItemClickListener((view, position) -> new ConfirmDialog(CleanScanResultsActivity.this, R.style.dialog)
                        .setAppName(adapter.getItem(position).getAppInfo().getAppName())
                        .setIcon(adapter.getItem(position).getAppInfo().getIcon())
                        .setMemorySize(adapter.getItem(position).getAppInfo().getMemorySize())
                        .setCancelListener(cancelDialog -> {
                            // 取消不需要处理
                        })
                        .setClearListener(deleteDialog -> {
                            // System Service，获得ActivityManager引用
                            ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                            if (activityManager != null) {
                                // 建议杀死一个后台的进程。
                                activityManager.killBackgroundProcesses(adapter.getItem(position).getAppInfo().getPackageName());
                            }
                            // 从全局变量中删除选中对象
                            for (int i = 0; i < App.getInstance().getRunningApps().size(); i++) {
                                if (App.getInstance().getRunningApps().contains(adapter.getItem(position))) {
                                    App.getInstance().getRunningApps().
                                            remove(adapter.getItem(position));
                                    break;
                                }
                            }
                            // 列表删除选中对象
                            adapter.removeItem(position);
                            refreshSummary();
                            if (adapter.getItemCount() <= 0) {
                                navigateToPerfect(mode);
                            }
                        }).setAddWhiteListener(addDialog -> {
                    e_2.a("CleanScanResultsActivity qlx").c("addWhite: ");
                    refreshSummary();
                    // This whitelists under ACC_TYPE and then, unlike the setup version, leaves
                    // for CleanPerfectActivity if no rows remain.
                    whiteListStore.addToWhiteList(adapter.getItem(position).getAppInfo().getPackageName(), WhiteListStore.ACC_TYPE);
                    adapter.removeItem(position);
                    if (adapter.getItemCount() <= 0) {
                        navigateToPerfect(mode);
                    }
                }).show());
                break;
            // Power-save rebuild. It filters with POWER_TYPE and does not sort, matching
            // setupMode.
            case Powersave:
                // 重新获取数据
                dataList.clear();
                dataList.addAll(App.getInstance().getRunningApps());
                powerWhiteList = whiteListStore.getWhiteList(WhiteListStore.POWER_TYPE);
                // 过滤白名单
                if (powerWhiteList != null && powerWhiteList.size() > 0) {
                    for (int i = 0; i < App.getInstance().getRunningApps().size(); i++) {
                        if (powerWhiteList.contains(App.getInstance().getRunningApps().get(i).getAppInfo().getPackageName())) {
                            dataList.remove(App.getInstance().getRunningApps().get(i));
                        }
                    }
                }
                if (dataList.size() <= 0) {
                    navigateToPerfect(mode);
                }

                adapter = new CleanScanResultsAdapter(this, mode, dataList);
                wrapperAdapter = new AnimationAdapter<>(adapter, mRvApplist, this);
                // reset() is called before the adapter is attached, in the same order as the
                // Accelerate branch.
                wrapperAdapter.getWrapped().reset();
                adapter.setOnSelectionChangedListener(this);
                // 分割线已在首次初始化时添加，不再重复添加
                mRvApplist.setAdapter(wrapperAdapter);
                mTvAppnum.setText(String.format(getResources().getString(R.string.power_selected_num), adapter.getSelectedCount()));
                if (adapter.getSelectedCount() == 0) {
                    mTvCleanbtn.setText(R.string.complete);
                } else {
                    mTvCleanbtn.setText(R.string.Save_electricity_immediately);
                }
                break;

        }
        // The button is left visible after any refresh, so showCleanButtonAnim's visibility check
        // skips the slide-in animation from then on.
        mTvCleanbtn.setVisibility(View.VISIBLE);
    }

    /**
     * ViewClicks turns each view's clicks into a stream. The three subscriptions cover going back,
     * cleaning and opening the whitelist editor.
     */
    private void bindListeners() {
        //返回
        ViewClicks.clicks(mIvBack).subscribe(aVoid -> {
            finish();
        });
        // 清理
        ViewClicks.clicks(mTvCleanbtn).subscribe(aVoid -> {
                    switch (scanMode) {
                        case Accelerate:
                            EventTracker.onEvent(this, "AccOnekeyOnclick1");
                            break;
                        case Powersave:
                            EventTracker.onEvent(this, "PowerOnekeyOnclick1");
                            break;
                        case Cooldown:
                            EventTracker.onEvent(this, "CpuOnekeyOnclick1");
                            break;
                    }
                    // Blocks a second click while the row-by-row clean runs. This handler never
                    // re-enables the button.
                    mTvCleanbtn.setClickable(false);// 防止重复点击

                // CleanService is asked to start its countdown only while the stored accOnKey flag
                // is false, which is also the default when the flag is unset.
                countDownEnabled = prefs.getBoolean(accOnKey, false);
                //如果没有开启倒计时则开启
                if (countDownEnabled == false){
                    //开启倒计时服务
                    Intent i = new Intent(this, CleanService.class);
                    i.putExtra("startCountDown", 1);
                    startService(i);
                }

                //如果按钮为完成则直接进入垃圾清理完成页面，否则执行勾选项目的批量结束任务
                if (mTvCleanbtn.getText().toString().equals(getString(R.string.complete))) {
                    navigateToPerfect(scanMode);
                } else {
                        // Turning off vertical scrolling keeps findLastVisibleItemPosition stable
                        // while ItemClickAdapter works through the visible rows.
                        MyLinearLayoutManager manager = new MyLinearLayoutManager(this);
                        manager.setScrollEnabled(false);
                        mRvApplist.setLayoutManager(manager);
                        // ItemClickAdapter wraps the same selection adapter. Its callback fires
                        // per position, and only the call for the last visible position triggers
                        // navigation.
                        ItemClickAdapter itemClickAdapter = new ItemClickAdapter<>(adapter, mRvApplist, new ItemListener() {
                            @Override
                            public void showCleanButtonAnim(int position) {
                                // Compares against the new, non-scrolling manager rather than the
                                // layoutManager field, because that field belongs to the layout
                                // manager that was just replaced.
                                if (position == manager.findLastVisibleItemPosition()) {
                                    List<String> data = adapter.getSelectedAppNames();
                                    //跳转到Ad界面
                                    Intent intent = new Intent();
                                    switch (scanMode) {
                                        case Accelerate:
                                            // Only the acceleration end screen receives the size
                                            // string. The other modes pass just the mode and the
                                            // app names.
                                            intent.setClass(CleanScanResultsActivity.this, CleanAccEndAdActivity.class);
                                            intent.putExtra("scaninfo", scanInfo);
                                            break;
                                        case Powersave:
                                            intent.setClass(CleanScanResultsActivity.this, CleanPowerEndAdActivity.class);
                                            break;
                                        case Cooldown:
                                            intent.setClass(CleanScanResultsActivity.this, CleanCpuEndAdActivity.class);
                                            break;
                                    }
                                    intent.putExtra("targetmode", scanMode);
                                    //要清理的应用列表
                                    intent.putExtra("cleandata", (Serializable) data);
                                    startActivity(intent);
                                    // Finishing here means the end screen does not return to this
                                    // half-cleaned list.
                                    finish();
                                }
                            }
                        });
                        mRvApplist.setAdapter(itemClickAdapter);
                    }

                }
        );
        // 白名单
        ViewClicks.clicks(mIvWhitelist).subscribe(aVoid -> {
                    Intent intent = new Intent(CleanScanResultsActivity.this, CleanWhiteListActivity.class);
                    switch (scanMode) {
                        case Accelerate:
                            intent.putExtra("whitetype", WhiteListStore.ACC_TYPE);
                            EventTracker.onEvent(CleanScanResultsActivity.this, "AccwhitelistOnclick2");
                            break;
                        case Powersave:
                            intent.putExtra("whitetype", WhiteListStore.POWER_TYPE);
                            EventTracker.onEvent(CleanScanResultsActivity.this, "PowerwhitelistOnclick2");
                            break;
                    }
                    startActivity(intent);
                }

        );
    }

    @Override
    public void onSelectionChanged() {
        switch (scanMode) {
            case Accelerate:
                refreshSummary();
                break;
            case Powersave:
                mTvAppnum.setText(String.format(getResources().getString(R.string.power_selected_num), adapter.getSelectedCount()));
                if (adapter.getSelectedCount() == 0) {
                    mTvCleanbtn.setText(R.string.complete);
                } else {
                mTvCleanbtn.setText(R.string.Save_electricity_immediately);
                }
                break;
            case Cooldown:
                mTvAppnum.setText(String.format(getResources().getString(R.string.cpu_selected_num), adapter.getSelectedCount()));
                break;
        }
    }

    /**
     * Rebuilds the acceleration header and button from the adapter's current selection. It always
     * uses the acc_* strings, so its callers are all in Accelerate paths.
     */
    private void refreshSummary() {
        scanInfo = SizeFormatter.formatSize(getApplicationContext(),adapter.getSelectedTotalSize()).replace(" ", "");
        mTvAccinfo.setText(SizeFormatter.getAmount(scanInfo));
        mTvUnit.setText(SizeFormatter.getUnit(scanInfo));

        mTvAppnum.setText(String.format(getResources().getString(R.string.acc_selected_num), adapter.getSelectedCount()));
        // This label is overwritten immediately by the branch below, which chooses between
        // "complete" and the size label based on the selected count.
        mTvCleanbtn.setText(String.format(getResources().getString(R.string.a_key_to_acc),
                SizeFormatter.formatSize(getApplicationContext(),adapter.getSelectedTotalSize())));
        if (adapter.getSelectedCount() == 0) {
            mTvCleanbtn.setText(R.string.complete);
        } else {
            mTvCleanbtn.setText(String.format(getResources().getString(R.string.a_key_to_acc),
                    SizeFormatter.formatSize(getApplicationContext(),adapter.getSelectedTotalSize())));
        }
    }

    @Override
    public void showCleanButtonAnim(int position) {
        // 如果是最后一项，则展示btn动画
        int lastItemPosition = layoutManager.findLastVisibleItemPosition();
        e_2.a("CleanScanResultsActivity qlx").b("startBtnAnim: lastItemPosition=" + lastItemPosition + ", position=" + position);
        if (position == lastItemPosition && mTvCleanbtn.getVisibility() != View.VISIBLE) {
            TranslateAnimation tAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_PARENT, 0,
                    Animation.RELATIVE_TO_PARENT, 0,
                    Animation.RELATIVE_TO_PARENT, 1,
                    Animation.RELATIVE_TO_PARENT, 0);
            tAnimation.setDuration(500);
            tAnimation.setInterpolator(new DecelerateInterpolator());
            mTvCleanbtn.startAnimation(tAnimation);
            mTvCleanbtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 计算出对应电池图片剪切值
     *
     * @param levelData 电池电量值
     */
    private int batteryLevelToClip(int levelData) {
        return (levelData * 69 / 100 + 4) * 10000 / 73;
    }

    /**
     * Linear layout manager whose vertical scrolling can be switched off. The row-by-row clean
     * uses it to freeze the list.
     */
    public class MyLinearLayoutManager extends LinearLayoutManager {

        private boolean scrollEnabled = true;

        public MyLinearLayoutManager(Context context) {
            super(context);
        }

        public void setScrollEnabled(boolean flag) {
            this.scrollEnabled = flag;

        }

        @Override
        public boolean canScrollVertically() {
            //Similarly you can customize "canScrollHorizontally()" for managing horizontal scroll
            return scrollEnabled && super.canScrollVertically();
        }
    }

    /**
     * 电池变化广播接收器
     */
    public class BatteryChangedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // getAction() is compared with equalsIgnoreCase. The subscribed LOW and OKAY actions
            // fall through without any effect.
            if (intent.getAction().equalsIgnoreCase(Intent.ACTION_BATTERY_CHANGED)) {

                switch (scanMode) {
                    case Powersave:
                        batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                        mTvElectricity.setText(batteryLevel + getString(R.string.percent));
                        e_2.a("CleanScanResultsActivity qlx").c("onReceive: calculateLevel(level) =" + batteryLevelToClip(batteryLevel));
                        // 设置电池电量剪切图片
                        LayerDrawable batteryDrawable = (LayerDrawable) mBattery.getDrawable();
                        levelDrawable = (ClipDrawable) batteryDrawable.findDrawableByLayerId(R.id.clip_drawable);
                        levelDrawable.setLevel(batteryLevelToClip(batteryLevel));
                        break;
                    case Cooldown:
                        int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);
                        // EXTRA_TEMPERATURE is reported in tenths of a degree Celsius, and integer
                        // division drops the fraction. For example, 415 becomes 41.
                        temperature = temperature / 10;

                        SharedPreferences sp = getSharedPreferences("temperature", Context.MODE_PRIVATE);
                        // A stored value of 0, which is also the default, selects Celsius. Any
                        // other value selects Fahrenheit.
                        int temper = sp.getInt("temper", 0);

                        if (temper == 0) {
                            mTvTemperatureUnit.setText(R.string.Celsius);
                            mTvCpuTemperature.animateTo("0", "" + temperature);
                            // Readings above 50 °C are labelled too high.
                            if (temperature > 50) {
                                mTvTemperatureHigh.setText(R.string.temperature_is_too_high);
                            } else {
                                mTvTemperatureHigh.setText(R.string.temperature_is_normal);
                            }
                        } else {
                            mTvTemperatureUnit.setText(R.string.Fahrenheit);
                            // Converts the Celsius value and truncates. For example, 41 gives
                            // 41*1.8+32 = 105.8, shown as 105.
                            int cputemperature = (int) (temperature * 1.8 + 32);
                            e_2.a("CleanScanResultsActivity qlx").c("onReceive:cputemperature =" + cputemperature);
                            mTvCpuTemperature.animateTo("0", "" + cputemperature);
                            // 122 °F corresponds to the 50 °C limit used in the Celsius branch.
                            if (cputemperature > 122) {
                                mTvTemperatureHigh.setText(R.string.temperature_is_too_high);
                            } else {
                                mTvTemperatureHigh.setText(R.string.temperature_is_normal);
                            }
                        }

                        // In Cooldown the receiver unregisters itself after the first
                        // BATTERY_CHANGED, which makes the temperature a one-time reading.
                        // ACTION_BATTERY_CHANGED is sticky, so that first delivery arrives as soon
                        // as the receiver is registered. In Powersave the receiver stays
                        // registered and keeps updating the level. The field is cleared so that
                        // onDestroy does not unregister it a second time.
                        if (batteryReceiver != null) {
                            unregisterReceiver(batteryReceiver);
                            batteryReceiver = null;
                        }
                        break;
                }
            }
        }
    }

    /**
     * Raw Comparator used only to sort the acceleration list so that the largest memory users come
     * first.
     */
    private class ItemScoreComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            return compareItems((AppItem) o1, (AppItem) o2);
        }

        public int compareItems(AppItem i1, AppItem i2) {
            // Subtracts the first item's size from the second's, so larger sizes sort earlier. For
            // example, sizes 300 and 500 give 500 − 300 = 200, a positive result, which places the
            // 500 item first.
            return (int) (i2.getAppInfo().getMemorySize() - i1.getAppInfo().getMemorySize());
        }
    }

    /**
     * Shows the finished screen for the mode and finishes this activity, so Back does not return
     * to the list.
     */
    private void navigateToPerfect(ScanMode mode) {
        Intent intent = new Intent(this, CleanPerfectActivity.class);
        intent.putExtra("targetmode", mode);
        startActivity(intent);
        finish();
    }

}
