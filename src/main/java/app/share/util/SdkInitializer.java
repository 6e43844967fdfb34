/*
 * Starts the third-party SDKs at app launch and runs a caller-supplied init Runnable once the
 * one-key login, X5 and JPush steps have each reported ready. Each step sets its AtomicBoolean and
 * calls tryFinishInit, which runs init only when all three flags are true and then clears them.
 * The JPush and X5 flags are set synchronously inside initAll. The one-key flag comes from the
 * SecVerify pre-verify callback unless one-key login is off, so the last step to report decides
 * which thread runs init. The pre-verification outcome is kept in preVerifyPassed.
 */
package app.share.util;

import android.app.Application;
import android.content.Context;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;

import com.hikvision.hatomplayer.HatomPlayerSDK;
import com.prinetra.common_work.utils.LogUtilHt;
import com.prinetra.common_work.utils.UrlStateUtils;
import com.mob.MobSDK;
import com.mob.secverify.PreVerifyCallback;
import com.mob.secverify.SecVerify;
import com.mob.secverify.common.exception.VerifyException;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsDownloader;

import com.blankj.utilcode.util.LogUtils;
import app.verify.VerifyListener;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class SdkInitializer {
    /**
     * 是否初始化完成一键登录sdk
     */
    public static AtomicBoolean oneKeyReady = new AtomicBoolean();
    /**
     * 是否初始完成TBS内核
     */
    public static AtomicBoolean x5Ready = new AtomicBoolean();
    /**
     * 是否初始完成极光
     */
    public static AtomicBoolean jpushReady = new AtomicBoolean();

    /**
     * 预检状态
     */
    public static boolean preVerifyPassed;

    /**
     * Same as tryFinishInit; the pre-verify and X5 callbacks use it.
     */
    public static void onInitStep(Runnable init) {
        tryFinishInit(init);
    }

    /**
     * 预检是否通过
     */
    public static boolean isPreVerified() {
        return preVerifyPassed;
    }

    /**
     * Any step may call this, with flags set from SDK callbacks on other threads. It is
     * synchronized, so the check and the reset are one step and only one caller runs init.
     */
    public static synchronized void tryFinishInit(Runnable init) {
        LogUtilHt.d("SDKUtils.class", "checkInitializationStatus1");
        if (oneKeyReady.get()
                && x5Ready.get()
                && jpushReady.get()) {
            LogUtilHt.d("SDKUtils.class", "checkInitializationStatus2");
            // Clearing all three flags means a later single set, such as the X5 onCoreInitFinished
            // callback, cannot trigger init again on its own.
            oneKeyReady.set(false);
            x5Ready.set(false);
            jpushReady.set(false);
            if (init != null) {
                init.run();
            }
        }
    }

    /**
     * 初始化腾讯bugly崩溃日志统计sdk
     */
    public static void initCrashReport(Context context) {
        //第三个参数为SDK调试模式开关
        CrashReport.UserStrategy userStrategy = new CrashReport.UserStrategy(context);
        userStrategy.setCloseErrorCallback(false);
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", UrlStateUtils.INSTANCE.isDebug(), userStrategy);
    }

    /**
     * 初始化极光Sdk
     */
    public static void initJpush(Context context, Runnable init) {
        LogUtilHt.d("SDKUtils.class", "initJpushSdk");
        //极光初始化
        //setDebugMode，设置开启日志
        JPushInterface.setDebugMode(true);
        JCollectionAuth.setAuth(context, true);
        //初始化 JPush
        JPushInterface.init(context);
        // Marked ready as soon as JPushInterface.init returns, not from any JPush callback.
        jpushReady.set(true);
        tryFinishInit(init);
    }

    /**
     * 初始化日志记录sdk
     */
    public static void initLogger(Context context) {
        LogUtils.getConfig().setLogSwitch(true).setDir(context.getCacheDir()).setLog2FileSwitch(true).setFilePrefix("TIME_CAT_LOG_").setSaveDays(30);
    }

    /**
     * 初始化Mob Sdk
     */
    public static void initMobSdk(VerifyListener listener, Runnable init, Boolean needOneKeyLogin) {
        LogUtilHt.d("SDKUtils.class", "initMobSdk");
        // needOneKeyLogin is unboxed here, so it must be non-null.
        if (!needOneKeyLogin) {
            SecVerify.autoFinishOAuthPage(false);
            oneKeyReady.set(true);
            // Both the one-key and X5 flags are set, leaving only jpushReady for init to wait on.
            // Pre-verification is skipped and preVerifyPassed keeps its value.
            x5Ready.set(true);
            LogUtilHt.d("SDKUtils.class", "!needOneKeyLogin");
            tryFinishInit(init);
            return;
        }
        MobSDK.submitPolicyGrantResult(true);
        SecVerify.setTimeOut(5000);
        SecVerify.setDebugMode(false);
        SecVerify.preVerify(new PreVerifyCallback() {
            @Override
            public void onComplete(Void data) {
                LogUtilHt.d("SDKUtils.class", "SecVerify.preVerify-onComplete");
                preVerifyPassed = true;
                SecVerify.autoFinishOAuthPage(false);
                if (listener != null) {
                    listener.onVerifySucceeded();
                }
                // Set on success and on failure alike, so a failed pre-verification still lets
                // init run. Callers read the outcome through isPreVerified.
                oneKeyReady.set(true);
                onInitStep(init);
            }

            @Override
            public void onFailure(VerifyException e) {
                LogUtilHt.d("SDKUtils.class", "SecVerify.preVerify-onFailure");
                preVerifyPassed = false;
                if (listener != null) {
                    listener.onVerifyFailed(e);
                }
                oneKeyReady.set(true);
                onInitStep(init);
            }
        });
    }

    /**
     * 初始化所有相关sdk
     *
     * @param application    application
     * @param listener       listener
     * @param init           init
     * @param needOneKeyLogin 是否需要一键登录功能
     */
    public static void initAll(Application application, VerifyListener listener, Runnable init, Boolean needOneKeyLogin) {
        LogUtilHt.d("SDKUtils.class", "initSDK");
        // Mob runs first, so its flags are set before initJpush, the last flagged step, calls
        // tryFinishInit. With one-key login off, init therefore runs inside initJpush on this
        // thread.
        initMobSdk(listener, init, needOneKeyLogin);
        initX5Sdk(application, init);
        initJpush(application, init);
        initCrashReport(application);
        HatomPlayerSDK.init(application, "", false);
        // The file logger is configured only when UrlStateUtils reports a debug build.
        if (UrlStateUtils.INSTANCE.isDebug()) {
            initLogger(application);
        }
    }

    /**
     * 异步加载x5内核
     *
     * @param context context
     * @param init    init
     */
    public static void initX5Sdk(Context context, Runnable init) {
        LogUtilHt.d("SDKUtils.class", "initX5Sdk");
        Context appContext = context.getApplicationContext();
        TbsDownloader.setAppContext(appContext);
        HashMap<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);
        QbSdk.setDownloadWithoutWifi(true);
        LogUtilHt.d("SDKUtils.class", "initX5Sdk-initX5Environment0");
        // x5Ready is set before initX5Environment starts, so init does not wait for the X5 core to
        // load. The callback sets it again later.
        x5Ready.set(true);
        onInitStep(init);
        QbSdk.initX5Environment(context, new QbSdk.PreInitCallback() {

            @Override
            public void onCoreInitFinished() {
                LogUtilHt.d("SDKUtils.class", "initX5Sdk-initX5Environment-onCoreInitFinished");
                x5Ready.set(true);
                onInitStep(init);
            }

            @Override
            public void onViewInitFinished(boolean isX5Core) {
                // When the view layer did not get the X5 core, a core download is requested.
                if (!isX5Core) {
                    initX5Core(appContext);
                }
            }

        });
    }

    public static void initX5Core(Context context) {
        downloadX5Core(context);
    }

    /**
     * 下载X5内核
     */
    public static void downloadX5Core(Context context) {
        try {
            if (TbsDownloader.needDownloadDecoupleCore()) {
                TbsDownloader.startDecoupleCoreIfNeeded();
            }
            // quickCheck is fixed at false, so the condition reduces to needDownload(context,
            // false). A download already in progress is not started again, and any Throwable from
            // the downloader is swallowed.
            boolean quickCheck = false;
            if ((!quickCheck) && TbsDownloader.needDownload(context, quickCheck)) {
                if (!TbsDownloader.isDownloading()) {
                    TbsDownloader.startDownload(context, true);
                }
            }
        } catch (Throwable e) {
        }
    }
}
