/*
 * Runs the accelerate scan screen: a process scan runs on a background scheduler, while its items
 * are filtered and totalled on the main thread. A spinner and batched icon animations drawn from a
 * white-list play at the same time. An item is dropped if its package is in the persisted kill
 * list or its formatted size amount is not above zero; each kept item adds to a running total
 * shown as an animated number. On scan completion, kept items are merged by group key and copied
 * into the app-wide running-apps list, and the animations are cancelled. Unless the scanner
 * reported not to show results, the screen waits two seconds, then opens the results page if that
 * list is non-empty or the perfect page otherwise. onStop cancels the stored subscription and
 * closes the screen, so leaving mid-scan abandons the scan.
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
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.b.a.e_2;
import com.zenleria.LightCleaner.App;
import com.zenleria.LightCleaner.R;
import com.zenleria.LightCleaner.bean.AppEntry;
import com.zenleria.LightCleaner.bean.AppItem;
import com.zenleria.LightCleaner.rx.ViewClicks;
import com.zenleria.LightCleaner.util.AppSchedulers;
import com.zenleria.LightCleaner.util.CleanMode;
import com.zenleria.LightCleaner.util.EventTracker;
import com.zenleria.LightCleaner.util.ListSerializer;
import com.zenleria.LightCleaner.util.ProcessScanner;
import com.zenleria.LightCleaner.util.SizeFormatter;
import com.zenleria.LightCleaner.util.WhiteListStore;
import com.zenleria.LightCleaner.view.NumberAnimtextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CleanAccScanAnimActivity extends AppCompatActivity {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_scan)
    TextView mTvScan;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.tv_acc_info)
    NumberAnimtextView mTvAccInfo;
    @BindView(R.id.tv_acc_info_unit)
    TextView mTvAccInfoUnit;
    @BindView(R.id.iv_scananim)
    ImageView mIvScananim;
    @BindView(R.id.iv_icon1)
    ImageView mIvIcon1;
    @BindView(R.id.iv_icon2)
    ImageView mIvIcon2;
    @BindView(R.id.iv_icon3)
    ImageView mIvIcon3;
    @BindView(R.id.tv_name1)
    TextView mTvName1;
    @BindView(R.id.tv_name2)
    TextView mTvName2;
    @BindView(R.id.tv_name3)
    TextView mTvName3;
    @BindView(R.id.ll_icon1)
    LinearLayout mLlIcon1;
    @BindView(R.id.ll_icon2)
    LinearLayout mLlIcon2;
    @BindView(R.id.ll_icon3)
    LinearLayout mLlIcon3;
    @BindView(R.id.v_scan_xian)
    View mVScanXian;
    private  long totalSize = 0; // 总加速大小
    /**
     * Items that passed both filters, in arrival order; they are grouped and merged only when the
     * scan completes.
     */
    private List<ProcessScanner.ScanItem> scannedItems = new ArrayList<>();
    /**
     * Copied from the scanner's finish callback. It stays true unless the scanner reports false,
     * and false makes scan completion close the screen without navigating.
     */
    private boolean showResult = true;
    /**
     * Unit of the total now on screen, starting at "B". Each kept item compares against it to
     * decide whether the counter animates from its current text or restarts at 0.
     */
    private String lastUnit = "B";
    /**
     * White-list entries feeding the icon animation. Each finished batch removes its entries from
     * the front, so the list shrinks until animateIcons stops.
     */
    private List<AppEntry> appList;
    /**
     * The batch animation now playing. It is replaced on every batch, so scan completion and
     * onDestroy cancel only the current one.
     */
    private AnimatorSet iconAnimatorSet;
    private ObjectAnimator rotateAnim;
    private Subscription subscription;
    /**
     * Preferences file whose LIST_KEY entry holds the serialized kill list, read again for every
     * scanned item.
     */
    private static String PREF_NAME = "kill_list";
    private SharedPreferences prefs;
    private static String LIST_KEY = "list";
    /**
     * Last kill list that deserialized without error. It starts empty and keeps its previous value
     * when deserialization throws.
     */
    private List<String> killList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acc_scan_anim);
        ButterKnife.bind(this);
        initData();
        bindListeners();

    }

    /**
     * Prepares the screen, starts the scan, then loads the white-list and starts the spinner and
     * icon batches.
     */
    private void initData(){

        prefs = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        // 填充list之前把List清空
        App.getInstance().getRunningApps().clear();

        mTitle.setText(R.string.acc_title);
        mTvScan.setText(R.string.scanning);
        startScan(CleanMode.ScanMode.Accelerate);
        appList = new WhiteListStore(this).load();

        startRotateAnim();

        // Returns at once when the white-list is null or empty, leaving only the spinner running.
        animateIcons(CleanMode.ScanMode.Accelerate);
    }

    @Override
    protected void onResume() {
        super.onResume();
        e_2.a("CleanAccScanAnimActivity xyz").c( "onResume: ");
        // The page name must match the one in onPause so the tracker can pair start and end.
        EventTracker.onPageStart(this, "扫描动画_加速");
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventTracker.onPageEnd(this, "扫描动画_加速");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // 关闭observerer
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            e_2.a("CleanAccScanAnimActivity xyz").b( "onStop: " +"取消订阅");
        }
        // 页面不可见时结束
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // rotateAnim is always created in initData, so it is non-null here, and cancelling an
        // animator that has already stopped is a no-op.
        rotateAnim.cancel();
        if (iconAnimatorSet != null) {
            // Listeners go first because cancel fires onAnimationEnd, which would otherwise start
            // another batch on a destroyed screen.
            iconAnimatorSet.removeAllListeners();
            iconAnimatorSet.cancel();
        }
    }

    /**
     * The back icon closes the screen; onStop then cancels whatever scan or wait is pending.
     */
    private void bindListeners(){
        ViewClicks.clicks(mIvBack).subscribe(aVoid -> {
             finish();
        });
    }



    /**
     * Spins the scan image one full turn per second until scan completion or onDestroy cancels it.
     */
    private void startRotateAnim(){

        rotateAnim = ObjectAnimator.ofFloat(mIvScananim, "rotation", 0f, 360f);
        rotateAnim.setDuration(1000); // 循环动画时间一秒
        rotateAnim.setRepeatCount(ValueAnimator.INFINITE); // 无限重复
        rotateAnim.setInterpolator(new LinearInterpolator()); // 匀速
        rotateAnim.start();
    }

    /**
     * Chains three subscribers by hand. scanItemSubscriber filters and totals live items; its
     * completion feeds the merged items to finishSubscriber. That completion starts the two-second
     * timer, which timerSubscriber waits on. target is only passed through to the next screen.
     */
    private void startScan(final CleanMode.ScanMode target) {


        // Progress names are ignored; only the finish flag matters, copied into the showResult
        // field.
        ProcessScanner.ScanListener scanListener = new ProcessScanner.ScanListener() {
            @Override
            public void onProgress(String procName) {
            }

            @Override
            public void onScanFinished(boolean showResult) {
                CleanAccScanAnimActivity.this.showResult = showResult;
            }
        };


        // 计时2s钟
        final Subscriber<Long> timerSubscriber = new Subscriber<Long>() {
            @Override
            public void onCompleted() {
                // Picks the next screen from the merged items copied in: for example, three
                // entries lead to the results page and zero entries to the perfect page.
                if (App.getInstance().getRunningApps().size() > 0) {
                    navigateToResults(target);
                } else {
                    navigateToPerfect(target);
                }

            }

            @Override
            public void onError(Throwable throwable) {

            }

            // The timer emits a single value before completing; it is passed to onTick, which
            // ignores it.
            @Override
            public void onNext(Long aLong) {
                onTick(aLong);
            }

            public void onTick(Long index) {
                return;
            }

        };


        // 把流封装完再交给订阅者处理
        final Subscriber<ProcessScanner.ScanItem> finishSubscriber = new Subscriber<ProcessScanner.ScanItem>() {
            @Override
            public void onCompleted() {
                if (iconAnimatorSet != null && iconAnimatorSet.isRunning()) {
                    // Without its end listener, cancelling does not start the next batch.
                    iconAnimatorSet.removeAllListeners();
                    iconAnimatorSet.cancel();
                }
                // Stops the spinner; the number counter keeps showing its final total during the
                // wait.
                if (rotateAnim != null && rotateAnim.isRunning()) {
                    rotateAnim.cancel();
                }

                // With no result to show, the screen just closes and the running-apps list keeps
                // whatever was copied in.
                if (!showResult) {
                    finish();
                } else { // 2s延时
                    subscription = Observable.timer(2000, TimeUnit.MILLISECONDS).subscribe(timerSubscriber);
                }
            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onNext(ProcessScanner.ScanItem item) {
                 addToKillList(item);
            }

            // Wraps each merged item with a true flag in the app-wide running-apps list, whose
            // size later decides the next screen.
            public void addToKillList(ProcessScanner.ScanItem entry){
                App.getInstance().getRunningApps().add(new AppItem(true,entry));
            }


        };

        // Receives raw scan items on the main thread. It filters them, updates the animated total,
        // and on completion hands the merged items on.
        final Subscriber<ProcessScanner.ScanItem> scanItemSubscriber = new Subscriber<ProcessScanner.ScanItem>() {
            @Override
            public void onCompleted() {
                e_2.a("CleanAccScanAnimActivity xyz").a().c( "onCompleted: ");
                // Merges items that share a group key by adding each later item's memory size into
                // the first one, emitting one item per group. For example, items of 30 and 20 with
                // one key become a single item of 50. The first item is changed in place, and the
                // on-screen total already counted both, so it does not change. This runs
                // synchronously here, and an empty scannedItems completes finishSubscriber without
                // any items.
                Observable.from(scannedItems)
                        .groupBy(ProcessScanner.ScanItem::getGroupKey)
                        .flatMap(i -> i.reduce(
                                (merged, item) -> {
                                    merged.setMemorySize(merged.getMemorySize() + item.getMemorySize());
                                    return merged;
                                }
                                ).last())
                        .subscribe(finishSubscriber); // 加速完成后进入下个页面
            }

            @Override
            public void onError(Throwable throwable) {
                e_2.a("CleanAccScanAnimActivity xyz").a("onError: ", throwable);
                // A failed scan never reaches finishSubscriber, so no result or perfect page is
                // opened.
                finish(); // 加速失败时取消页面
            }

            @Override
            public void onNext(ProcessScanner.ScanItem item) {


                // 读取持久化的list，对比item的包名
                String packageName = item.getPackageName();
                // The kill list is read and deserialized again for every item, so a change written
                // to the preference during the scan takes effect for later items.
                String queryStr = prefs.getString(LIST_KEY, "");
                try {
                    killList = ListSerializer.deserialize(queryStr);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                 // A listed package is skipped entirely: it adds nothing to the total and never
                 // reaches the running-apps list.
                 if (killList.contains(packageName)){
                       return;
                 }   // 如果被杀死过 则不加入


                // The size is formatted only to test its displayed amount. Items whose amount is
                // empty or not above zero are dropped, without counting or listing.
                String memorySize = SizeFormatter.formatSize(getApplicationContext(), item.getMemorySize());
                e_2.a("CleanAccScanAnimActivity xyz").a().b( "acc onNext: " + "memorySize=" + memorySize + ", accelerator=" + item);
                String value = SizeFormatter.getAmount(memorySize);
                // 如果大于0则显示
                if (!TextUtils.isEmpty(value) && Float.parseFloat(value)>0) {
                    scannedItems.add(item);
                    totalSize += item.getMemorySize();
                    // 计算总共加速数据，动画显示加速过程
                    String unit = SizeFormatter.getUnit(SizeFormatter.formatSize(getApplicationContext(),totalSize));
                    // In the same unit, the counter animates from the number now shown to the new
                    // total. In a different unit, lastUnit is updated and the counter restarts
                    // from 0, because the number on screen belongs to the old unit.
                    if (lastUnit.equals(unit)){
                        mTvAccInfo.animateTo(mTvAccInfo.getText().toString(), SizeFormatter.getAmount( SizeFormatter.formatSize(getApplicationContext(),totalSize)));
                        mTvAccInfoUnit.setText(SizeFormatter.getUnit( SizeFormatter.formatSize(getApplicationContext(),totalSize)));
                    }else {
                        lastUnit = SizeFormatter.getUnit( SizeFormatter.formatSize(getApplicationContext(),totalSize));
                        mTvAccInfo.animateTo( "0", SizeFormatter.getAmount( SizeFormatter.formatSize(getApplicationContext(),totalSize)));
                        mTvAccInfoUnit.setText(SizeFormatter.getUnit( SizeFormatter.formatSize(getApplicationContext(),totalSize)));
                    }
                    e_2.a("CleanAccScanAnimActivity xyz").c( "onNext: " + "getValue" + SizeFormatter.getAmount( SizeFormatter.formatSize(getApplicationContext(),totalSize)));
                    e_2.a("CleanAccScanAnimActivity xyz").c( "onNext: " + "getUnit" + SizeFormatter.getUnit( SizeFormatter.formatSize(getApplicationContext(),totalSize)));

                }
            }
        };

        // The scanner reports the finish flag through scanListener and its items through the
        // returned observable.
        Observable<ProcessScanner.ScanItem> scanItemObservable = ProcessScanner.getInstance().scan(
                getApplicationContext(),
                scanListener);

        // onStop cancels the stored subscription: this one, then the 2 s wait.
        subscription = scanItemObservable
                        .subscribeOn(AndroidSchedulers.from(AppSchedulers.background()))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(scanItemSubscriber);
    }

    /**
     * Passes the mode under "targetmode" and closes this screen, so pressing back does not return
     * to the scan.
     */
    private void navigateToResults(CleanMode.ScanMode targetmode) {
        Intent intent = new Intent(this, CleanScanResultsActivity.class);
        intent.putExtra("targetmode", targetmode);
        startActivity(intent);
        finish();
    }

    /**
     * Same hand-off as navigateToResults, but to the perfect page, used when no running apps were
     * copied in.
     */
    private void navigateToPerfect(CleanMode.ScanMode targetmode) {
        Intent intent = new Intent(this, CleanPerfectActivity.class);
        intent.putExtra("targetmode", targetmode);
        startActivity(intent);
        finish();
    }
   // 图标依次出现的扫描动画，播完后继续下一批
    private void animateIcons(CleanMode.ScanMode target) {
        // A null or empty list ends the batch recursion; iconAnimatorSet keeps the last batch's
        // set.
        if (appList == null || appList.size() <= 0) {
            return;
        }
        // The scan line sweeps up 140 dp in 450 ms after the batch's icons and becomes visible
        // only when the sweep starts.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mVScanXian, "TranslationY", 0f, -SizeFormatter.dpToPx(this, 140f));
        animator.setDuration(450);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mVScanXian.setVisibility(View.VISIBLE);
            }
        });

        // A fresh set is built per batch and stored, so cancel calls reach the batch now playing.
        iconAnimatorSet = new AnimatorSet();
        // Batches take up to three entries; seven entries play as 3, 3, then 1. A three-entry
        // batch lasts 3 × 150 + 450 = 900 ms, and a single-entry batch lasts 150 + 450 = 600 ms.
        if (appList.size() == 1) {
            mIvIcon1.setImageDrawable(appList.get(0).getIcon());
            mLlIcon1.setVisibility(View.VISIBLE);
            mLlIcon2.setVisibility(View.GONE);
            mLlIcon3.setVisibility(View.GONE);
            mTvName1.setText(appList.get(0).getLabel());
            // Names start hidden and scale up from 0. Each icon and name pair becomes visible only
            // when its own scale-in begins, so nothing shows before its turn.
            mTvName1.setVisibility(View.GONE);
            mTvName2.setVisibility(View.GONE);
            mTvName3.setVisibility(View.GONE);

            ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(mIvIcon1, "ScaleX", 0f, 1.0f);
            ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(mIvIcon1, "ScaleY", 0f, 1.0f);
            ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(mTvName1, "ScaleX", 0f, 1.0f);
            ObjectAnimator objectAnimator4 = ObjectAnimator.ofFloat(mTvName1, "ScaleY", 0f, 1.0f);
            AnimatorSet animatorSet1 = new AnimatorSet();
            animatorSet1.playTogether(objectAnimator1, objectAnimator2, objectAnimator3, objectAnimator4);
            animatorSet1.setDuration(150);
            animatorSet1.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    mIvIcon1.setVisibility(View.VISIBLE);
                    mTvName1.setVisibility(View.VISIBLE);
                }
            });
            iconAnimatorSet.playSequentially(animatorSet1, animator);
            // On end, removes the one shown entry, hides every icon, name and the scan line, then
            // calls animateIcons for the next batch.
            iconAnimatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    appList.remove(0);
                    mVScanXian.setVisibility(View.GONE);
                    mIvIcon1.setVisibility(View.GONE);
                    mIvIcon2.setVisibility(View.GONE);
                    mIvIcon3.setVisibility(View.GONE);
                    mTvName1.setVisibility(View.GONE);
                    mTvName2.setVisibility(View.GONE);
                    mTvName3.setVisibility(View.GONE);
                    animateIcons(target);
                }
            });
            iconAnimatorSet.start();
        } else if (appList.size() == 2) {
            mIvIcon1.setImageDrawable(appList.get(0).getIcon());
            mIvIcon2.setImageDrawable(appList.get(1).getIcon());
            mLlIcon1.setVisibility(View.VISIBLE);
            mLlIcon2.setVisibility(View.VISIBLE);
            // The third slot is hidden because this batch holds only two entries.
            mLlIcon3.setVisibility(View.GONE);
            mTvName1.setText(appList.get(0).getLabel());
            mTvName2.setText(appList.get(1).getLabel());
            mTvName1.setVisibility(View.GONE);
            mTvName2.setVisibility(View.GONE);
            mTvName3.setVisibility(View.GONE);

            ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(mIvIcon1, "ScaleX", 0f, 1.0f);
            ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(mIvIcon1, "ScaleY", 0f, 1.0f);
            ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(mTvName1, "ScaleX", 0f, 1.0f);
            ObjectAnimator objectAnimator4 = ObjectAnimator.ofFloat(mTvName1, "ScaleY", 0f, 1.0f);
            AnimatorSet animatorSet1 = new AnimatorSet();
            animatorSet1.playTogether(objectAnimator1, objectAnimator2, objectAnimator3, objectAnimator4);
            animatorSet1.setDuration(150);
            animatorSet1.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    mIvIcon1.setVisibility(View.VISIBLE);
                    mTvName1.setVisibility(View.VISIBLE);
                }
            });

            ObjectAnimator objectAnimator5 = ObjectAnimator.ofFloat(mIvIcon2, "ScaleX", 0f, 1.0f);
            ObjectAnimator objectAnimator6 = ObjectAnimator.ofFloat(mIvIcon2, "ScaleY", 0f, 1.0f);
            ObjectAnimator objectAnimator7 = ObjectAnimator.ofFloat(mTvName2, "ScaleX", 0f, 1.0f);
            ObjectAnimator objectAnimator8 = ObjectAnimator.ofFloat(mTvName2, "ScaleY", 0f, 1.0f);
            AnimatorSet animatorSet2 = new AnimatorSet();
            animatorSet2.playTogether(objectAnimator5, objectAnimator6, objectAnimator7, objectAnimator8);
            animatorSet2.setDuration(150);
            animatorSet2.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    mIvIcon2.setVisibility(View.VISIBLE);
                    mTvName2.setVisibility(View.VISIBLE);
                }
            });
            // The two icons pop in one after the other, then the scan line sweeps.
            iconAnimatorSet.playSequentially(animatorSet1, animatorSet2, animator);
            iconAnimatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // 把已显示的应用从list中移除
                    appList.remove(0);
                    appList.remove(0);
                    // Everything is hidden again so the next batch starts from a blank row.
                    mVScanXian.setVisibility(View.GONE);
                    mIvIcon1.setVisibility(View.GONE);
                    mIvIcon2.setVisibility(View.GONE);
                    mIvIcon3.setVisibility(View.GONE);
                    mTvName1.setVisibility(View.GONE);
                    mTvName2.setVisibility(View.GONE);
                    mTvName3.setVisibility(View.GONE);
                    animateIcons(target);
                }
            });
            iconAnimatorSet.start();
        } else if (appList.size() >= 3) {

            // Only the first three entries are shown; the rest wait for later batches.
            mIvIcon1.setImageDrawable(appList.get(0).getIcon());
            mIvIcon2.setImageDrawable(appList.get(1).getIcon());
            mIvIcon3.setImageDrawable(appList.get(2).getIcon());
            mLlIcon1.setVisibility(View.VISIBLE);
            mLlIcon2.setVisibility(View.VISIBLE);
            mLlIcon3.setVisibility(View.VISIBLE);
            mTvName1.setText(appList.get(0).getLabel());
            mTvName2.setText(appList.get(1).getLabel());
            mTvName3.setText(appList.get(2).getLabel());
            mTvName1.setVisibility(View.GONE);
            mTvName2.setVisibility(View.GONE);
            mTvName3.setVisibility(View.GONE);

            ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(mIvIcon1, "ScaleX", 0f, 1.0f);
            ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(mIvIcon1, "ScaleY", 0f, 1.0f);
            ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(mTvName1, "ScaleX", 0f, 1.0f);
            ObjectAnimator objectAnimator4 = ObjectAnimator.ofFloat(mTvName1, "ScaleY", 0f, 1.0f);
            AnimatorSet animatorSet1 = new AnimatorSet();
            animatorSet1.playTogether(objectAnimator1, objectAnimator2, objectAnimator3, objectAnimator4);
            animatorSet1.setDuration(150);
            animatorSet1.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    mIvIcon1.setVisibility(View.VISIBLE);
                    mTvName1.setVisibility(View.VISIBLE);
                }
            });

            ObjectAnimator objectAnimator5 = ObjectAnimator.ofFloat(mIvIcon2, "ScaleX", 0f, 1.0f);
            ObjectAnimator objectAnimator6 = ObjectAnimator.ofFloat(mIvIcon2, "ScaleY", 0f, 1.0f);
            ObjectAnimator objectAnimator7 = ObjectAnimator.ofFloat(mTvName2, "ScaleX", 0f, 1.0f);
            ObjectAnimator objectAnimator8 = ObjectAnimator.ofFloat(mTvName2, "ScaleY", 0f, 1.0f);
            AnimatorSet animatorSet2 = new AnimatorSet();
            animatorSet2.playTogether(objectAnimator5, objectAnimator6, objectAnimator7, objectAnimator8);
            animatorSet2.setDuration(150);
            animatorSet2.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    mIvIcon2.setVisibility(View.VISIBLE);
                    mTvName2.setVisibility(View.VISIBLE);

                }
            });

            ObjectAnimator objectAnimator9 = ObjectAnimator.ofFloat(mIvIcon3, "ScaleX", 0f, 1.0f);
            ObjectAnimator objectAnimator10 = ObjectAnimator.ofFloat(mIvIcon3, "ScaleY", 0f, 1.0f);
            ObjectAnimator objectAnimator11 = ObjectAnimator.ofFloat(mTvName3, "ScaleX", 0f, 1.0f);
            ObjectAnimator objectAnimator12 = ObjectAnimator.ofFloat(mTvName3, "ScaleY", 0f, 1.0f);
            AnimatorSet animatorSet3 = new AnimatorSet();
            animatorSet3.playTogether(objectAnimator9, objectAnimator10, objectAnimator11, objectAnimator12);
            animatorSet3.setDuration(150);
            animatorSet3.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    mIvIcon3.setVisibility(View.VISIBLE);
                    mTvName3.setVisibility(View.VISIBLE);
                }
            });

            // Three scale-ins in order, then the sweep. The end listener removes exactly these
            // three entries from the front.
            iconAnimatorSet.playSequentially(animatorSet1, animatorSet2, animatorSet3, animator);
            iconAnimatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // 把已显示的应用从list中移除
                    appList.remove(0);
                    appList.remove(0);
                    appList.remove(0);
                    mVScanXian.setVisibility(View.GONE);
                    mIvIcon1.setVisibility(View.GONE);
                    mIvIcon2.setVisibility(View.GONE);
                    mIvIcon3.setVisibility(View.GONE);
                    mTvName1.setVisibility(View.GONE);
                    mTvName2.setVisibility(View.GONE);
                    mTvName3.setVisibility(View.GONE);
                    // Recurses with the shortened list; when fewer than three entries remain, the
                    // matching smaller branch runs.
                    animateIcons(target);
                }
            });
            iconAnimatorSet.start();
        }
    }



}
