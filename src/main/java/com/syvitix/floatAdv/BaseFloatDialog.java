/*
 * Shows a video advert in a small floating window that the user can drag, over either the host
 * activity or, for other contexts, a system overlay. The constructor picks the window manager and
 * window type, sets default layout params and inflates the logo view, whose touch listener is
 * attached at once. show(param) then reads the advert JSON, places and adds the view, and starts a
 * MediaPlayer once the TextureView surface is ready; the view stays hidden until buffering first
 * reaches 5%. Touches are split into taps (click report), drags (window moved and kept inside
 * screen margins) and close-button releases (player released and FloatAdvUtil told to stop).
 * pause, resume and destroy manage the player across the host lifecycle, and they only act after
 * show has set up the texture view.
 */
package com.syvitix.floatAdv;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Outline;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.ControlUtil.R;
import com.syvitix.ZdyTextView.DisplayUtil;

import java.io.IOException;

import org.json.JSONObject;

public abstract class BaseFloatDialog {
	/**
	 * Hooks used whenever no GetViewCallback is set; of these, this class itself calls only
	 * getLogoView, dragingLogoViewOffset and onDestoryed.
	 */
	protected abstract void dragingLogoViewOffset(View logoView, boolean draging, boolean canReset, float offsetRate);
	protected abstract View getLogoView(LayoutInflater inflater);
	protected abstract void resetLogoViewSize(int width, View logoView);
	protected abstract void leftViewOpened(View btnLeft);
	protected abstract void leftOrRightViewClosed(View BtnLeft);
	protected abstract void rightViewOpened(View btnRight);
	protected abstract void onDestoryed();

	private WindowManager wManager;
	private WindowManager.LayoutParams wmParams;
	private TextureView texture_view;
	private MediaPlayer mediaPlayer;
	private ImageView closeImg;
	private String videoUrl;
	private String jumpUrl;
	/**
	 * Position in milliseconds saved by pause and sought back to by resume.
	 */
	private int playbackPosition;
	/**
	 * Advert identifiers read from show's JSON and passed unchanged to every CommonUtil report.
	 */
	private String advDeId;
	private String advId;
	private String advName;

	private int mScreenWidth;     // 当前屏幕的宽度
	private int mScreenHeight;     // 当前屏幕的高度
	/**
	 * Root view added to the window; show expects it to contain R.id.close and R.id.texture_view.
	 */
	protected View logoView;

	public static final int LEFT = 0;
	public static final int RIGHT = 1;

	public static final String LOCATION_X = "locationX";
	public static final String LOCATION_Y = "locationY";

	/**
	 * View-relative down point, plus the distances that floatEventMove accumulates from it;
	 * floatEventUp uses them to tell a tap from a drag.
	 */
	private float downX;
	private float downY;
	private float moveX;
	private float moveY;
	private float mXInView;// 记录手指落下时视图中的X位置
	private float mYinview;// 记录手指落下时视图中的Y位置
	private float mXDownInScreen;// 记录手指落下时屏幕上的X位置
	private float mYDownInScreen;// 记录手指落下时屏幕上的Y位置
	private float mXInScreen;// 记录手指移动时屏幕上的X位置
	private float mYInScreen;// 记录手指移动时屏幕上的Y位置

	private long downTimeMillis;// 记录手指按下时间

	private Handler mHandler = new Handler(Looper.getMainLooper());

	private Interpolator mLinearInterpolator = new LinearInterpolator();

	private boolean isDraging = false;              // 是否是拖动

	private Context mActivity;//上下文句柄

	/**
	 * Makes the buffering reveal happen once per instance, on the first update at or above 5%.
	 */
	private boolean showFlag = false;

