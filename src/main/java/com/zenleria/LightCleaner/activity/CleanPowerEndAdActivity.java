/*
 * Shows the result screen after power saving. onCreate preloads a native ad, reads the mode and
 * the package list from the launching intent, and kills the listed background processes that are
 * not on the power whitelist; this work runs on a background scheduler and ends by marking the
 * mode as cleaned. Meanwhile an entrance animation scales the icon and texts in, a frame animation
 * plays for 2400 ms, and an exit animation moves them onto the bottom panel's views while that
 * panel slides up. The panel's buttons open either another scan screen or the perfect screen,
 * depending on ScanStateChecker. onResume and onPause keep the app's background flag and page
 * tracking paired.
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
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.b.a.e_2;
import com.zenleria.LightCleaner.App;
import com.zenleria.LightCleaner.R;
import com.zenleria.LightCleaner.rx.ViewClicks;
import com.zenleria.LightCleaner.util.AppSchedulers;
import com.zenleria.LightCleaner.util.CleanMode;
import com.zenleria.LightCleaner.util.EventTracker;
import com.zenleria.LightCleaner.util.ScanStateChecker;
import com.zenleria.LightCleaner.util.WhiteListStore;
import com.zenleria.LightCleaner.view.AutofitTextView;
import com.xapp.ads.AdLoadCallback;
import com.xapp.ads.AdManager;
import com.xapp.ads.AdResult;
import com.xapp.ads.nativead.NativeAdViewBinder;

import java.util.ArrayList;
import java.util.List;

public class CleanPowerEndAdActivity extends AppCompatActivity {
    /**
     * Kept from onCreate so that killSelectedProcesses can read the "cleandata" extra later; it is
     * assigned before setupForMode runs.
     */
    private Intent intent;
    /**
     * Read from the "targetmode" extra and passed to ScanStateChecker.markCleaned once every kill
     * has been issued.
     */
    private CleanMode.ScanMode scanMode;
    private static int delayMillis = 1000;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.iv_whitelist)
    ImageView mIvWhitelist;
    @BindView(R.id.iv_power_end)
    ImageView mIvPowerEnd;
    @BindView(R.id.tv_power)
    AutofitTextView mTvPower;
    @BindView(R.id.tv_power_info)
    TextView mTvPowerInfo;
    @BindView(R.id.ll_public_bottom)
    LinearLayout mLlPublicBottom;
    @BindView(R.id.tv_acc_btn)
    TextView mTvAccBtn;
    @BindView(R.id.tv_cpu_btn)
    TextView mTvCpuBtn;
    @BindView(R.id.tv_garbage_btn)
    TextView mTvGarbageBtn;
    @BindView(R.id.iv_public)
    ImageView mIvPublic;
    @BindView(R.id.tv_public_info)
    TextView mTvPublicInfo;
    @BindView(R.id.tv_public_info2)
    TextView mTvPublicInfo2;
    @BindView(R.id.ll_ad)
    LinearLayout mLlAd;
    /**
     * The same scene string is passed to preloadAd and to showNativeAd.
     */
    private String adScene = "innerResult";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_end);
        ButterKnife.bind(this);

        // The preload request is made before the entrance animation asks to show an ad for the
        // same scene.
        preloadAd(adScene);
        intent = getIntent();
        // Setup, the process kills and the click listeners all run only inside this branch,
        // because killSelectedProcesses reads extras from this intent.
        if (intent != null) {
            scanMode = (CleanMode.ScanMode) intent.getSerializableExtra("targetmode");
            setupForMode(scanMode);
            bindClickListeners();
            e_2.a("ScanEndActivity zsw").c("onCreate: mScanMode =" + scanMode);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name passed here must match the one in onPause so that each start is paired
        // with an end.
        EventTracker.onPageStart(this, "\u667a\u80fd\u7701\u75352");

        // Marks the app as foreground while this screen is visible; onPause sets the flag back to
        // background.
        App.getInstance().setInBackground(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventTracker.onPageEnd(this, "\u667a\u80fd\u7701\u75352");

        App.getInstance().setInBackground(true);

    }

    /**
     * Sets the title, starts the process kills (which return at once because they run
     * asynchronously) and starts the entrance animation.
     */
    private void setupForMode(CleanMode.ScanMode mode) {
        mTitle.setText(R.string.smart_power_saving);
        killSelectedProcesses();
        playEntranceAnimation();
    }

    /**
     * Scales the icon and both texts from 0 to 1 over 500 ms. When that ends, the icon's frame
     * animation runs for 2400 ms and then the exit animation plays, so the exit starts about 2900
     * ms after this call.
     */
    private void playEntranceAnimation() {
        ObjectAnimator powerScaleAnimX = ObjectAnimator.ofFloat(mIvPowerEnd, "scaleX", 0, 1);
        ObjectAnimator powerScaleAnimY = ObjectAnimator.ofFloat(mIvPowerEnd, "scaleY", 0, 1);
        ObjectAnimator powerTextScaleAnimX = ObjectAnimator.ofFloat(mTvPower, "scaleX", 0, 1);
        ObjectAnimator powerTextScaleAnimY = ObjectAnimator.ofFloat(mTvPower, "scaleY", 0, 1);
        ObjectAnimator powerTextInfoScaleAnimX = ObjectAnimator.ofFloat(mTvPowerInfo, "scaleX", 0, 1);
        ObjectAnimator powerTextInfoScaleAnimY = ObjectAnimator.ofFloat(mTvPowerInfo, "scaleY", 0, 1);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(500);
        animatorSet.playTogether(powerScaleAnimX, powerScaleAnimY, powerTextScaleAnimX, powerTextScaleAnimY, powerTextInfoScaleAnimX, powerTextInfoScaleAnimY);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // animationDrawable is assigned below, before animatorSet.start(), so it is
                // already set when this end callback fires.
                animationDrawable.start();
                // The Handler is created in a main-thread callback, so the stop call and
                // playExitAnimation also run on the main thread, 1200 * 2 = 2400 ms later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animationDrawable.stop();
                        playExitAnimation();
                    }
                }, 1200 * 2);
            }
        });
        // This requires the icon's drawable to be an AnimationDrawable; any other drawable type
        // fails the cast.
        animationDrawable = (AnimationDrawable) mIvPowerEnd.getDrawable();
        animatorSet.start();

        // The ad is requested while the animation plays; its container becomes visible only when
        // onAdLoaded fires.
        showNativeAd(adScene);
    }

    /**
     * Reads sizes and on-screen positions of views that are already laid out, then moves the big
     * icon and texts onto the positions of the bottom panel's icon and texts.
     */
    private void playExitAnimation() {
        // This is the ratio of the two icons' widths: for example, a 60 px public icon and a 240
        // px power icon give 0.25. The power icon's width is the divisor.
        float scaleValue = (float) mIvPublic.getWidth() / mIvPowerEnd.getWidth();
        int[] location = new int[2];
        mIvPublic.getLocationOnScreen(location);
        // Both vertical centers are computed as top plus half the height. Scaling pivots on the
        // view center by default, so this translation alone lines up the centers: for example, 900
        // - 400 gives a deltaY of 500.
        int publicY = location[1] + mIvPublic.getHeight() / 2;
        mIvPowerEnd.getLocationOnScreen(location);
        int powerY = location[1] + mIvPowerEnd.getHeight() / 2;
        int deltaY = publicY - powerY;

        ObjectAnimator powerScaleAnimX = ObjectAnimator.ofFloat(mIvPowerEnd, "scaleX", 1, scaleValue);
        ObjectAnimator powerScaleAnimY = ObjectAnimator.ofFloat(mIvPowerEnd, "scaleY", 1, scaleValue);
        ObjectAnimator powerTranslateAnim = ObjectAnimator.ofFloat(mIvPowerEnd, "translationY", 0, deltaY);

        ValueAnimator powerTitleTextSizeAnimator = ValueAnimator.ofFloat(40,16);
        // Each frame sets the title size in dip, going from 40 down to 16.
        powerTitleTextSizeAnimator.addUpdateListener(animation -> mTvPower.setTextSize(TypedValue.COMPLEX_UNIT_DIP,(float) animation.getAnimatedValue()));
        mTvPublicInfo.getLocationOnScreen(location);
        int tvPublic = location[1];
        mTvPower.getLocationOnScreen(location);
        int tvPower = location[1];
        int tvPowerH = mTvPower.getHeight();
        int tvPublicH = mTvPublicInfo.getHeight();
        // Moves the title's top onto the top of the public info text.
        int delta2Y = (tvPublic - tvPower);

        ObjectAnimator powerTitleTranslateAnim = ObjectAnimator.ofFloat(mTvPower, "translationY", 0, delta2Y );

        mTvPublicInfo2.getLocationOnScreen(location);
        int tvPublic2 = location[1];
        mTvPowerInfo.getLocationOnScreen(location);
        int tvPower2 = location[1];
        // Adds the difference between the two texts' heights, measured before the title shrinks,
        // to the offset between their tops. For example, tops of 1000 and 500 with heights of 120
        // and 50 give 570.
        delta2Y =  tvPublic2 - tvPower2 + tvPowerH - tvPublicH ;
        ObjectAnimator powerInfoTranslateAnim = ObjectAnimator.ofFloat(mTvPowerInfo, "translationY", 0,  delta2Y);

        ObjectAnimator whitelistScaleAnimX = ObjectAnimator.ofFloat(mIvWhitelist, "scaleX", 0, 1);
        ObjectAnimator whitelistScaleAnimY = ObjectAnimator.ofFloat(mIvWhitelist, "scaleY", 0, 1);
        whitelistScaleAnimX.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The whitelist image is set when its scale begins, so it grows in from scale 0.
                mIvWhitelist.setImageResource(R.drawable.addwhitebtn);
            }
        });

        // The panel starts one full height below its place and slides to 0. It is made visible
        // only when the slide starts. With a 500 ms delay and a 500 ms duration, it ends together
        // with the 1000 ms set below.
        ObjectAnimator bottomTranslateAnim = ObjectAnimator.ofFloat(mLlPublicBottom, "translationY", mLlPublicBottom.getHeight(), 0);
        bottomTranslateAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mLlPublicBottom.setVisibility(View.VISIBLE);
            }
        });
        bottomTranslateAnim.setDuration(500);
        bottomTranslateAnim.setStartDelay(500);
        bottomTranslateAnim.start();

        AnimatorSet animatorSet = new AnimatorSet();
        // The set's duration overrides the duration of every child, including the text-size
        // ValueAnimator.
        animatorSet.setDuration(1000);
        animatorSet.playTogether(powerScaleAnimX, powerScaleAnimY, powerTranslateAnim, powerTitleTextSizeAnimator, powerTitleTranslateAnim,powerInfoTranslateAnim, whitelistScaleAnimX, whitelistScaleAnimY);
        animatorSet.start();



    }

    private AnimationDrawable animationDrawable;

    /**
     * Filters the package names from the "cleandata" extra against the power whitelist using exact
     * string matching. For example, clean [a, b, c] with whitelist [b] gives [a, c]. A null or
     * empty whitelist keeps every entry, and duplicate entries stay duplicated.
     */
    private void killSelectedProcesses() {
        final ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        WhiteListStore whiteListStore = new WhiteListStore(this);
        List<String> cleanData = (List<String>) intent.getSerializableExtra("cleandata");
        List<String> whiteData = whiteListStore.getWhiteList(WhiteListStore.POWER_TYPE);
        List<String> processesToClean = new ArrayList<>();
        if (whiteData != null && whiteData.size() > 0) {
            for (int i = 0; i < cleanData.size(); i++) {
                if (!whiteData.contains(cleanData.get(i))) {
                    processesToClean.add(cleanData.get(i));
                }
            }
        } else {
            processesToClean.addAll(cleanData);
        }
        // Each kill runs on the background scheduler. last() forwards only the final placeholder,
        // so markCleaned runs once, on the main thread, after the final kill.
        Observable.from(processesToClean)
                .flatMap(process -> {
                    if (activityManager != null) {
                        activityManager.killBackgroundProcesses(process);
                    }
                    // The null value is only a placeholder per process; the subscriber ignores it.
                    return Observable.just((Object) null);
                })
                .last()
                .subscribeOn(AndroidSchedulers.from(AppSchedulers.background()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    ScanStateChecker.markCleaned(CleanPowerEndAdActivity.this, scanMode);
                });
    }

    /**
     * The three clean buttons each open the scan screen for their mode if ScanStateChecker says it
     * still needs cleaning, and the perfect screen otherwise. Each passes "targetmode" and
     * finishes this screen. The whitelist button does not finish, so going back returns here.
     */
    private void bindClickListeners() {
        ViewClicks.clicks(mIvBack)
                .subscribe(aVoid -> finish());
        ViewClicks.clicks(mTvGarbageBtn)
                .subscribe(aVoid -> {
                    // This local intent shadows the field that holds the launching intent.
                    Intent intent = new Intent();
                    if (ScanStateChecker.needsCleaning(CleanPowerEndAdActivity.this, CleanMode.ScanMode.Garbage)) {
                        intent.setClass(CleanPowerEndAdActivity.this, CleanGarbageScanAnimActivity.class);
                    } else {
                        intent.setClass(CleanPowerEndAdActivity.this, CleanPerfectActivity.class);
                    }
                    intent.putExtra("targetmode", CleanMode.ScanMode.Garbage);
                    startActivity(intent);
                    finish();
                    EventTracker.onEvent(CleanPowerEndAdActivity.this, "Power2CleanNowOnclick1");
                });
        ViewClicks.clicks(mTvAccBtn)
                .subscribe(aVoid -> {
                    EventTracker.onEvent(CleanPowerEndAdActivity.this, "Power2AccNowOnclick2");
                    Intent intent = new Intent();
                    if (ScanStateChecker.needsCleaning(CleanPowerEndAdActivity.this, CleanMode.ScanMode.Accelerate)) {
                        intent.setClass(CleanPowerEndAdActivity.this, CleanAccScanAnimActivity.class);
                    } else {
                        intent.setClass(CleanPowerEndAdActivity.this, CleanPerfectActivity.class);
                    }
                    intent.putExtra("targetmode", CleanMode.ScanMode.Accelerate);
                    startActivity(intent);
                    finish();

                });
        ViewClicks.clicks(mTvCpuBtn)
                .subscribe(aVoid -> {
                    Intent intent = new Intent();
                    if (ScanStateChecker.needsCleaning(CleanPowerEndAdActivity.this, CleanMode.ScanMode.Cooldown)) {
                        intent.setClass(CleanPowerEndAdActivity.this, CleanScanAnimActivity.class);
                    } else {
                        intent.setClass(CleanPowerEndAdActivity.this, CleanPerfectActivity.class);
                    }
                    intent.putExtra("targetmode", CleanMode.ScanMode.Cooldown);
                    startActivity(intent);
                    finish();
                    EventTracker.onEvent(CleanPowerEndAdActivity.this, "Power2GoNowOnclick2");

                });
        ViewClicks.clicks(mIvWhitelist)
                .subscribe(aVoid -> {
                    EventTracker.onEvent(this, "Power2whitelistOnclick3");
                    // Opens the whitelist with the power type, the same list that
                    // killSelectedProcesses filters against.
                    Intent intent = new Intent(this, CleanWhiteListActivity.class);
                    intent.putExtra("whitetype", WhiteListStore.POWER_TYPE);
                    startActivity(intent);
                });
    }


    /**
     * Loads an ad without a container and ignores the result, so nothing is shown from this call.
     */
    private void preloadAd(String scene) {
        Context context = getApplicationContext();
        AdManager.getInstance(this).load(this,
                buildNativeAdRequest(context, scene, null), new AdLoadCallback<AdResult>() {
                    @Override
                    public void onAdLoaded(AdResult adResponse) {

                    }
                });
    }

    private void showNativeAd(String scene) {
        Context context = getApplicationContext();
        // The ad goes into layout_ad, while the visibility change is applied to mLlAd.
        ViewGroup container = (ViewGroup) findViewById(R.id.layout_ad);
        AdManager.getInstance(this).show(this,
                buildNativeAdRequest(context, scene, container), new AdLoadCallback<AdResult>() {
                    @Override
                    public void onAdLoaded(AdResult adResponse) {
                        mLlAd.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Static, so the request holds no reference to the activity, only the given context. It maps
     * the native ad layout's view ids for the ad manager. A null container is used for preloading,
     * and a real one for showing.
     */
    private static AdManager.AdRequest buildNativeAdRequest(Context context, String scene, ViewGroup container) {
        return new AdManager.AdRequest.AdRequestBuilder(context, scene)
                .setContainer(container)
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
                        .setMopubPrivacyViewId(R.id.ad_mopub_privacy_view))
                .build();
    }


}
