/*
 * Runs a WebView-based client behind a swipeable splash screen. onCreate builds the layout, starts
 * the run() timer thread when a network is present, and asks the server for splash pictures and
 * version data through getAppLogo. The response can post an update prompt to mHandler and fill the
 * flipper with pictures that onFling pages through until close() shows the main layout. The page
 * loaded in webView reaches this activity's @JavascriptInterface methods as "injs". Each of those
 * methods first checks pageUrl, which the WebViewClient keeps current, against isServerUrl.
 * Background threads report back only through mHandler, and onResume handles each delivered intent
 * once and then clears it.
 */
package com.weldelio.web.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;
import android.widget.ViewFlipper;
import android.widget.ZoomButtonsController;

import com.ishow.web.R;
import com.weldelio.web.DHotelApplication;
import com.weldelio.web.model.PopItem;
import com.weldelio.web.net.DHotelRequestParams;
import com.weldelio.web.net.DHotelResponseHandler;
import com.weldelio.web.net.DHotelRestClient;
import com.weldelio.web.net.HttpDownloadThread;
import com.weldelio.web.util.Utils;
import com.weldelio.web.view.PageControlView;
import com.weldelio.web.view.SmartImageView;
import com.weldelio.web.view.WebImage;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends Activity implements Runnable,
		OnGestureListener {
	/**
	 * Replaced by payByWechat and shareByWeixin with one registered for the app id the page
	 * supplies, so mHandler's case 23 sends through whichever instance was created last.
	 */
	private IWXAPI api;
	/**
	 * Request code shared by every file-chooser overload; onActivityResult matches on it.
	 */
	private static final int FILECHOOSER_RESULTCODE = 22;
	/**
	 * Pending WebView upload callback: set by openFileChooser, answered exactly once and cleared
	 * in onActivityResult.
	 */
	private ValueCallback<Uri> mUploadMessage;
	protected static final String TAG = "MainActivity";
	private GestureDetector detector;
	public static final boolean testTag = true;
	/**
	 * Built on the share worker thread and read by mHandler case 23 on the UI thread.
	 */
	private SendMessageToWX.Req req;
	/**
	 * Created lazily on the first share and reused afterwards; mHandler dismisses it on both the
	 * success and the failure message.
	 */
	private ProgressDialog pDialog;
	public static String shareurl = "", server = "", tenantid = "", title = "",
			desc = "", showpic = "", opt = "";
	public static int warn = 0;
	public static String phoneNum = "";
	public static String from_msg = "";
	public static boolean shopClose = false;
	private WebView webView;
	/**
	 * Volatile because doUpdateVisitedHistory writes it on the UI thread, while WebView calls
	 * JavascriptInterface methods on its own background thread, and those methods read it.
	 */
	private volatile String pageUrl = "";
	public static String APP_ID = "";

	/**
	 * LOGO and GET_LIST double as values of the intent "type" extra read in onResume; all five
	 * also share mHandler's switch with 22 and 23, so new codes must stay distinct from those.
	 */
	public static final int LOGO = 0, GET_LIST = 1, SHOW_LIST = 2,
			SHOW_UPDATE = 3, SHOW_MAIN = 4;
	public static String theUrl = "";
	private ViewFlipper flipper;
	private ImageView iv_logo;
	private PageControlView pcv;
	/**
	 * Set when the user opens wireless settings from the no-network dialog; onRestart clears it
	 * and re-runs isNet.
	 */
	public static boolean flag = false;
	private AlertDialog exitDialog, updateDialog;
	private Dialog loadingDialog;
	LinearLayout logoLayout, mainLayout;
	List<PopItem> popList = null;
	private LinearLayout loadingLayout;
	/**
	 * wxPay and successUrl are set together in payByWechat; the next onResume consumes them once.
	 */
	private boolean wxPay = false;
	private String successUrl = "";
	/**
	 * Start time for the loop in run(); reset there at the loop's start.
	 */
	long myTimer = 0L;
	SharedPreferences mPreferences = null;
	private boolean showLogo = false;

	/**
	 * Evaluated once when the activity object is constructed, so a later change to
	 * DHotelRestClient.BASE_URL in addLogoPictures does not reach this URL or messageUrl.
	 */
	private String pdviewurl = DHotelRestClient.BASE_URL
			+ "web/info_showWebInfo.do?"
			+ DHotelRestClient.augmentParams("", null).toString();

	/**
	 * Fallback page for a GET_LIST intent whose url is missing or fails isServerUrl; same
	 * parameters as pdviewurl plus num=2.
	 */
	private String messageUrl = DHotelRestClient.BASE_URL
			+ "web/info_makeList.do?"
			+ DHotelRestClient.augmentParams("", null).toString() + "&num=2";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must precede setContentView on the next lines; Android rejects window features requested
		// after content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
		api = WXAPIFactory.createWXAPI(MainActivity.this, "YOUR_WECHAT_APP_ID");
		api.registerApp("YOUR_WECHAT_APP_ID");
		// Application-wide flag, set on every creation of this activity.
		DHotelApplication.ISRUNNING = true;
		setContentView(R.layout.activity_main);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels; // 屏幕宽（像素，如：3200px）
		int height = dm.heightPixels; // 屏幕高（像素，如：1303px）
		// Stored as "width*height", e.g. "1080*1920", and later sent as RESOLUTION by
		// getPhoneInfo.
		Utils.screen = width + "*" + height;

		mPreferences = this.getSharedPreferences("DHotelService",
				Context.MODE_PRIVATE);
		pcv = findViewById(R.id.pageControl);
		pcv.setImgs(R.drawable.circle_011, R.drawable.circle_021);
		logoLayout = findViewById(R.id.logo_layout);
		logoLayout.setVisibility(View.VISIBLE);

		flipper = findViewById(R.id.logo_viewflipper);
		iv_logo = findViewById(R.id.iv_logo);
		flipper.setVisibility(View.GONE);
		detector = new GestureDetector(this);
		popList = new ArrayList<PopItem>();
		// Either starts the splash timer thread or, with no network, builds the network-error
		// dialog; this runs before initviews loads any page.
		isNet();
		Intent intent = getIntent();
		// from_msg becomes null when the launching intent has no such extra.
		if (intent != null)
			from_msg = getIntent().getStringExtra("from_msg");

		pcv.setVisibility(View.GONE);
		getAppLogo();
		mainLayout = findViewById(R.id.main_layout);
		mainLayout.setVisibility(View.GONE);

		initviews();
		Utils.Log(TAG, "------------------------" + pdviewurl);
		String str = Build.MANUFACTURER + "_" + Build.MODEL;

		// Hardware acceleration is enabled on API 11+ for every device except one exact
		// Build.MANUFACTURER + "_" + Build.MODEL combination.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
				&& !"Meizu_M040".equals(str)) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initviews() {

		webView = findViewById(R.id.webView);

		WebSettings webSettings = webView.getSettings();
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setAllowFileAccess(true);
		// Overridden by the UTF-8 setting further down, so UTF-8 is the encoding that takes
		// effect.
		webSettings.setDefaultTextEncodingName("GBK");
		webSettings.setBlockNetworkImage(false);
		webSettings.setRenderPriority(RenderPriority.HIGH);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDatabaseEnabled(true);
		// App-private "database" directory, reused below as the geolocation permission store.
		String dir = this.getApplicationContext()
				.getDir("database", Context.MODE_PRIVATE).getPath();
		// 启用地理定位
		webSettings.setGeolocationEnabled(true);
		// 设置定位的数据库路径
		webSettings.setGeolocationDatabasePath(dir);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.setSoundEffectsEnabled(true);
		webView.requestFocusFromTouch();
		webView.setDownloadListener(new MyWebViewDownLoadListener());

		// shouldOverrideUrlLoading returns true for the schemes it hands to other activities, so
		// WebView does not try to load them itself. Any other URL gets the default decision.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean flag = true;
				if (url.startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_DIAL,
							Uri.parse(url));
					startActivity(intent);
				} else if (url.startsWith("mailto:")) {
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(url));
					startActivity(intent);
				} else if (url.startsWith("geo:")) {
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(url));
					startActivity(intent);
				} else if (url.contains("vidoInfo.do?vidoid")) {
					Intent intent = new Intent(MainActivity.this,
							ActFlashPlay.class);
					intent.putExtra("url", url);
					startActivity(intent);
				} else {
					flag = super.shouldOverrideUrlLoading(view, url);
				}

				return flag;
			}

			@Override
			public void onLoadResource(WebView view, String url) {
				// Resources under these two fixed prefixes are opened in SecondActivity, and the
				// current page load is stopped.
				if (url.startsWith("http://redirect.simba.taobao.com/")
						|| url.startsWith("http://m.baidu.com/cpro.php")) {

					Intent intent = new Intent(MainActivity.this,
							SecondActivity.class);
					intent.putExtra("url", url);
					startActivity(intent);
					webView.stopLoading();

				}
				super.onLoadResource(view, "");
			}

			// The only place pageUrl is updated; every JS bridge method gates on it through
			// isServerUrl.
			@Override
			public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
				pageUrl = url;
				super.doUpdateVisitedHistory(view, url, isReload);
			}
		});
		// API 11+ can hide the on-screen zoom buttons directly while keeping pinch zoom; older
		// versions go through reflection in hideZoomControls.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

			// 设置webview属性
			webView.getSettings().setBuiltInZoomControls(true);
			webView.getSettings().setDisplayZoomControls(false); // 隐藏缩放按钮
		} else {
			hideZoomControls();
		}
		webView.setWebChromeClient(new WCClient());
		// Exposes this activity to page JavaScript as window.injs. On API 17+ only the
		// @JavascriptInterface methods (getImei, sendMessage, getPhoneInfo, payByWechat,
		// shareByWeixin) are reachable.
		webView.addJavascriptInterface(this, "injs");
		webView.getSettings().setRenderPriority(RenderPriority.HIGH);
		// Images start blocked so text renders first; WCClient.onProgressChanged lifts the block
		// once progress reaches 50.
		webView.getSettings().setBlockNetworkImage(true);
		webView.loadUrl(pdviewurl);
	}

	/**
	 * Handles geolocation prompts, storage quota, progress-driven image blocking, full-screen
	 * custom views and file choosers for webView.
	 */
	class WCClient extends WebChromeClient implements OnCompletionListener,
			OnErrorListener {
		private LinearLayout mContentView;
		private FrameLayout mCustomViewContainer;
		private CustomViewCallback mCustomViewCallback;

		private VideoView mVideoView;

		@Override
		public void onGeolocationPermissionsShowPrompt(String origin,
				GeolocationPermissions.Callback callback) {
			// Location is granted only to origins that pass isServerUrl, and the decision is not
			// retained (third argument false), so each origin asks again.
			callback.invoke(origin, isServerUrl(origin), false);
			super.onGeolocationPermissionsShowPrompt(origin, callback);
		}

		private View myView = null;
		private CustomViewCallback myCallback = null;

		public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long
	            estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
	        // Grants double the page's estimate, e.g. an estimated 5 MB database gets a 10 MB
	        // quota.
	        quotaUpdater.updateQuota(2 * estimatedSize);
	    }

		@Override
		public void onProgressChanged(WebView view, int progress) {

			// Progress runs 0–100: at 30 images stay blocked, from 50 on they load. A new
			// navigation restarting below 50 blocks them again.
			if (progress >= 50) {
				webView.getSettings().setBlockNetworkImage(false);
			} else {
				webView.getSettings().setBlockNetworkImage(true);
			}

			super.onProgressChanged(view, progress);
		}

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			MainActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			if (myCallback != null) {
				myCallback.onCustomViewHidden();
				myCallback = null;
				return;
			}

			ViewGroup parent = (ViewGroup) webView.getParent();
			parent.removeView(webView);
			parent.addView(view);

			myView = view;
			myCallback = callback;
		}

		@Override
		public void onHideCustomView() {
			// Restores portrait and re-attaches webView in place of the custom view; does nothing
			// else when no custom view is showing.
			MainActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

			if (myView != null) {
				if (myCallback != null) {
					myCallback.onCustomViewHidden();
					myCallback = null;
				}

				ViewGroup parent = (ViewGroup) myView.getParent();
				parent.removeView(myView);
				parent.addView(webView);
				myView = null;
			}
		}

		@Override
		public void onCompletion(MediaPlayer mp) {
			mp.stop();
			mCustomViewContainer.setVisibility(View.GONE);
			onHideCustomView();
			setContentView(mContentView);
		}

		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {

			setContentView(mContentView);

			return true;
		}

		public void onPrepared(MediaPlayer mp) {
			mCustomViewCallback.onCustomViewHidden();
		}

		/**
		 * These overloads are not WebChromeClient API overrides; older WebView versions look them
		 * up by signature. All of them store the callback and launch an openable-content chooser
		 * under FILECHOOSER_RESULTCODE.
		 */
		public void openFileChooser(ValueCallback<Uri> uploadMsg) {
			mUploadMessage = uploadMsg;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT); 
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("image/*");
			MainActivity.this.startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);

		}

		public void openFileChooser(ValueCallback uploadMsg, String acceptType ) {
			mUploadMessage = uploadMsg;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			// This overload accepts any MIME type; the other two restrict the chooser to images.
			i.setType("*/*");
			MainActivity.this.startActivityForResult(
					Intent.createChooser(i, "File Browser"),
					FILECHOOSER_RESULTCODE);
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture){ 
			mUploadMessage = uploadMsg; 
			Intent i = new Intent(Intent.ACTION_GET_CONTENT); 
			i.addCategory(Intent.CATEGORY_OPENABLE); 
			i.setType("image/*"); 
			MainActivity.this.startActivityForResult( Intent.createChooser( i, "File Chooser" ), MainActivity.FILECHOOSER_RESULTCODE);
		}

		@Override
		public boolean onShowFileChooser(WebView view, final ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
			openFileChooser(new ValueCallback<Uri>() {
				public void onReceiveValue(Uri uri) {
					filePathCallback.onReceiveValue(uri == null ? null : new Uri[] { uri });
				}
			}, "", "");
			return true;
		}
	}

	@SuppressLint("NewApi")
	private void hideZoomControls() {
		// Reads WebView's zoom controller through reflection and hides its buttons; any failure is
		// only printed, leaving the buttons visible.
		try {
			Class<?> webViewClass = Class.forName("android.webkit.WebView");
			Method method = webViewClass.getMethod("getZoomButtonsController");
			ZoomButtonsController controller = (ZoomButtonsController) method
					.invoke(webView);
			controller.getZoomControls().setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reports whether the top activity of the most recent task belongs to this package.
	 * getRunningTasks(1) returns at most one entry, and an empty list yields false.
	 */
	public static boolean isAction() {
		ActivityManager am = (ActivityManager) DHotelApplication.getContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (!tasks.isEmpty()) {
			ComponentName topActivity = tasks.get(0).topActivity;
			if (!topActivity.getPackageName().equals(
					DHotelApplication.getContext().getPackageName())) {
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * Click handler bound from the layout; it simply closes this activity.
	 */
	public void goHome(View view) {
		finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// setIntent makes the new extras visible to the onResume that follows, which processes
		// them and then clears the intent.
		super.onNewIntent(intent);
		setIntent(intent);
	}

	protected void onResume() {
		super.onResume();
		// After a payment request, the first resume loads successUrl and clears the flag. It does
		// not inspect any payment result first.
		if (wxPay) {
			wxPay = !wxPay;
			webView.loadUrl(successUrl);
		}

		if (getIntent() != null) {

			// -1 marks the "type" extra as absent; when it is present, the second read with
			// default 0 returns the same stored value.
			if (-1 != getIntent().getIntExtra("type", -1)) {
				int type = getIntent().getIntExtra("type", 0);
				if (type == GET_LIST) {
					String url = getIntent().getStringExtra("url");
					// A pushed URL is loaded only when it points at the server host; otherwise
					// messageUrl is shown.
					if (url != null && isServerUrl(url))
						webView.loadUrl(url);
					else {
						webView.loadUrl(messageUrl);
					}

				} else if (type == LOGO) {
					webView.loadUrl(pdviewurl);
				}

			} else if (999 != getIntent().getIntExtra(
					"resp.errCode", 999)) {
				int errCode = getIntent().getIntExtra("resp.errCode",
						-2);

				String code = getIntent().getStringExtra("code");
				webView.loadUrl(DHotelRestClient.BASE_URL
						+ "webmall/appWeiXinLoginCallback.do?ErrCode="
						+ errCode + "&code=" + code + "&redirect_uri="
						+ theUrl + "&tenantid=" + Utils.channel + "&from=0");
			}

		}
		// Clearing the intent makes later resumes without a new intent skip all of the above; the
		// null check at the top covers this.
		setIntent(null);
	}

	private boolean isServerUrl(String url) {
		Uri uri = Uri.parse(url);
		String scheme = uri.getScheme();
		String host = uri.getHost();
		String baseHost = Uri.parse(DHotelRestClient.BASE_URL).getHost();
		return ("http".equalsIgnoreCase(scheme) || "https"
				.equalsIgnoreCase(scheme))
				&& host != null
				&& host.equalsIgnoreCase(baseHost);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// Only the file-chooser request is handled; the wireless-settings request (code 0) falls
		// through. A cancel or missing data still delivers null, so the page's pending upload is
		// answered.
		if (requestCode == FILECHOOSER_RESULTCODE) {
			if (null == mUploadMessage)
				return;
			Uri result = intent == null || resultCode != RESULT_OK ? null
					: intent.getData();
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;
		}
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back walks the WebView history first. With no history left, two presses within 5000 ms
		// exit: time starts at 0, so the first press always toasts and records the time; a press 3
		// s later exits, while one 6 s later toasts again. Back is always consumed.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& event.getRepeatCount() == 0) {
					if (System.currentTimeMillis() - time > 5000) {
						Toast.makeText(MainActivity.this, R.string.logo_exit,
								Toast.LENGTH_SHORT).show();
						time = System.currentTimeMillis();
					} else {
						finish();
						System.exit(0);
					}
				}
			}
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	// 通过反射让菜单项显示图标，isVisible为true时显示
	private void setIconEnable(Menu menu, boolean isVisible) {
		// Calls the internal MenuBuilder.setOptionalIconsVisible by reflection so overflow items
		// show icons; on failure the icons stay hidden and the error is printed.
		try {

			Class<?> clazz = Class
					.forName("com.android.internal.view.menu.MenuBuilder");
			Method m = clazz.getDeclaredMethod("setOptionalIconsVisible",
					boolean.class);
			m.setAccessible(true);
			m.invoke(menu, isVisible);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static final int MENU_ITEM_EXIT = Menu.FIRST;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		setIconEnable(menu, true);

		menu.add(Menu.NONE, MENU_ITEM_EXIT, Menu.NONE, getString(R.string.exit)).setIcon(
				getResources().getDrawable(R.drawable.exit_icon));
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case MENU_ITEM_EXIT:

			// "Sure" dismisses the dialog, finishes the activity and ends the whole process with
			// System.exit; "Cancel" only dismisses.
			exitDialog = Utils.createDefAlertDialog(MainActivity.this,
					getString(R.string.confirm_exit),
					getString(R.string.xml_sure),
					getString(R.string.xml_cancel),
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							exitDialog.dismiss();
							MainActivity.this.finish();
							System.exit(0);
						}

					},

					new OnClickListener() {

						@Override
						public void onClick(View v) {
							exitDialog.dismiss();
						}
					});

			break;
		}

		return super.onOptionsItemSelected(item);
	}

	/*
	 * 获取手机IMEI
	 */
	@JavascriptInterface
	public String getImei() {
		// Returns "" unless the current page passes isServerUrl. getDeviceId can throw when the
		// phone-state permission is missing; both catches swallow the failure, leaving "".
		String value = "";
		if (!isServerUrl(pageUrl))
			return value;
		try {
			try {
				TelephonyManager telephonyManager = (TelephonyManager) this
						.getSystemService(Context.TELEPHONY_SERVICE);
				value = telephonyManager.getDeviceId();
			} catch (Exception e) {

				e.printStackTrace();
			}
		} catch (Throwable e) {
		}
		return value;
	}

	/*
	 * 调用短信接口
	 */
	@JavascriptInterface
	public void sendMessage(String message) {
		if (!isServerUrl(pageUrl))
			return;
		// Opens the SMS composer prefilled with the page's text; the user still has to send it.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.putExtra("sms_body", message);
		intent.setType("vnd.android-dir/mms-sms");
		startActivity(intent);

	}

	/*
	 * 获取用户信息
	 */
	@JavascriptInterface
	public String getPhoneInfo() {
		if (!isServerUrl(pageUrl))
			return "";
		// The JSON is built from values Utils already holds plus pageUrl, with fixed OS "2" and
		// SOURCE_TYPE "1". HashMap order is unspecified, so key order can vary between calls. The
		// result is URL-encoded, e.g. {"OS":"2"} becomes %7B%22OS%22%3A%222%22%7D, so the page
		// must decode it.
		HashMap map = new HashMap();
		map.put("UDID", Utils.uid);
		map.put("BRAND", Utils.manufacturer);
		map.put("MODEL", Utils.device);
		map.put("IMEI", Utils.imei);
		map.put("MAC", Utils.mac);
		map.put("OS", "2");
		map.put("SYSTEM_VERSION", Utils.version_release);
		map.put("RESOLUTION", Utils.screen);
		map.put("SOURCE_URL", pageUrl);
		map.put("CITY", Utils.xylocation);
		map.put("SOURCE_TYPE", "1");
		JSONObject jsonObject = new JSONObject(map);
		String info = "";

		try{
			info = URLEncoder.encode(jsonObject.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return info;
	}

	/**
	 * Registers the page-supplied app id, builds the pay request and sets wxPay before sending.
	 * When the user returns, onResume therefore loads successurl. Returns early without any
	 * request when the page fails isServerUrl.
	 */
	@JavascriptInterface
	/**
	 * 微信支付
	 * */
	public void payByWechat(String appid, String partnerid, String prepayid,
			String noncestr, String timestamp, String packagevalue,
			String sign, String appkey, String successurl, String failurl,
			String appsecret) {
		if (!isServerUrl(pageUrl))
			return;
		APP_ID = appid;
		api = WXAPIFactory.createWXAPI(this, appid);
		api.registerApp(appid);

		PayReq request = new PayReq();
		request.appId = appid;
		request.partnerId = partnerid;
		request.prepayId = prepayid;
		request.nonceStr = noncestr;
		request.timeStamp = String.valueOf(timestamp);
		request.packageValue = packagevalue;
		request.sign = sign;
		wxPay = true;
		successUrl = successurl;
		api.sendReq(request);

	}

	/**
	 * Recreates api for the given app id. An empty appId or a missing client only toasts.
	 * Otherwise a progress dialog is shown while a worker thread builds the message, and the
	 * worker always reports back through mHandler (23 success, 22 failure).
	 */
	@JavascriptInterface
	/**
	 * 微信分享
	 * */
	public void shareByWeixin(final String appId, final String content,
			final int shareType, final String wxTitle,
			final String iconUrl, final String wapUrl) {
		if (!isServerUrl(pageUrl))
			return;
		try {
			api = WXAPIFactory.createWXAPI(this, appId, false);
			api.registerApp(appId);
			if (appId.length() > 0) {

				if (!api.isWXAppInstalled()) {
					Toast.makeText(MainActivity.this, R.string.share_no_weixin,
							Toast.LENGTH_SHORT).show();
				} else {
				
					if (pDialog == null) {
						pDialog = new ProgressDialog(this);
						pDialog.setCancelable(true);
						pDialog.setIndeterminate(true);
					}

					pDialog.setMessage(getResources().getString(
							R.string.share_weixin_msg));

					pDialog.show();

					new Thread() {
						public void run() {
							Message msg = mHandler.obtainMessage();
							try {
								Bitmap bmp = null;
								String description = content;

								if (iconUrl != null && !iconUrl.equals(""))
									bmp = Utils.getBitmap(iconUrl);

								// Falls back to the app icon when iconUrl is empty or
								// Utils.getBitmap returns null.
								if (bmp == null) {
									bmp = BitmapFactory.decodeResource(
											getResources(), R.drawable.icon);
								}

								Bitmap thumbBmp = Bitmap.createScaledBitmap(
										bmp, 150, 150, false);
								// createScaledBitmap can return the source itself when it is
								// already 150x150, so the original is recycled only when it is a
								// different object.
								if (bmp != null && bmp != thumbBmp) {
									bmp.recycle();
								}
								bmp = null;

								double maxSize = 30.0;
								WXWebpageObject webpage = new WXWebpageObject();
								// 微信
								if (shareType == 1 || shareType == 2) {
									// Share types 1 and 2 always share the server's detail page
									// for Utils.channel; other types share the page-supplied
									// wapUrl.
									webpage.webpageUrl = DHotelRestClient.BASE_URL
											+ "web/info_shareDetail.do?tenantid=" + Utils.channel;
								} else {
									webpage.webpageUrl = wapUrl;
								}

								WXMediaMessage mediaMessage = new WXMediaMessage(webpage);
								if (wxTitle.length() > 0) {
									mediaMessage.title = wxTitle;
								} else {
									mediaMessage.title = getResources().getString(
											R.string.app_name);
								}
								// Truncated to 500 characters before Html.fromHtml removes markup,
								// so the visible text can end up shorter.
								if (description.length() > 500) {
									description = description.substring(0, 500);
								}
								mediaMessage.description = Html.fromHtml(description).toString();

								byte[] bys = Utils.bmpToByteArray(thumbBmp,
										false);
								if (bys != null && bys.length > 0) {
									// Size check in whole kilobytes against 30. For example, 90 KB
									// gives i = 3, so each side shrinks by √3 (150 → about 87) and
									// the area by about three. 40 KB gives 1.33, raised to 2, so
									// the sides become about 106.
									int curlength = bys.length / 1024;
									if (curlength < maxSize) {
										mediaMessage.thumbData = bys;
										thumbBmp.recycle();
									} else {
										double i = curlength / maxSize;
										if (i < 2) {
											i = 2;
										}
										thumbBmp = Utils.zoomImage(thumbBmp,
												thumbBmp.getWidth()
														/ Math.sqrt(i),
												thumbBmp.getHeight()
														/ Math.sqrt(i));

										bys = Utils.bmpToByteArray(thumbBmp,
												true);
										mediaMessage.thumbData = bys;
									}

									Utils.Log("test",
											"bys.length = " + bys.length / 1024);
									bys = null;
								} else {

									// When the thumbnail encodes to nothing, the default icon is
									// scaled and used instead.
									Bitmap b = BitmapFactory
											.decodeResource(getResources(),
													R.drawable.def_icon);
									thumbBmp = Bitmap.createScaledBitmap(b,
											150, 150, false);

									if (b != thumbBmp)
										b.recycle();
									b = null;

									if (thumbBmp != null) {
										mediaMessage.thumbData = Utils.bmpToByteArray(
												thumbBmp, true);
									}
								}
								Utils.Log("test",
										"webpage.checkArgs() = "
												+ webpage.checkArgs());
								req = new SendMessageToWX.Req();
								req.transaction = buildTransaction("webpage"); // transaction字段用于唯一标识一个请求
								req.message = mediaMessage;
								// Types 1 and 3 go to a chat session, 2 and 4 to the timeline; any
								// other value leaves the request's default scene.
								if (shareType == 1 || shareType == 3) {
									req.scene = SendMessageToWX.Req.WXSceneSession;
								} else if (shareType == 2 || shareType == 4) {
									req.scene = SendMessageToWX.Req.WXSceneTimeline;
								}
								msg.what = 23;
							} catch (Exception e) {
								e.printStackTrace();
								msg.what = 22;
							} finally {
								mHandler.sendMessage(msg);
							}
						}
					}.start();
				}
			} else {
				Toast.makeText(getApplicationContext(),
						R.string.xml_share_no_open, Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Created with the activity on the UI thread, so handleMessage runs on the main looper. The
	 * share worker, run(), getAppLogo's response and HttpDownloadThread all report here.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Share failure: the progress dialog is dismissed and a long toast is shown.
			case 22:
				mHandler.removeMessages(22);
				pDialog.dismiss();
				Toast.makeText(MainActivity.this, R.string.share_fail,
						Toast.LENGTH_LONG).show();

				pDialog.dismiss();
				break;
			case 23:
				mHandler.removeMessages(23);
				// Sends the request built by the share worker through the api created for that
				// share.
				if (api != null && req != null) {
					api.sendReq(req);
				}
				pDialog.dismiss();

				break;
			case LOGO:
				logoLayout.setBackgroundResource(R.drawable.logo);
				break;
			case SHOW_MAIN:
				mainLayout.setVisibility(View.VISIBLE);
				logoLayout.setVisibility(View.GONE);
				flipper.setVisibility(View.GONE);
				break;
			case SHOW_UPDATE:
				mHandler.removeMessages(SHOW_UPDATE);
				Bundle mbundle = msg.getData();
				String memo = mbundle.getString("memo");
				String updateurl = mbundle.getString("updateurl");
				boolean forceupdate = mbundle.getBoolean("forceupdate", false);
				// A forced update passes an empty "later" label. showWarnDialog's dismiss listener
				// then finishes the activity on any dismissal.
				if (forceupdate) {
					showWarnDialog(updateurl, memo, "");
				} else {
					showWarnDialog(updateurl, memo,
							getString(R.string.update_next));
				}
				break;
			case SHOW_LIST:
				Utils.Log(TAG, "showLogo=" + showLogo);

				// Posted once by run() in its first 2 s; it keeps the splash layout in front of
				// the main layout.
				showLogo = true;

				if (showLogo) {
					logoLayout.setVisibility(View.VISIBLE);
					mainLayout.setVisibility(View.GONE);
				}

				break;

			default:
				break;
			}
		}
	};

	/**
	 * Time of the last back press that showed the exit toast; 0 until then.
	 */
	private long time;

	/**
	 * Type 1 saves under "/Image", type 2 under "/music", any other value under "/video". It is
	 * not a JavascriptInterface method, so pages cannot call it on API 17+.
	 */
	public void download(String url, int type) {
		if (Utils.isNetWork(this)) {
			String folder = "";
			if (type == 1) {
				folder = "/Image";
			} else if (type == 2) {
				folder = "/music";
			} else {
				folder = "/video";
			}
			doupdate(url, folder);
		} else {
			Toast.makeText(this, getString(R.string.net_server_error),
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Request tag: the type followed by the current milliseconds, or the milliseconds alone when
	 * type is null.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	@Override
	public void run() {
		try {
			// Runs on the thread started by isNet. It posts SHOW_LIST once on its first pass
			// (elapsed ≈ 0, inside 0–2000 ms), keeps polling every 200 ms, and ends once 3000 ms
			// have passed, so the thread lives about three seconds.
			myTimer = System.currentTimeMillis();
			boolean sendMsg = true;
			while (true) {
				long curTimer = System.currentTimeMillis();
				long limit = curTimer - myTimer;
				if (limit >= 0 && limit <= 2000) {
					if (sendMsg) {
						sendMsg = false;
						Message message = new Message();
						message.what = SHOW_LIST;
						mHandler.sendMessage(message);
					}
				} else if (limit >= 3000) {
					break;
				}
				Thread.sleep(200);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showWarnDialog(final String url, String msg, final String laterText) {
		// "Update now" starts doupdate with no sub-folder and finishes the activity. The second
		// button only dismisses, but the dismiss listener then decides whether the activity
		// survives.
		updateDialog = Utils.createDefAlertDialog(this, msg,
				getString(R.string.update_now), laterText, new OnClickListener() {
					@Override
					public void onClick(View v) {
						updateDialog.dismiss();

						doupdate(url, "");
						MainActivity.this.finish();
					}
				}, new OnClickListener() {
					@Override
					public void onClick(View v) {
						updateDialog.dismiss();
					}
				});
		updateDialog.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// A non-empty laterText means the update was optional and the app keeps running.
				// An empty one (forced update) finishes the activity on any dismissal, including
				// back.
				if (laterText != null && !"".equals(laterText)) {
					updateDialog.dismiss();
				} else {
					MainActivity.this.finish();
				}
			}
		});
	}

	private Notification notification;
	private NotificationManager manager;
	/**
	 * Notification id under which doupdate posts its progress notification.
	 */
	private final int NF_ID = 9999;
	private AlertDialog netErrorDialog = null;

	// 开始下载更新
	private void doupdate(String downloadUrl, String folder) {
		// Posts an ongoing notification with a 0/100 progress bar, then picks a target directory.
		// The public Downloads folder is used when it exists, and folder is ignored in that case.
		// Otherwise "<external>/Download" + folder is created, e.g. ".../Download/music/" for
		// "/music". The download thread gets mHandler and this activity, and the activity finishes
		// as soon as the thread starts.
		notification = new Notification(R.drawable.icon, getResources()
				.getString(R.string.update_ing), System.currentTimeMillis());
		notification.icon = R.drawable.icon;
		notification.contentView = new RemoteViews(getPackageName(),
				R.layout.update_notification);
		// 设置notification的Icon ，logo
		notification.contentView.setImageViewResource(R.id.update_notifi_icon,
				R.drawable.icon);
		// 显示在notification上的文字
		notification.contentView.setTextViewText(
				R.id.update_notifi_title,
				DHotelApplication.getContext().getString(R.string.app_name)
						+ getResources().getString(R.string.update));
		notification.contentView.setProgressBar(R.id.progressBar1, 100, 0,
				false);
		// 点击notification时的操作
		notification.contentIntent = PendingIntent.getActivity(
				MainActivity.this, 0, new Intent(MainActivity.this,
						RemoteViews.class), 0);
		// 设置为正在进行的通知，用户不能清除
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		manager = (NotificationManager) this
				.getSystemService(NOTIFICATION_SERVICE);
		// 显示这个通知
		manager.notify(NF_ID, notification);
		String sdCard = Environment.getExternalStorageState();
		String downloadDir = "";
		if (Environment.MEDIA_MOUNTED.equals(sdCard)) {
			if (Environment.getExternalStoragePublicDirectory(
					Environment.DIRECTORY_DOWNLOADS).exists()) {
				Log.i("TAG", "SDCARD 存在 DOWNLOAD文件夹");
				downloadDir = Environment.getExternalStoragePublicDirectory(
						Environment.DIRECTORY_DOWNLOADS).toString();
			} else {
				try {
					String sdCardPath = Environment
							.getExternalStorageDirectory().getPath();
					Log.i("TAG",
							"Environment.getExternalStorageDirectory().getPath()"
									+ " = " + sdCardPath);
					File file = new File(sdCardPath + "/"
							+ Environment.DIRECTORY_DOWNLOADS + folder + "/");
					file.mkdirs();
					downloadDir = file.getPath();
					Log.i("TAG", "sd卡中没有download文件夹，创建download文件夹");
				} catch (Exception e) {
					Log.i("TAG",
							"Create download Exception . No SdCard, Can't Run!");
				}
			}

			HttpDownloadThread httpDownloadThread = new HttpDownloadThread(this,
					downloadUrl, downloadDir, getPackageName(), "dhotel", "",
					mHandler, true);
			httpDownloadThread.setInstall(true);
			httpDownloadThread.setAgent(Utils.network_type);
			httpDownloadThread.setContext(this);
			httpDownloadThread.start();
			this.finish();
		} else {
			Log.i("TAG", "No SdCard, Can't update!");
		}
	}

	/**
	 * Layout click handler that skips the splash pictures.
	 */
	public void closeLogo(View view) {
		close();
	}

	private class MyWebViewDownLoadListener implements DownloadListener {
		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			// Tries the stock browser component explicitly. If it is not installed, startActivity
			// throws and the catch falls back to a plain VIEW intent for any handler.
			try {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.setClassName("com.android.browser",
						"com.android.browser.BrowserActivity");
				startActivity(intent);
			} catch (Exception e) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		}

	}

	private void addLogoPictures(JSONObject jsonObject, boolean forceUpdate) {
		try {

			// A non-empty serverhost replaces DHotelRestClient.BASE_URL with a trailing slash
			// added, which changes isServerUrl and later requests but not the already-built
			// pdviewurl and messageUrl.
			String serverhost = jsonObject.optString("serverhost", "").trim();
			if (serverhost != null && !serverhost.equals("")) {
				DHotelRestClient.BASE_URL = serverhost + "/";

			}
			// A missing "picfile" throws and reaches the catch, which shows the main layout.
			JSONArray listArray = jsonObject.getJSONArray("picfile");

			if (listArray == null || listArray.length() == 0) {

				// With no pictures the splash closes, except under a forced update, when the logo
				// layout stays behind the update dialog.
				if (!forceUpdate)
					close();
				return;
			}
			for (int i = 0; i < listArray.length(); i++) {

				JSONObject pic = listArray.getJSONObject(i);

				View logoView = LayoutInflater.from(this).inflate(
						R.layout.business_logo, null);
				ViewHolder holder = new ViewHolder();
				TextView pop_title = logoView
						.findViewById(R.id.pop_title);
				pop_title.setVisibility(View.GONE);
				TextView pop_content = logoView
						.findViewById(R.id.pop_content);
				pop_content.setVisibility(View.GONE);
				LinearLayout ll = logoView
						.findViewById(R.id.linearLayout1);
				ll.setVisibility(View.GONE);

				holder.smartImageView = logoView
						.findViewById(R.id.bs_logo);
				holder.smartImageView.setImage( new WebImage(DHotelRestClient.BASE_URL+pic.optString("pic","").substring(1)),R.drawable.def_icon);

				holder.smartImageView.setScaleType(ScaleType.FIT_XY);
				flipper.addView(logoView);
			}
			logoLayout.setVisibility(View.VISIBLE);
			mainLayout.setVisibility(View.GONE);
			flipper.setVisibility(View.VISIBLE);

			// 给flipper加图片过渡动画
			flipper.startAnimation(AnimationUtils.loadAnimation(
					DHotelApplication.getContext(), R.anim.slide_left_in));
			iv_logo.setVisibility(View.GONE);
			iv_logo.startAnimation(AnimationUtils.loadAnimation(
					DHotelApplication.getContext(), R.anim.slide_left_out));

		} catch (Exception e) {

			close();
		}

	}

	/**
	 * Holds the image view of one inflated splash page.
	 */
	class ViewHolder {
		SmartImageView smartImageView;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// All activity touches go through the detector, which calls back into onFling and the
		// other gesture methods below.
		return detector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	private void getAppLogo() {
		try {
			DHotelRequestParams params = new DHotelRequestParams();
			DHotelResponseHandler handler = new DHotelResponseHandler() {

				// The version block triggers the update prompt only when updateurl is non-empty.
				// forceupdate is true only for the string "true" in any case. The splash pictures
				// are handled afterwards, with the forced flag.
				@Override
				public void onSuccess(JSONObject response) {
					try {
						Utils.Log(TAG, response.toString());
						boolean forceupdate = false;
						if (response.has("version")) {
							JSONObject version = response.getJSONObject("version");
							String updateurl = version.optString("updateurl", "");
							if (updateurl.length() > 0) {
								String sforceupdate = version.optString(
										"forceupdate", "false");
								forceupdate = Boolean.parseBoolean(sforceupdate);
								String memo = version.optString("memo", "");

								Bundle b = new Bundle();
								b.putString("memo", memo);
								b.putBoolean("forceupdate", forceupdate);
								b.putString("updateurl", updateurl);
								Message message = new Message();
								message.setData(b);
								message.what = SHOW_UPDATE;
								mHandler.sendMessage(message);
							}
						}

						addLogoPictures(response, forceupdate);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onCacheSuccess(JSONObject response) {
					// Cached responses take exactly the same path as fresh ones.
					onSuccess(response);
				}

				@Override
				public void onFailure(Throwable error) {
				}
			};
			// A failed request does nothing, leaving the splash layouts as they are.
			DHotelRestClient.post(MainActivity.this, "info_openPic",
					params, handler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean ret = false;
		if (flipper != null && flipper.getChildCount() != 0) {
			int i = flipper.getDisplayedChild();
			// A swipe of more than 20 px to the left advances, and on the last page it closes the
			// splash. For example, with three pages showing index 2, the swipe calls close(). The
			// page indicator is updated only when moving forward.
			if (e1.getX() - e2.getX() > 20) {

				flipper.setInAnimation(AnimationUtils.loadAnimation(
						MainActivity.this, R.anim.slide_left_in));
				flipper.setOutAnimation(AnimationUtils.loadAnimation(
						MainActivity.this, R.anim.slide_left_out));

				if (i >= flipper.getChildCount() - 1) {
					close();
				} else {
					flipper.showNext();
					pcv.generatePageControl(i + 1);
				}
				ret = true;
			}

			else if (e1.getX() - e2.getX() < -20) {
				// A swipe of more than 20 px to the right goes back one page unless the first page
				// is shown.
				flipper.setInAnimation(AnimationUtils.loadAnimation(
						MainActivity.this, R.anim.slide_right_in));
				flipper.setOutAnimation(AnimationUtils.loadAnimation(
						MainActivity.this, R.anim.slide_right_out));
				if (i > 0)
					flipper.showPrevious();

				ret = true;
			}
		}
		return ret;
	}

	private void close() {
		// Ends the splash: shows the main layout and hides the logo layout and the flipper.
		mainLayout.setVisibility(View.VISIBLE);
		logoLayout.setVisibility(View.GONE);
		flipper.setVisibility(View.GONE);
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {

		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {

		return false;
	}

	public void isNet() {
		// 判断网络是否可用
		if (Utils.isNetWork(this)) {
			// 开启一个线程，我们用来处理在启动页面的信息加载工作
			Thread thread = new Thread(this);
			// The thread runs this activity's run() for the timed SHOW_LIST message.
			thread.start();
			Utils.Log("MainActivity", "当前网络可用");
		} else {
			// 否则弹出提示对话框
			alertNetError();
		}
	}

	// 没有网络时弹出对话框
	private void alertNetError() {
		// 对话框对象
		CharSequence settingText = getString(R.string.net_setting);
		CharSequence cancelText = getString(R.string.xml_cancel);
		CharSequence titleText = getString(R.string.friend_warn);
		CharSequence messageText = getString(R.string.net_pormpt);
		// "Settings" opens wireless settings and sets flag, so onRestart retries isNet when the
		// user returns. "Cancel" closes the activity.
		netErrorDialog = Utils.createAlertDialogWithTitle(this, titleText,
				messageText, settingText, cancelText,
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						netErrorDialog.dismiss();
						startActivityForResult(new Intent(
								android.provider.Settings.ACTION_WIRELESS_SETTINGS), 0); // 直接进入手机中的wifi网络设置界面
						flag = true;
					}
				}, new OnClickListener() {
					@Override
					public void onClick(View v) {
						netErrorDialog.dismiss();
						MainActivity.this.finish();
					}
				}, R.drawable.icon);

		netErrorDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Back on the dialog also finishes the activity. Returning false leaves the key to
				// the default dialog handling as well.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
					netErrorDialog.dismiss();
					MainActivity.this.finish();
				}
				return false;
			}
		});

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Only a return from the settings screen opened by alertNetError re-checks the network;
		// flag is cleared first so this happens once.
		if (flag) {
			flag = !flag;
			isNet();
		}
	}

	public boolean dispatchKeyEvent(KeyEvent event) {
		// Passes every key event through unchanged, so onKeyDown still receives back presses.
		return super.dispatchKeyEvent(event);
	}

}
