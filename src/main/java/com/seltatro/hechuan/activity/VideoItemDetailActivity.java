/*
 * Plays one video item on a SurfaceView with its own controls, above a two-tab pager of text and
 * comments. onCreate reads the intent's News and builds the views, then loadVideoDate fetches the
 * details by id. On success it sets path, the pager adapter and the comment view, calls play(0)
 * and starts the upDateSeekBar loop. play queues item1, whose listener resets and prepares
 * mediaPlayer on path, and PreparedListener starts it at a saved offset. Surface callbacks save
 * and restore that offset, fullScreenBox drives the orientation, and onConfigurationChanged
 * resizes the surface and controls for each orientation.
 */
package com.seltatro.hechuan.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.ab.task.AbTaskItem;
import com.ab.task.AbTaskListener;
import com.ab.task.AbTaskQueue;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;
import com.seltatro.hechuan.adapter.MyPagerAdapter;
import com.seltatro.hechuan.app.AppContext;
import com.seltatro.hechuan.bean.News;
import com.seltatro.hechuan.common.ColumValue;
import com.seltatro.hechuan.common.URLS;
import com.seltatro.hechuan.utils.CommonUtils;
import com.seltatro.hechuan.utils.HTTPUtils;
import com.seltatro.hechuan.utils.NetworkUtils;
import com.seltatro.hechuan.view.CustomCommentView;
import com.seltatro.hechuan.view.CustomTitleBar;
import com.zm.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 视频详情
 */
