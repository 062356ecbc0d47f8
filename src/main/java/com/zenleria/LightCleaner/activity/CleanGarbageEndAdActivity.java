/*
 * Shows the result of a garbage clean. It reads the freed-size text from the launching intent,
 * deletes the scanned items in the background while a fan icon spins, then plays a chain of
 * animations that reveal the amount and move it into a header bar. Control passes along animator
 * and subscriber callbacks: valueAnimator's start runs collectGarbage, the clean's completion
 * starts progressAnimator, whose end leads to hideTrash, then showResult, then moveResultToHeader.
 * fanAnimation is shared by these steps; two animators change its duration and hideTrash cancels
 * it. The cleaning observables are also serialized into shared preferences, appended to whatever
 * list was stored before.
 */
package com.zenleria.LightCleaner.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.b.a.e_2;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.zenleria.LightCleaner.App;
import com.zenleria.LightCleaner.R;
import com.zenleria.LightCleaner.rx.ViewClicks;
import com.zenleria.LightCleaner.util.AppSchedulers;
import com.zenleria.LightCleaner.util.CleanMode;
import com.zenleria.LightCleaner.util.EventTracker;
import com.zenleria.LightCleaner.util.GarbageScanner;
import com.zenleria.LightCleaner.util.ListSerializer;
import com.zenleria.LightCleaner.util.ScanStateChecker;
import com.zenleria.LightCleaner.util.SizeFormatter;
import com.zenleria.LightCleaner.view.MovingDotView;
import com.xapp.ads.AdResult;
import com.xapp.ads.AdLoadCallback;
import com.xapp.ads.AdManager;
import com.xapp.ads.AdManager.AdRequest;
import com.xapp.ads.nativead.NativeAdViewBinder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CleanGarbageEndAdActivity extends AppCompatActivity {
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.movingdotview)
    MovingDotView mMovingdotview;
    @BindView(R.id.main_circularprogressbar)
    CircularProgressBar mMainCircularprogressbar;
    @BindView(R.id.iv_fan)
    ImageView mIvFan;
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
    @BindView(R.id.tv_garbage_hint)
    TextView mTvGarbageHint;
    @BindView(R.id.iv_trash)
    ImageView mIvTrash;
    @BindView(R.id.rl_trash)
    RelativeLayout mRlTrash;
    @BindView(R.id.tv_cpu_btn)
    TextView mTvCpuBtn;
    @BindView(R.id.tv_power_btn)
    TextView mTvPowerBtn;
    @BindView(R.id.tv_acc_btn)
    TextView mTvAccBtn;
    @BindView(R.id.ll_public_bottom)
    LinearLayout mLlPublicBottom;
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
     * Slows the fan from 200 back to 500 ms per turn. It is configured in startAnimations but
     * started only when cleaning completes.
     */
    private ValueAnimator progressAnimator;
    /**
     * Rotates the fan forever. Its duration is the time for one full turn, so a smaller value
     * spins it faster.
     */
    private ObjectAnimator fanAnimation;

    /**
     * Kept so onDestroy can unsubscribe and stop the clean from delivering further callbacks to a
     * destroyed screen.
     */
    private Subscription cleanSubscription;
    private Intent intent;
    /**
     * Text from the "scaninfo" extra. It is shown whole in the header and split by SizeFormatter
     * into amount and unit for the large display.
     */
    private String scanInfo;
    /**
     * One placement name used by both the early ad load and the native ad shown when the trash
     * hides.
     */
    private String adPlacementId = "innerResult";

    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    /**
     * killListKey is used as the preferences file name, and garbageListKey as the key inside that
     * file.
     */
    private static String killListKey = "kill_list";
    private static String garbageListKey = "garbage_list";
    /**
     * Starts empty. bindScanResult replaces it with the stored list, and collectGarbage appends to
     * it before saving it back.
     */
    private List<Observable<File>> garbageFiles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_garbage_end_ad);
        ButterKnife.bind(this);

        // Ad loading starts before the intent check, so it runs even when the screen finishes at
        // once.
        loadAd(adPlacementId);
        setupClickListeners();

        intent = getIntent();
        // Without an intent the screen closes, and none of the animations or the clean are
        // started.
        if (intent != null) {
            bindScanResult();
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The same page name is passed to onPause so the start and end events pair up.
        EventTracker.onPageStart(this, "垃圾清理2");
        // Flags the app as in the foreground while this screen is visible; onPause sets it back.
        App.getInstance().setInBackground(false);
    }

    @Override
    protected void onPause() {
        super.onPause();

        EventTracker.onPageEnd(this, "垃圾清理2");
        App.getInstance().setInBackground(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when bindScanResult never ran. cancel also ends the infinite repeat.
        if (fanAnimation != null) {
            fanAnimation.cancel();
        }
        // Null if the screen is destroyed before valueAnimator's one-second start delay has
        // passed, because the clean has not begun.
        if (cleanSubscription != null) {
            cleanSubscription.unsubscribe();
        }
    }

    /**
     * prefs and prefsEditor are set here and used later by collectGarbage. Calling startAnimations
     * last keeps that order, since collectGarbage is reached only through valueAnimator.
     */
    private void bindScanResult() {
        mTitle.setText(R.string.garbage_title);
        scanInfo = intent.getStringExtra("scaninfo");

        mTvEndInfo.setText(SizeFormatter.getAmount(scanInfo));
        mTvEndUnit.setText(SizeFormatter.getUnit(scanInfo));
        mTvEndInfoSign.setText(R.string.garbage_released);

        mTvPublicInfo.setText(scanInfo);
        mTvPublicInfo2.setText(R.string.garbage_released);

        prefs = getSharedPreferences(killListKey, Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // Uses an empty string when nothing has been stored under the key yet.
        String str = prefs.getString(garbageListKey, "");
        // If either exception is thrown, garbageFiles keeps its current value, the empty list from
        // the field initializer.
        try {
            garbageFiles = ListSerializer.deserialize(str);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        startAnimations();
    }

    /**
     * Timeline: the fan starts at 500 ms per turn. After a 1000 ms delay, valueAnimator speeds it
     * to 200 ms per turn over 2000 ms and starts the clean. When the clean finishes,
     * progressAnimator slows it back to 500 ms over 2000 ms.
     */
    private void startAnimations() {
        // 0. Start fan rotation animation.
        fanAnimation = ObjectAnimator.ofFloat(mIvFan, "rotation", 0f, 360f);
        fanAnimation.setDuration(500);  // Initial duration of the fan rotation.
        // Keeps spinning until hideTrash's end or onDestroy cancels it.
        fanAnimation.setRepeatCount(ValueAnimator.INFINITE);
        fanAnimation.setInterpolator(new LinearInterpolator());
        fanAnimation.start();

        // 1. Slow the fan down, then hide the cleaning views.
        progressAnimator = ValueAnimator.ofInt(200, 500);
        // progressAnimator is only configured here. It is started from onCompleted in collectGarbage, so
        // the slow-down waits for the clean to finish.
        progressAnimator.addUpdateListener(animation -> fanAnimation.setDuration((int)animation.getAnimatedValue()));
        progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Observable.timer emits off the main thread by default, so observeOn moves the
                // view changes onto the main thread.
                Observable.timer(500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(tick -> {
                        mMovingdotview.getDots().clear();
                        // GONE also frees the space the dot view took in the layout.
                        mMovingdotview.setVisibility(View.GONE);

                        // 2.1 Hide trash icon.
                        hideTrash();
                    });
            }
        });
        progressAnimator.setDuration(2000);

        // 2. Speed the fan up while cleaning.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(500, 200);
        // Each frame writes the current value into the fan's turn time, so the fan speeds up as
        // the value falls from 500 to 200.
        valueAnimator.addUpdateListener(animation -> fanAnimation.setDuration((int)animation.getAnimatedValue()));
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);

                // Actual clean happens here.
                collectGarbage();
            }
        });
        valueAnimator.setDuration(2000);
        valueAnimator.setStartDelay(1000);
        valueAnimator.start();
    }

    private void hideTrash() {
        // The trash group and the hint shrink to zero scale together over 500 ms.
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(mRlTrash, "scaleX", 1f, 0f);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(mRlTrash, "scaleY", 1f, 0f);
        ObjectAnimator anim3 = ObjectAnimator.ofFloat(mTvGarbageHint, "scaleX", 1f, 0f);
        ObjectAnimator anim4 = ObjectAnimator.ofFloat(mTvGarbageHint, "scaleY", 1f, 0f);

        AnimatorSet set = new AnimatorSet();
        set.setDuration(500);
        set.playTogether(anim1, anim2, anim3, anim4);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // The fan is stopped here so it no longer spins once the result appears.
                fanAnimation.cancel();

                // 2.2 Show clean result.
                showResult();
            }
        });
        set.start();

        // Load native ad.
        loadNativeAd(adPlacementId);
    }

    private void showResult() {
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(mIvEnd, "scaleX", 0f, 1f);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(mIvEnd, "scaleY", 0f, 1f);
        // ObjectAnimator resolves "Progress" to setProgress(float), so the ring fills from 0 to
        // 100 over the same second as the scale-up.
        ObjectAnimator anim3 = ObjectAnimator.ofFloat(mMainCircularprogressbar, "Progress", 0f, 100f);
        ObjectAnimator anim4 = ObjectAnimator.ofFloat(mTvEndInfo, "scaleX", 0f, 1f);
        ObjectAnimator anim5 = ObjectAnimator.ofFloat(mTvEndInfo, "scaleY", 0f, 1f);
        ObjectAnimator anim6 = ObjectAnimator.ofFloat(mTvEndUnit, "scaleX", 0f, 1f);
        ObjectAnimator anim7 = ObjectAnimator.ofFloat(mTvEndUnit, "scaleY", 0f, 1f);
        ObjectAnimator anim8 = ObjectAnimator.ofFloat(mTvEndInfoSign, "scaleX", 0f, 1f);
        ObjectAnimator anim9 = ObjectAnimator.ofFloat(mTvEndInfoSign, "scaleY", 0f, 1f);

        AnimatorSet set = new AnimatorSet();
        set.setDuration(1000);
        set.playTogether(anim1, anim2, anim3, anim4, anim5, anim6, anim7, anim8, anim9);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);

                // Visibility is switched on as the set starts with scale at 0, so the result views
                // grow in rather than appearing at full size.
                mIvEnd.setVisibility(View.VISIBLE);
                mTvEndInfo.setVisibility(View.VISIBLE);
                mTvEndUnit.setVisibility(View.VISIBLE);
                mTvEndInfoSign.setVisibility(View.VISIBLE);
                mMainCircularprogressbar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // 3. Move result to header bar.
                Observable.timer(300, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(tick -> moveResultToHeader());
            }
        });
        set.start();
    }

    /**
     * All positions are read once from the current on-screen layout, before any of these animators
     * run. The animators then move fixed distances and do not re-measure.
     */
    private void moveResultToHeader() {
        // The ring shrinks to the header icon's width. For example, a 48 px icon and a 240 px ring
        // give a scale of 0.2.
        float scaleXY = (float)mIvPublic.getWidth() / (float)mRlIvEnd.getWidth();

        int[] location = new int[2];
        mIvPublic.getLocationOnScreen(location);
        // c1y and c2y are the vertical centers of the header icon and the ring. Translating by
        // their difference lines the centers up. For example, 120 and 600 give a translationY of
        // -480. Scaling keeps the center in place because the default pivot is the view's middle.
        int c1y = location[1] + mIvPublic.getHeight() / 2;

        mRlIvEnd.getLocationOnScreen(location);
        int c2y = location[1] + mRlIvEnd.getHeight() / 2;

        ObjectAnimator anim1 = ObjectAnimator.ofFloat(mRlIvEnd, "scaleX", 1f, scaleXY);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(mRlIvEnd, "scaleY", 1f, scaleXY);
        ObjectAnimator anim3 = ObjectAnimator.ofFloat(mRlIvEnd, "translationY", 0f, c1y - c2y);

        // Shrinks the amount text from 50 dp to 16 dp over the set's one second, one setTextSize
        // call per frame.
        ValueAnimator anim4 = ValueAnimator.ofFloat(50f, 16f);
        anim4.addUpdateListener(animation -> {
            mTvEndInfo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float)animation.getAnimatedValue());
        });

        mTvPublicInfo.getLocationOnScreen(location);
        // The tops of the header text and the amount text are matched by moving their container
        // mRlEndInfo by c3y - c4y.
        int c3y = location[1];
        mTvEndInfo.getLocationOnScreen(location);
        int c4y = location[1];
        // Both heights are read now, while the amount text is still at its large size.
        int h1x = mTvEndInfo.getHeight();
        int h2x = mTvPublicInfo.getHeight();
        ObjectAnimator anim5 = ObjectAnimator.ofFloat(mRlEndInfo, "translationY", 0f, c3y - c4y);

        mTvPublicInfo2.getLocationOnScreen(location);
        int c5y = location[1];
        mTvEndInfoSign.getLocationOnScreen(location);
        int c6y = location[1];
        // The offset is the header line's top minus the sign's top, plus the height difference.
        // For example, c5y 200, c6y 700, h1x 150 and h2x 50 give -400.
        ObjectAnimator anim6 = ObjectAnimator.ofFloat(mTvEndInfoSign, "translationY", 0f, c5y - c6y + h1x - h2x);

        // 4. Show bottom bar.
        ObjectAnimator anim7 = ObjectAnimator.ofFloat(mLlPublicBottom, "translationY", (float)mLlPublicBottom.getHeight(), 0f);
        anim7.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mLlPublicBottom.setVisibility(View.VISIBLE);
            }
        });
        anim7.setDuration(500);
        // A 500 ms delay plus 500 ms duration makes the bar finish together with the one-second
        // set below.
        anim7.setStartDelay(500);
        anim7.start();

        AnimatorSet set = new AnimatorSet();
        set.setDuration(1000);
        // Only these six are in the set. anim7 runs on its own timing.
        set.playTogether(anim1, anim2, anim3, anim4, anim5, anim6);
        set.start();
    }

    private void collectGarbage() {
        // Build a cleaning observable for each scanned garbage item.
        List<GarbageScanner.GarbageItem> garbageItems = App.getInstance().getGarbageList();
        // This holds one entry per scanned item, in the same order as getGarbageList().
        List<Observable<File>> obsFileList = new ArrayList<>();
        for (GarbageScanner.GarbageItem item : garbageItems) {
            Observable<File> file;
            // Cache items go through the cache cleaner, all others are cleaned by path.
            if (item.getType() == GarbageScanner.TYPE_CACHE) {
                // Every cache item calls cleanCache, so several cache items create several
                // cache-clean observables.
                file = GarbageScanner.getInstance().cleanCache(this);
            } else {
                file = GarbageScanner.getInstance().cleanPath(item.getPath(), this);
            }
            obsFileList.add(file);
        }
        // Appended after the entries restored from preferences, so the stored list keeps growing
        // across visits.
        garbageFiles.addAll(obsFileList);
        try {
            String str = ListSerializer.serialize(garbageFiles);
            prefsEditor.putString(garbageListKey, str);
            // commit writes synchronously, and this runs inside an animator callback on the main
            // thread.
            prefsEditor.commit();
        } catch (IOException e) {
            // If serializing fails nothing is saved, but the clean below still runs.
            e.printStackTrace();
        }

        // markCleaned and progressAnimator.start() run from onCompleted, which onError also calls
        // once every entry has been tried.
        cleanSubscription = Observable.mergeDelayError(obsFileList)
            .subscribeOn(AndroidSchedulers.from(AppSchedulers.background()))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<File>() {
                @Override
                public void onNext(File file) {
                    logFile(file);
                }

                @Override
                public void onCompleted() {
                    // Update scan mode state.
                    ScanStateChecker.markCleaned(CleanGarbageEndAdActivity.this, CleanMode.ScanMode.Garbage);

                    // Start the final fan animation.
                    progressAnimator.start();
                }

                @Override
                public void onError(Throwable e) {
                    e_2.a("CleanGarbageEndAdActivity jdoe").a("onError: ", e);
                    // Without this call progressAnimator would never start, so the fan would keep
                    // spinning at 200 ms per turn and the result would never show.
                    onCompleted();
                }

                public void logFile(File file) {
                    e_2.a("CleanGarbageEndAdActivity jdoe").c("onNext: file");
                }
            });
    }

    /**
     * Each feature button opens the scan animation when needsCleaning says so, and
     * CleanPerfectActivity otherwise. "targetmode" tells either screen which mode to use. This
     * screen then finishes.
     */
    private void setupClickListeners() {
        // Back button.
        ViewClicks.clicks(mIvBack)
                .subscribe(aVoid -> {
                    // Back only closes this screen.
                    finish();
                });

        // Power save.
        ViewClicks.clicks(mTvPowerBtn)
                .subscribe(aVoid -> {
                    Intent intent = new Intent();
                    // Powersave and Cooldown both open CleanScanAnimActivity, while Accelerate
                    // uses CleanAccScanAnimActivity.
                    if (ScanStateChecker.needsCleaning(CleanGarbageEndAdActivity.this, CleanMode.ScanMode.Powersave)) {
                        intent.setClass(CleanGarbageEndAdActivity.this, CleanScanAnimActivity.class);
                    } else {
                        intent.setClass(CleanGarbageEndAdActivity.this, CleanPerfectActivity.class);
                    }
                    intent.putExtra("targetmode", CleanMode.ScanMode.Powersave);
                    startActivity(intent);

                    // Finishing after startActivity keeps this screen out of the back stack.
                    finish();

                    // Inside the lambda, this is the activity, so the event is logged with it as
                    // the context.
                    EventTracker.onEvent(this, "Garbage2CloseNowOnclick1");
                });

        // Acceleration.
        ViewClicks.clicks(mTvAccBtn)
                .subscribe(aVoid -> {
                    EventTracker.onEvent(this, "Power2AccNowOnclick2");

                    Intent intent = new Intent();
                    if (ScanStateChecker.needsCleaning(CleanGarbageEndAdActivity.this, CleanMode.ScanMode.Accelerate)) {
                        intent.setClass(CleanGarbageEndAdActivity.this, CleanAccScanAnimActivity.class);
                    } else {
                        intent.setClass(CleanGarbageEndAdActivity.this, CleanPerfectActivity.class);
                    }
                    intent.putExtra("targetmode", CleanMode.ScanMode.Accelerate);
                    startActivity(intent);

                    finish();
                });

        // Cooldown CPU.
        ViewClicks.clicks(mTvCpuBtn)
                .subscribe(aVoid -> {
                    Intent intent = new Intent();
                    if (ScanStateChecker.needsCleaning(CleanGarbageEndAdActivity.this, CleanMode.ScanMode.Cooldown)) {
                        intent.setClass(CleanGarbageEndAdActivity.this, CleanScanAnimActivity.class);
                    } else {
                        intent.setClass(CleanGarbageEndAdActivity.this, CleanPerfectActivity.class);
                    }
                    intent.putExtra("targetmode", CleanMode.ScanMode.Cooldown);
                    startActivity(intent);

                    finish();

                    EventTracker.onEvent(this, "Garbage2GoNowOnclick2");
                });
    }

    private void loadAd(String adPlacement) {
        Context context = getApplicationContext();
        // Passing no container means this request only loads an ad. A success reveals mLlAd, and
        // nothing hides it again on failure.
        AdRequest request = buildAdRequest(context, adPlacement, null);
        AdManager.getInstance(this).load(this, request, new AdLoadCallback<AdResult>() {
            @Override
            public void onAdLoaded(AdResult ad) {
                mLlAd.setVisibility(View.VISIBLE);
            }
        });
    }

    private void loadNativeAd(String adPlacement) {
        Context context = getApplicationContext();
        // The container is looked up by id here rather than bound with a field, and is handed to
        // show for the ad view.
        ViewGroup container = (ViewGroup) findViewById(R.id.layout_ad);
        AdRequest request = buildAdRequest(context, adPlacement, container);
        AdManager.getInstance(this).show(this, request, new AdLoadCallback<AdResult>() {
            @Override
            public void onAdLoaded(AdResult ad) {
                mLlAd.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Both ad calls share this builder. The container may be null, as in loadAd. The view binder
     * maps the native ad's parts to ids in layout_native_ad_demo.
     */
    private static AdRequest buildAdRequest(Context context, String adPlacement, ViewGroup container) {
        return new AdRequest.AdRequestBuilder(context, adPlacement)
                .setContainer(container)
                .setViewBinder(
                        new NativeAdViewBinder(context)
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
                )
                .build();
    }
}
