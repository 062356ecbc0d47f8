/*
 * Shows the "already optimal" result screen for one of four scan modes, read from the "targetmode"
 * intent extra. onCreate preloads a native ad, sets mode-specific texts, hides the shortcut row
 * for the current mode, and starts a 2 s flip of the result icon. When the flip ends, the icon and
 * texts shrink and slide into header positions while the bottom panel slides up; the ad is
 * requested into layout_ad as the flip starts. Each shortcut button opens a scan screen or another
 * instance of this screen, depending on ScanStateChecker, and then finishes this one. Tracker
 * events are named by the current mode.
 */
package com.zenleria.LightCleaner.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import rx.functions.Action1;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.b.a.e_2;
import com.zenleria.LightCleaner.App;
import com.zenleria.LightCleaner.R;
import com.zenleria.LightCleaner.rx.ViewClicks;
import com.zenleria.LightCleaner.util.CleanMode;
import com.zenleria.LightCleaner.util.EventTracker;
import com.zenleria.LightCleaner.util.ScanStateChecker;
import com.zenleria.LightCleaner.util.WhiteListStore;
import com.xapp.ads.AdLoadCallback;
import com.xapp.ads.AdManager;
import com.xapp.ads.AdResult;
import com.xapp.ads.nativead.NativeAdViewBinder;

