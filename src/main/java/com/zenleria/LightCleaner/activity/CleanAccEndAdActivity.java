/*
 * Shows the result of the phone-speed-up clean. It reads the released-size text and a list of
 * package names from the launching intent, removes whitelisted packages, adds the rest to a list
 * saved in private preferences, and asks ActivityManager to kill their background processes. When
 * the kills finish, it waits 2.5 s and flies the rocket image off the top of the screen. It then
 * scales in the result circle and text, and finally shrinks them onto the smaller summary row
 * while the bottom shortcut bar slides in. Each stage is started from the end callback or timer of
 * the one before it, so the stages always run in this order.
 */
package com.zenleria.LightCleaner.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.Subscription;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.zenleria.LightCleaner.App;
import com.zenleria.LightCleaner.R;
import com.zenleria.LightCleaner.rx.ViewClicks;
import com.zenleria.LightCleaner.util.AppSchedulers;
import com.zenleria.LightCleaner.util.EventTracker;
import com.zenleria.LightCleaner.util.ListSerializer;
import com.zenleria.LightCleaner.util.ScanStateChecker;
import com.zenleria.LightCleaner.util.SizeFormatter;
import com.zenleria.LightCleaner.util.WhiteListStore;
import com.zenleria.LightCleaner.util.CleanMode.ScanMode;
import com.zenleria.LightCleaner.view.MovingLineView;
import com.xapp.ads.AdLoadCallback;
import com.xapp.ads.AdManager;
import com.xapp.ads.AdResult;
import com.xapp.ads.nativead.NativeAdViewBinder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The annotated view fields are filled by ButterKnife.bind in onCreate from activity_acc_end_ad.
 * Every method below reads them, so none of those methods may run before binding.
 */
