/*
 * Main screen of the cleaner. It shows animated RAM and storage usage, sends taps on its tiles and
 * drawer rows to scan screens or to CleanPerfectActivity, and handles ads, runtime permissions and
 * a permission guide. onCreate binds the views, preloads the cover ad, starts CleanService,
 * requests any missing permissions with code 10000 and builds the drawer. onResume refreshes the
 * usage figures and may show the cover ad or the guide. Most cleaning entry points ask
 * ScanStateChecker.needsCleaning for their mode, pick a scan activity or CleanPerfectActivity, and
 * pass the mode as the "targetmode" extra. The "permissions_guide" flag in the "permission"
 * preferences file is shared by onResume and onRequestPermissionsResult, so the guide appears at
 * most once.
 */
package com.zenleria.LightCleaner;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.Observable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.guide.permission.PermissionGuide;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.zenleria.LightCleaner.adapter.DrawerAdapter;
import com.zenleria.LightCleaner.activity.CleanAccScanAnimActivity;
import com.zenleria.LightCleaner.activity.CleanGarbageScanAnimActivity;
import com.zenleria.LightCleaner.activity.CleanGiftActivity;
import com.zenleria.LightCleaner.activity.CleanPerfectActivity;
import com.zenleria.LightCleaner.activity.CleanScanAnimActivity;
import com.zenleria.LightCleaner.activity.CleanSettingActivity;
import com.zenleria.LightCleaner.activity.MobileAnalysisActivity;
import com.zenleria.LightCleaner.rx.ViewClicks;
import com.zenleria.LightCleaner.util.CleanMode;
import com.zenleria.LightCleaner.util.EventTracker;
import com.zenleria.LightCleaner.util.MemoryInfo;
import com.zenleria.LightCleaner.util.ScanStateChecker;
import com.zenleria.LightCleaner.util.SizeFormatter;
import com.zenleria.LightCleaner.services.CleanService;
import com.zenleria.LightCleaner.view.NumberAnimtextView;
import com.xapp.ads.AdLoadCallback;
import com.xapp.ads.AdManager;
import com.xapp.ads.AdResult;
import com.xapp.ads.nativead.NativeAdViewBinder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Registered as the drawer adapter's item listener in initDrawer, so a tap on a drawer row arrives
 * in onItemClick with that row's position.
 */