public class CleanPerfectActivity extends AppCompatActivity {
    @BindView(R.id.iv_whitelist) ImageView  mIvWhitelist;
    @BindView(R.id.tv_garbage_btn) TextView mTvGarbageBtn;
    @BindView(R.id.tv_cpu_btn) TextView mTvCpuBtn;
    @BindView(R.id.tv_power_btn) TextView mTvPowerBtn;
    @BindView(R.id.ll_public_bottom)
    LinearLayout mLlPublicBottom;
    @BindView(R.id.iv_public) ImageView     mIvPublic;
    @BindView(R.id.tv_public_info)
    TextView                    mTvPublicInfo;
    @BindView(R.id.tv_public_info2) TextView    mTvPublicInfo2;
    @BindView(R.id.ll_garbage)
    LinearLayout                mLlGarbage;
    @BindView(R.id.ll_cool) LinearLayout        mLlCool;
    @BindView(R.id.ll_power) LinearLayout       mLlPower;
    @BindView(R.id.ll_acc) LinearLayout         mLlAcc;
    @BindView(R.id.tv_acc_btn) TextView         mTvAccBtn;
    @BindView(R.id.iv_back) ImageView           mIvBack;
    @BindView(R.id.title) TextView              mTitle;
    @BindView(R.id.iv_perfect) ImageView mIvPerfect;
    @BindView(R.id.tv_perfect) TextView          mTvPerfect;
    @BindView(R.id.tv_perfect_info)
    TextView                mTvPerfectInfo;
    @BindView(R.id.ll_ad) LinearLayout mLlAd;
    /**
     * Base duration in ms; the icon flip runs for twice this, 2000 ms.
     */
    private static      int          animDuration = 1000;
    /**
     * Set only in onCreate from the intent; onResume, onPause and the click handlers all switch on
     * it.
     */
    private CleanMode.ScanMode scanMode;
    private Intent             launchIntent;
    /**
     * The same placement name is used for the preload and for the later show request.
     */
    private String             adPlacement = "innerResult";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfect);
        ButterKnife.bind(this);
        // Only loads; showAdInLayout later requests the same placement with a container, still
        // within onCreate.
        preloadAd(adPlacement);
        launchIntent = getIntent();
        if (launchIntent != null) {
            // Casts the serialized extra back to the enum; a missing extra yields null.
            scanMode = (CleanMode.ScanMode) launchIntent.getSerializableExtra("targetmode");
            applyScanMode(scanMode);
            e_2.a("CleanPerfectActivity jdoe").c("onCreate: mScanMode =" + scanMode);
        }
        bindClickListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each mode starts a page name here that onPause ends with the same name, so start and end
        // stay paired.
        switch (scanMode) {
            case Accelerate:
                EventTracker.onPageStart(this, "完美_加速");
                break;
            case Powersave:
                EventTracker.onPageStart(this, "完美_省电");
                break;
            case Cooldown:
                EventTracker.onPageStart(this, "完美_降温");
                break;
            case Garbage:
                EventTracker.onPageStart(this, "完美_垃圾");
                break;
            default:
        }
        // Marks the app as foreground here, and onPause marks it background again.
        App.getInstance().setInBackground(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        switch (scanMode) {
            case Accelerate:
                EventTracker.onPageEnd(this, "完美_加速");
                break;
            case Powersave:
                EventTracker.onPageEnd(this, "完美_省电");
                break;
            case Cooldown:
                EventTracker.onPageEnd(this, "完美_降温");
                break;
            case Garbage:
                EventTracker.onPageEnd(this, "完美_垃圾");
                break;
            default:
        }
        App.getInstance().setInBackground(true);
    }

    /**
     * For each mode, sets the title and result texts and hides only the shortcut row for the mode
     * just finished, leaving the other three. The flip then starts for every mode.
     */
    private void applyScanMode(final CleanMode.ScanMode scanMode) {
        switch (scanMode){
            case Accelerate:
                mTitle.setText(R.string.acc_title);
                mTvPerfect.setText(R.string.perfect);
                mTvPerfectInfo.setText(R.string.has_reached_the_best_state);
                mLlGarbage.setVisibility(View.VISIBLE);
                mLlCool.setVisibility(View.VISIBLE);
                mLlPower.setVisibility(View.VISIBLE);
                mLlAcc.setVisibility(View.GONE);
                break;
            case Powersave:
                mTitle.setText(R.string.smart_power_saving);
                mTvPerfect.setText(R.string.has_reached_the_best);
                mTvPerfectInfo.setText(R.string.the_best_power_saving_state);
                mLlGarbage.setVisibility(View.VISIBLE);
                mLlCool.setVisibility(View.VISIBLE);
                mLlPower.setVisibility(View.GONE);
                mLlAcc.setVisibility(View.VISIBLE);
                break;
            case Cooldown:
                mTitle.setText(R.string.cooldown_title);
                mTvPerfect.setText(R.string.perfect);
                mTvPerfectInfo.setText(R.string.CPU_temperature_is_normal);
                mLlGarbage.setVisibility(View.VISIBLE);
                mLlCool.setVisibility(View.GONE);
                mLlPower.setVisibility(View.VISIBLE);
                mLlAcc.setVisibility(View.VISIBLE);
                break;
            case Garbage:
                mTitle.setText(R.string.garbage_title);
                mTvPerfect.setText(R.string.perfect);
                mTvPerfectInfo.setText(R.string.very_clean);
                mLlGarbage.setVisibility(View.GONE);
                mLlCool.setVisibility(View.VISIBLE);
                mLlPower.setVisibility(View.VISIBLE);
                mLlAcc.setVisibility(View.VISIBLE);
                break;
        }
        startPerfectAnimation(scanMode);
    }

    private void startPerfectAnimation(final CleanMode.ScanMode scanMode) {
        // Flips the result icon a full turn around its horizontal axis.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mIvPerfect, "rotationX", new float[]{0.0F, 360.0F});
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                // Runs 2 s after onCreate, by which time layout has happened, so the sizes and
                // screen positions read inside are measured values.
                playPublicToPerfectAnimation();
            }
        });
        objectAnimator.setDuration(2*animDuration).start();
        // The ad show is requested as the flip begins, not after it ends.
        showAdInLayout(adPlacement);
    }

    // Moves the result icon and texts into the header positions and reveals the bottom panel
    private void playPublicToPerfectAnimation() {
        // Casting before dividing keeps the fraction: a 48-pixel target and a 120-pixel icon give
        // 0.4 instead of integer 0.
        float scale = (float) mIvPublic.getWidth() / mIvPerfect.getWidth();
        // One array is reused for every screen-position lookup, so each value is copied out before
        // the next call overwrites it.
        int[] location = new int[2];
        mIvPublic.getLocationOnScreen(location);
        // Scaling pivots on the view center by default, so moving center to center lands the icon
        // on mIvPublic. A public center of 200 and a perfect center of 700 give a translation of
        // -500.
        int pubCentralY = location[1] + mIvPublic.getHeight() / 2;
        mIvPerfect.getLocationOnScreen(location);
        int perfectCenterY = location[1] + mIvPerfect.getHeight() / 2;
        ObjectAnimator scaleImgX = ObjectAnimator.ofFloat(mIvPerfect, "scaleX", new float[]{1.0F, scale});
        ObjectAnimator scaleImgY = ObjectAnimator.ofFloat(mIvPerfect, "scaleY", new float[]{1.0F, scale});
        ObjectAnimator transImgY = ObjectAnimator.ofFloat(mIvPerfect, "translationY", new float[]{0.0F, pubCentralY - perfectCenterY});
        // Text size goes from 40 to 16 dip while the set runs.
        ValueAnimator textSizeAnim = ValueAnimator.ofFloat(new float[]{40.0F, 16.0F});
        textSizeAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                mTvPerfect.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (Float) valueAnimator.getAnimatedValue());
            }
        });
        mTvPublicInfo.getLocationOnScreen(location);
        int pubTitleY = location[1];
        mTvPerfect.getLocationOnScreen(location);
        int perfectTitleY = location[1];
        int perfectTitleHight = mTvPerfect.getHeight();
        int pubTitleHight = mTvPublicInfo.getHeight();
        // Moves the title so its top lines up with mTvPublicInfo's top.
        ObjectAnimator transTitleY = ObjectAnimator.ofFloat(mTvPerfect, "translationY", new float[]{0.0F, pubTitleY - perfectTitleY});
        mTvPublicInfo2.getLocationOnScreen(location);
        int pubInfo2Y = location[1];
        mTvPerfectInfo.getLocationOnScreen(location);
        int perfectInfoY = location[1];
        // The offset adds the height difference of the two titles, measured before the text
        // shrinks. With info tops 300 and 900 and title heights 110 and 50: 300 - 900 + 60 = -540.
        ObjectAnimator transInfoY = ObjectAnimator.ofFloat(mTvPerfectInfo, "translationY", new float[]{0.0F, pubInfo2Y - perfectInfoY + perfectTitleHight - pubTitleHight});
        ObjectAnimator imgWhiteAdd = ObjectAnimator.ofFloat(mIvWhitelist, "scaleX", new float[]{0.0F, 1.0F});
        ObjectAnimator imgWhiteAddY = ObjectAnimator.ofFloat(mIvWhitelist, "scaleY", new float[]{0.0F, 1.0F});
        // The add-to-whitelist image is set when its scale-in starts.
        imgWhiteAdd.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);
                mIvWhitelist.setImageResource(R.drawable.addwhitebtn);
            }
        });
        // The panel starts one full height below its place and slides to 0. Its 500 ms delay plus
        // 500 ms duration ends together with the 1000 ms set.
        ObjectAnimator transBottomY = ObjectAnimator.ofFloat(mLlPublicBottom, "translationY", new float[]{mLlPublicBottom.getHeight(), 0.0F});
        transBottomY.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);
                mLlPublicBottom.setVisibility(View.VISIBLE);
            }
        });
        transBottomY.setDuration(500);
        transBottomY.setStartDelay(500);
        transBottomY.start();
        AnimatorSet imgPerAnim = new AnimatorSet();
        // A duration set on an AnimatorSet overrides each child's own duration, so every part
        // lasts 1000 ms.
        imgPerAnim.setDuration(1000);
        // Only Accelerate and Powersave scale the whitelist button in from 0; these are also the
        // only modes whose whitelist click passes a type.
        switch (scanMode) {
            case Accelerate:
            case Powersave:
                imgPerAnim.playTogether(new Animator[]{
                        scaleImgX, scaleImgY, transImgY, textSizeAnim, transTitleY, transInfoY, imgWhiteAdd, imgWhiteAddY
                });
                break;
            case Cooldown:
            case Garbage:
                imgPerAnim.playTogether(new Animator[]{
                        scaleImgX, scaleImgY, transImgY, textSizeAnim, transTitleY, transInfoY
                });
                break;
        }
        imgPerAnim.start();
    }

    /**
     * Each shortcut picks its target screen, passes the shortcut's mode as "targetmode", starts it
     * and finishes this screen, so one result screen stays on the stack.
     */
    private void bindClickListeners() {
        ViewClicks.clicks(mIvBack).subscribe(new Action1<Void>() {
            public void call(Void aVoid) {
                finish();
            }
        });
        ViewClicks.clicks(mTvGarbageBtn).subscribe(new Action1<Void>() {
            public void call(Void aVoid) {
                Intent intent = new Intent();
                // If a garbage clean is still needed, the scan animation opens; otherwise a fresh
                // result screen in Garbage mode opens.
                if (ScanStateChecker.needsCleaning(CleanPerfectActivity.this, CleanMode.ScanMode.Garbage)) {
                    intent.setClass(CleanPerfectActivity.this, CleanGarbageScanAnimActivity.class);
                } else {
                    intent.setClass(CleanPerfectActivity.this, CleanPerfectActivity.class);
                }
                intent.putExtra("targetmode", CleanMode.ScanMode.Garbage);
                startActivity(intent);
                finish();
                // The event name depends on the mode the user came from; the other modes log
                // nothing for this button.
                switch (scanMode) {
                    case Powersave:
                        EventTracker.onEvent(CleanPerfectActivity.this,
                                "Power2CleanNowOnclick1");
                        break;
                    case Cooldown:
                        EventTracker.onEvent(CleanPerfectActivity.this,
                                "Cpu2CloseNowOnclick2");
                        break;
                }
            }
        });
        ViewClicks.clicks(mTvCpuBtn).subscribe(new Action1<Void>() {
            public void call(Void aVoid) {
                Intent intent = new Intent();
                if (ScanStateChecker.needsCleaning(CleanPerfectActivity.this, CleanMode.ScanMode.Cooldown)) {
                    intent.setClass(CleanPerfectActivity.this, CleanScanAnimActivity.class);
                } else {
                    intent.setClass(CleanPerfectActivity.this, CleanPerfectActivity.class);
                }
                intent.putExtra("targetmode", CleanMode.ScanMode.Cooldown);
                startActivity(intent);
                finish();
                switch (scanMode) {
                    case Accelerate:
                        EventTracker.onEvent(CleanPerfectActivity.this,
                                "Acc2GoNowOnclick2");
                        break;
                    case Garbage:
                        EventTracker.onEvent(CleanPerfectActivity.this,
                                "Garbage2GoNowOnclick2");
                        break;
                }
            }
        });
        ViewClicks.clicks(mTvPowerBtn).subscribe(new Action1<Void>() {
            public void call(Void aVoid) {
                Intent intent = new Intent();
                if (ScanStateChecker.needsCleaning(CleanPerfectActivity.this, CleanMode.ScanMode.Powersave)) {
                    intent.setClass(CleanPerfectActivity.this, CleanScanAnimActivity.class);
                } else {
                    intent.setClass(CleanPerfectActivity.this, CleanPerfectActivity.class);
                }
                intent.putExtra("targetmode", CleanMode.ScanMode.Powersave);
                startActivity(intent);
                finish();
                switch (scanMode) {
                    case Cooldown:
                        EventTracker.onEvent(CleanPerfectActivity.this,
                                "Cpu2CleanNowOnclick1");
                        break;
                    case Garbage:
                        EventTracker.onEvent(CleanPerfectActivity.this,
                                "Garbage2CloseNowOnclick1");
                        break;
                }
            }
        });
        ViewClicks.clicks(mTvAccBtn).subscribe(new Action1<Void>() {
            public void call(Void aVoid) {
                // Unlike the other shortcuts, this event is logged for every current mode and
                // before the target is chosen.
                EventTracker.onEvent(CleanPerfectActivity.this,
                        "Power2AccNowOnclick2");
                Intent intent = new Intent();
                if (ScanStateChecker.needsCleaning(CleanPerfectActivity.this, CleanMode.ScanMode.Accelerate)) {
                    intent.setClass(CleanPerfectActivity.this, CleanAccScanAnimActivity.class);
                } else {
                    intent.setClass(CleanPerfectActivity.this, CleanPerfectActivity.class);
                }
                intent.putExtra("targetmode", CleanMode.ScanMode.Accelerate);
                startActivity(intent);
                finish();
            }
        });
        ViewClicks.clicks(mIvWhitelist).subscribe(new Action1<Void>() {
            public void call(Void aVoid) {
                Intent intent = new Intent(CleanPerfectActivity.this, CleanWhiteListActivity.class);
                // Only Accelerate and Powersave add a whitelist type and log an event; the other
                // modes open the whitelist screen with no extra.
                switch(CleanPerfectActivity.this.scanMode) {
                    case Accelerate:
                        intent.putExtra("whitetype", WhiteListStore.ACC_TYPE);
                        EventTracker.onEvent(CleanPerfectActivity.this,
                                "Acc2whitelistOnclick3");
                        break;
                    case Powersave:
                        intent.putExtra("whitetype", WhiteListStore.POWER_TYPE);
                        EventTracker.onEvent(CleanPerfectActivity.this,
                                "Power2whitelistOnclick3");
                        break;
                    case Cooldown:
                    case Garbage:
                        default:
                }
                startActivity(intent);
            }
        });
    }

    private void preloadAd(String adPlacement) {
        Context context = getApplicationContext();
        // The request has a null container and an empty callback, so nothing is shown from this
        // load.
        AdManager.getInstance(this).load(this, buildNativeAdRequest(context, adPlacement, null), new AdLoadCallback<AdResult>() {
            @Override
            public void onAdLoaded(AdResult ad) {
            }
        });
    }

    private void showAdInLayout(String adPlacement) {
        Context context = this.getApplicationContext();
        // The ad is placed into layout_ad, while the loaded callback makes the separately bound
        // mLlAd visible.
        ViewGroup adContainer = (ViewGroup)this.findViewById(R.id.layout_ad);
        AdManager.getInstance(this).show(this, buildNativeAdRequest(context, adPlacement, adContainer), new AdLoadCallback<AdResult>() {
            @Override
            public void onAdLoaded(AdResult ad) {
                mLlAd.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Builds one request for a placement: the container receives the ad (null for a plain load),
     * and the view binder maps each native ad asset to its id in layout_native_ad_demo.
     */
    private static AdManager.AdRequest buildNativeAdRequest(Context context, String adPlacement, ViewGroup layoutAdView) {
        return new AdManager.AdRequest.AdRequestBuilder(context, adPlacement)
                .setContainer(layoutAdView)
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