public class CleanAccEndAdActivity extends AppCompatActivity {
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.mv_line_bg)
    MovingLineView mMvLineBg;
    @BindView(R.id.iv_end)
    ImageView mIvEnd;
    @BindView(R.id.main_circularprogressbar)
    CircularProgressBar mMainCircularprogressbar;
    @BindView(R.id.tv_end_info)
    TextView mTvEndInfo;
    @BindView(R.id.tv_end_unit)
    TextView mTvEndUnit;
    @BindView(R.id.tv_garbage_btn)
    TextView mTvGarbageBtn;
    @BindView(R.id.tv_cpu_btn)
    TextView mTvCpuBtn;
    @BindView(R.id.tv_power_btn)
    TextView mTvPowerBtn;
    @BindView(R.id.tv_acc_hint)
    TextView mTvAccHint;
    @BindView(R.id.iv_rockets)
    ImageView mIvRockets;
    @BindView(R.id.rl_end)
    RelativeLayout mRlEnd;
    @BindView(R.id.rl_iv_end)
    RelativeLayout mRlIvEnd;
    @BindView(R.id.tv_end_info_sign)
    TextView mTvEndInfoSign;
    @BindView(R.id.rl_end_info)
    RelativeLayout mRlEndInfo;
    @BindView(R.id.iv_public)
    ImageView mIvPublic;
    @BindView(R.id.tv_public_info)
    TextView mTvPublicInfo;
    @BindView(R.id.tv_public_info2)
    TextView mTvPublicInfo2;
    @BindView(R.id.iv_whitelist)
    ImageView mIvWhitelist;
    @BindView(R.id.ll_public_bottom)
    LinearLayout mLlPublicBottom;
    @BindView(R.id.ll_ad)
    LinearLayout mLlAd;

    /**
     * Kept so that killBackgroundApps can read the "cleandata" extra after bindData has taken the
     * "scaninfo" extra.
     */
    private Intent intent;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    /**
     * Preferences file and key that hold the serialized list of every package this screen has
     * killed.
     */
    private static String killListPrefName = "kill_list";
    private static String listKey = "list";
    /**
     * Placement key passed to both loadAd and showAd, so the request shown is the one that was
     * started early.
     */
    private String innerResultKey="innerResult";

    /**
     * Starts as an empty list, so if deserializing the stored value throws, the new packages are
     * still appended and saved.
     */
    private List<String> killedApps = new ArrayList<String>();
    private String scanInfo;
    /**
     * Set only after the kills complete, so it stays null if the activity is destroyed before
     * then.
     */
    private Subscription rocketTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acc_end_ad);
        // Must come before bindData, which writes text into the bound views straight away.
        ButterKnife.bind(this);
        // Starts the ad request before any animation, so it can load during the roughly five
        // seconds of kills and animations before showAd runs.
        loadAd(innerResultKey);
        bindData();
        setClickListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same page name is passed to onPageEnd in onPause, pairing the two calls for timing.
        EventTracker.onPageStart(this, "手机加速2");
        // onPause sets the flag back to true, so it reflects whether this screen is in the
        // foreground.
        App.getInstance().setInBackground(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventTracker.onPageEnd(this, "手机加速2");
        App.getInstance().setInBackground(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (rocketTimer != null) {
            rocketTimer.unsubscribe();
        }
    }

    private void bindData() {
        mTitle.setText(R.string.acc_title);
        intent = getIntent();
        // SizeFormatter splits this text into an amount and a unit for the large result views,
        // while the summary row shows the whole string.
        scanInfo = intent.getStringExtra("scaninfo");
        mTvEndInfo.setText(SizeFormatter.getAmount(scanInfo));
        mTvEndUnit.setText( SizeFormatter.getUnit(scanInfo));
        mTvEndInfoSign.setText(R.string.have_released);
        mTvPublicInfo.setText(scanInfo);
        mTvPublicInfo2.setText(R.string.have_released);

        // An empty string is read when nothing has been stored yet.
        prefs = getSharedPreferences(killListPrefName, Context.MODE_PRIVATE);
        // The editor is created here and used later by killBackgroundApps to save the updated
        // list.
        prefsEditor = prefs.edit();
        String apps = prefs.getString(listKey, "");
        try {
            // If either exception is thrown, the error is only printed and killedApps keeps its
            // empty initial list.
            killedApps = ListSerializer.deserialize(apps);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Must run last, because it needs both the intent and prefsEditor assigned above.
        killBackgroundApps();
    }

    private void startRocketAnimation() {
        int[] location = new int[2];
        // location[1] is the rocket's top y on screen; adding its height gives its bottom edge,
        // stored in second.
        mIvRockets.getLocationOnScreen(location);
        int first = location[1];
        int rocketHeight = mIvRockets.getHeight();
        int second = first + rocketHeight;
        // The first step dips the rocket 87 dp downward over 300 ms before the launch.
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(mIvRockets, "translationY", 0f, SizeFormatter.dpToPx(this, 87f));
        objectAnimator1.setDuration(300);
        // The launch moves the rocket by minus its bottom edge and another 87 dp. For example, top
        // 800 px, height 200 px and 87 dp = 261 px end at -1261, putting the rocket's top at -461
        // px, fully above the screen.
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(mIvRockets, "translationY", SizeFormatter.dpToPx(this, 87f), -second - SizeFormatter.dpToPx(this, 87f));
        ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(mTvAccHint, "alpha", 1.0f, 0.0f);
        final AnimatorSet rocketAnimators = new AnimatorSet();
        // The interpolator applies only to the launch and the hint fade; the first dip uses the
        // default.
        rocketAnimators.setInterpolator(new AccelerateInterpolator());
        rocketAnimators.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                // Clears and hides the moving line background once the rocket has left, then waits
                // 1 s before the result animation.
                mMvLineBg.getLines().clear();
                mMvLineBg.setVisibility(View.GONE);
                Observable.timer(1000, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aLong -> {
                            showEndAnimation();
                        });

            }
        });
        rocketAnimators.playTogether(objectAnimator2, objectAnimator3);
        // Chains the stages: the launch set starts only when the 87 dp dip has ended.
        objectAnimator1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                rocketAnimators.start();
            }
        });
        objectAnimator1.start();
    }

    private void showEndAnimation() {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mIvEnd, "scaleX", 0f, 1f);
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(mIvEnd, "scaleY", 0f, 1f);
        // The "Progress" property drives the progress bar's progress setter, filling the ring from
        // 0 to 100 alongside the scale-in.
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(mMainCircularprogressbar, "Progress", 0, 100f);
        ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(mTvEndInfo, "scaleX", 0f, 1f);
        ObjectAnimator objectAnimator4 = ObjectAnimator.ofFloat(mTvEndInfo, "scaleY", 0f, 1f);
        ObjectAnimator objectAnimator5 = ObjectAnimator.ofFloat(mTvEndUnit, "scaleX", 0f, 1f);
        ObjectAnimator objectAnimator6 = ObjectAnimator.ofFloat(mTvEndUnit, "scaleY", 0f, 1f);

        ObjectAnimator objectAnimator7 = ObjectAnimator.ofFloat(mTvEndInfoSign, "scaleX", 0f, 1f);
        ObjectAnimator objectAnimator8 = ObjectAnimator.ofFloat(mTvEndInfoSign, "scaleY", 0f, 1f);

        AnimatorSet animatorSet = new AnimatorSet();
        // The set's 1000 ms duration overrides the duration of every child animator.
        animatorSet.setDuration(1000);
        animatorSet.playTogether(objectAnimator, objectAnimator1, objectAnimator2, objectAnimator3, objectAnimator4, objectAnimator5, objectAnimator6, objectAnimator7, objectAnimator8);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                Observable.timer(300, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aLong -> {
                            showWhitelistAnimation();
                        });
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Views become visible only when the scale-in starts; they begin at scale 0, so
                // they grow from nothing.
                mIvEnd.setVisibility(View.VISIBLE);
                mTvEndInfo.setVisibility(View.VISIBLE);
                mTvEndUnit.setVisibility(View.VISIBLE);
                mTvEndInfoSign.setVisibility(View.VISIBLE);
                mMainCircularprogressbar.setVisibility(View.VISIBLE);
            }
        });
        animatorSet.start();
        // The ad is shown right after the set starts, not after it ends, so the ad and the result
        // animation appear together.
        showAd(innerResultKey);
    }

    private void showWhitelistAnimation() {
        // Shrink factor that makes the result circle as wide as the summary icon. For example, 48
        // px / 240 px = 0.2.
        float scale = (float) mIvPublic.getWidth() / (float) mRlIvEnd.getWidth();//比例
        int[] points1 = new int[2];
        int[] points2 = new int[2];
        mIvPublic.getLocationOnScreen(points1);
        int maxYin1 = points1[1] + mIvPublic.getHeight() / 2;
        mRlIvEnd.getLocationOnScreen(points2);
        // maxYin1 and maxYin2 are the vertical centers of the icon and the circle. Scaling around
        // the view's default center pivot keeps the circle's center where the translation puts it.
        int maxYin2 = points2[1] + mRlIvEnd.getHeight() / 2;

        ObjectAnimator objectAnimator5 = ObjectAnimator.ofFloat(mRlIvEnd, "scaleX", 1f, scale);
        ObjectAnimator objectAnimator6 = ObjectAnimator.ofFloat(mRlIvEnd, "scaleY", 1f, scale);
        ObjectAnimator objectAnimator7 = ObjectAnimator.ofFloat(mRlIvEnd, "translationY", 0f, maxYin1 - maxYin2);

        // Shrinks the amount text from 50 to 16 dip, setting the text size on each frame.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(50f, 16f);
        valueAnimator.addUpdateListener(valueAnimator1 -> {
            mTvEndInfo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) valueAnimator1.getAnimatedValue());
        });

        // The two arrays are reused; each getLocationOnScreen call overwrites them, so each y
        // value is copied into an int first. All positions are measured before any animation moves
        // the views.
        mTvPublicInfo.getLocationOnScreen(points1);
        int maxYin3 = points1[1];
        mTvEndInfo.getLocationOnScreen(points2);
        int maxYin4 = points2[1];
        int height1 = mTvEndInfo.getHeight();
        int height3 = mTvPublicInfo.getHeight();
        // Moves the whole info group so that the amount text's top meets the summary text's top.
        ObjectAnimator objectAnimator8 = ObjectAnimator.ofFloat(mRlEndInfo, "translationY", 0f, maxYin3 - maxYin4);

        mTvPublicInfo2.getLocationOnScreen(points1);
        int maxYin5 = points1[1];
        mTvEndInfoSign.getLocationOnScreen(points2);
        int maxYin6 = points2[1];
        // Also adds the amount text's height minus the summary text's height, both measured before
        // shrinking. For example, tops 900 and 400 with heights 150 and 50 give -500 + 100 = -400.
        ObjectAnimator objectAnimator9 = ObjectAnimator.ofFloat(mTvEndInfoSign, "translationY", 0f, maxYin5 - maxYin6 + height1 - height3);

        ObjectAnimator objectAnimator10 = ObjectAnimator.ofFloat(mIvWhitelist, "scaleX", 0f, 1f);
        ObjectAnimator objectAnimator11 = ObjectAnimator.ofFloat(mIvWhitelist, "scaleY", 0f, 1f);

        // The bottom bar starts shifted down by its own height and slides up. It runs on its own,
        // 500 ms after the set begins, for 500 ms.
        ObjectAnimator objectAnimator12 = ObjectAnimator.ofFloat(mLlPublicBottom, "translationY", mLlPublicBottom.getHeight(), 0f);
        objectAnimator12.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mLlPublicBottom.setVisibility(View.VISIBLE);
            }
        });
        objectAnimator12.setDuration(500);
        objectAnimator12.setStartDelay(500);
        objectAnimator12.start();

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(1000);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The whitelist icon gets its image only as it starts scaling in from 0.
                mIvWhitelist.setImageResource(R.drawable.addwhitebtn);
            }
        });
        animatorSet.playTogether(objectAnimator5, objectAnimator6, objectAnimator7, valueAnimator, objectAnimator8, objectAnimator9, objectAnimator10, objectAnimator11);
        animatorSet.start();
    }

    private void killBackgroundApps() {
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        final WhiteListStore whiteListStore = new WhiteListStore(this);
        // The package names to kill, passed by the screen that launched this one.
        List<String> cleanDatas = (List<String>) intent.getSerializableExtra("cleandata");
        List<String> whiteData = whiteListStore.getWhiteList(WhiteListStore.ACC_TYPE);
        final List<String> packages = new ArrayList<>();
        // Keeps only packages that are not in the speed-up whitelist. With no whitelist entries,
        // every package is kept. For example, [a, b, c] with whitelist [b] gives [a, c].
        if (whiteData != null && whiteData.size() > 0) {
            for (int i = 0; i < cleanDatas.size(); i++) {
                if (!whiteData.contains(cleanDatas.get(i))) {
                    packages.add(cleanDatas.get(i));
                }
            }
        } else {
            packages.addAll(cleanDatas);
        }
        // New packages are appended without checking for ones already stored, so the saved list
        // can hold repeats.
        killedApps.addAll(packages);
        try {
            String apps = ListSerializer.serialize(killedApps);
            prefsEditor.putString(listKey, apps);
            // commit writes synchronously before the kills are scheduled.
            prefsEditor.commit();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Kills each package on the scheduler built from AppSchedulers.background(). Each kill
        // emits one placeholder item. last() waits for the final item, so the main-thread
        // subscriber runs once, after every kill.
        Observable.from(packages)
                .flatMap(s -> {
                    // If the service lookup returned null, no process is killed, but an item is
                    // still emitted so the chain continues.
                    if (am != null) {
                        am.killBackgroundProcesses(s);
                    }
                    return Observable.just((Object) null);
                })
                .last()
                .subscribeOn(AndroidSchedulers.from(AppSchedulers.background()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Object o) -> {
                    // Records the speed-up as done, so ScanStateChecker can use it for
                    // ScanMode.Accelerate later.
                    ScanStateChecker.markCleaned(CleanAccEndAdActivity.this, ScanMode.Accelerate);
                    // Stored so onDestroy can cancel the 2.5 s wait before the rocket launch.
                    rocketTimer = Observable.timer(2500, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(aLong -> {
                                startRocketAnimation();
                            });
                });
    }

    /**
     * Each shortcut opens the scan activity for its mode when needsCleaning says so, otherwise
     * CleanPerfectActivity. It passes the mode as "targetmode" and closes this screen. The
     * whitelist button does not finish, so going back returns here.
     */
    private void setClickListeners() {
        ViewClicks.clicks(mIvBack).subscribe(aVoid -> {
            finish();
        });
        // Garbage opens its own scan screen; the CPU and power buttons share CleanScanAnimActivity
        // and are told apart by "targetmode".
        ViewClicks.clicks(mTvGarbageBtn).subscribe(aVoid -> {
            Intent intent = new Intent();
            if (ScanStateChecker.needsCleaning(this, ScanMode.Garbage)) {
                intent.setClass(this, CleanGarbageScanAnimActivity.class);
            } else {
                intent.setClass(this, CleanPerfectActivity.class);
            }
            intent.putExtra("targetmode", ScanMode.Garbage);
            startActivity(intent);
            finish();
            EventTracker.onEvent(CleanAccEndAdActivity.this, "Acc2CleanNowOnclick1" );
        });
        ViewClicks.clicks(mTvCpuBtn).subscribe(aVoid -> {
            Intent intent = new Intent();
            if (ScanStateChecker.needsCleaning(this, ScanMode.Cooldown)) {
                intent.setClass(this, CleanScanAnimActivity.class);
            } else {
                intent.setClass(this, CleanPerfectActivity.class);
            }
            intent.putExtra("targetmode", ScanMode.Cooldown);
            startActivity(intent);
            finish();
            EventTracker.onEvent(CleanAccEndAdActivity.this, "Acc2GoNowOnclick2" );
        });
        ViewClicks.clicks(mTvPowerBtn).subscribe(aVoid -> {
            Intent intent = new Intent();
            if (ScanStateChecker.needsCleaning(this, ScanMode.Powersave)) {
                intent.setClass(this, CleanScanAnimActivity.class);
            } else {
                intent.setClass(this, CleanPerfectActivity.class);
            }
            intent.putExtra("targetmode", ScanMode.Powersave);
            startActivity(intent);
            finish();
            // Logs the same event name as the CPU button, so clicks on the two buttons are not
            // told apart in tracking.
            EventTracker.onEvent(CleanAccEndAdActivity.this, "Acc2GoNowOnclick2" );
        });
        ViewClicks.clicks(mIvWhitelist).subscribe(aVoid -> {
            Intent intent = new Intent(this, CleanWhiteListActivity.class);
            // Opens the same whitelist type that killBackgroundApps reads, so changes there affect
            // later speed-ups.
            intent.putExtra("whitetype", WhiteListStore.ACC_TYPE);
            EventTracker.onEvent(CleanAccEndAdActivity.this, "Acc2whitelistOnclick3" );
            startActivity(intent);
        });
    }

    /**
     * Requests the ad with a null container and ignores the result, so nothing is shown at this
     * stage.
     */
    private void loadAd(String placementKey) {
        Context appContext = getApplicationContext();
        AdManager.getInstance(this).load(this, buildAdRequest(appContext, placementKey, null), new AdLoadCallback<AdResult>() {
            @Override
            public void onAdLoaded(AdResult adResult) {

            }
        });
    }

    /**
     * Shows the ad inside R.id.layout_ad. mLlAd is made visible only when the callback reports an
     * ad.
     */
    private void showAd(String placementKey) {
        Context appContext = getApplicationContext();
        ViewGroup container = (ViewGroup) findViewById(R.id.layout_ad);
        AdManager.getInstance(this).show(this, buildAdRequest(appContext, placementKey, container), new AdLoadCallback<AdResult>() {
            @Override
            public void onAdLoaded(AdResult adResult) {
                mLlAd.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Pairs the placement key and optional container with a binder that maps each native-ad part
     * to a view id in layout_native_ad_demo.
     */
    private static AdManager.AdRequest buildAdRequest(Context context, String placement, ViewGroup container) {
        // Native ad view binder
        NativeAdViewBinder nativeAdViewBinder = new NativeAdViewBinder(context)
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
                .setMopubPrivacyViewId(R.id.ad_mopub_privacy_view);

        return new AdManager.AdRequest.AdRequestBuilder(context, placement)
                .setContainer(container)
                .setViewBinder(nativeAdViewBinder)
                .build();
    }
}
