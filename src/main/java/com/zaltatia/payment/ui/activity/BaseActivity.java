/*
 * Base for the app's screens. Every instance registers with ActivityStackManager on create and
 * unregisters on destroy. That registry is what lets finishAll close every open screen, both for
 * the double-back exit and for logout. The class also offers toast and start-activity helpers, a
 * server version check that can offer a download, and the logout confirmation dialogs.
 */
package com.zaltatia.payment.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.info.UpdataAppParams;

import unnamed.ActivityStackManager;
import unnamed.ApiUrls;
import unnamed.AppInfo;
import unnamed.LoadingDialog;
import unnamed.RequestManager;
import unnamed.UserDataStore;

/**
 * 所有页面的基类：记录页面栈，提供提示、跳转、版本检查和退出。
 */
public class BaseActivity extends FragmentActivity {

	/** 上次按返回键的时间，两秒内再按一次才退出 */
	private static long lastBackTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity is registered after super.onCreate and removed before super.onDestroy, so
		// the stack only holds activities between those two points.
		ActivityStackManager.getInstance().push(this);
	}

	@Override
	protected void onDestroy() {
		ActivityStackManager.getInstance().remove(this);
		super.onDestroy();
	}

	public static void ShowToast(Context context, String msg) {
		// 服务器的失败信息可能为空
		Toast.makeText(context, msg == null ? "" : msg, Toast.LENGTH_SHORT).show();
	}

	public void startIntent(Context context, Class<?> cls) {
		startActivity(new Intent(context, cls));
	}

	public void startIntentPost(Context context, Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(context, cls);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * 检查新版本
	 * 
	 * @param manual
	 *            用户手动检查时，没有新版本也要提示
	 */
	public void checkVersion(final Activity activity, final boolean manual) {
		UpdataAppParams params = new UpdataAppParams();
		// The installed version code is sent as a string. The server's reply decides whether a
		// newer one exists.
		params.setVersion_code(AppInfo.getVersionCode(activity) + "");
		RequestParam param = new RequestParam(ApiUrls.versionUpgradeUrl,
				params, activity, 22);
		RequestManager.getInstance().sendRequest(param,
				new RequestManager.ResultListener() {
					@Override
					public void onSuccess(final Object result) {
						// data 为新版本的下载地址，为空表示已是最新版本
						if (result == null || "".equals(result.toString())) {
							// Only a manual check reports that the app is up to date; an automatic
							// check stays silent.
							if (manual)
								ShowToast(activity, getString(R.string.version_latest));
							return;
						}
						new LoadingDialog(activity, getString(R.string.version_found), 2,
								new LoadingDialog.ConfirmDialogListener() {
									@Override
									public void onConfirm() {
										// ACTION_VIEW on the returned address lets the system pick
										// an app to open the download.
										activity.startActivity(new Intent(Intent.ACTION_VIEW,
												Uri.parse(result.toString())));
									}

									@Override
									public void onCancel() {
									}
								});
					}

					@Override
					public void onFailure(String message) {
						// Failures are likewise shown only for a manual check.
						if (manual)
							ShowToast(activity, message);
					}
				});
	}

	/** 首页按返回键：两秒内再按一次关闭所有页面 */
	public void ExitApplication(Activity activity) {
		// Example: a first press sets lastBackTime and shows the hint. A second press within 2000
		// ms finishes all screens, while one after more than 2000 ms starts a new window. The
		// field is static, so the time is shared by all screens, and the very first press,
		// measured against 0, always shows the hint.
		if (System.currentTimeMillis() - lastBackTime > 2000) {
			lastBackTime = System.currentTimeMillis();
			ShowToast(activity, getString(R.string.exit_press_again));
		} else {
			ActivityStackManager.getInstance().finishAll();
		}
	}

	/** 退出登录 */
	public void ExitDialog() {
		new LoadingDialog(this, getString(R.string.exit_login_confirm), 2,
				new LoadingDialog.ConfirmDialogListener() {
					@Override
					public void onConfirm() {
						logout();
					}

					@Override
					public void onCancel() {
					}
				});
	}

	/** 升级订单支付成功后，提示并退出账号 */
	public void ExitAccountDialog() {
		new LoadingDialog(this, getString(R.string.exit_account_relogin), 1,
				new LoadingDialog.ConfirmDialogListener() {
					@Override
					public void onConfirm() {
						logout();
					}

					@Override
					public void onCancel() {
					}
				});
	}

	/** 清除登录信息，关闭所有页面，回到登录页（不自动登录） */
	private void logout() {
		UserDataStore store = UserDataStore.getInstance(getApplicationContext());
		store.clearUserInfo();
		store.clearShopInfo();
		Bundle bundle = new Bundle();
		// Flag 0 differs from the 200 that WelcomeActivity sends. The login screen is started
		// before finishAll closes the screens registered so far.
		bundle.putInt("flag", 0);
		startIntentPost(this, LoginActivity.class, bundle);
		ActivityStackManager.getInstance().finishAll();
	}
}
