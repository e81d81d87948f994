/*
 * Launch activity that fills in the startup hooks of FhLibActivity. It warms up a Flutter engine
 * once per process and caches it under FLUTTER_ENGINE_ID. It sets up the WeChat/QQ and Umeng SDKs,
 * and loops between the policy agreement and refusal dialogs until the user agrees or leaves. It
 * then resolves an analytics id, possibly through OAID, before calling getAppConfig(), and finally
 * opens MainActivity and finishes itself.
 */
package com.fh.tpl.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.fh.library.FhLibActivity;
import com.fh.library.config.FhLibInit;
import com.fh.library.store.StoreConfig;
import com.fh.library.tools.log.Lg;
import com.fh.library.tools.net.model.AdvertModel;
import com.fh.library.tools.utils.OutOpenWebUtil;
import com.fh.tpl.MainActivity;
import com.fh.tpl.MainApplication;
import com.fh.tpl.R;
import com.fh.tpl.constants.AppConstants;
import com.fh.tpl.dialog.AbsDialog;
import com.fh.tpl.dialog.PolicyAgreementDialog;
import com.fh.tpl.dialog.PolicyRefuseDialog;
import com.fh.tpl.statusbar.StatusBarUtils;
import com.fh.tpl.thirdparty.ThirdPartySdkManager;
import com.fh.tpl.umeng.UmSdkInit;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;

/**
 * 启动页（含开屏广告）
 */
public class SplashPage extends FhLibActivity {

    private static final String TAG = "SplashPage";
    /**
     * The key the warmed engine is stored under in FlutterEngineCache. Any lookup of that engine
     * must use this same string.
     */
    public static final String FLUTTER_ENGINE_ID = "main_engine";

    /**
     * Stays null until initView() runs. getContainer() passes it to the base class for the splash
     * advert.
     */
    protected ViewGroup advContainer = null;

    @Override
    protected int getLayoutId() {
        return R.layout.page_splash;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        StatusBarUtils.setFullView(this).setTextBlack(true);
        // This has to be assigned before getContainer() is asked for the advert host view.
        advContainer = findViewById(R.id.adv_container);
        // 在启动页中预热 FlutterEngine
        preWarmFlutterEngine();
    }

    /**
     * 预热 FlutterEngine：在启动页中提前创建引擎并以 FLUTTER_ENGINE_ID 缓存
     */
    private void preWarmFlutterEngine() {
        // When the process already has a cached engine, for example when the splash screen is
        // created again, this avoids a second engine and a second Dart entrypoint run.
        if (FlutterEngineCache.getInstance().get(FLUTTER_ENGINE_ID) != null) {
            // 已有缓存引擎，无需重复创建
            return;
        }
        // Built on the application context so the engine outlives this activity, which finishes in
        // skipToNextPage().
        FlutterEngine flutterEngine = new FlutterEngine(getApplicationContext());
        // 执行 Dart 入口，Flutter 侧代码开始初始化
        flutterEngine.getDartExecutor().executeDartEntrypoint(
                DartExecutor.DartEntrypoint.createDefault());
        // 缓存引擎
        FlutterEngineCache.getInstance().put(FLUTTER_ENGINE_ID, flutterEngine);
        Lg.d("[init] ", "SplashPage - preWarmFlutterEngine() done");
    }

    @Override
    protected void initThirdSdk() {
        // 微信 / QQ SDK 初始化（AppId 和 AppSecret 从开放平台获取）
        ThirdPartySdkManager.getInstance().init(this, "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET", "YOUR_QQ_APP_ID");
        // WeChat/QQ init above runs on every call. Only the Umeng setup is skipped once
        // MainApplication reports it is done.
        if (MainApplication.isThirdSdkInit()) {
            Lg.d("[init] ", "SplashPage - initThirdSdk() - umSdk has inited !");
            return;
        }
        UmSdkInit.init(this);
    }

    @Override
    public boolean isUserVip() {
        return MainApplication.isVip();
    }

