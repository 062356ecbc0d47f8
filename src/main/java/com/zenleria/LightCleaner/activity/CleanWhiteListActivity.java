/*
 * Screen that edits one whitelist. onCreate reads the list type from the intent and sets the
 * title. It then asks WhiteListStore for the installed apps and for the package names already in
 * that list, and shows them in a RecyclerView. A row tap calls toggle(), which writes the change
 * to the store, reads the list back into whiteList and rebinds only that row, so the tick always
 * reflects the store. Page timing goes to EventTracker between onResume and onPause.
 */
package com.zenleria.LightCleaner.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenleria.LightCleaner.R;
import com.zenleria.LightCleaner.bean.AppEntry;
import com.zenleria.LightCleaner.rx.ViewClicks;
import com.zenleria.LightCleaner.util.EventTracker;
import com.zenleria.LightCleaner.util.WhiteListStore;

import java.util.List;

/**
 * Lists the installed apps with their state in one whitelist ("whitetype": 0 accelerate, 1 power
 * saving); a tap on a row adds the app to that whitelist or takes it out.
 */
public class CleanWhiteListActivity extends AppCompatActivity {
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.rv_whitelist)
    RecyclerView mRvWhitelist;

    /**
     * Either ACC_TYPE or POWER_TYPE; it picks the title and the list that every store call reads
     * or writes.
     */
    private int whiteType;
    /**
     * The single store this screen uses for both loading and editing.
     */
    private WhiteListStore whiteListStore;
    /**
     * Loaded once in onCreate; row positions index into it, so its order sets the order of the
     * rows.
     */
    private List<AppEntry> appList;
    /**
     * Local copy of the stored list, replaced after every toggle; a null list counts as empty.
     */
    private List<String> whiteList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_white_list);
        ButterKnife.bind(this);

        // A caller that passes no type (the Cooldown results screen) gets the accelerate list.
        whiteType = getIntent().getIntExtra("whitetype", WhiteListStore.ACC_TYPE);
        // Any type other than POWER_TYPE gets the accelerate title, although the store is still
        // asked for that type's list.
        if (whiteType == WhiteListStore.POWER_TYPE) {
            mTitle.setText(R.string.power_whitelist_title);
        } else {
            mTitle.setText(R.string.acc_whitelist_title);
        }

        whiteListStore = new WhiteListStore(this);
        // load() runs on the UI thread here, so the screen appears only after the app list is
        // read.
        appList = whiteListStore.load();
        whiteList = whiteListStore.getWhiteList(whiteType);

        mRvWhitelist.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is set after both lists are loaded, so the first bind already sees them.
        mRvWhitelist.setAdapter(new WhiteListAdapter());

        ViewClicks.clicks(mIvBack).subscribe(aVoid -> finish());
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventTracker.onPageStart(this, "白名单");
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventTracker.onPageEnd(this, "白名单");
    }

    private boolean isWhiteListed(String packageName) {
        // A package counts as whitelisted only if it appears in the cached list; a null list means
        // no app is.
        return whiteList != null && whiteList.contains(packageName);
    }

    /**
     * Moves the app at position into or out of this screen's whitelist and reads the list again
     * from the store.
     */
    private void toggle(int position) {
        // position comes from the row's current adapter position, so it is within appList.
        String packageName = appList.get(position).getPackageName();
        if (isWhiteListed(packageName)) {
            whiteListStore.removeFromWhiteList(packageName, whiteType);
        } else {
            whiteListStore.addToWhiteList(packageName, whiteType);
        }
        // Reading the list back after the write keeps isWhiteListed in line with what the store
        // now holds.
        whiteList = whiteListStore.getWhiteList(whiteType);
    }

    /**
     * Reads appList and whiteList from the activity, so no copy of them can get out of date.
     */
    private class WhiteListAdapter extends RecyclerView.Adapter<WhiteListAdapter.ItemViewHolder> {

        class ItemViewHolder extends RecyclerView.ViewHolder {
            ImageView icon;
            TextView name;
            ImageView select;

            ItemViewHolder(View itemView) {
                super(itemView);
                icon = itemView.findViewById(R.id.iv_appicon);
                name = itemView.findViewById(R.id.tv_appname);
                select = itemView.findViewById(R.id.iv_select);
            }
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The parent is passed only for layout parameters; false leaves adding the row to the
            // RecyclerView.
            View v = LayoutInflater.from(CleanWhiteListActivity.this).inflate(R.layout.item_white_list, parent, false);
            return new ItemViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            AppEntry entry = appList.get(position);
            holder.icon.setImageDrawable(entry.getIcon());
            holder.name.setText(entry.getLabel());
            // The tick is worked out on every bind, so a recycled row shows the state of its new
            // app.
            holder.select.setImageResource(isWhiteListed(entry.getPackageName())
                    ? R.drawable.item_checked : R.drawable.item_no_checked);
            // The position is read at click time, so a rebound row never acts on a stale index.
            ViewClicks.clicks(holder.itemView).subscribe(aVoid -> {
                int current = holder.getAdapterPosition();
                if (current != RecyclerView.NO_POSITION) {
                    toggle(current);
                    // Only the tapped row is rebound, and that redraws its tick from the updated
                    // list.
                    notifyItemChanged(current);
                }
            });
        }

        @Override
        public int getItemCount() {
            // With no loaded list the screen shows no rows rather than failing.
            return appList == null ? 0 : appList.size();
        }
    }
}