	private int mOffsetToLeft;  // 方形视图需要屏幕左边需要预留部分距离，防止完全挡住屏幕功能，该偏差即预留的距离
	private int mOffsetToRight; // 方形视图需要屏幕右边需要预留部分距离，防止完全挡住屏幕功能，该偏差即预留的距离
	private int mOffsetToTop;  // 方形视图需要屏幕上边需要预留部分距离，防止完全挡住屏幕功能，该偏差即预留的距离
	private int mOffsetToBottom;  // 方形视图需要屏幕下边需要预留部分距离，防止完全挡住屏幕功能，该偏差即预留的距离

	/**
	 * True when the context is an Activity, so the window lives in that activity's window manager.
	 */
	private boolean isApplictionDialog = false; //是否为应用程序对话框

	public boolean isApplictionDialog() {
		return isApplictionDialog;
	}

	/**
	 * initFloatWindow must run before initFloatView, because the view is later added with these
	 * params. The top margin adds the top bar, the status bar and 2 scaled units; left and right
	 * margins are 15 scaled units.
	 */
	protected BaseFloatDialog(Context activity) {
		mActivity = activity;
		initFloatWindow();
		initFloatView();
		mOffsetToTop = tdxAppFuncs.getInstance().GetTopBarHeight()
			+ tdxAppFuncs.getInstance().GetStatusBarHeight(mActivity)
			+ tdxAppFuncs.getInstance().GetValueByVRate(2);
		mOffsetToBottom = tdxAppFuncs.getInstance().GetBottomBarHeight()
			+ tdxAppFuncs.getInstance().GetValueByVRate(2);
		mOffsetToLeft = tdxAppFuncs.getInstance().GetValueByVRate(15);
		mOffsetToRight = tdxAppFuncs.getInstance().GetValueByVRate(15);
	}

	/**
	 * Called by floatEventUp for a tap; it only sends the click report, and subclasses may
	 * override it.
	 */
	protected void floatClickEvent() {
		CommonUtil.sendClickMessage(advDeId, advId, advName);
	}

	public Context getContext(){
		return mActivity;
	}

	/**
	 * Uses the callback's view when a callback is set, otherwise the subclass's, and throws if
	 * neither gives a view; the shared touchListener handles drag and tap.
	 */
	private void initFloatView() {
		LayoutInflater inflater = LayoutInflater.from(mActivity);
		logoView = mGetViewCallback == null ? getLogoView(inflater) : mGetViewCallback.getLogoView(inflater);
		if (logoView == null) {
			throw new IllegalArgumentException("Must impl GetViewCallback or impl " + this.getClass().getSimpleName() + "and make getLogoView() not return null !");
		}
		logoView.setOnTouchListener(touchListener);
	}