    @Override
    protected boolean isPolicyAgreed() {
        return StoreConfig.getPolicyAgreed(mContext);
    }

    @Override
    protected void showPolicyAgreement() {
        PolicyAgreementDialog dialog = new PolicyAgreementDialog(mContext, new PolicyAgreementDialog.AgreementCallback() {
            @Override
            public void onOpenAppPolicy() {
                OutOpenWebUtil.openUrl(mActivity, AppConstants.getAppPolicy());
            }

            @Override
            public void onOpenUserPolicy() {
                OutOpenWebUtil.openUrl(mActivity, AppConstants.getUserPolicy());
            }

            @Override
            public void onConfirm() {
                // Umeng is pre-initialised before onPolicyAgree() continues the startup flow.
                preInitUMSdk();
                onPolicyAgree();
            }

            @Override
            public void onCancel() {
                // Dismissing the agreement leads to the refusal dialog, not straight to exit.
                showPolicyRefuse();
            }
        });
        dialog.show();
    }

    @Override
    protected void showPolicyRefuse() {
        PolicyRefuseDialog dialog = new PolicyRefuseDialog(mContext, new AbsDialog.OnCallback() {
            @Override
            public void onConfirm() {
                // Confirming in the refusal dialog reopens the agreement, so the user cycles
                // between the two until they agree or exit.
                showPolicyAgreement();
            }

            @Override
            public void onCancel() {
                // The only way out of the policy loop without agreeing, and it closes the splash
                // screen.
                finish();
            }
        });
        dialog.show();
    }

    @Override
    protected void saveLocalDataStatus() {
        StoreConfig.setAppStartTimes(mContext);
        // Storing agreement makes isPolicyAgreed() true on later launches. The first-use time is
        // written only while the stored value is still 0.
        StoreConfig.setPolicyAgreed(mContext, true);
        if (StoreConfig.getFirstUseTime(mContext) == 0) {
            StoreConfig.setFirstUseTime(mContext);
        }
    }

    @Override
    protected void fetchDataId() {
        String umKey = StoreConfig.getUmengId();
        // 存储的仍是占位值时，改用 OAID 作为标识
        if (!TextUtils.isEmpty(umKey) && "umeng_id".equalsIgnoreCase(umKey)) {
            try {
                // The OAID arrives asynchronously. A null becomes "", is used as the key and is
                // stored, so the stored id no longer matches the value checked above and this
                // lookup does not repeat.
                UMConfigure.getOaid(this, oaid -> {
                    if (oaid == null) {
                        oaid = "";
                    }
                    FhLibInit.setUmKey(oaid);
                    StoreConfig.setUmengId(oaid);
                    getAppConfig();
                });
            } catch (Exception e) {
                // If the OAID request throws, startup continues with getAppConfig() and the key is
                // left unchanged.
                getAppConfig();
            }
        } else {
            // Any other stored value, including an empty one, is used as the key directly.
            FhLibInit.setUmKey(umKey);
            getAppConfig();
        }
    }

    @Override
    protected void appStartApi() {
        // No extra startup request here: the page moves straight on.
        skipToNextPage();
    }

    @Override
    protected void preInitUMSdk() {
        UmSdkInit.preInit(this);
    }

    @Override
    protected ViewGroup getContainer() {
        return advContainer;
    }

    @Override
    protected void showOpenAdvert(AdvertModel advertModel) {
        Log.e("[init] ", "SplashPage - showOpenAdvert() timeMillis = "
                + (System.currentTimeMillis() - MainApplication.startTimeStamp));
        super.showOpenAdvert(advertModel);
    }

    @Override
    protected void skipToNextPage() {
        // Finishing after the start keeps the splash screen out of the back stack.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected void pageStart() {
        // Reports the page to Umeng analytics, paired with onPause in pageEnd().
        MobclickAgent.onResume(this);
    }

    @Override
    protected void pageEnd() {
        MobclickAgent.onPause(this);
    }

    @Override
    protected void tryInitUMSdk() {
    }
}
