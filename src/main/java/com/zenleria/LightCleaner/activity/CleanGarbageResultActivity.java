/*
 * Shows the garbage scan's result from two sources: the total size arrives as a long extra, and
 * the item list is read from the shared App list. bindData formats the size once into scanInfo,
 * splits it for display and sets up the RecyclerView, and bindListeners wires the back and clean
 * buttons. A clean tap may ask CleanService to start a countdown, depending on a SharedPreferences
 * flag, then hands scanInfo to CleanGarbageEndAdActivity and closes this screen.
 */
package com.zenleria.LightCleaner.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.b.a.e_2;
import com.zenleria.LightCleaner.App;
import com.zenleria.LightCleaner.R;
import com.zenleria.LightCleaner.rx.ViewClicks;
import com.zenleria.LightCleaner.services.CleanService;
import com.zenleria.LightCleaner.util.EventTracker;
import com.zenleria.LightCleaner.util.GarbageScanner;
import com.zenleria.LightCleaner.util.SizeFormatter;
import com.zenleria.LightCleaner.view.NumberAnimtextView;

import java.util.List;

/**
 * Shows what the garbage scan found: the total size, the number of items and the list. The clean
 * button starts the garbage countdown and opens the end screen, which deletes the files.
 */
public class CleanGarbageResultActivity extends AppCompatActivity {
    /**
     * Name of the preference file that holds the garbage_on flag read below.
     */
    private static String PREFS_NAME = "kill_list";

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.iv_whitelist)
    ImageView mIvWhitelist;
    @BindView(R.id.title_layout3)
    RelativeLayout mTitleLayout3;
    @BindView(R.id.tv_garbage_info)
    NumberAnimtextView mTvGarbageInfo;
    @BindView(R.id.tv_unit)
    TextView mTvUnit;
    @BindView(R.id.rl_garbage_info)
    RelativeLayout mRlGarbageInfo;
    @BindView(R.id.rl_garbage)
    RelativeLayout mRlGarbage;
    @BindView(R.id.rl_display_info)
    RelativeLayout mRlDisplayInfo;
    @BindView(R.id.tv_garbage_num)
    TextView mTvGarbageNum;
    @BindView(R.id.v_xian)
    View mVXian;
    @BindView(R.id.rv_garbage_list)
    RecyclerView mRvGarbageList;
    @BindView(R.id.v_bottom_xian)
    View mVBottomXian;
    @BindView(R.id.tv_clean_btn)
    TextView mTvCleanBtn;
    @BindView(R.id.ll_clean_btn)
    LinearLayout mLlCleanBtn;

    private SharedPreferences prefs;
    /**
     * Key of a boolean in kill_list, and a missing entry reads as false.
     */
    private String garbageOnKey = "garbage_on";
    /**
     * The formatted total, e.g. "8.87 MB"; shown split into number and unit, and passed on to the
     * end screen as "scaninfo".
     */
    private String scanInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_garbage_result);
        ButterKnife.bind(this);
        // Opened before bindListeners, whose clean handler reads it.
        prefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        bindData();
        bindListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventTracker.onPageStart(this, "垃圾清理");
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventTracker.onPageEnd(this, "垃圾清理");
    }

    private void bindData() {
        mTitle.setText(R.string.garbage_title);
        // Defaults to 0 when the extra is absent.
        long totalSize = getIntent().getLongExtra("extra_total_size", 0);
        scanInfo = SizeFormatter.formatSize(getApplicationContext(), totalSize);
        e_2.a("CleanGarbageResultActivity zsw").c("bindData: totalSize =" + scanInfo);
        // The NumberAnimtextView gets only the number part, and the unit goes in its own view.
        mTvGarbageInfo.setText(SizeFormatter.getAmount(scanInfo));
        mTvUnit.setText(SizeFormatter.getUnit(scanInfo));

        // The scan screen filled this list; it is shown as it is.
        List<GarbageScanner.GarbageItem> garbageList = App.getInstance().getGarbageList();
        // garbage_num has one integer slot, so 12 items fill it with 12.
        mTvGarbageNum.setText(String.format(getResources().getString(R.string.garbage_num), garbageList.size()));
        mRvGarbageList.setLayoutManager(new LinearLayoutManager(this));
        mRvGarbageList.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        // The adapter keeps this same list object, so later changes to the App list show only
        // after the adapter is notified.
        mRvGarbageList.setAdapter(new CleanGarbageResultAdapter(this, garbageList));
    }

    private void bindListeners() {
        // Back closes the screen without starting the service or the end screen.
        ViewClicks.clicks(mIvBack).subscribe(aVoid -> {
            finish();
        });
        ViewClicks.clicks(mTvCleanBtn).subscribe(aVoid -> {
            EventTracker.onEvent(this, "GarbageOnekeyOnclick1");
            // Disabled first so a second tap cannot open the end screen twice.
            mTvCleanBtn.setClickable(false);
            // The garbage countdown is started only while garbage_on is false or absent.
            if (!prefs.getBoolean(garbageOnKey, false)) {
                Intent i = new Intent(this, CleanService.class);
                i.putExtra("startCountDown", 2);
                // Started before the end screen opens, so the service request goes out even though
                // this screen finishes right after.
                startService(i);
            }
            Intent intent = new Intent(this, CleanGarbageEndAdActivity.class);
            // The end screen gets the already formatted text, not the raw byte count.
            intent.putExtra("scaninfo", scanInfo);
            startActivity(intent);
            // Closed so that Back from the end screen does not return to this result list.
            finish();
        });
    }
}
