/*
 * A settings screen that shows login-dependent controls, toggles push messages and clears caches,
 * and lets the user change their avatar. onClick dispatches on the view id: it either opens
 * another activity or acts in place. The avatar flow starts when a logged-in user taps the login
 * image, which opens a chooser dialog. Gallery or camera results go to CropImageActivity, and the
 * cropped path comes back to onActivityResult, which passes it to uploadFile. onResume redraws the
 * logged-in or logged-out state each time the screen shows. The flow shares mCurrentPhotoFile and
 * lastPath across these asynchronous steps.
 */
package com.seltatro.hechuan.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbFileUtil;
import com.ab.util.AbLogUtil;
import com.ab.util.AbStrUtil;
import com.ab.util.AbToastUtil;
import com.lidroid.xutils.HttpUtils;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.seltatro.hechuan.app.AppContext;
import com.seltatro.hechuan.common.ColumValue;
import com.seltatro.hechuan.utils.FilePath;
import com.seltatro.hechuan.common.URLS;
import com.seltatro.hechuan.utils.BitmapsUtils;
import com.seltatro.hechuan.utils.CommonUtils;
import com.seltatro.hechuan.utils.FileUtils;
import com.seltatro.hechuan.utils.HTTPUtils;
import com.seltatro.hechuan.view.CustomProgressFontDialog;
import com.seltatro.hechuan.view.CustomTitleBar;
import com.seltatro.hechuan.view.SelectableRoundedImageView;
import com.zm.R;

import java.io.File;
import java.net.URLEncoder;

import org.json.JSONObject;

