/*
 * Plays a short gift celebration and then closes itself. Once the activity resumes, a 500 ms
 * main-thread timer starts a chained animation: the first gift image bounces twice and fades out,
 * then the second gift image fades in. When that chain ends, a GiftParticleAnimator bursts colored
 * shape particles out of mView. 1.5 seconds after the particles finish, the activity finishes with
 * the close_in/close_out transition. screenWidth, measured in onCreate, scales the particle
 * speeds. animatorSet and delaySubscription are kept as fields so onPause can stop both before it
 * finishes the screen.
 */
package com.zenleria.LightCleaner.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.Observable;
import rx.Subscription;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenleria.LightCleaner.R;
import com.zenleria.LightCleaner.util.StatusBarHelper;
import com.zenleria.LightCleaner.gift.GiftParticleAnimator;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CleanGiftActivity extends AppCompatActivity {
    @BindView(R.id.iv_gift1)
    AppCompatImageView mIvGift1;
    @BindView(R.id.iv_gift2)
    AppCompatImageView mIvGift2;
    @BindView(R.id.view)
    View               mView;

    /**
     * Display width in pixels, read once in onCreate and used only to derive the particle speed
     * ranges.
     */
    private int         screenWidth;
    private AnimatorSet animatorSet;
    private Subscription delaySubscription;
    /**
     * ARGB colors handed to the particle builder; the 0xFF top byte makes each one fully opaque.
     */
    private static int[] giftColors = new int[] {
            0xFFFF24CE, 0xFFFFB424, 0xFF24B4FF, 0xFFFC3B3B, 0xFF1EEA1E
        };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift);
        ButterKnife.bind(this);
        StatusBarHelper.setStatusBarColor(this, getResources().getColor(R.color.color_transparent), 0);
        WindowManager    wm      = this.getWindowManager();
        DisplayMetrics   dm      = new DisplayMetrics();
        // getMetrics fills dm with the current display size, and only widthPixels is kept.
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Start the gift animation after a short delay
        delaySubscription = Observable.timer(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
           .subscribe(new Action1<Long>() {
                @Override
                public void call(Long aLong) {
                    // Runs on the main thread because the timer uses
                    // AndroidSchedulers.mainThread(), which the view property changes below
                    // require.
                    startGiftAnimation();
                }
            });
    }

    private void startGiftAnimation() {
        // Final because the animator-set listener captures it; the four shape drawables become the
        // particle images.
        final List<Drawable> icons = new ArrayList<>();
        icons.add(getResources().getDrawable(R.drawable.ic_rectangle));
        icons.add(getResources().getDrawable(R.drawable.ic_pentagram));
        icons.add(getResources().getDrawable(R.drawable.ic_circle));
        icons.add(getResources().getDrawable(R.drawable.ic_triangle));
        // The five keyframes split the 800 ms into four linear 200 ms segments, giving two hops of
        // 30 pixels upward and back.
        ValueAnimator valueAnimator1 = ValueAnimator.ofInt(0, -30, 0, -30, 0);
        valueAnimator1.setDuration(800);
        valueAnimator1.setInterpolator(new LinearInterpolator());
        valueAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // ofInt produces Integer animated values, so this cast matches the animator type.
                int offset = (Integer) valueAnimator.getAnimatedValue();
                mIvGift1.setTranslationY(offset);
            }
        });
        ObjectAnimator hideAnimator = ObjectAnimator.ofFloat(mIvGift1, View.ALPHA,new float[]{1.0F, 0.0F});
        hideAnimator.setDuration(500);
        ObjectAnimator showAnimator = ObjectAnimator.ofFloat(mIvGift2, View.ALPHA,new float[]{0.0F, 1.0F});
        showAnimator.setDuration(500);
        showAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                // The second gift is made visible only when its fade-in begins, not during the
                // bounce or the fade-out.
                mIvGift2.setVisibility(View.VISIBLE);
            }
        });
        this.animatorSet = new AnimatorSet();
        // The three parts run one after another, so the set ends after 800 + 500 + 500 = 1800 ms.
        this.animatorSet.playSequentially(new Animator[]{valueAnimator1, hideAnimator, showAnimator});
        this.animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // Burst particles from mView, then close the screen shortly after they finish
                final GiftParticleAnimator particleBuilder = new GiftParticleAnimator(CleanGiftActivity.this, 30, icons, 500L)
                        .setSpeedRange((-screenWidth) / 2 / 1000.0F, screenWidth / 2 / 1000.0F,(-screenWidth) / 2 / 10000.0F, (-screenWidth) / 3 / 800.0F)
                        .setRotationRange(0, 360).setColors(giftColors).setRotationSpeed(360.0F).setScaleRange(0.08F, 0.2F);
                // Speeds come from integer division before the float division. For a 1080-pixel
                // screen: -540/1000 = -0.54 and 540/1000 = 0.54 for the first pair; -540/10000 =
                // -0.054 and -360/800 = -0.45 for the second pair.
                particleBuilder.setOnEndListener(new Runnable() {
                    public void run() {
                        // After the particles end, a further 1500 ms passes before the screen
                        // closes.
                        Observable.timer(1500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                           .subscribe(new Action1<Long>() {
                                public void call(Long aLong) {
                                    CleanGiftActivity.this.finish();
                                    // Calling overridePendingTransition right after finish applies
                                    // the close animations to this exit.
                                    CleanGiftActivity.this.overridePendingTransition(R.anim.close_in, R.anim.close_out);
                                }
                            });
                    }
                });
                particleBuilder.emit(mView, 30);
            }
        });
        this.animatorSet.start();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // overridePendingTransition replaces the default exit transition with the same close
        // animations used after the particles.
        CleanGiftActivity.this.finish();
        overridePendingTransition(R.anim.close_in, R.anim.close_out);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels the 500 ms timer if the screen is paused before it fires, so startGiftAnimation
        // does not run on a paused screen.
        delaySubscription.unsubscribe();
        if (animatorSet != null) {
            // Listeners are removed before cancel because AnimatorSet.cancel also reports
            // onAnimationEnd, which would otherwise start the particle burst.
            animatorSet.removeAllListeners();
            animatorSet.cancel();
        }
        // Leaving this screen always ends it, so it never resumes and never replays the animation.
        finish();
    }
}
