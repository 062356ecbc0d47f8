/*
 * Runs the last step of the CPU cooldown flow as one chain of callbacks. onCreate binds the views,
 * preloads the ad placement, fills the result texts from the "cleandata" list and starts killing
 * those packages. When the kill stream completes, a delay starts; at its end hideSnow runs, at
 * hideSnow's end showEndAnimation runs, and at that end moveResultToHeader is scheduled. Each step
 * begins only when the one before it ends, so changing any duration shifts everything after it.
 * The bottom shortcuts hand the user to another mode's scan or done screen and close this one.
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
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.b.a.e_2;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.zenleria.LightCleaner.App;
import com.zenleria.LightCleaner.R;
import com.zenleria.LightCleaner.rx.ViewClicks;
import com.zenleria.LightCleaner.util.AppSchedulers;
import com.zenleria.LightCleaner.util.CleanMode.ScanMode;
import com.zenleria.LightCleaner.util.EventTracker;
import com.zenleria.LightCleaner.util.ScanStateChecker;
import com.zenleria.LightCleaner.view.MovingSnowView;
import com.xapp.ads.AdLoadCallback;
import com.xapp.ads.AdManager;
import com.xapp.ads.AdResult;
import com.xapp.ads.nativead.NativeAdViewBinder;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Result screen after the CPU cooldown scan. It kills the "cleandata" packages (cooldown has no
 * whitelist), records the mode as cleaned, lets snow fall under the cooling hint, then shows how
 * many apps were closed and moves that result into the header. An ad is requested at creation and
 * shown when the result appears.
 */