public class SetupActivity extends BaseActivity {
	private AppContext appContext;
	private ColumValue colum;
	private Button loginOutBtn;
	private CheckBox pushCheck;
	private LinearLayout cpcLiner;
	private TextView toLoginTv;
	/**
	 * Request codes that onActivityResult tells apart; the gallery and camera results both end in
	 * a crop request with CAMERA_CROP_DATA.
	 */
	private static final int CAMERA_WITH_DATA = 3023;
	private static final int PHOTO_PICKED_WITH_DATA = 3021;
	private static final int CAMERA_CROP_DATA = 3022;
	/**
	 * Stays null when no image directory is available, and doPickPhotoAction then refuses to start
	 * the camera.
	 */
	private File PHOTO_DIR = null;
	/**
	 * Set just before the camera starts and read when it returns, because the camera writes to
	 * EXTRA_OUTPUT and the result intent is not used for the image.
	 */
	private File mCurrentPhotoFile;
	private String mFileName;
	/**
	 * Path of the cropped image, read again in the upload success callback to show the new avatar
	 * from local storage.
	 */
	private String lastPath="";
	private SelectableRoundedImageView loginImg;
	private BitmapsUtils bitmap;
private AbHttpUtil mAbHttpUtil = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// colum and bitmap are created before initControls because initControls reads the push
		// flag from colum.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setup);
		appContext = (AppContext) getApplication();
		colum = new ColumValue(context);
		bitmap = new BitmapsUtils(this);
		setActionBar();
		initControls();
	}

	private void setActionBar() {
		CustomTitleBar title = (CustomTitleBar) findViewById(R.id.setup_title);
		title.setTitleText("设置");
	}

	public void initControls() {
		loginOutBtn = (Button) findViewById(R.id.loginout_btn);
		pushCheck = (CheckBox) findViewById(R.id.push_check);
		cpcLiner=(LinearLayout)findViewById(R.id.setup_cpc_btns_liner);
		toLoginTv=(TextView)findViewById(R.id.setup_tologin_tv);
		loginImg=(SelectableRoundedImageView) findViewById(R.id.setup_login_btn);
		mAbHttpUtil = AbHttpUtil.getInstance(context);
		// An empty directory string means no storage card; the user is told and PHOTO_DIR stays
		// null.
		String photo_dir=AbFileUtil.getImageDownloadDir(this);
		 if(AbStrUtil.isEmpty(photo_dir)){
			 AbToastUtil.showToast(SetupActivity.this, "存储卡不存在");
		 }else{
			 PHOTO_DIR=new File(photo_dir);
		 }
		 // The checkbox is set from the saved flag before the listener is attached, so this
		 // initial setChecked does not stop or resume push or show a toast.
		 if (colum.getIsPush()) {
				pushCheck.setChecked(true);
			} else {
				pushCheck.setChecked(false);
			}
			pushCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// The preference is saved first, then JPush is resumed or stopped to match it.
					colum.setIsPush(isChecked);
					if (isChecked) {
						JPushInterface.resumePush(context);
						toastMessage("已开启推送消息");
					} else {
						JPushInterface.stopPush(context);
						toastMessage("已关闭推送消息！");
					}
				}
			});
		
	}

	public void onClick(View v) {
		// A click that follows another too quickly is dropped entirely.
		if (CommonUtils.isFastClick()) {
			return;
		} else {
			// Cases that open a screen set cls and break; the activity is started after the
			// switch, while cases that return never reach it.
			Class<?> cls = null;
			switch (v.getId()) {
			
			case R.id.choose_photo:
				// Closes the chooser dialog that setup_login_btn opened before acting on the
				// choice.
				AbDialogUtil.removeDialog(SetupActivity.this);
				//调用图库
				try{
					// The picked image comes back under PHOTO_PICKED_WITH_DATA; if no app handles
					// the intent, ActivityNotFoundException is caught and shown as a toast.
					Intent intent = new Intent(Intent.ACTION_GET_CONTENT,null);
					intent.setType("image/*");
					startActivityForResult(intent,PHOTO_PICKED_WITH_DATA);
				}catch(ActivityNotFoundException e){
					AbToastUtil.showToast(SetupActivity.this, "没有找到照片");
				}
				break;
			case R.id.choose_camera:
				AbDialogUtil.removeDialog(SetupActivity.this);
				//调用相机
				doPickPhotoAction();
				break;
			case R.id.setup_login_btn:
				// When logged out, this opens the login screen; when logged in, it shows the
				// chooser whose choose_photo and choose_camera buttons come back to this method.
				if (!colum.getIsLogin()) {
					cls = LoginActivity.class;
				}else{
					AbDialogUtil.showDialog(LayoutInflater.from(context).inflate(
							R.layout.choose_image_layout, null), Gravity.CENTER);
				}
				break;
			case R.id.setup_collect_btn:
				cls = CollectListActivity.class;
				break;
			case R.id.setup_password_btn:
				if (colum.getIsLogin()) {
					cls = UpdatePwd.class;
				} else {
					toastMessage("您还没有登录");
				}
				break;
			case R.id.setup_comment_btn:
				 if (colum.getIsLogin()) {
					 cls = MyCommentsListActivity.class;
						} else {
							toastMessage("您还没有登录");
						}
				break;
			case R.id.setup_font_btn:
				new CustomProgressFontDialog(SetupActivity.this);
				break;
			case R.id.setup_fankui_btn:
				 if (colum.getIsLogin()) {
					 cls = FeedBackActivity.class;
				} else {
					toastMessage("请登录后反馈！");
				}
				break;
			case R.id.setup_version_btn:
				// Auto popup is off, so the listener below decides what to show for each status;
				// updates are checked on any network.
				UmengUpdateAgent.setUpdateAutoPopup(false);
				UmengUpdateAgent.setUpdateOnlyWifi(false);
				UmengUpdateAgent.update(SetupActivity.this);

				UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
					@Override
					public void onUpdateReturned(int updateStatus,
							UpdateResponse updateInfo) {
						switch (updateStatus) {
						case 0: // has update
							// Each toast or dialog sits in a try with an empty catch, so a failure
							// there does not propagate out of the callback.
							try {
								UmengUpdateAgent.showUpdateDialog(
										SetupActivity.this, updateInfo);
							} catch (Exception e) {
							}
							break;
						case 1: // has no update
							try {
								toastMessage("版本已经最新了！");
							} catch (Exception e) {
							}
							break;
						case 2: // none wifi
							try {
								toastMessage("没有wifi连接， 只在wifi下更新");
							} catch (Exception e) {
							}
							break;
						case 3: // time out
							try {
								toastMessage("连接超时!");
							} catch (Exception e) {
							}
							break;
						}
					}
				});
				// Returns instead of breaking because no activity is to be opened.
				return;
			case R.id.setup_clear_btn:
				// Clears the xUtils HTTP cache, the bitmap cache and the app cache, then deletes
				// the upload and photo directories.
				HTTPUtils.getInstance(SetupActivity.this).getHttp();
				HttpUtils.sHttpCache.clear();
				bitmap.getBitmap().clearCache();
				appContext.clearAppCache();// 清空缓存
				FileUtils.deleteDirectory(FilePath.UPLOADPATH);
				FileUtils.deleteDirectory(FilePath.PHOTOPATH);
				toastMessage("清除缓存成功！");
				return;
			case R.id.loginout_btn:
				// Clears the login flag and sets the same views as the logged-out branch of
				// onResume.
				colum.setIsLogin(false);
				loginOutBtn.setVisibility(View.GONE);
				cpcLiner.setVisibility(View.GONE);
				toLoginTv.setVisibility(View.VISIBLE);
				loginImg.setImageDrawable(null);
				break;
			default:
				break;
			}
			if (cls != null) {
				Intent intent = new Intent(context, cls);
				startActivity(intent);
			}
		}
	}
	// 拍照获取图片
		private void doPickPhotoAction() {
			// 判断存储卡是否可以用，可用进行存储
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED) && PHOTO_DIR != null) {
				// Reached only when external storage is mounted and PHOTO_DIR exists.
				doTakePhoto();
			} else {
				AbToastUtil.showToast(SetupActivity.this,
						"没有可用的存储卡");
			}
		}

		protected void doTakePhoto() {
			try {
				// The file is named from the current time in milliseconds, so each capture gets a
				// new file in PHOTO_DIR.
				mFileName = System.currentTimeMillis() + ".jpg";
				mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));
				startActivityForResult(intent, CAMERA_WITH_DATA);
			} catch (Exception e) {
				AbToastUtil.showToast(SetupActivity.this, "未找到系统相机程序");
			}
		}

		@Override
		protected void onActivityResult(int requestCode, int resultCode,
				Intent mIntent) {

			// 结果码为成功时
			if (resultCode == RESULT_OK) {
				
				switch (requestCode) {
				case PHOTO_PICKED_WITH_DATA:// 调用Gallery返回的
	
					// The gallery URI is turned into a file path through the media store; a null
					// or empty path means no file to crop.
					Uri uri = mIntent.getData();
					String currentFilePath = getPath(uri);
					if (!AbStrUtil.isEmpty(currentFilePath)) {
						// CropImageActivity receives the source path under "PATH" and returns the
						// cropped path under the same key.
						Intent intent1 = new Intent(SetupActivity.this, CropImageActivity.class);
						intent1.putExtra("PATH", currentFilePath);
						startActivityForResult(intent1, CAMERA_CROP_DATA);
					} else {
						AbToastUtil.showToast(SetupActivity.this, "未在存储卡中找到这个文件");
					}
					break;
				case CAMERA_WITH_DATA:// 照相机程序返回的
					AbLogUtil.d(Register.class, "将要进行裁剪的图片的路径是 = "
							+ mCurrentPhotoFile.getPath());
					String currentFilePath2 = mCurrentPhotoFile.getPath();
					Intent intent2 = new Intent(SetupActivity.this, CropImageActivity.class);
					intent2.putExtra("PATH", currentFilePath2);
					startActivityForResult(intent2, CAMERA_CROP_DATA);
					break;
				case CAMERA_CROP_DATA:// 取得裁剪后的图片
					// Saved before uploading because the success callback reads lastPath to show
					// the image.
					lastPath = mIntent.getStringExtra("PATH");
					uploadFile(lastPath);
					break;
				}
			}
		}
		
		public void uploadFile(String path) {
	        String url  = URLS.HOST +  "client_member!resetAvatar.do";

	        // The id is the logged-in member's uid and avatarImg is the cropped file; an exception
	        // while filling params is only printed, and the post still goes out.
	        AbRequestParams params = new AbRequestParams();
	        try {
	            params.put("data1", URLEncoder.encode("如果包含中文的处理方式", "UTF-8"));
	            params.put("data2", "100");
	            params.put("id", colum.getUid());
	            File file = new File(path);
	            params.put("avatarImg", file);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        
	        // The post runs asynchronously; only onSuccess and onFailure act on the result.
	        mAbHttpUtil.post(url, params,new AbStringHttpResponseListener() {

	            @Override
	            public void onStart() {
	                
	            }
	            
	            @Override
	            public void onSuccess(int statusCode, String content) {
	                toastMessage("上传成功！");
	                // The reply names the member's new avatar; kept, so that onResume shows it too.
	                try {
	                    // Reads content[0].avatar from the JSON reply and prefixes it with the
	                    // host; a reply that does not parse leaves the stored avatar unchanged.
	                    colum.setAvatar(URLS.HOST + new JSONObject(content).getJSONArray("content").getJSONObject(0).getString("avatar"));
	                } catch (Exception e) {
	                    e.printStackTrace();
	                }
	                // Shows the local cropped file rather than downloading the new avatar.
	                Bitmap mBitmap = AbFileUtil.getBitmapFromSD(new File(lastPath));
	                loginImg.setImageBitmap(mBitmap);
	            }

	            @Override
	            public void onFailure(int statusCode, String content,
	                    Throwable error) {
	                // Logs the response body and asks the user to retry; lastPath is kept but is
	                // not uploaded again.
	                Log.i("tag", "failure-------->" + content);
	                toastMessage("上传失败，请重试！");
	            }
	            
	            @Override
	            public void onProgress(int bytesWritten, int totalSize) {
	            }
	            
	            @Override
	            public void onFinish() {
	            }

	        });
	    }
		public String getPath(Uri uri) {
			// A URI with no authority gives null without a query, and the caller then shows the
			// file-not-found toast.
			if (AbStrUtil.isEmpty(uri.getAuthority())) {
				return null;
			}
			String[] projection = { MediaStore.Images.Media.DATA };
			Cursor cursor = this.managedQuery(uri, projection, null, null, null);
			// A uri that resolves to no row gives null too.
			if (cursor == null || !cursor.moveToFirst()) {
				return null;
			}
			// getColumnIndexOrThrow throws IllegalArgumentException if the DATA column is missing
			// from the cursor.
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			return cursor.getString(column_index);
		}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs again after returning from the login screen, so a new login shows the buttons and
		// loads the stored avatar URL.
		if (colum.getIsLogin()) {
			loginOutBtn.setVisibility(View.VISIBLE);
			cpcLiner.setVisibility(View.VISIBLE);
			toLoginTv.setVisibility(View.GONE);
			bitmap.displayimage(loginImg, colum.getAvatar(), true);
		}else{
			loginOutBtn.setVisibility(View.GONE);
			cpcLiner.setVisibility(View.GONE);
			toLoginTv.setVisibility(View.VISIBLE);
			loginImg.setImageDrawable(null);
		}
	}
}