public class CleanMainActivity extends AppCompatActivity implements DrawerAdapter.OnItemClickListener {
    /**
     * Starts at 0, so the first back press is always far outside the 2000 ms window and only shows
     * the toast.
     */
    private long lastBackTime = 0;//点击的时间
    @BindView(R.id.rv_drawer)
    RecyclerView mRvDrawer;
    @BindView(R.id.main_image_ad)
    GifImageView mainImageAd;
    @BindView(R.id.tv_ram)
    NumberAnimtextView mTvRam;
    @BindView(R.id.tv_ram_size)
    TextView mTvRamSize;
    @BindView(R.id.tv_space)
    NumberAnimtextView mTvSpace;
    @BindView(R.id.tv_space_size)
    TextView mTvSpaceSize;
    @BindView(R.id.rl_ram)
    ImageView mRlRam;
    @BindView(R.id.main_image_menu)
    ImageView mMainImageMenu;
    @BindView(R.id.main_ll_clean)
    LinearLayout mMainLlClean;
    @BindView(R.id.main_ll_cool)
    LinearLayout mMainLlCool;
    @BindView(R.id.main_ll_power)
    LinearLayout mMainLlPower;
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.rl_space)
    RelativeLayout mRlSpace;
    @BindView(R.id.ram_cir_progressbar)
    CircularProgressBar mRamCircularprogressbar;

    /**
     * String resource ids that serve as row labels and also as the switch keys in onItemClick. The
     * null entry marks a gap between the two groups.
     */
    private List<Integer> drawerItems;
    private DrawerAdapter drawerAdapter;
    private MemoryInfo memoryInfo;
    private SharedPreferences prefs;
    /**
     * Null until showSupportDialog first runs. onKeyDown checks it so that back dismisses the
     * popup before doing anything else.
     */
    private PopupWindow popupWindow;


    /**
     * Ad placement keys. The present ad is loaded when the gift is tapped and shown after
     * returning from the gift screen. The cover ad is loaded in onCreate and shown in onResume.
     */
    private String presentAdKey = "mainPresent";
    private String coverAdKey = "mainCover";

    /**
     * Each entry is checked in onCreate, and only the ones not yet granted are requested.
     */
    private String[] requiredPermissions =  {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CHANGE_WIFI_STATE,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.RECEIVE_BOOT_COMPLETED,
            Manifest.permission.VIBRATE,
            Manifest.permission.GET_TASKS,
            Manifest.permission.CAMERA
    };
    /**
     * Filled once in onCreate with the subset of requiredPermissions still denied. If it stays
     * empty, no request is made.
     */
    private List<String> missingPermissions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // Loading starts here so that onResume can show the cover ad later without a separate load
        // step.
        loadAd(coverAdKey);

        try {
            // If the GIF resource can't be read, the constructor throws IOException. The view then
            // keeps whatever drawable it already had, and setup continues.
            GifDrawable gifFromResource = new GifDrawable( getResources(), R.drawable.gift );
            mainImageAd.setImageDrawable(gifFromResource);
        } catch (IOException e) {
            e.printStackTrace();
        }
        bindClickListeners();
        // Runs on every creation of this activity, not only the first.
        startService(new Intent(this, CleanService.class));


        memoryInfo = new MemoryInfo(this);

        prefs = getSharedPreferences("permission", Context.MODE_PRIVATE);
        for(int i=0; i<requiredPermissions.length; i++){
            if(ContextCompat.checkSelfPermission(this, requiredPermissions[i]) != PackageManager.PERMISSION_GRANTED){
                missingPermissions.add(requiredPermissions[i]);
            }
        }
        if(!missingPermissions.isEmpty()){
            // Request code 10000 must match the case in onRequestPermissionsResult, or the result
            // is ignored.
            ActivityCompat.requestPermissions(this, missingPermissions.toArray(new String[missingPermissions.size()]), 10000);
        }

        // Must run after ButterKnife.bind, because it uses mRvDrawer.
        initDrawer();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flag is cleared right after showing, so the cover ad appears once each time App sets
        // it again.
        if(App.getInstance().shouldShowCoverAd()){
            showAd(coverAdKey);
            App.getInstance().setShouldShowCoverAd(false);
        }

        EventTracker.onPageStart(this, "首页");

        long ramSpace = memoryInfo.getUsedRam();
        long allRam = memoryInfo.getTotalMemory();
        // Integer percentage. For example, 1,500 units used of 4,000 gives 150,000 / 4,000 = 37,
        // because 37.5 is truncated.
        long percent = ramSpace * 100 / allRam;


        mTvRam.setDuration(2500);
        // Counts up from the zero string to the percentage on every resume, so returning to the
        // screen replays the animation.
        mTvRam.animateTo(getResources().getString(R.string.zero), String.valueOf(percent));
        mTvRamSize.setText(String.format(getResources().getString(R.string.xxx_much), SizeFormatter.formatSize(this, memoryInfo.getUsedRam()), SizeFormatter.formatSize(this, memoryInfo.getTotalMemory())));
        // ObjectAnimator drives the "Progress" property through the bar's setter. The 2000 ms
        // duration on the set overrides the animator's own duration, so the ring finishes before
        // the 2500 ms text count.
        ObjectAnimator progressBarAnimator =
                ObjectAnimator.ofFloat(mRamCircularprogressbar, "Progress", 0f, percent);
        AnimatorSet progressBarAnimatorSet = new AnimatorSet();
        progressBarAnimatorSet.setDuration(2000);
        progressBarAnimatorSet.play(progressBarAnimator);
        progressBarAnimatorSet.start();

        String usedSpace = SizeFormatter.getUsedSpace(this);
        String totalSpace = SizeFormatter.getTotalStorage(this);
        mTvSpaceSize.setText(String.format(getResources().getString(R.string.xxx_much), usedSpace, totalSpace));
        // No duration is set for mTvSpace here, so it animates with its own default.
        mTvSpace.animateTo(getResources().getString(R.string.zero), SizeFormatter.getStoragePercent(this));

        // Only on API 19 to 22, where permissions are granted at install time. Posting to the
        // drawer layout runs the guide after the view hierarchy is attached. The flag is set to 1
        // inside the runnable, so later resumes skip the guide.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            if(prefs.getInt("permissions_guide",0) == 0){
                mDrawerLayout.post(() -> {
                    PermissionGuide.show(CleanMainActivity.this, 20000, 20001, 20002, R.id.drawer_layout);
                    prefs.edit().putInt("permissions_guide", 1).apply();
                });
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume, so each visible period of the screen is tracked.
        EventTracker.onPageEnd(this, "首页");
    }

    private void initDrawer(){
        // The order here is the order of the rows, and onItemClick reads by position. main_feature
        // and others have no case there, so tapping them only closes the drawer.
        drawerItems = new ArrayList<>();
        drawerItems.add(R.string.main_feature);
        drawerItems.add(R.string.acc_title);
        drawerItems.add(R.string.garbage_title);
        drawerItems.add(R.string.cooldown_title);
        drawerItems.add(R.string.smart_power_saving);
        drawerItems.add(null);

        drawerItems.add(R.string.others);
        drawerItems.add(R.string.mobile_analysis);
        drawerItems.add(R.string.support_us);
        drawerItems.add(R.string.about_feedback);
        drawerItems.add(R.string.Setting);

        drawerAdapter = new DrawerAdapter(this, drawerItems);
        mRvDrawer.setLayoutManager(new LinearLayoutManager(this));
        mRvDrawer.setAdapter(drawerAdapter);
        drawerAdapter.setOnItemClickListener(this);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            case 10000: {
                // The break leaves only the loop. A single toast appears however many permissions
                // were denied, and the guide check below still runs.
                for(int i=0; i<grantResults.length; i++){
                    if(grantResults[i] != PackageManager.PERMISSION_GRANTED){
                        Toast.makeText(this, getResources().getString(R.string.permission_off), Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
                // On API 23 and above, this is the only place the guide can appear. It uses the
                // same preference flag as onResume, so it shows once.
                if(prefs.getInt("permissions_guide",0) == 0){
                    mDrawerLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            PermissionGuide.show(CleanMainActivity.this, 20000, 20001, 20002, R.id.drawer_layout);
                            prefs.edit().putInt("permissions_guide", 1).apply();
                        }
                    });
                }
            }
        }

    }

    private void bindClickListeners(){
        // Dims the tile while pressed. Returning false leaves the event unconsumed, so the click
        // subscription on mRlSpace below still fires.
        mRlSpace.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        v.setAlpha(0.5f);
                        break;
                    case MotionEvent.ACTION_UP:
                        v.setAlpha(1f);
                }
                return false;
            }
        });
        // The RAM ring always opens the accelerate scan, with no needsCleaning check, unlike the
        // drawer's accelerate row.
        ViewClicks.clicks(mRlRam).subscribe(aVoid -> {
            EventTracker.onEvent(this, "HomeAccOnclick2");
            Intent intent = new Intent();
            intent.setClass(this, CleanAccScanAnimActivity.class);
            intent.putExtra("targetmode", CleanMode.ScanMode.Accelerate);
            startActivity(intent);
        });

        ViewClicks.clicks(mMainLlPower).subscribe((aVoid) -> {
            EventTracker.onEvent(this, "HomePowerOnclick7");
            Intent intent = new Intent();
            if(ScanStateChecker.needsCleaning(this, CleanMode.ScanMode.Powersave)){
                intent.setClass(this, CleanScanAnimActivity.class);
            }else{
                intent.setClass(this, CleanPerfectActivity.class);
            }
            intent.putExtra("targetmode", CleanMode.ScanMode.Powersave);
            startActivity(intent);
        });

        ViewClicks.clicks(mMainLlCool).subscribe((aVoid) -> {
            EventTracker.onEvent(this, "HomeCpuOnclick6");

            Intent intent = new Intent();
            if(ScanStateChecker.needsCleaning(this, CleanMode.ScanMode.Cooldown)){
                intent.setClass(this, CleanScanAnimActivity.class);
            }else {
                intent.setClass(this, CleanPerfectActivity.class);
            }
            intent.putExtra("targetmode", CleanMode.ScanMode.Cooldown);
            startActivity(intent);
        });


        // Same target choice as the drawer's garbage row: the garbage scan if cleaning is needed,
        // otherwise CleanPerfectActivity.
        ViewClicks.clicks(mRlSpace).subscribe((aVoid) -> {
            EventTracker.onEvent(this, "HomeGarbageOnclick3");
            Intent intent = new Intent();
            if(ScanStateChecker.needsCleaning(this, CleanMode.ScanMode.Garbage)){
                intent.setClass(this, CleanGarbageScanAnimActivity.class);
            }else {
                intent.setClass(this, CleanPerfectActivity.class);
            }
            intent.putExtra("targetmode", CleanMode.ScanMode.Garbage);
            startActivity(intent);
        });

        // The clean tile always opens the garbage scan, even when ScanStateChecker would report
        // nothing to clean.
        ViewClicks.clicks(mMainLlClean).subscribe((aVoid) -> {
            EventTracker.onEvent(this, "HomeGarbageOnclick4");
            Intent intent = new Intent();
            intent.setClass(this, CleanGarbageScanAnimActivity.class);
            intent.putExtra("targetmode", CleanMode.ScanMode.Garbage);
            startActivity(intent);
        });

        ViewClicks.clicks(mainImageAd).subscribe((aVoid) -> {
            EventTracker.onEvent(this, "HomeGiftOnclick8");
            // Preloads the present ad before leaving, so it can be shown when the gift screen
            // returns under request code 10001.
            loadAd(presentAdKey);
            startActivityForResult(new Intent(this, CleanGiftActivity.class), 10001);
            // Called right after starting the gift screen, so that transition uses the close_in
            // and close_out animations.
            overridePendingTransition(R.anim.close_in, R.anim.close_out);
        });

        ViewClicks.clicks(mMainImageMenu).subscribe((aVoid) -> {
            EventTracker.onEvent(this, "HomeMenuOnclick1");
            mDrawerLayout.openDrawer(Gravity.START);
        });
    }

    @Override
    public void onItemClick(View view, int position) {
        // Closed first for every row, including header rows that have no case below.
        mDrawerLayout.closeDrawer(Gravity.START);

        Intent intent = new Intent();

        // The value at the tapped position is a string resource id, and it is compared against the
        // cases. The position must index drawerItems as built in initDrawer.
        switch ((int) drawerAdapter.getItems().get(position)){
            case R.string.Setting:
                EventTracker.onEvent(this, "DrawersettingOnclick7");
                intent.setClass(this, CleanSettingActivity.class);
                startActivity(intent);
                break;
            case R.string.mobile_analysis:
                EventTracker.onEvent(this, "DrawerPowerOnclick8");
                intent.setClass(this, MobileAnalysisActivity.class);
                startActivity(intent);
                break;
            case R.string.about_feedback:
                EventTracker.onEvent(this, "DrawerFeedOnclick6");
                try{
                    // If no app handles the mail intent, startActivity throws. The catch then
                    // shows the email string as a toast instead.
                    Uri uri = Uri.parse("mailto:feedback@mail.example");
                    intent = new Intent(Intent.ACTION_SENDTO, uri);
                    startActivity(intent);
                }catch(Exception e){
                    e.printStackTrace();
                    Toast.makeText(this, R.string.email, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.string.smart_power_saving:
                EventTracker.onEvent(this, "DrawerPowerOnclick4");
                if(ScanStateChecker.needsCleaning(this, CleanMode.ScanMode.Powersave)){
                    intent.setClass(this, CleanScanAnimActivity.class);
                }else {
                    intent.setClass(this, CleanPerfectActivity.class);
                }
                intent.putExtra("targetmode", CleanMode.ScanMode.Powersave);
                startActivity(intent);
                break;
            case R.string.garbage_title:
                EventTracker.onEvent(this, "DrawerGarbageOnclick2");
                if(ScanStateChecker.needsCleaning(this, CleanMode.ScanMode.Garbage)){
                    intent.setClass(this, CleanGarbageScanAnimActivity.class);
                }else {
                    intent.setClass(this, CleanPerfectActivity.class);
                }
                intent.putExtra("targetmode", CleanMode.ScanMode.Garbage);
                startActivity(intent);
                break;
            case R.string.support_us:
                EventTracker.onEvent(this, "DrawerSupportOnclick5");

                // Opens the rating popup. Its reference in popupWindow lets the back key close it.
                showSupportDialog();
                break;
            case R.string.acc_title:
                EventTracker.onEvent(this, "DrawerAccOnclick1");
                if(ScanStateChecker.needsCleaning(this, CleanMode.ScanMode.Accelerate)){
                    intent.setClass(this, CleanAccScanAnimActivity.class);
                }else{
                    intent.setClass(this, CleanPerfectActivity.class);
                }
                intent.putExtra("targetmode", CleanMode.ScanMode.Accelerate);
                startActivity(intent);

                break;
            case R.string.cooldown_title:
                EventTracker.onEvent(this, "DrawerCpuOnclick3");
                if(ScanStateChecker.needsCleaning(this, CleanMode.ScanMode.Cooldown)){
                    intent.setClass(this, CleanScanAnimActivity.class);
                }else{
                    intent.setClass(this, CleanPerfectActivity.class);
                }
                intent.putExtra("targetmode", CleanMode.ScanMode.Cooldown);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode){
            // These are the request codes passed to PermissionGuide.show, so their results go back
            // to the guide.
            case 20000:
            case 20001:
            case 20002:
                PermissionGuide.handleResult();
                break;
            // The result code and data are ignored. Any return from the gift screen schedules the
            // present ad, 500 ms later on the main thread so that showAd can touch views.
            case 10001:
                // Show the present ad shortly after returning from the gift screen
                Observable.timer(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        showAd(presentAdKey);
                    }
                });
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the support popup first, then the drawer, and only then counts toward
        // leaving. The back path returns false. Other keys get the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            if(popupWindow != null && popupWindow.isShowing()){
                popupWindow.dismiss();
            }else if(mDrawerLayout.isDrawerOpen(Gravity.START)){
                mDrawerLayout.closeDrawer(Gravity.START);
            }else{
                handleBackPress();
            }
        }else{
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    private void handleBackPress(){
        // Example: a press at 10,000 ms shows the toast and stores 10,000. A press at 11,500 ms is
        // 1,500 ms later, within 2,000, so the app exits. A press at 12,500 ms instead would be
        // 2,500 ms later, so it shows the toast again and restarts the window.
        if((System.currentTimeMillis() - lastBackTime) > 2000){
            Toast.makeText(getApplicationContext(), R.string.double_back, Toast.LENGTH_SHORT).show();
            lastBackTime = System.currentTimeMillis();
        }else{
            finish();
            // Ends the whole process after finishing this activity, not just the screen.
            System.exit(0);
        }
    }

    @Override
    protected void onDestroy() {
        // The guide is released before the activity's own teardown.
        PermissionGuide.destroy();
        super.onDestroy();
    }

    private void showSupportDialog(){
        View view = LayoutInflater.from(this).inflate(R.layout.support_us_dialog, null);
        ImageView ivStar = view.findViewById(R.id.iv_star);
        TextView fiveStar = view.findViewById(R.id.five_star);
        // Full-screen and not focusable, so key events still reach this activity's onKeyDown,
        // which is how back dismisses the popup.
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setClippingEnabled(false);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        popupWindow.showAtLocation(mDrawerLayout, Gravity.CENTER, 0, 0);
        // The star image's drawable is cast to a frame animation. The null check skips the looping
        // logic if the view has no drawable.
        AnimationDrawable animation = (AnimationDrawable) ivStar.getDrawable();
        if (animation != null) {
            // Created on the UI thread, so the delayed runnable runs on the main thread too.
            Handler handler = new Handler();
            animation.setOneShot(false);
            animation.start();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animation.setOneShot(true);//动画结束后停止播放
                }
            }, 1400);//动画长度
        }

        // 跳转到谷歌商店
        ViewClicks.clicks(fiveStar).subscribe((aVoid) -> {
            // Opens the app's store listing with a fade transition, then closes the popup.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.zenleria.LightCleaner"));
            startActivity(intent, ActivityOptions.makeCustomAnimation(CleanMainActivity.this, R.anim.window_fade_in, R.anim.window_fade_out).toBundle());
            popupWindow.dismiss();
        });
    }

    private void loadAd(String key) {
        final Context context = this.getApplicationContext();
        // The container is null here, so this request only fetches the ad and renders nothing.
        final AdManager.AdRequest request = buildAdRequest(context, key, null);
        final AdManager adManager = AdManager.getInstance(this);
        adManager.load(this, request, new AdLoadCallback<AdResult>() {
            @Override
            public void onAdLoaded(@Nullable AdResult result) {

            }
        });
    }

    private void showAd(String key) {
        final Context context = this.getApplicationContext();
        // showAd renders into the layout_ad container of this screen. The same key must already
        // have been passed to loadAd.
        ViewGroup layoutAd = findViewById(R.id.layout_ad);
        final AdManager.AdRequest request = buildAdRequest(context, key, layoutAd);
        final AdManager adManager = AdManager.getInstance(this);
        adManager.show(this, request, new AdLoadCallback<AdResult>() {
            @Override
            public void onAdLoaded(@Nullable AdResult result) {

            }
        });
    }

    /**
     * Builds a request for the given placement key. It maps each part of a native ad (icon, title,
     * body, call to action, images, media view, privacy views) to its view id in
     * layout_native_ad_demo. parentView may be null when only loading.
     */
    private static AdManager.AdRequest buildAdRequest(Context context, String key, ViewGroup parentView) {
        return new AdManager.AdRequest.AdRequestBuilder(context, key)
                .setContainer(parentView)
                .setViewBinder(new NativeAdViewBinder(context)
                        .setLayoutId(R.layout.layout_native_ad_demo)
                        .setIconViewId(R.id.ad_icon_view)
                        .setTitleId(R.id.ad_title_text)
                        .setBodyId(R.id.ad_body_text)
                        .setCallToActionId(R.id.ad_call_to_action_text)
                        .setImagePanelId(R.id.ad_image_panel)
                        .setImageViewId(R.id.ad_image_view)
                        .setAdmobMediaViewId(R.id.ad_media_view_admob)
                        .setAdChoicesPanelId(R.id.ad_choices_panel)
                        .setPrivacyViewId(R.id.ad_privacy_view)
                        .setMopubPrivacyViewId(R.id.ad_mopub_privacy_view)
                ).build();
    }
}
