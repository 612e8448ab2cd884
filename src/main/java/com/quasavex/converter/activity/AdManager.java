/*
 * Decides on each showAd call whether an interstitial may appear and which network serves it. A
 * MobCells HView is offered first, and a loaded AdMob interstitial is the fallback when HView
 * reports it did not show. One lazily created instance holds the activity, the listener, the AdMob
 * ad and the last-close time. Static counters track AdMob shows since the last HView and HViews
 * closed since init. init has to run before showAd so the AdMob unit id is set, and results reach
 * the caller through showFinish with CODE_AD_CLOSED or CODE_AD_NOT_SHOWED.
 */
package com.quasavex.converter.activity;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.mobcells.CellsMsg;
import com.mobcells.HViewListener;
import com.mobcells.MobCells;

public class AdManager {
    /**
     * Result codes compared with the value HViewListener.onFinish delivers, and passed on
     * unchanged to AdShowListener.showFinish.
     */
    public static final int CODE_AD_CLOSED = 10000;
    public static final int CODE_AD_NOT_SHOWED = 10001;
    private static final String version = "1.0";
    private static AdManager adManager;
    /**
     * Counts AdMob interstitials shown since the last closed HView; reset to 0 when an HView
     * closes and compared with the CellsMsg thresholds.
     */
    private static int admobShowNums = 0;
    /**
     * Number of HViews closed since init; while it is 0 the before-HView threshold applies,
     * afterwards the after-HView one.
     */
    private static int hviewShowNums = 0;
    private Activity mContext;
    /**
     * Fallback, in seconds, for the remote "adinterval" setting; kept as a string because
     * CellsMsg.getConfig takes a string default.
     */
    private String intervalTime = "60";
    private InterstitialAd interstitial = null;
    private AdShowListener adShowListener = null;
    /**
     * Epoch seconds of the last closed ad; 0 means none yet, so the first interval check passes at
     * once.
     */
    private long showTime = 0;
    private String mAdmobid;
    /**
     * Recomputed on each showCellsAd call and read later by the HView callback to choose the AdMob
     * fallback.
     */
    private boolean isAdmobLoaded = false;

    /**
     * Synchronized so two concurrent first calls cannot create two instances.
     */
    private static synchronized AdManager getInstance() {
        if (adManager == null) {
            adManager = new AdManager();
        }
        return adManager;
    }

    /**
     * 初始化admob id
     *
     * @param context
     * @param admobid
     */
    private void initAdManager(Activity context, String admobid) {
        mContext = context;
        mAdmobid = admobid;
        // Resetting showTime and both counters lets the first showAd after init skip the interval
        // wait and start from the before-HView threshold.
        showTime = 0;
        admobShowNums = 0;
        hviewShowNums = 0;
    }

    /**
     * Called on every showAd, so a call without a listener clears the one left from the previous
     * call.
     */
    private void setConetxt(Activity context, AdShowListener adShowListener) {
        mContext = context;
        this.adShowListener = adShowListener;
    }

    /**
     * 设置广告时间间隔
     *
     * @param intervalTime 单位s
     */
    private void setIntervalTime(int intervalTime) {
        this.intervalTime = intervalTime + "";
    }


    private void adClosed() {
        // The next interval is measured from this moment, when the user dismissed the ad, not from
        // when it was shown.
        showTime = System.currentTimeMillis() / 1000;
        if (adShowListener != null) {
            adShowListener.showFinish(CODE_AD_CLOSED);
        }
    }

    private void adNotShowed() {
        if (adShowListener != null) {
            adShowListener.showFinish(CODE_AD_NOT_SHOWED);
        }
    }

    /**
     * 加载admob广告
     */
    private void loadAdmob() {
        // A fresh InterstitialAd is built for every load and the previous one is dropped.
        interstitial = null;
        interstitial = new InterstitialAd(mContext);
        interstitial.setAdUnitId(mAdmobid);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int arg0) {
                // Clearing the reference makes the next showCellsAd start a new load instead of
                // relying on a failed ad.
                interstitial = null;
            }

