/*
 * Keeps the whitelist in step with installed apps. On a package-removed broadcast it takes the
 * package name from the intent data and drops it from WhiteListStore. Exceptions, such as those
 * from missing intent data, are caught and passed to e_2 instead of propagating.
 */
package com.zenleria.LightCleaner.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.b.a.e_2;
import com.zenleria.LightCleaner.util.WhiteListStore;

public class AppReceiver extends BroadcastReceiver {
    public AppReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            WhiteListStore wlStore = new WhiteListStore(context);

            if (TextUtils.equals(intent.getAction(), Intent.ACTION_PACKAGE_REMOVED)) {

                // For data such as package:com.example.app, the scheme-specific part is
                // com.example.app.
                String pakName = intent.getData().getSchemeSpecificPart();
                if (pakName != null) {
                    wlStore.removePackage(pakName);
                }
            }
        } catch (Exception e) {
            e_2.a("AppReceiver jdoe").a("onReceive: ", e);
        }
    }
}
