/*
 * Shows a spinning scan animation for the Cooldown or Powersave modes while ProcessScanner scans
 * on a background scheduler. Each scanned item whose formatted memory amount is above zero is
 * collected. When the scan completes, items sharing a group key are merged with their sizes summed
 * and added to the app-wide running-apps list. If the scan listener reported a running process, a
 * 500 ms timer then opens the results screen when that list is non-empty and the perfect screen
 * when it is empty. onStop cancels whichever subscription is current and closes the screen.
 */
package com.zenleria.LightCleaner.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.b.a.e_2;
import com.zenleria.LightCleaner.App;
import com.zenleria.LightCleaner.R;
import com.zenleria.LightCleaner.bean.AppItem;
import com.zenleria.LightCleaner.rx.ViewClicks;
import com.zenleria.LightCleaner.util.AppSchedulers;
import com.zenleria.LightCleaner.util.CleanMode;
import com.zenleria.LightCleaner.util.EventTracker;
import com.zenleria.LightCleaner.util.ProcessScanner;
import com.zenleria.LightCleaner.util.SizeFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CleanScanAnimActivity extends AppCompatActivity {
    /**
     * Read from the "targetmode" extra; it chooses the titles, the tracked page names and the
     * screen opened after the scan.
     */
    private CleanMode.ScanMode scanMode;
    /**
     * Holds the scan subscription at first and is later replaced by the 500 ms timer subscription,
     * so onStop cancels whichever one is current.
     */
    private Subscription subscription;
    ObjectAnimator rotationAnimator;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.iv_scananim)
    ImageView mIvScananim;
    @BindView(R.id.iv_type)
    ImageView mIvType;

    @BindView(R.id.tv_scan)
    TextView mTvScan;

    private long totalSize = 0; // 垃圾文件总大小
    /**
     * Starts true and is overwritten by the listener's onScanFinished; when false, the screen
     * closes after the scan without opening any page.
     */
    private boolean shouldShowResult = true;


    /**
     * Collects items with a positive formatted size until the scan completes; they are then merged
     * by group key.
     */
    private List<ProcessScanner.ScanItem> scannedItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_anim);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        e_2.a("CleanScanAnimActivity zsw").c("onCreate: ");

        if (intent != null) {
            scanMode = (CleanMode.ScanMode) intent.getSerializableExtra("targetmode");
            e_2.a("CleanScanAnimActivity zsw").c("onCreate: mScanMode=" + scanMode);
            setupScanView();
            setupBackButton();
        }
    }

    private void setupScanView() {

        //启动扫描之前先清空缓存的列表
        App.getInstance().getRunningApps().clear();
        // Both caches are cleared before a scan starts, so the size check in countSubscriber sees
        // only this scan's results.
        App.getInstance().getScanCache().clear();
        switch (scanMode) {
            case Cooldown:
                mTitle.setText(R.string.cooldown_title);
                mTvScan.setText(R.string.CPU_is_being_scanned);
                startScan(scanMode);
                mIvType.setImageResource(R.drawable.scan_anim_cpu);
                break;
            case Powersave:
                mTitle.setText(R.string.smart_power_saving);
                mTvScan.setText(R.string.power_consuming_applications_are_being_scanned);
                startScan(scanMode);
                mIvType.setImageResource(R.drawable.scan_anim_power);
                break;
            // Other modes start no scan; only the rotation runs.
            default:
                break;
        }
        startRotation();

    }

    private void startRotation() {

        // Spins one full turn every 1000 ms at constant speed and repeats until it is cancelled,
        // either when the merge completes or in onDestroy.
        rotationAnimator
                = ObjectAnimator.ofFloat(mIvScananim, "rotation", 0f, 360f);

        rotationAnimator.setDuration(1000);
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.start();
    }


    private void setupBackButton() {
        ViewClicks.clicks(mIvBack).subscribe(aVoid -> finish());
    }


    @Override
    protected void onResume() {
        super.onResume();
        e_2.a("CleanScanAnimActivity zsw").c("onResume: ");
        switch (scanMode) {
            case Cooldown:
                EventTracker.onPageStart(this, "\u626b\u63cf\u52a8\u753b_\u964d\u6e29");

                break;
            case Powersave:
                EventTracker.onPageStart(this, "\u626b\u63cf\u52a8\u753b_\u7701\u7535");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        switch (scanMode) {
            case Cooldown:
                EventTracker.onPageEnd(this, "\u626b\u63cf\u52a8\u753b_\u964d\u6e29");

                break;
            case Powersave:
                EventTracker.onPageEnd(this, "\u626b\u63cf\u52a8\u753b_\u7701\u7535");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unsubscribing stops the scan or the pending timer, so no result screen opens after this
        // screen has stopped.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            e_2.a("CleanScanAnimActivity zsw").b("onStop: 取消订阅");
        }

        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (rotationAnimator != null) {
            rotationAnimator.cancel();
        }
    }

    private void startScan(final CleanMode.ScanMode scanMode) {
        ProcessScanner processScanner = ProcessScanner.getInstance();
        ProcessScanner.ScanListener listener = new ProcessScanner.ScanListener() {
            @Override
            public void onProgress(String packageName) {

            }

            @Override
            public void onScanFinished(boolean hasRunningProcess) {
                shouldShowResult = hasRunningProcess;
            }
        };

        /**
         * 当扫描结束
         */
        Subscriber<Long> countSubscriber = new Subscriber<Long>() {
            @Override
            public void onCompleted() {
                // By this point the list holds the merged items from finishSubscriber.onNext, so a
                // non-empty list leads to the results screen.
                if (App.getInstance().getRunningApps().size() > 0) {
                    openResultPage(scanMode);
                } else {
                    openPerfectPage(scanMode);
                }

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Long aLong) {

            }
        };

        Subscriber<ProcessScanner.ScanItem> finishSubscriber = new Subscriber<ProcessScanner.ScanItem>() {
            @Override
            public void onCompleted() {
                // The spinner stops as soon as merging ends, before the 500 ms pause.
                if (rotationAnimator != null && rotationAnimator.isRunning()) {
                    rotationAnimator.cancel();
                }

                if (shouldShowResult) {
                    // The timer emits once and then completes, which triggers
                    // countSubscriber.onCompleted after 500 ms.
                    subscription = Observable.timer(500L, TimeUnit.MILLISECONDS)
                            .subscribe(countSubscriber);
                } else {
                    finish();
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(ProcessScanner.ScanItem item) {
                // Each merged item is wrapped in an AppItem and added to the app-wide list that
                // the next screen can read.
                App.getInstance().getRunningApps().add(new AppItem(true, item));
            }
        };

        Subscriber<ProcessScanner.ScanItem> scanSubscriber = new Subscriber<ProcessScanner.ScanItem>() {
            @Override
            public void onCompleted() {
                e_2.a("CleanScanAnimActivity zsw").a().c("onCompleted: ");
                // Merge items with the same key, summing their memory sizes
                Observable.from(scannedItems)
                        .groupBy(ProcessScanner.ScanItem::getGroupKey)
                        .flatMap(group -> group.reduce((merged, item) -> {
                            // reduce mutates and returns the first item of each group. For
                            // example, items with key A at 10 MB and 5 MB and key B at 3 MB become
                            // A at 15 MB and B at 3 MB.
                            merged.setMemorySize(merged.getMemorySize() + item.getMemorySize());
                            // last() takes each group's single reduced value and passes it on to
                            // finishSubscriber.
                            return merged;
                        }).last())
                        .subscribe(finishSubscriber);


            }

            @Override
            public void onError(Throwable e) {
                e_2.a("CleanScanAnimActivity zsw").a("onError: ", e);
                finish();
            }

            @Override
            public void onNext(ProcessScanner.ScanItem scanItem) {
                // The size is first formatted for display, and then its numeric part is extracted
                // for the check below.
                String memorySize = SizeFormatter.formatSize(getApplicationContext(), scanItem.getMemorySize());
                e_2.a("CleanScanAnimActivity zsw").a().b("acc onNext: memorySize=" + memorySize + ", accelerator=" + scanItem);

                String size = SizeFormatter.getAmount(memorySize);
                // An item counts only when its extracted amount is non-empty and parses to more
                // than zero.
                if (!TextUtils.isEmpty(size) && Float.parseFloat(size) > 0.0f) {
                    scannedItems.add(scanItem);
                }
            }
        };

        // Scanning runs on the background scheduler, and the subscription (later the 500 ms
        // pause) is kept for onStop.
        subscription = processScanner.scan(getApplicationContext(), listener)
                .subscribeOn(AndroidSchedulers.from(AppSchedulers.background()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(scanSubscriber);

    }

    /**
     * Garbage mode goes to the garbage results screen with totalSize; every other mode goes to the
     * scan results screen with the mode. Finishing afterwards keeps back navigation from returning
     * to the animation.
     */
    private void openResultPage(CleanMode.ScanMode scanMode) {
        Intent intent;
        if (CleanMode.ScanMode.Garbage == scanMode) {
            intent = new Intent(this, CleanGarbageResultActivity.class);
            intent.putExtra("extra_total_size", totalSize);
        } else {
            intent = new Intent(this, CleanScanResultsActivity.class);
            intent.putExtra("targetmode", scanMode);
        }
        startActivity(intent);

        finish();
    }

    /**
     * Reached when the scan left the running-apps list empty; the mode is passed on so the perfect
     * screen knows which clean ran.
     */
    private void openPerfectPage(CleanMode.ScanMode scanMode) {
        Intent intent = new Intent(CleanScanAnimActivity.this, CleanPerfectActivity.class);
        intent.putExtra("targetmode", scanMode);
        startActivity(intent);
        finish();

    }



}