public class CleanCpuEndAdActivity extends AppCompatActivity {
    /**
     * These fields are filled by ButterKnife.bind in onCreate, and each id must exist in
     * activity_cpu_end_ad or binding throws.
     */
    @BindView(R.id.movingdotview)
    MovingSnowView mMovingdotview;
    @BindView(R.id.iv_snow)
    ImageView mIvSnow;
    @BindView(R.id.tv_cpu_hint)
    TextView mTvCpuHint;
    @BindView(R.id.main_circularprogressbar)
    CircularProgressBar mMainCircularprogressbar;
    @BindView(R.id.iv_end)
    ImageView mIvEnd;
    @BindView(R.id.rl_iv_end)
    RelativeLayout mRlIvEnd;
    @BindView(R.id.tv_end_info)
    TextView mTvEndInfo;
    @BindView(R.id.tv_end_unit)
    TextView mTvEndUnit;
    @BindView(R.id.rl_end_info)
    RelativeLayout mRlEndInfo;
    @BindView(R.id.tv_end_info_sign)
    TextView mTvEndInfoSign;
    @BindView(R.id.tv_garbage_btn)
    TextView mTvGarbageBtn;
    @BindView(R.id.tv_power_btn)
    TextView mTvPowerBtn;
    @BindView(R.id.tv_acc_btn)
    TextView mTvAccBtn;
    @BindView(R.id.ll_public_bottom)
    LinearLayout mLlPublicBottom;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.iv_public)
    ImageView mIvPublic;
    @BindView(R.id.tv_public_info)
    TextView mTvPublicInfo;
    @BindView(R.id.tv_public_info2)
    TextView mTvPublicInfo2;
    @BindView(R.id.ll_ad)
    LinearLayout mLlAd;

    /**
     * Set in bindData from getIntent, and the "cleandata" extra is read from it.
     */
    private Intent intent;
    /**
     * Passed to both loadAd and showAd, so both requests use the same placement.
     */
    private String innerResultKey = "innerResult";

    /**
     * Order matters: bind must come before bindData and setClickListeners, which touch the bound
     * fields, and loadAd is called first so the ad request is already under way before the
     * animation chain reaches showAd.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cpu_end_ad);
        ButterKnife.bind(this);
        loadAd(innerResultKey);
        bindData();
        setClickListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name given here matches the one in onPause, so the tracker can pair start and
        // end.
        EventTracker.onPageStart(this, "CPU降温2");
        // The App flag follows this screen's visibility: false while resumed, set back to true in
        // onPause.
        App.getInstance().setInBackground(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventTracker.onPageEnd(this, "CPU降温2");
        App.getInstance().setInBackground(true);
    }

    private void bindData() {
        mTitle.setText(R.string.cooldown_title);
        intent = getIntent();
        // The extra must be a serializable List of package names. The cast is unchecked, so
        // another element type would only fail later, where the items are used as strings.
        List<String> cleanDatas = (List<String>) intent.getSerializableExtra("cleandata");
        e_2.a("CleanCpuEndAdActivity zsw").c("bindData: cleandata =" + cleanDatas);

        // The result is the number of apps closed: the large number with its unit, and the same
        // figure as one line in the header.
        mTvEndInfo.setText(String.valueOf(cleanDatas.size()));
        mTvEndUnit.setText(R.string.cpu_apps_unit);
        mTvEndInfoSign.setText(R.string.cpu_apps_closed);
        // cpu_apps_num is a format string with one integer slot, so with 3 packages the header
        // shows that resource text with 3 filled in.
        mTvPublicInfo.setText(String.format(getResources().getString(R.string.cpu_apps_num), cleanDatas.size()));
        mTvPublicInfo2.setText(R.string.cpu_apps_closed);

        // Called last, after the texts are set, because the kill chain drives the animations that
        // reveal them.
        killBackgroundApps(cleanDatas);
    }

    /**
     * Each package is passed to killBackgroundProcesses on the background looper. When all are
     * done, Cooldown is recorded as cleaned and the snow keeps falling for 2500 ms more.
     */
    private void killBackgroundApps(List<String> packages) {
        // May be null. The loop then skips the kill but still emits, so the mode is still marked
        // cleaned and the animation still runs.
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // flatMap turns each package into one placeholder item, and last keeps only the final one.
        // The subscriber therefore runs once, after every package has been handled: for example,
        // once after three kills.
        Observable.from(packages)
                .flatMap(s -> {
                    // Needs the KILL_BACKGROUND_PROCESSES permission, and only affects processes
                    // the system treats as background.
                    if (am != null) {
                        am.killBackgroundProcesses(s);
                    }
                    // A cast null is emitted because only the event matters, not its value.
                    return Observable.just((Object) null);
                })
                .last()
                .subscribeOn(AndroidSchedulers.from(AppSchedulers.background()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Object o) -> {
                    // Recorded on the main thread, once, after the kills and before the snow timer
                    // starts.
                    ScanStateChecker.markCleaned(CleanCpuEndAdActivity.this, ScanMode.Cooldown);
                    // timer emits off the main thread by default, hence observeOn to return to the
                    // main thread before touching views.
                    Observable.timer(2500, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(aLong -> {
                                hideSnow();
                            });
                });
    }

    /**
     * The snowflake and the cooling hint shrink away; then the falling snow is hidden and the
     * result pops in.
     */
    private void hideSnow() {
        // Each view gets a scaleX and a scaleY animator from 1 to 0, so it shrinks about its
        // centre.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mIvSnow, "scaleX", 1f, 0f);
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(mIvSnow, "scaleY", 1f, 0f);
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(mTvCpuHint, "scaleX", 1f, 0f);
        ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(mTvCpuHint, "scaleY", 1f, 0f);

        AnimatorSet animatorSet = new AnimatorSet();
        // The 500 ms applies to all four animators because it is set on the set.
        animatorSet.setDuration(500);
        animatorSet.playTogether(objectAnimator, objectAnimator1, objectAnimator2, objectAnimator3);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Done in onAnimationEnd so the result does not appear until the snowflake is
                // fully gone.
                mMovingdotview.setVisibility(View.GONE);
                showEndAnimation();
            }
        });
        animatorSet.start();
    }

    /**
     * Pops in the end badge, the progress ring and the result texts together, all from zero scale.
     */
    private void showEndAnimation() {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mIvEnd, "scaleX", 0f, 1f);
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(mIvEnd, "scaleY", 0f, 1f);
        // ObjectAnimator resolves "Progress" to setProgress on the bar; the ring fills to 100.
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(mMainCircularprogressbar, "Progress", 0, 100f);
        ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(mTvEndInfo, "scaleX", 0f, 1f);
        ObjectAnimator objectAnimator4 = ObjectAnimator.ofFloat(mTvEndInfo, "scaleY", 0f, 1f);
        ObjectAnimator objectAnimator5 = ObjectAnimator.ofFloat(mTvEndUnit, "scaleX", 0f, 1f);
        ObjectAnimator objectAnimator6 = ObjectAnimator.ofFloat(mTvEndUnit, "scaleY", 0f, 1f);
        ObjectAnimator objectAnimator7 = ObjectAnimator.ofFloat(mTvEndInfoSign, "scaleX", 0f, 1f);
        ObjectAnimator objectAnimator8 = ObjectAnimator.ofFloat(mTvEndInfoSign, "scaleY", 0f, 1f);

        AnimatorSet animatorSet = new AnimatorSet();
        // Every animator in the set runs 1000 ms together, so the ring fills while the texts grow.
        animatorSet.setDuration(1000);
        animatorSet.playTogether(objectAnimator, objectAnimator1, objectAnimator2, objectAnimator3, objectAnimator4, objectAnimator5, objectAnimator6, objectAnimator7, objectAnimator8);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Shown only as the set starts, at zero scale, so they grow in.
                mIvEnd.setVisibility(View.VISIBLE);
                mTvEndInfo.setVisibility(View.VISIBLE);
                mTvEndUnit.setVisibility(View.VISIBLE);
                mTvEndInfoSign.setVisibility(View.VISIBLE);
                mMainCircularprogressbar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // A 300 ms pause after the pop-in before the move. The timer emits off the main
                // thread, so observeOn returns to it for the view work.
                Observable.timer(300, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aLong -> {
                            moveResultToHeader();
                        });
            }
        });
        animatorSet.start();
        // mLlAd stays hidden until the ad loads.
        showAd(innerResultKey);
    }

    /**
     * Shrinks the end badge onto the header icon and moves the result texts onto the header rows,
     * then slides up the bottom panel. All positions are read before these animations start.
     */
    private void moveResultToHeader() {
        // Ratio of widths: a 48 px header icon and a 240 px badge give 0.2, and scaling the badge
        // by that makes it the icon's width. Both views must already be laid out with non-zero
        // width when this runs.
        float scale = (float) mIvPublic.getWidth() / mRlIvEnd.getWidth();
        int[] points1 = new int[2];
        int[] points2 = new int[2];
        // Vertical centres are matched; scaling pivots on the centre.
        mIvPublic.getLocationOnScreen(points1);
        // Centre Y of the header icon in screen coordinates: with top 100 and height 48 it is 124.
        int maxYin1 = points1[1] + mIvPublic.getHeight() / 2;
        mRlIvEnd.getLocationOnScreen(points2);
        int maxYin2 = points2[1] + mRlIvEnd.getHeight() / 2;

        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mRlIvEnd, "scaleX", 1f, scale);
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(mRlIvEnd, "scaleY", 1f, scale);
        // Moves the badge by the gap between the two centres: an icon centre of 124 and a badge
        // centre of 600 give -476, an upward move.
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(mRlIvEnd, "translationY", 0f, maxYin1 - maxYin2);

        // The number shrinks from 50 to 16 dp while it moves.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(50f, 16f);
        // Each frame sets the current animated value as the text size in dp units.
        valueAnimator.addUpdateListener(animation -> mTvEndInfo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) animation.getAnimatedValue()));

        mTvPublicInfo.getLocationOnScreen(points1);
        int maxYin3 = points1[1];
        mTvEndInfo.getLocationOnScreen(points2);
        int maxYin4 = points2[1];
        // Read before the text shrinks; the sign sits below rl_end_info, so it rises by the
        // difference as well.
        int height1 = mTvEndInfo.getHeight();
        int height3 = mTvPublicInfo.getHeight();
        // Moves the whole number row so its top lines up with the top of the header info line.
        ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(mRlEndInfo, "translationY", 0f, maxYin3 - maxYin4);

        mTvPublicInfo2.getLocationOnScreen(points1);
        int maxYin5 = points1[1];
        mTvEndInfoSign.getLocationOnScreen(points2);
        int maxYin6 = points2[1];
        // The sign's offset is the gap between tops plus how much taller the big number is than
        // the header line: tops 300 and 700 with heights 120 and 40 give 300 - 700 + 120 - 40 =
        // -320.
        ObjectAnimator objectAnimator4 = ObjectAnimator.ofFloat(mTvEndInfoSign, "translationY", 0f, maxYin5 - maxYin6 + height1 - height3);

        // Slides up from one panel height below, ending together with the 1000 ms set.
        ObjectAnimator objectAnimator5 = ObjectAnimator.ofFloat(mLlPublicBottom, "translationY", mLlPublicBottom.getHeight(), 0f);
        // The panel is made visible only when the delayed start fires, so it stays hidden during
        // the first 500 ms.
        objectAnimator5.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mLlPublicBottom.setVisibility(View.VISIBLE);
            }
        });
        objectAnimator5.setDuration(500);
        objectAnimator5.setStartDelay(500);
        objectAnimator5.start();

        // Six animations share one 1000 ms duration, so the badge, the number size and both text
        // rows arrive together.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(1000);
        animatorSet.playTogether(objectAnimator, objectAnimator1, objectAnimator2, valueAnimator, objectAnimator3, objectAnimator4);
        animatorSet.start();
    }

    /**
     * Each shortcut opens its mode's scan screen when needsCleaning says so, otherwise
     * CleanPerfectActivity, passes the mode as "targetmode" and closes this screen.
     */
    private void setClickListeners() {
        // Back only closes this screen, and no mode is recorded.
        ViewClicks.clicks(mIvBack).subscribe(aVoid -> {
            finish();
        });
        ViewClicks.clicks(mTvGarbageBtn).subscribe(aVoid -> {
            Intent intent = new Intent();
            if (ScanStateChecker.needsCleaning(this, ScanMode.Garbage)) {
                intent.setClass(this, CleanGarbageScanAnimActivity.class);
            } else {
                intent.setClass(this, CleanPerfectActivity.class);
            }
            intent.putExtra("targetmode", ScanMode.Garbage);
            startActivity(intent);
            // finish follows startActivity, so this screen leaves the back stack and Back from the
            // next screen does not return here.
            finish();
            // Tracking fires after finish, and each button sends its own event name.
            EventTracker.onEvent(this, "Cpu2CleanNowOnclick1");
        });
        ViewClicks.clicks(mTvPowerBtn).subscribe(aVoid -> {
            Intent intent = new Intent();
            if (ScanStateChecker.needsCleaning(this, ScanMode.Powersave)) {
                // Powersave goes to CleanScanAnimActivity, and the "targetmode" extra carries
                // which mode the request is for.
                intent.setClass(this, CleanScanAnimActivity.class);
            } else {
                intent.setClass(this, CleanPerfectActivity.class);
            }
            intent.putExtra("targetmode", ScanMode.Powersave);
            startActivity(intent);
            finish();
            EventTracker.onEvent(this, "Cpu2GoNowOnclick2");
        });
        ViewClicks.clicks(mTvAccBtn).subscribe(aVoid -> {
            Intent intent = new Intent();
            if (ScanStateChecker.needsCleaning(this, ScanMode.Accelerate)) {
                intent.setClass(this, CleanAccScanAnimActivity.class);
            } else {
                intent.setClass(this, CleanPerfectActivity.class);
            }
            intent.putExtra("targetmode", ScanMode.Accelerate);
            startActivity(intent);
            finish();
            EventTracker.onEvent(this, "Cpu2AccNowOnclick2");
        });
    }

    /**
     * Preload only: no container is passed and the load callback does nothing.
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
     * The ad is rendered into layout_ad, while mLlAd is the view revealed once it loads.
     */
    private void showAd(String placementKey) {
        Context appContext = getApplicationContext();
        // Looked up by id at each call rather than bound. It must exist in activity_cpu_end_ad, or
        // findViewById returns null and the request gets a null container.
        ViewGroup container = (ViewGroup) findViewById(R.id.layout_ad);
        AdManager.getInstance(this).show(this, buildAdRequest(appContext, placementKey, container), new AdLoadCallback<AdResult>() {
            @Override
            public void onAdLoaded(AdResult adResult) {
                mLlAd.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Maps each part of the native ad to a view id in layout_native_ad_demo. container may be null.
     */
    private static AdManager.AdRequest buildAdRequest(Context context, String placement, ViewGroup container) {
        // Static, so it captures no reference to the activity. Both loadAd and showAd build their
        // requests here, so the binder ids are defined in one place.
        return new AdManager.AdRequest.AdRequestBuilder(context, placement)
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