public class VideoItemDetailActivity extends FragmentActivity implements
		OnClickListener {
	private CustomTitleBar titleBar;
	private ScrollView videoScrollView;
	private HorizontalScrollView mHorizontalScrollView;
	/**
	 * x offset in pixels where the divider's last translate animation started; paired with
	 * endPosition, it lets each frame animate on from where the previous frame ended.
	 */
	private int beginPosition;
	private int endPosition;
	private ImageView videoDivideImg;

	private ProgressBar videoLoading;
	private TextView videoLoadingText;

	private Context context;
	private RadioGroup videoGroup;
	private RadioButton tempBtn;
	private ViewPager videoPager;
	private CustomCommentView commentView;
	
	private int currentFragmentIndex;
	private MyPagerAdapter pagerAdater;

	private int mSurfaceViewWidth;
	private int mSurfaceViewHeight;
	/**
	 * Width of one tab and of the divider: half the screen width, because the pager has two pages,
	 * e.g. 540 on a 1080-wide screen.
	 */
	private int item_width;
	/**
	 * Set while the pager settles so onPageScrolled stops moving the divider, and cleared when a
	 * new drag starts.
	 */
	private boolean isEnd;


	private AppContext appContext;

	private AbTaskQueue mAbTaskQueue;
	private AbTaskItem item1;
	/**
	 * Playback offset in milliseconds, saved when the surface is destroyed mid-play;
	 * surfaceCreated resumes from it only when it is above zero.
	 */
	private int position;
	private PreparedListener preparedListener;
	private MediaPlayer mediaPlayer;
	private Animation animation = null;
	private String path;
	private SurfaceView surfaceView;
	private SeekBar seekbar;
	private CheckBox playBox;
	private CheckBox fullScreenBox;
	private RelativeLayout controlsLayout;
	private upDateSeekBar update;
	/**
	 * Keeps the seek bar loop rescheduling itself; it is only cleared once a tick finds
	 * mediaPlayer null after onDestroy.
	 */
	private boolean isPlaying = true;
	private LinearLayout pagerLiner;
	/**
	 * One params object shared by surfaceView and controlsLayout, so both take the same size on
	 * every orientation change.
	 */
	private RelativeLayout.LayoutParams lp;
	/**
	 * videoNews comes from the intent and only supplies the id for the request; videoData holds
	 * what the server returns and stays empty until then.
	 */
	private News videoNews = new News();
	private News videoData = new News();
	private RelativeLayout relat;
	private List<View> viewsList = new ArrayList<View>();
	private List<News> commentList = new ArrayList<News>();
	/**
	 * True until the first tick that sees the player playing; that tick hides the controls once
	 * and then leaves them to the user.
	 */
	private boolean isContVisiable = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.video_item_detail_layout);
		update = new upDateSeekBar();
		mediaPlayer = new MediaPlayer();
		context = this;
		appContext = (AppContext) getApplication();
		// The caller must pass a News under "video"; its id is used by loadVideoDate and the pager
		// adapter.
		videoNews = (News) getIntent().getSerializableExtra("video");
		initTitleBar();
		initView();
	}

	private void initTitleBar() {
		titleBar = (CustomTitleBar) findViewById(R.id.video_title_bar);
		titleBar.setTitleText("视频");
		titleBar.setTitleBarColor(getResources().getColor(R.color.nopre_color));
		titleBar.setFocusable(true);
		titleBar.setFocusableInTouchMode(true);
		titleBar.requestFocus();
	}

	@SuppressLint("InflateParams")
	private void initView() {
		ColumValue colum = new ColumValue(context);
		// Screen size is read only once, here; the landscape branch later swaps these two values
		// instead of reading them again.
		mSurfaceViewWidth = colum.getScreenW();
		mSurfaceViewHeight = colum.getScreenH();
		item_width = mSurfaceViewWidth / 2;
		videoScrollView = (ScrollView) findViewById(R.id.video_scroll_view);
		mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.hsv_view);
		videoDivideImg = (ImageView) findViewById(R.id.video_detail_rvdivide_img);
		videoGroup = (RadioGroup) findViewById(R.id.video_detail_group);
		videoPager = (ViewPager) findViewById(R.id.video_detail_radio_pager);
		relat = (RelativeLayout) findViewById(R.id.divide_relat);

		commentView = (CustomCommentView) findViewById(R.id.video_commentView);
		pagerLiner = (LinearLayout) findViewById(R.id.video_detail_pager_liner);
		videoLoading = (ProgressBar) findViewById(R.id.video_loading);
		videoLoadingText = (TextView) findViewById(R.id.video_loading_text);
		LayoutInflater mInflater = getLayoutInflater();
		viewsList.add(mInflater.inflate(R.layout.video_detail_textview, null));
		viewsList.add(mInflater.inflate(R.layout.video_detail_comment_listview, null));
		// The pager is given the screen height less a fixed 338 dp.
		videoPager.setLayoutParams(
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, mSurfaceViewHeight
								- CommonUtils.dip2px(context, 338)));
		videoDivideImg.getLayoutParams().width = item_width;
		relat.getLayoutParams().width = mSurfaceViewWidth;
		videoGroup.setOnCheckedChangeListener(checkListener);
		videoPager.setOnPageChangeListener(pageListener);
		// Checking the first tab fires checkListener, which shows page 0.
		tempBtn = (RadioButton) videoGroup.getChildAt(0);
		tempBtn.setChecked(true);
		// 视频播放
		seekbar = (SeekBar) findViewById(R.id.seekbar);
		surfaceView = (SurfaceView) findViewById(R.id.surface);
		controlsLayout = (RelativeLayout) findViewById(R.id.btm);
		fullScreenBox = (CheckBox) findViewById(R.id.quanping);
		playBox = (CheckBox) findViewById(R.id.issrt);
		setControlsVerHeight();
		playBox.setOnCheckedChangeListener(checkChange);
		fullScreenBox.setOnCheckedChangeListener(checkChange);
		playBox.setChecked(false);
		fullScreenBox.setChecked(false);
		// Portrait player size is full width by a third of the screen height, e.g. 1080 by 640 on
		// a 1080x1920 screen.
		lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		lp.width = mSurfaceViewWidth;
		lp.height = mSurfaceViewHeight / 3;
		surfaceView.setLayoutParams(lp);
		controlsLayout.setLayoutParams(lp);
		surfaceView.getHolder().setFixedSize(lp.width, lp.height);
		surfaceView.getHolder().setKeepScreenOn(true);
		surfaceView.getHolder().addCallback(new surfaceCallBack());
		surfaceView.setOnClickListener(this);
		seekbar.setOnSeekBarChangeListener(new surfaceSeekBar());
		// On completion, checking playBox goes through checkChange, which pauses and hides the
		// controls. The player then rewinds to 0 and the bar resets, so the next uncheck replays
		// from the start.
		mediaPlayer.setOnCompletionListener(new OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				playBox.setChecked(true);
				mediaPlayer.seekTo(0);
				seekbar.setProgress(0);
				mediaPlayer.pause();
			}
		});
		mAbTaskQueue = AbTaskQueue.getInstance();

		// item1 is reused on every play call, and the current start offset travels in
		// preparedListener, which its task attaches.
		item1 = new AbTaskItem();
		item1.setListener(mediaItem);

		// Playback begins only after this request succeeds, because path is unknown until then.
		loadVideoDate();
	}

	/**
	 * In landscape the controls' height equals the portrait screen width, which is the landscape
	 * screen height.
	 */
	private void setControlsHorHeight() {
		RelativeLayout.LayoutParams parmas = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, mSurfaceViewWidth);
		controlsLayout.setLayoutParams(parmas);
	}

	/**
	 * In portrait the controls are a fixed 220 dp high; onConfigurationChanged later replaces this
	 * with lp.
	 */
	private void setControlsVerHeight() {
		RelativeLayout.LayoutParams parmas = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				CommonUtils.dip2px(context, 220));
		controlsLayout.setLayoutParams(parmas);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.surface:
			// Tapping the video toggles the controls between shown and gone.
			if (controlsLayout.getVisibility() == View.VISIBLE) {
				controlsLayout.setVisibility(View.GONE);
			} else {
				controlsLayout.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}

	private final class surfaceCallBack implements Callback {

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			// An offset of 0 means no playback was interrupted, so the first surface creation does
			// nothing and initial playback comes from loadVideoDate.
			if (position > 0) {
				play(position);
				position = 0;
			}
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			// Saving the offset before stopping lets surfaceCreated resume at the same point, e.g.
			// 42000 ms.
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				position = mediaPlayer.getCurrentPosition();
				mediaPlayer.stop();
			}
		}

	}

	private void play(int position) {
		// The start point travels with the task, since surfaceCreated clears the field at once.
		preparedListener = new PreparedListener(position);
		mAbTaskQueue.execute(item1);
	}

	AbTaskListener mediaItem = new AbTaskListener() {

		@Override
		public void get() {
			super.get();
			try {
				mediaPlayer.reset();

				mediaPlayer.setDataSource(path);
				mediaPlayer.setDisplay(surfaceView.getHolder());
				mediaPlayer.prepare();

				mediaPlayer.setOnPreparedListener(preparedListener);
			} catch (IllegalArgumentException | SecurityException
					| IllegalStateException | IOException e) {
				e.printStackTrace();
			}

		}
	};

	private final class PreparedListener implements OnPreparedListener {
		private int position;

		public PreparedListener(int position) {
			super();
			this.position = position;
		}

		@Override
		public void onPrepared(MediaPlayer mp) {
			// The player starts first and then seeks to the saved offset; an offset of zero plays
			// from the start.
			mediaPlayer.start();
			if (position > 0) {
				mediaPlayer.seekTo(position);
			}
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		// The full-screen flag is set here for both orientations.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Landscape hides the controls, comments and pager, and swaps the saved screen sizes so
		// the surface fills the rotated screen, e.g. 1920 by 1080. Checking fullScreenBox
		// re-enters checkChange, whose orientation check avoids requesting landscape a second
		// time.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			controlsLayout.setVisibility(View.GONE);
			commentView.setVisibility(View.INVISIBLE);
			pagerLiner.setVisibility(View.GONE);
			fullScreenBox.setChecked(true);
			setControlsHorHeight();
			lp.width = mSurfaceViewHeight;
			lp.height = mSurfaceViewWidth;
			surfaceView.setLayoutParams(lp);
			surfaceView.getHolder().setFixedSize(lp.width, lp.height);
			controlsLayout.setLayoutParams(lp);
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			// Portrait focuses the scroll view, restores comments and pager, and returns the
			// surface to full width by a third of the height. Unchecking fullScreenBox re-enters
			// checkChange, which requests portrait only if it is not already the requested
			// orientation.
			videoScrollView.setFocusable(true);
			videoScrollView.setFocusableInTouchMode(true);
			videoScrollView.requestFocus();
			controlsLayout.setVisibility(View.GONE);
			commentView.setVisibility(View.VISIBLE);
			pagerLiner.setVisibility(View.VISIBLE);
			setControlsVerHeight();
			fullScreenBox.setChecked(false);
			lp.width = mSurfaceViewWidth;
			lp.height = mSurfaceViewHeight * 1 / 3;
			surfaceView.setLayoutParams(lp);
			surfaceView.getHolder().setFixedSize(lp.width, lp.height);
			controlsLayout.setLayoutParams(lp);
		}
		super.onConfigurationChanged(newConfig);
	}

	CompoundButton.OnCheckedChangeListener checkChange = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {

			// fullScreenBox only requests an orientation; the resizing happens in
			// onConfigurationChanged when the change arrives.
			if (buttonView == fullScreenBox) {
				if (isChecked) {
					if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				} else {
					if (VideoItemDetailActivity.this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
			} else if (buttonView == playBox) {
				// playBox checked means paused and unchecked means playing; either change hides
				// the controls.
				controlsLayout.setVisibility(View.GONE);
				if (isChecked) {
					mediaPlayer.pause();
				} else {
					mediaPlayer.start();
				}
			}
		}
	};

	private final class surfaceSeekBar implements OnSeekBarChangeListener {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Maps the bar position to milliseconds, e.g. progress 50 of max 100 on a 200000 ms
			// video seeks to 100000.
			int value = seekbar.getProgress() * mediaPlayer.getDuration()
					/ seekbar.getMax();
			mediaPlayer.seekTo(value);
		}

	}

	class upDateSeekBar implements Runnable {
		@Override
		public void run() {
			mHandler.sendMessage(Message.obtain());
			if (isPlaying) {
				mHandler.postDelayed(update, 500);
			}
		}
	}

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A null player means onDestroy has run, so the loop is told to stop.
			if (mediaPlayer == null) {
				isPlaying = false;
				isContVisiable = true;
			} else if (mediaPlayer.isPlaying()) {
				videoLoading.setVisibility(View.GONE);
				videoLoadingText.setVisibility(View.GONE);
				if(isContVisiable){
					controlsLayout.setVisibility(View.GONE);
				}
				isContVisiable = false;
				isPlaying = true;
				int position = mediaPlayer.getCurrentPosition();
				int mMax = mediaPlayer.getDuration();
				int sMax = seekbar.getMax();
				// Scales the play position to the bar's range, e.g. 30000 of 120000 ms on a bar
				// with max 100 gives 25.
				seekbar.setProgress((position * sMax) / mMax);
			}
		}
	};

	RadioGroup.OnCheckedChangeListener checkListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Each tab id maps to one pager page, animating the switch.
			switch (checkedId) {
			case R.id.video_detail_left_rbtn:
				videoPager.setCurrentItem(0, true);
				break;
			case R.id.video_detail_right_rbtn:
				videoPager.setCurrentItem(1, true);
				break;

			default:
				break;
			}
		}
	};

	OnPageChangeListener pageListener = new OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// Selecting a page checks the matching radio button, which keeps tabs and pages in
			// step in both directions. The divider then jumps from its last drag position to the
			// tab's left edge.
			tempBtn = (RadioButton) videoGroup.getChildAt(position);
			tempBtn.setChecked(true);
			animation = new TranslateAnimation(endPosition, item_width
					* position, 0, 0);
			beginPosition = item_width * position;
			currentFragmentIndex = position;
			if (animation == null) {
				return;
			}
			animation.setFillAfter(true);
			animation.setDuration(0);
			videoDivideImg.startAnimation(animation);

			// Scrolls the tab strip to one tab before the selected one; for page 1 that target is
			// x 0.
			mHorizontalScrollView.smoothScrollTo(
					(currentFragmentIndex - 1) * item_width, 0);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			// While dragging, the divider follows the finger. Moving forward from the current page
			// adds the offset's share of a tab, e.g. page 0 at offset 0.5 gives 270 with 540-wide
			// tabs. Moving back from page 1 to 0 at offset 0.25 gives 540 - 405 = 135.
			if (!isEnd) {
				if (currentFragmentIndex == position) {
					endPosition = item_width * currentFragmentIndex
							+ (int) (item_width * positionOffset);
				}
				if (currentFragmentIndex == position + 1) {
					endPosition = item_width * currentFragmentIndex
							- (int) (item_width * (1 - positionOffset));
				}
				animation = new TranslateAnimation(beginPosition, endPosition,
						0, 0);
				animation.setFillAfter(true);
				animation.setDuration(0);
				videoDivideImg.startAnimation(animation);
				mHorizontalScrollView.invalidate();
				// The next frame starts from where this one ended.
				beginPosition = endPosition;
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// Settling stops per-frame tracking and snaps the divider to the tab's left edge.
			if (state == ViewPager.SCROLL_STATE_DRAGGING) {
				// A new drag turns per-frame divider tracking back on.
				isEnd = false;
			} else if (state == ViewPager.SCROLL_STATE_SETTLING) {
				isEnd = true;
				beginPosition = currentFragmentIndex * item_width;
				// endPosition is then set to the tab edge, so the next drag starts from there.
				if (videoPager.getCurrentItem() == currentFragmentIndex) {
					videoDivideImg.clearAnimation();
					animation = new TranslateAnimation(endPosition,
							currentFragmentIndex * item_width, 0, 0);
					animation.setFillAfter(true);
					animation.setDuration(1);
					videoDivideImg.startAnimation(animation);
					mHorizontalScrollView.invalidate();
					endPosition = currentFragmentIndex * item_width;
				}
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);   
		MobclickAgent.onResume(this);
		// Before the request returns, this passes the empty News created with the field; after
		// loading, it passes the parsed data again.
		commentView.setData(videoData);
	}

	private void  loadVideoDate(){
		// With no network nothing is requested and the player stays idle; the user only sees a
		// toast.
		if(NetworkUtils.isNetworkAvailable(context)){
			String url = URLS.VIDEO_DETAIL+"?id="+videoNews.getId();
			HTTPUtils.getInstance(context).getHttp().send(HttpRequest.HttpMethod.GET, url ,new RequestCallBack<String>() {

				@Override
				public void onStart() {
					super.onStart();
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					try{
						videoData = new News();
						JSONObject jo = new JSONObject(responseInfo.result);
						// Fields are filled only when status is 0; otherwise the adapter and
						// comment view still receive the blank News. A missing key throws, and the
						// catch turns that into the data-error toast.
						if(jo.getInt("status")==0){
							JSONObject data = jo.getJSONObject("content");
							videoData.setTitle(data.getString("title"));
							videoData.setSign(data.getString("sign"));
							videoData.setGuideRead(data.getString("guideRead"));
							videoData.setLength(data.getString("length"));
							videoData.setUrl(data.getString("url"));
							videoData.setId(data.getString("id"));
							videoData.setType("video");
						}
						pagerAdater = new MyPagerAdapter(context, viewsList, videoData, commentList, videoNews.getId());
						videoPager.setAdapter(pagerAdater);
						// path must be set before play(0), because the queued task reads it.
						path = videoData.getUrl();
						commentView.setData(videoData);
						commentView.setShareConfig(videoData.getUrl());
						play(0);
						// Starts the seek bar loop; its first tick runs on this new thread and
						// later ticks run through mHandler.
						new Thread(update).start();
					}catch(Exception e){
						e.printStackTrace();
						toastMessage("数据错误！");
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					toastMessage("连接错误，请重试！");
				}

			});
		}else {
			toastMessage("请检查网络后重试！");
		}
	}

	private  void toastMessage(String text){
		Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onBackPressed() {
		// A first back press only clears the comment box's focus; the next one closes the
		// activity.
		if(commentView.getFouces()){
			commentView.clearFouces();
		}else{
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);   
		MobclickAgent.onPause(this);
	}


	@Override
	protected void onDestroy() {

		// Releasing and nulling the player also ends the seek bar loop, because the next tick sees
		// null.
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
		// Ends the process of that name, when this app runs one.
		for (ActivityManager.RunningAppProcessInfo info : ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getRunningAppProcesses())
			if ("com.sub.hechuan".equals(info.processName))
				android.os.Process.killProcess(info.pid);
	}
}