	/**
	 * An Activity context gets its own window manager and TYPE_APPLICATION; any other context gets
	 * the system window service and a type chosen by API level.
	 */
	private void initFloatWindow() {
		// 获取WindowManager服务
		// 获取的是WindowManager
		// 更新对象，用于后面更新悬浮窗位置
		wmParams = new WindowManager.LayoutParams();
		if(mActivity instanceof Activity) {
			wManager = ((Activity) mActivity).getWindowManager();
			wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
			isApplictionDialog = true;
		} else {
			wManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
			// API 19 to 23 use TYPE_TOAST. Below 19 and 24 to 25 use TYPE_PHONE. 26 and above use TYPE_APPLICATION_OVERLAY.
			if(android.os.Build.VERSION.SDK_INT >= 19)
			{
				if(Build.VERSION.SDK_INT >= 26)
					wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
				else if(Build.VERSION.SDK_INT > 23)
					wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
				else
					wmParams.type = WindowManager.LayoutParams.TYPE_TOAST;
			}
			else
			{
				wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
			}
			isApplictionDialog = false;
		}
		// 获取屏幕的宽、高
		mScreenWidth = wManager.getDefaultDisplay().getWidth();
		mScreenHeight = wManager.getDefaultDisplay().getHeight();
		// 设置效果为背景透明
		wmParams.format = PixelFormat.RGBA_8888;

		// 设置显示的模式
		wmParams.gravity = Gravity.START | Gravity.TOP;
		//FLAG_NOT_FOCUSABLE 悬浮窗不获取焦点
		wmParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
			| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

		// 悬浮窗的默认位置
		int defaultHeight = 1400;
		int defaultWidth  = 1080 ;
		if(mScreenHeight > 0) { // 保护，防止屏幕大小设置失败
			defaultHeight = mScreenHeight * 2 / 3;
		}
		if (mScreenWidth > 0) {
			defaultWidth = mScreenWidth ;
		}
		// Reads positions stored with saveSetting in the "floatAdvLogo" preferences, with the
		// defaults when none is stored.
		int locationX = getSetting(LOCATION_X, defaultWidth) ;
		int locationY = getSetting(LOCATION_Y, defaultHeight) ;

		// A stored value of zero or below, or one equal to the default, gives the default, e.g.
		// locationX 0 becomes 1080.
		if (locationX <= 0 || locationX == defaultWidth) {
			wmParams.x = defaultWidth ;  // 初始位置为屏幕的最右侧,相对父布局
		} else {
			wmParams.x = locationX;
		}
		if (locationY <= 0 || locationY == defaultHeight) {
			wmParams.y = defaultHeight ;
		} else {
			wmParams.y = locationY ;
		}
		wmParams.alpha = 1.0F;
		//设置悬浮窗口长宽数据
		wmParams.width  = tdxAppFuncs.getInstance().GetValueByVRate(162);
		wmParams.height = tdxAppFuncs.getInstance().GetValueByVRate(340);
	}

	/**
	 * Saves the position before pausing so resume can seek back to it.
	 */
	public void pause() {
		if (mediaPlayer != null) {
			playbackPosition = mediaPlayer.getCurrentPosition();
			mediaPlayer.pause();
		}
	}

