// Stand-in for the adsdk ad manager (ads are not rebuilt here): it loads and shows no ad, and
// show_INTERSTIAL calls the callback at once so the caller's work goes on.
package com.pesonal.adsdk;

import android.app.Activity;

public class AppManage {
    public static final String ADMOB_I1 = "admob_i1";
    private static AppManage instance;

    public interface MyCallback {
        void callbackCall();
    }

    public static AppManage getInstance(Activity activity) {
        if (instance == null) {
            instance = new AppManage();
        }
        return instance;
    }

    public void loadintertialads(Activity activity, String adPlatform, String adId) {
    }

    public void show_INTERSTIAL(Activity activity, MyCallback callback) {
        callback.callbackCall();
    }
}