            @Override
            public void onAdClosed() {
                // Reloads first so a new ad is already loading for the next showAd, then reports
                // the close and records its time.
                loadAdmob();
                adClosed();
            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdOpened() {

            }


        });

        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
    }

    /**
     * 显示广告
     */
    private void showCellsAd() {
        // Stays false when no ad object exists, when it is still loading, or when the remote
        // "admob" switch is anything but "on".
        isAdmobLoaded = false;
        if (interstitial != null) {
            if (interstitial.isLoaded()) {
                if (CellsMsg.getConfig(mContext, "admob", "on").equals("on"))
                    isAdmobLoaded = true;

            }
        } else {
            // With no ad object a load starts here, so this call can only use HView; AdMob becomes
            // usable on a later call.
            loadAdmob();
        }
        // Remote "adinterval" overrides intervalTime. Example: interval 30 s, last close at 1000,
        // call at 1020 gives 20 < 30, so nothing shows and the listener gets CODE_AD_NOT_SHOWED.
        if ((System.currentTimeMillis() / 1000 - showTime) >= Integer
                .parseInt(CellsMsg.getConfig(mContext, "adinterval",
                        intervalTime))) {
            // Before the first closed HView the getNumBeforeHView threshold applies; the else
            // branch is the same except that it uses getNumAfterHView.
            if (hviewShowNums < 1) {
                // The force flag is set when AdMob has nothing ready, or when AdMob already ran
                // threshold times; e.g. threshold 2 with admobShowNums 2 forces it.
                boolean isforceshow = false;
                if (isAdmobLoaded) {
                    if (admobShowNums >= CellsMsg.getNumBeforeHView()) {
                        isforceshow = true;
                    }
                } else {
                    isforceshow = true;
                }
                MobCells.showHView(mContext, isforceshow, new HViewListener() {

                    @Override
                    public void onFinish(int value) {
                        // HView declined: the loaded AdMob ad is shown and counted, and its close
                        // later reaches adClosed through onAdClosed.
                        if (value == CODE_AD_NOT_SHOWED) {
                            if (isAdmobLoaded) {
                                admobShowNums++;
                                interstitial.show();
                            } else {
                                adNotShowed();
                            }
                        } else if (value == CODE_AD_CLOSED) {
                            // A closed HView ends the AdMob run, so the count restarts and the
                            // after-HView threshold applies from now on.
                            hviewShowNums++;
                            admobShowNums = 0;
                            adClosed();
                        } else {
                            adNotShowed();
                        }
                    }

                });

            } else {

                boolean isforceshow = false;
                if (isAdmobLoaded) {
                    if (admobShowNums >= CellsMsg.getNumAfterHView()) {
                        isforceshow = true;
                    }
                } else {
                    isforceshow = true;
                }

                MobCells.showHView(mContext, isforceshow, new HViewListener() {

                    @Override
                    public void onFinish(int value) {
                        if (value == CODE_AD_NOT_SHOWED) {
                            if (isAdmobLoaded) {
                                admobShowNums++;
                                interstitial.show();
                            } else {
                                adNotShowed();
                            }
                        } else if (value == CODE_AD_CLOSED) {
                            hviewShowNums++;
                            admobShowNums = 0;
                            adClosed();
                        } else {
                            adNotShowed();
                        }

                    }
                });
            }
        } else {
            adNotShowed();
        }
    }

    /**
     * 显示广告的方法
     *
     * @param activity
     */
    public static void showAd(Activity activity) {
        showAd(activity, null);
    }

    /**
     * 扩展的显示广告的方法 要求监听广告关闭事件 需要接口回调
     *
     * @param activity
     * @param adShowListener 该接口是广告关闭事件监听 在需要根据广告关闭状态做其他事情时调用
     */
    public static void showAd(Activity activity, AdShowListener adShowListener) {
        // The context and the listener are stored before showing because the HView and AdMob
        // callbacks read them later.
        getInstance().setConetxt(activity, adShowListener);
        getInstance().showCellsAd();
    }

    /**
     * @param activity
     * @param admobid
     */
    public static void init(Activity activity, String admobid) {
        getInstance().initAdManager(activity, admobid);
    }

    /**
     * @param activity
     * @param admobid
     * @param intervalTime 广告时间间隔，单位是s
     */
    public static void init(Activity activity, String admobid, int intervalTime) {
        // Set before init because initAdManager leaves the interval alone; the two-argument init
        // keeps whatever interval was set earlier, or 60.
        getInstance().setIntervalTime(intervalTime);
        init(activity, admobid);
    }

    /**
     * Gets CODE_AD_CLOSED or CODE_AD_NOT_SHOWED once the attempt that showAd started is resolved.
     */
    public interface AdShowListener {
        public void showFinish(int value);
    }
}