	/**
	 * Four cases: no texture view (show has not reached it) does nothing; no player and no surface
	 * yet waits for onSurfaceTextureAvailable; no player with a ready surface builds one here and
	 * prepares it; an existing player seeks to the saved position and restarts. A player built
	 * here gets no buffering or completion listener.
	 */
	public void resume() {
		if (texture_view == null) {
			return ;
		}
		// 画面还没准备好: 由 onSurfaceTextureAvailable 开始播放
		if (mediaPlayer == null && !texture_view.isAvailable()) {
			return ;
		}
		try {
			if (mediaPlayer == null) {
				mediaPlayer = new MediaPlayer();
				Surface surface = new Surface(texture_view.getSurfaceTexture());
				mediaPlayer.setSurface(surface);
				mediaPlayer.setDataSource(videoUrl);
				mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						mp.start();
					}
				});
				mediaPlayer.prepareAsync();
			} else {
				mediaPlayer.seekTo(playbackPosition);
				mediaPlayer.start();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stops and releases the player and drops it, so a later resume with a ready surface builds a
	 * new one; the window itself stays until dismiss.
	 */
	public void destroy() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	private int mResetLocationValue;
	/**
	 * An empty param returns without adding the window; bad JSON or a failing addView is printed
	 * and swallowed.
	 */
	public void show(String param) {
		if (TextUtils.isEmpty(param)) {
			return;
		}
		try {
			JSONObject json = new JSONObject(param) ;
			videoUrl = json.optString("VideoUrl") ;
			jumpUrl = json.optString("JumpUrl");
			advDeId = json.optString("AdvDeId") ;
			advId = json.optString(("AdvId"));
			advName = json.optString("AdvName");
			// optInt gives 0 for a missing key, so only positive values override the default size.
			int advWidth = json.optInt("AdvWidth") ;
			int advHeight = json.optInt("AdvHeight");
			if (advWidth > 0) {
				wmParams.width = advWidth ;
			}
			if (advHeight > 0) {
				wmParams.height = advHeight ;
			}
			// Always replaces the position from initFloatWindow and the saved settings with a
			// bottom-right spot. Example: screen height 1920, height 340, bottom bar 100, status
			// bar 60 gives y = 1920-340-100+60 = 1540.
			wmParams.x = mScreenWidth - wmParams.width - mOffsetToRight ; // 初始位置为屏幕的最右侧,相对父布局
			wmParams.y = (mScreenHeight - wmParams.height - tdxAppFuncs.getInstance().GetBottomBarHeight() + tdxAppFuncs.getInstance().GetStatusBarHeight(mActivity));
			// The view is added first; its child views are looked up only afterwards.
			wManager.addView(logoView, wmParams);
			if (wManager != null && logoView != null) {
				closeImg = (ImageView) logoView.findViewById(R.id.close);
				texture_view = (TextureView) logoView.findViewById(R.id.texture_view);
				// From API 21 the video is clipped to a rounded rectangle with a 12 dp corner
				// radius.
				if (Build.VERSION.SDK_INT >= 21) {
					texture_view.setClipToOutline(true);
					texture_view.setOutlineProvider(new BaseFloatDialog.TextureVideoViewOutlineProvider(DisplayUtil.dip2px(12, tdxAppFuncs.getInstance().getDensity())));
				}
				// Playback cannot start until the surface exists, so the player is built in this
				// callback.
				texture_view.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
					@Override
					public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
						mediaPlayer = new MediaPlayer();
						Surface surface1 = new Surface(surface);
						mediaPlayer.setSurface(surface1);
						try {
							mediaPlayer.setDataSource(videoUrl);
							mediaPlayer.setLooping(false);
							mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
								@Override
								public void onPrepared(MediaPlayer mp) {
									mp.start();
								}
							});
							mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
								@Override
								public void onBufferingUpdate(MediaPlayer mp, int percent) {
									// Updates below 5% are ignored; the first one at or above
									// shows the view, and 400 ms later shows the close image with
									// its drawable and the shared touch listener.
									if (percent < 5) {
										return;
									}
									if (!showFlag) {
										if (logoView != null) {
											logoView.setVisibility(View.VISIBLE);
										}
										new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
											@Override
											public void run() {
												if (closeImg != null) {
													closeImg.setVisibility(View.VISIBLE);
													closeImg.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("video_close"));
													closeImg.setOnTouchListener(touchListener);
												}
											}
										}, 400);
										showFlag = true;
									}
								}
							});
							// Completion only sends the finish report; setLooping(false) above
							// means the video plays once.
							mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
								@Override
								public void onCompletion(MediaPlayer mp) {
									CommonUtil.sendFinishMessage(advDeId, advId, advName);
								}
							});
							mediaPlayer.prepareAsync();
							// Hides the window while the player prepares; the buffering listener
							// reveals it.
							logoView.setVisibility(View.INVISIBLE);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
					}

					@Override
					public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
						// Returning true lets the TextureView release the SurfaceTexture itself;
						// the player is not touched here.
						return true;
					}

					@Override
					public void onSurfaceTextureUpdated(SurfaceTexture surface) {
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clamps the dragged position inside the margins, then pushes it to the window; isDraging ends
	 * true on every path. Bottom example: screen height 1920, bottom margin 110, view height 340,
	 * status bar 60 caps y at 1920-110-340+60 = 1530.
	 */
	private void updateViewPosition() {
		isDraging = true;
		//如果y坐标值小于屏幕的最上方，将y坐标设置为视图所能显示的最上方（左上角为原点）
		if (wmParams.y - mOffsetToTop <= 0) { // 距离顶部还有一定距离就开始回弹
			wmParams.y = mOffsetToTop;
			isDraging = true;
		} else if (wmParams.y +  logoView.getHeight() - tdxAppFuncs.getInstance().GetStatusBarHeight(mActivity) > mScreenHeight - mOffsetToBottom) {  // 超出底部边界
			wmParams.y = mScreenHeight - mOffsetToBottom - logoView.getHeight() + tdxAppFuncs.getInstance().GetStatusBarHeight(mActivity);
			isDraging = true;
		}

		// Horizontal example: width 1080, right margin 45, view width 300 caps x at 735; below the
		// left margin x snaps to it.
		if (wmParams.x <= mOffsetToLeft) { // 超出左边界
			wmParams.x = mOffsetToLeft;
			isDraging = true;
		} else if (wmParams.x + logoView.getWidth() > mScreenWidth - mOffsetToRight ) {
			wmParams.x = (mScreenWidth - mOffsetToRight - logoView.getWidth());
			isDraging = true;
		}
		// 更新悬浮球(位置数据发生变化)
		wManager.updateViewLayout(logoView, wmParams);
	}

	//接收视图的触摸事件,处理拖动等效果
	private View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent ev) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				floatEventDown(ev);
				break;
			case MotionEvent.ACTION_MOVE:
				if(v instanceof ImageView) {
				} else {
					floatEventMove(ev);
				}
				break;
			case MotionEvent.ACTION_UP:
				if(v instanceof ImageView) {
					// Only the "close" tag has an action: release the player, ask FloatAdvUtil to
					// stop this context's window, then send the close report.
					switch ((String)(v.getTag())) {
						case "close":
							if (mediaPlayer != null) {
								mediaPlayer.stop();
								mediaPlayer.release();
								mediaPlayer = null;
							}
							//移除播放窗口
							FloatAdvUtil.getInstance().onStop(getContext());
							CommonUtil.sendCloseMessage(advDeId, advId, advName);
							break;
					}
				} else {
					floatEventUp();
				}
				break;
			default:
				break;
			}
			return true;
		}
	};

	/**
	 * Resets the tap counters and drag flag and records the down point both inside the view and on
	 * screen.
	 */
	private void floatEventDown(MotionEvent ev)
	{
		// 获取手指按下时的屏幕位置。
		downTimeMillis = System.currentTimeMillis();
		moveY = 0;
		moveX = 0;
		isDraging = false;
		// 获取相对View的坐标，即以此View左上角为原点
		downX = mXInView = ev.getX();
		downY = mYinview = ev.getY();
		mXDownInScreen = ev.getRawX();
		mYDownInScreen = ev.getRawY();
		mXInScreen = ev.getRawX();
		mYInScreen = ev.getRawY();
	}

	/**
	 * moveX and moveY add the full distance from the down point on each event, not the step, so
	 * they grow quickly during a drag.
	 */
	private void floatEventMove(MotionEvent ev)
	{
		moveX += Math.abs(ev.getX() - downX);
		moveY += Math.abs(ev.getY() - downY);
		mXInScreen = ev.getRawX();
		mYInScreen = ev.getRawY();
		// 根据按下时和当前的位置差判断是否为拖动
		if (Math.abs(mXInScreen - mXDownInScreen) > logoView.getWidth() / 10 //左右方向移动
			|| Math.abs(mYInScreen - mYDownInScreen) > logoView.getWidth() / 10) {//上下方向移动
			// Subtracting the in-view offset keeps the same point of the view under the finger.
			wmParams.x = (int) (mXInScreen - mXInView);
			wmParams.y = (int) (mYInScreen - mYinview);
			updateViewPosition();
			// 计算logo横向位置相对屏幕中线的比例
			double medianOfXY = mScreenWidth / 2;
			float offsetOfXY = (float) ((medianOfXY - Math.abs(wmParams.x - medianOfXY)) / medianOfXY);
			// 回调拖动视图方法
			if (mGetViewCallback == null) {
				dragingLogoViewOffset(logoView, isDraging, false, offsetOfXY);
			} else {
				mGetViewCallback.dragingLogoViewOffset(logoView, isDraging, false, offsetOfXY);
			}
		} else {
			// Small moves report a reset with offset 0 instead of a drag.
			isDraging = false;
			if (mGetViewCallback == null) {
				dragingLogoViewOffset(logoView, false, true, 0);
			} else {
				mGetViewCallback.dragingLogoViewOffset(logoView, false, true, 0);
			}
		}
	}

	/**
	 * A tap is reported only when both rules hold; any other release just clears isDraging after a
	 * move beyond a fifth of the view width or height.
	 */
	private void floatEventUp()
	{
		long mSpaceMillis = System.currentTimeMillis() - downTimeMillis;
		// A tap is under 200 ms with both accumulated moves under 20.
		if(mSpaceMillis < 200
				&& (moveX < 20 && moveY < 20)) {
			//点击事件执行操作
			floatClickEvent();
		} else {
			if (Math.abs(mXInScreen - mXDownInScreen) > logoView.getWidth() / 5 //左右方向移动
				|| Math.abs(mYInScreen - mYDownInScreen) > logoView.getHeight() / 5) {//上下方向移动
				isDraging = false;
			}
		}
	}

	/**
	 * Removes the window at once and then fires onDestoryed; if removal throws, the error is
	 * printed and onDestoryed is skipped. The player is not released here.
	 */
	public void dismiss() {
		// 移除浮动窗口
		logoView.clearAnimation();
		try {
			wManager.removeViewImmediate(logoView);
			isDraging = false;
			if (mGetViewCallback == null) {
				onDestoryed();
			} else {
				mGetViewCallback.onDestoryed();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Any failure reading the preferences gives the default.
	 */
	private int getSetting(String key, int defValue) {
		try {
				SharedPreferences settings = mActivity.getSharedPreferences("floatAdvLogo", Context.MODE_PRIVATE);
				return settings.getInt(key, defValue);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return defValue;
	}

	/**
	 * apply() queues the write, so the value may reach storage after this returns.
	 */
	public void saveSetting(String key, int value) {
		try {
				SharedPreferences.Editor editor = mActivity.getSharedPreferences("floatAdvLogo", Context.MODE_PRIVATE).edit();
				editor.putInt(key, value);
				editor.apply();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * When set, its methods are used in place of the matching abstract hooks.
	 */
	private GetViewCallback mGetViewCallback = null;

	public interface GetViewCallback {
		View getLogoView(LayoutInflater inflater);
		View getLeftView(LayoutInflater inflater, View.OnTouchListener touchListener);
		View getRightView(LayoutInflater inflater, View.OnTouchListener touchListener);
		void dragingLogoViewOffset(View logoView, boolean isDraging, boolean isReset, float mOffset);
		void onDestoryed();
		void shrinkLeftLogoView(View logoView); // 缩小并贴边左边
		void shrinkRightLogoView(View logoView); // 缩小并贴近右边
		void resetLogoViewSize(int btnWidth, View logoTextView); // 左右键复原
		void leftViewOpened(View btnLeft);
		void rightViewOpened(View btnRight);
		void leftOrRightViewClosed(View btnLeft);
	}

	/**
	 * Rounds the video corners; the radius is in pixels.
	 */
	public class TextureVideoViewOutlineProvider extends ViewOutlineProvider {
		private float mRadius;  // 圆角弧度

		// 参数即圆角弧度
		public TextureVideoViewOutlineProvider(float radius) {
			mRadius = radius;
		}
		// 重写 getOutline 方法
		@Override
		public void getOutline(View view, Outline outline) {
			Rect rect = new Rect();
			// The size comes from the view's visible rectangle, so a view partly off-screen gets
			// an outline only as large as its visible part.
			view.getGlobalVisibleRect(rect);
			// 左上右下都设置padding为 0 像素，并且实现圆角弧度
			outline.setRoundRect(new Rect(0, 0, rect.right - rect.left - 0, rect.bottom - rect.top - 0), mRadius);
		}
	}

}
