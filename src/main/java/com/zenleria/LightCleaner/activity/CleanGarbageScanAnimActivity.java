/*
 * Runs a four-stage storage scan for junk while animating the screen, then opens either the result
 * screen or the all-clean screen. The stages run strictly in order (cache, ad, uninstalled, apk)
 * because each listener's onCompleted subscribes the next stage. Every stage works on a background
 * scheduler and delivers items on the main thread. Found items are appended to the
 * application-wide garbage list, and their sizes are added to totalSize, which drives the number
 * and unit labels. Leaving the screen unsubscribes the running stage and finishes the activity, so
 * an interrupted scan is not resumed.
 */
package com.zenleria.LightCleaner.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.zenleria.LightCleaner.rx.ViewClicks;
import com.zenleria.LightCleaner.util.AppSchedulers;
import com.zenleria.LightCleaner.util.CleanMode;
import com.zenleria.LightCleaner.util.GarbageScanner;
import com.zenleria.LightCleaner.util.ListSerializer;
import com.zenleria.LightCleaner.util.SizeFormatter;
import com.zenleria.LightCleaner.view.MovingDotView;
import com.zenleria.LightCleaner.view.NumberAnimtextView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

 public class CleanGarbageScanAnimActivity extends AppCompatActivity {
     @BindView(R.id.iv_back)
     ImageView mIvBack;
     @BindView(R.id.title)
     TextView mTitle;
     @BindView(R.id.tv_scan)
     TextView mTvScan;
     @BindView(R.id.tv_garbage_info)
     NumberAnimtextView mTvGarbageInfo;
     @BindView(R.id.tv_garbage_unit)
     TextView mTvGarbageUnit;
     @BindView(R.id.iv_cache)
     ImageView mIvCache;
     @BindView(R.id.iv_ad)
     ImageView mIvAd;
     @BindView(R.id.iv_uninstalled)
     ImageView mIvUninstalled;
     @BindView(R.id.iv_apk)
     ImageView mIvApk;
     @BindView(R.id.movingdotview)
     MovingDotView mMovingdotview;
     @BindView(R.id.rl_garbage_info)
     RelativeLayout mRlGarbageInfo;
     @BindView(R.id.iv_garbage_scan)
     ImageView mIvScananim;
     /**
      * Opened on the preferences file named by killListKey; the apk stage reads its ignore list
      * from it.
      */
     private SharedPreferences preferences;
     /**
      * killListKey names the preferences file, and garbageListKey names the entry inside it that
      * holds the serialized ignore list.
      */
     private static String killListKey;
     private static String garbageListKey;
     /**
      * One subscription per stage, kept so onStop can cut off whichever stage is running. A
      * stage's field stays null until the previous stage completes.
      */
     private Subscription cacheSubscription;
     private Subscription adSubscription;
     private Subscription uninstalledSubscription;
     private Subscription apkSubscription;
     /**
      * Holds only the most recently started icon pulse; each call to startIconPulse replaces it.
      */
     private ObjectAnimator pulseAnimator;
     private ObjectAnimator rotationAnimator;
    /**
     * Running byte total across all four stages; it is also sent to the result screen.
     */
    private long totalSize = 0;
     /**
      * Physical screen height in pixels, used once in onCreate to choose compact margins.
      */
     private int screenHeight;
     /**
      * Milliseconds handed to the number view for its count animation.
      */
     private final int scanDuration = 2500;
     /**
      * Unit of the last shown total. A change of unit makes the counter restart from 0 instead of
      * counting on from the old number.
      */
     private String lastUnit = "B";
     /**
      * Replaced on each apk item by the list deserialized from preferences. If deserialization
      * throws, the previous value (empty at first) is kept.
      */
     private List<Observable<File>> ignoredNames = new ArrayList<>();

     static {
         killListKey = "kill_list";
         garbageListKey = "garbage_list";
     }
     @Override
     protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         setContentView(R.layout.activity_garbage_scan_anim);
         // Binding must come before initViews, which uses the bound views and starts the scan.
         ButterKnife.bind(this);
         initViews();
         bindBackClick();

         // getRealMetrics, available from API 17, counts the full display including system bars.
         // Older devices fall back to getHeight.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
             DisplayMetrics realMetrics = new DisplayMetrics();
             getWindowManager().getDefaultDisplay().getRealMetrics(realMetrics);
             screenHeight = realMetrics.heightPixels;
         } else {
             screenHeight = getWindowManager().getDefaultDisplay().getHeight();
         }
         // Example: a 480×854 screen gets 120 dp top and 160 dp bottom margins around the size
         // block, while a 1920-pixel-tall screen keeps the layout's own margins.
         if(screenHeight<=854){
             RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) mRlGarbageInfo.getLayoutParams();
             rlParams.bottomMargin = SizeFormatter.dpToPx(CleanGarbageScanAnimActivity.this, 160.0F);
             rlParams.topMargin = SizeFormatter.dpToPx(CleanGarbageScanAnimActivity.this, 120.0F);
             mRlGarbageInfo.setLayoutParams(rlParams);
         }
    }
     @Override
     protected void onStop() {
         super.onStop();
         // The next stage is started only from the previous stage's onCompleted. So unsubscribing
         // the running stage also keeps every later stage from starting.
         if (apkSubscription != null && !apkSubscription.isUnsubscribed()) {
             apkSubscription.unsubscribe();
             e_2.a("CleanGarbageScanAnimActivity zsw").b("onStop: 取消订阅");
         }
         if (cacheSubscription != null && !cacheSubscription.isUnsubscribed()) {
             cacheSubscription.unsubscribe();
             e_2.a("CleanGarbageScanAnimActivity zsw").b("onStop: 取消订阅");
         }
         if (uninstalledSubscription != null && !uninstalledSubscription.isUnsubscribed()) {
             uninstalledSubscription.unsubscribe();
             e_2.a("CleanGarbageScanAnimActivity zsw").b("onStop: 取消订阅");
         }
         if (adSubscription != null && !adSubscription.isUnsubscribed()) {
             adSubscription.unsubscribe();
             e_2.a("CleanGarbageScanAnimActivity zsw").b("onStop: 取消订阅");
         }
        // Finishing here means that coming back to this screen starts no new scan; a fresh launch
        // is needed.
        finish();//结束activity
    }
     @Override
     protected void onDestroy() {
         super.onDestroy();
         // Cancelling the pulse fires its listener, which restores the icon's image and full
         // opacity.
         rotationAnimator.cancel();
         pulseAnimator.cancel();
     }
     private void initViews() {
         preferences = getSharedPreferences(killListKey, MODE_PRIVATE);
         mTitle.setText(R.string.garbage_title);
         mTvGarbageInfo.setDuration(scanDuration);
         // startScan empties the shared garbage list and launches the first stage.
         startScan();
         startRotation();
    }
    private void startRotation() {//开始动画（旋转）
        // One full turn per second at constant speed, repeated until the apk stage completes or
        // the activity is destroyed.
        rotationAnimator = ObjectAnimator.ofFloat(mIvScananim, "rotation", 0, 360);
        rotationAnimator.setDuration(1000);
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);//无限循环
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.start();
    }
     private void bindBackClick() {
         // The back button only finishes the activity; onStop then unsubscribes whatever stage is
         // running.
         ViewClicks.clicks(mIvBack).subscribe(aVoid -> {
             finish();
         });
     }
     /**
      * Simple pulse icon
      */
     private void startIconPulse(final ImageView view) {
         // Sets the stage's icon before it pulses; ids other than these four keep their current
         // image.
         switch (view.getId()) {
             case R.id.iv_ad:
                 view.setImageResource(R.drawable.adgarbage);
                 break;
             case R.id.iv_apk:
                 view.setImageResource(R.drawable.installation_garbage);
                 break;
             case R.id.iv_cache:
                 view.setImageResource(R.drawable.cache_garbage);
                 break;
             case R.id.iv_uninstalled:
                 view.setImageResource(R.drawable.residualgarbage);
                 break;
         }
         // Fades between full and half opacity once a second, endlessly, until cancelled.
         pulseAnimator = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.5f);
         pulseAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
         pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
         pulseAnimator.setDuration(1000);
         pulseAnimator.addListener(new AnimatorListenerAdapter() {
             @Override
             public void onAnimationCancel(Animator animation) {
                 super.onAnimationCancel(animation);
                 switch (view.getId()) {
                     case R.id.iv_ad:
                         view.setImageResource(R.drawable.adgarbage);
                         view.setAlpha(1f);
                         break;
                     case R.id.iv_apk:
                         view.setImageResource(R.drawable.installation_garbage);
                         view.setAlpha(1f);
                         break;
                     case R.id.iv_cache:
                         view.setImageResource(R.drawable.cache_garbage);
                         view.setAlpha(1f);
                         break;
                     case R.id.iv_uninstalled:
                         view.setImageResource(R.drawable.residualgarbage);
                         view.setAlpha(1f);
                         break;
                 }
             }
         });
         pulseAnimator.start();
     }

     /**
      * Cancels only the pulse stored in pulseAnimator. It must therefore run before the next
      * startIconPulse overwrites that field, or the old icon would keep pulsing.
      */
     private void stopPulse() {//结束动画
         pulseAnimator.cancel();
     }
     private void startScan() {
         // The list lives in App and is shared with the result screen, so it is emptied first to
         // drop items from any earlier scan.
         App.getInstance().getGarbageList().clear();
         final GarbageScanner scanner = GarbageScanner.getInstance();
         scanner.init(getApplicationContext());


         final ArrayList<File> adFiles = new ArrayList<>();
         final ArrayList<File> uninstalledFiles = new ArrayList<>();

         // Called by the scanner with each path it visits. The path is re-posted to the main
         // thread because the scan runs on a background scheduler and mTvScan must be updated on
         // the UI thread.
         GarbageScanner.ScanAction scanAction = path -> Observable
                 .just(path)
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribe(appName -> {
                     mTvScan.setText(String.format(getResources().getString(R.string.scanning_xxx), appName));
                 });
         // All four stage observables are built here, but each is subscribed only when its turn
         // comes.
         final Observable<GarbageScanner.GarbageItem> cacheScan = scanner.scanCache(scanAction);
         final Observable<GarbageScanner.GarbageItem> adScan = scanner.scanAd(scanAction, adFiles);
         final Observable<GarbageScanner.GarbageItem> uninstalledScan = scanner.scanUninstalled(scanAction, uninstalledFiles);
         final Observable<GarbageScanner.GarbageItem> apkScan = scanner.scanApk(scanAction, null);
         // Last stage: its completion stops all animation and chooses the next screen.
         Subscriber<GarbageScanner.GarbageItem> apkListener = new Subscriber<GarbageScanner.GarbageItem>() {
             @Override
             public void onCompleted() {//遍历结束执行
                 e_2.a("CleanGarbageScanAnimActivity zsw").a().b("onCompleted: ");
                 e_2.a("CleanGarbageScanAnimActivity zsw").a().b("onCompleted: getGarbageList() ="+App.getInstance().getGarbageList());
                 stopPulse();
                 mMovingdotview.getDots().clear();
                 rotationAnimator.cancel();
                 // If any stage collected an item, the result screen opens; an empty list opens
                 // the all-clean screen instead.
                 if(App.getInstance().getGarbageList().size()>0){
                     openResult(CleanMode.ScanMode.Garbage);
                 }else{
                     openCleanPerfect(CleanMode.ScanMode.Garbage);
                 }
             }


             @Override
             public void onError(Throwable e) {
                 // Errors are treated as completion, so the user still leaves the scan screen with
                 // whatever was collected.
                 e_2.a("CleanGarbageScanAnimActivity zsw").a("onError: ", e);
                 onCompleted();
             }

             @Override
             public void onNext(GarbageScanner.GarbageItem garbage) {//遍历进程的每个过程
                 e_2.a("CleanGarbageScanAnimActivity zsw").d("onNext: scanUninstalledApk garbage.name =" + garbage.getName());
                 // The ignore list is re-read from preferences for every item, so each check uses
                 // the value stored at that moment.
                 String prefString = preferences.getString(garbageListKey, "");
                 try {
                     ignoredNames = ListSerializer.deserialize(prefString);
                 } catch (IOException e) {
                     e.printStackTrace();
                 } catch (ClassNotFoundException e) {
                     e.printStackTrace();
                 }
                 // Apk items are kept only if they are not in the ignore list and their type is
                 // not 262. The other three stages apply the type check alone.
                 if(!ignoredNames.contains(garbage.getName()) && 262 != garbage.getType()){
                     App.getInstance().getGarbageList().add(garbage);
                     totalSize += garbage.getSize();//累加所有垃圾的 大小
                     // Unlike the earlier stages, this one sets the number directly with no count
                     // animation. Both branches show the same values; the else branch also records
                     // the new unit.
                     String formattedSize = SizeFormatter.formatSize(getApplicationContext(), totalSize);//转成8.87kb等这样带单位的大小
                     if (lastUnit.equals(SizeFormatter.getUnit(formattedSize))) {//判断单位是否一样（kb、mb、gb）
                         mTvGarbageInfo.setText(SizeFormatter.getAmount(formattedSize));//主activity展示数字
                         mTvGarbageUnit.setText(SizeFormatter.getUnit(formattedSize));//主activity展示单位
                     } else {
                         lastUnit = SizeFormatter.getUnit(formattedSize);
                         mTvGarbageInfo.setText(SizeFormatter.getAmount(formattedSize));
                         mTvGarbageUnit.setText(SizeFormatter.getUnit(formattedSize));
                     }
                 }
             }
         };
         Subscriber<GarbageScanner.GarbageItem> uninstalledListener = new Subscriber<GarbageScanner.GarbageItem>() {

             @Override
             public void onCompleted() {
                 stopPulse();
                 // Starting the apk stage here keeps the stages sequential. Like the others, it
                 // runs on the background scheduler and reports on the main thread.
                 apkSubscription = apkScan.subscribeOn(AndroidSchedulers.from(AppSchedulers.background())).observeOn(
                         AndroidSchedulers.mainThread()).subscribe(apkListener);
                 startIconPulse(mIvApk);
             }

             @Override
             public void onError(Throwable e) {
                 e_2.a("CleanGarbageScanAnimActivity zsw").a("onError: ", e);
                 // An error still advances to the next stage, so one failing scan does not stall
                 // the chain.
                 onCompleted();
             }

             @Override
             public void onNext(GarbageScanner.GarbageItem garbage) {//遍历进程的每个过程
                 e_2.a("CleanGarbageScanAnimActivity zsw").d("onNext: AppCache garbage.name =" + garbage.getName());
                  // Items of type 262 are skipped: they are neither listed nor counted.
                  if (262 != garbage.getType()) {
                     App.getInstance().getGarbageList().add(garbage);
                     totalSize += garbage.getSize();
                     String formattedSize = SizeFormatter.formatSize(getApplicationContext(), totalSize);
                     if (lastUnit.equals(SizeFormatter.getUnit(formattedSize))) {
                         // Same unit: the counter runs on from the number currently shown.
                         // Example: with 3.2 MB shown and a new total of 4.1 MB, it counts
                         // 3.2→4.1. Had the total crossed into GB, the else branch would count up
                         // from 0 instead.
                         mTvGarbageInfo.animateTo(mTvGarbageInfo.getText().toString(), SizeFormatter.getAmount(formattedSize));
                         mTvGarbageUnit.setText(SizeFormatter.getUnit(formattedSize));
                     } else {
                         lastUnit = SizeFormatter.getUnit(formattedSize);
                         mTvGarbageInfo.animateTo("0", SizeFormatter.getAmount(formattedSize));
                         mTvGarbageUnit.setText(SizeFormatter.getUnit(formattedSize));
                     }
                 }
             }
         };
         Subscriber<GarbageScanner.GarbageItem> adListener = new Subscriber<GarbageScanner.GarbageItem>() {
             @Override
             public void onCompleted() {//遍历结束执行
                 stopPulse();
                 // Ad completion starts the uninstalled stage and moves the pulse to its icon.
                 uninstalledSubscription = uninstalledScan.subscribeOn(AndroidSchedulers.from(AppSchedulers.background())).observeOn(
                         AndroidSchedulers.mainThread()).subscribe(uninstalledListener);
                 startIconPulse(mIvUninstalled);
             }
             @Override
             public void onError(Throwable e) {
                 e_2.a("CleanGarbageScanAnimActivity zsw").a("onError: ", e);
                 onCompleted();
             }
             @Override
             public void onNext(GarbageScanner.GarbageItem garbage) {//遍历进程的每个过程
                 e_2.a("CleanGarbageScanAnimActivity zsw").d("onNext: ad garbage.name =" + garbage.getName());
                 if (262 != garbage.getType()) {
                     App.getInstance().getGarbageList().add(garbage);
                     totalSize += garbage.getSize();//累加所有垃圾的 大小
                     String formattedSize = SizeFormatter.formatSize(getApplicationContext(), totalSize);//转成8.87kb等这样带单位的大小
                     if (lastUnit.equals(SizeFormatter.getUnit(formattedSize))) {//判断单位是否一样（kb、mb、gb）
                         mTvGarbageInfo.animateTo(mTvGarbageInfo.getText().toString(), SizeFormatter.getAmount(formattedSize));//主activity展示数字
                         mTvGarbageUnit.setText(SizeFormatter.getUnit(formattedSize));//主activity展示单位
                     } else {
                         lastUnit = SizeFormatter.getUnit(formattedSize);
                         mTvGarbageInfo.animateTo("0", SizeFormatter.getAmount(formattedSize));
                         mTvGarbageUnit.setText(SizeFormatter.getUnit(formattedSize));
                     }
                 }
             }
         };
         Subscriber<GarbageScanner.GarbageItem> cacheListener = new Subscriber<GarbageScanner.GarbageItem>() {
             @Override
             public void onCompleted() {//遍历结束执行
                 stopPulse();
                 // Cache completion starts the ad stage and moves the pulse to its icon.
                 adSubscription = adScan.subscribeOn(AndroidSchedulers.from(AppSchedulers.background())).observeOn(
                         AndroidSchedulers.mainThread()).subscribe(adListener);
                 startIconPulse(mIvAd);
             }
             @Override
             public void onError(Throwable e) {
                 e_2.a("CleanGarbageScanAnimActivity zsw").a("onError: ", e);
                 onCompleted();
             }
             @Override
             public void onNext(GarbageScanner.GarbageItem garbage) {//遍历进程的每个过程
                 e_2.a("CleanGarbageScanAnimActivity zsw").d("onNext: appSys garbage.name =" + garbage.getName());
                 if (262 != garbage.getType()) {
                     App.getInstance().getGarbageList().add(garbage);
                     totalSize += garbage.getSize();
                     String formattedSize = SizeFormatter.formatSize(getApplicationContext(), totalSize);
                     if (lastUnit.equals(SizeFormatter.getUnit(formattedSize))) {
                         mTvGarbageInfo.animateTo(mTvGarbageInfo.getText().toString(), SizeFormatter.getAmount(formattedSize));
                         mTvGarbageUnit.setText(SizeFormatter.getUnit(formattedSize));
                     } else {
                         lastUnit = SizeFormatter.getUnit(formattedSize);
                         mTvGarbageInfo.animateTo("0", SizeFormatter.getAmount(formattedSize));
                         mTvGarbageUnit.setText(SizeFormatter.getUnit(formattedSize));
                     }
                 }
             }
         };

         // Only the cache stage starts here. Each later stage is started from the previous
         // listener's onCompleted.
         cacheSubscription = cacheScan.subscribeOn(
                 AndroidSchedulers.from(AppSchedulers.background())
         ).observeOn(AndroidSchedulers.mainThread()).subscribe(
                 cacheListener
         );
         // The cache icon pulses while the first stage runs.
         startIconPulse(mIvCache);
     }

     private void openResult(CleanMode.ScanMode targetMode) {
         Intent intent = new Intent(this, CleanGarbageResultActivity.class);
         // Only the total size travels in the intent; the items themselves stay in the shared App
         // list.
         intent.putExtra("extra_total_size", totalSize);
         startActivity(intent);
         // Finishing removes the scan screen from the back stack, so pressing back on the next
         // screen does not return to a finished scan.
         finish();
     }
     private void openCleanPerfect(CleanMode.ScanMode targetMode) {
         Intent intent = new Intent(this, CleanPerfectActivity.class);
         intent.putExtra("targetmode", targetMode);
         startActivity(intent);
         // The all-clean path also finishes, so either outcome leaves this screen for good.
         finish();
     }
 }
