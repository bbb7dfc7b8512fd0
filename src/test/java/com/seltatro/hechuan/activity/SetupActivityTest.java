/*
 * Checks the settings screen in its logged-out and logged-in states. It also covers the avatar
 * flow from gallery or camera, through cropping and upload, to the image shown on the next visit,
 * followed by logout. The remaining tests cover the stored font size that the article page
 * applies, the version check, cache clearing and the remembered push switch. Its own tap helper
 * zeroes CommonUtils.lastClickTime and clears toasts before each click, so every tap counts and
 * the latest toast belongs to it.
 */
package com.seltatro.hechuan.activity;

import static com.seltatro.hechuan.TestHost.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.lidroid.xutils.HttpUtils;
import com.seltatro.hechuan.TestHost;
import com.seltatro.hechuan.app.AppContext;
import com.seltatro.hechuan.bean.News;
import com.seltatro.hechuan.common.ColumValue;
import com.seltatro.hechuan.common.FontSize;
import com.seltatro.hechuan.utils.CommonUtils;
import com.seltatro.hechuan.utils.FilePath;
import com.zm.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SetupActivityTest {

	@Before
	public void setUp() {
		TestHost.server();
		// Mounts external storage, so getExternalFilesDir gives a writable folder for the test
		// picture.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@Test
	public void loggedOutAsksToLogInAndLoggedInOpensTheMembersScreens() {
		// The controller is kept so the same screen can be paused and resumed after logging in.
		ActivityController<SetupActivity> controller = Robolectric.buildActivity(SetupActivity.class).setup();
		SetupActivity setup = controller.get();
		assertEquals(View.VISIBLE, setup.findViewById(R.id.setup_tologin_tv).getVisibility());
		assertEquals(View.GONE, setup.findViewById(R.id.setup_cpc_btns_liner).getVisibility());
		assertEquals("请登录后反馈！", toast(setup, R.id.setup_fankui_btn));
		assertEquals("您还没有登录", toast(setup, R.id.setup_password_btn));
		// Neither refused tap opened a screen.
		assertNull(shadowOf(setup).getNextStartedActivity());
		assertEquals(CollectListActivity.class.getName(), started(setup, R.id.setup_collect_btn));
		assertEquals(LoginActivity.class.getName(), started(setup, R.id.setup_login_btn));

		TestHost.login();
		// After a pause and resume cycle the same screen shows the logged-in layout, as the next
		// assertions check.
		controller.pause().resume();
		assertEquals(View.GONE, setup.findViewById(R.id.setup_tologin_tv).getVisibility());
		assertEquals(View.VISIBLE, setup.findViewById(R.id.setup_cpc_btns_liner).getVisibility());
		assertEquals(FeedBackActivity.class.getName(), started(setup, R.id.setup_fankui_btn));
	}

	@Test
	public void avatarFromGalleryOrCameraIsCroppedUploadedAndShownThenLogout() throws Exception {
		// The returned ColumValue is kept so the logout at the end can be checked on it.
		ColumValue colum = TestHost.login();
		// Made visible so the dialog and avatar views get laid out and measured.
		SetupActivity setup = Robolectric.buildActivity(SetupActivity.class).setup().visible().get();
		File picture = picture(new File(setup.getExternalFilesDir(null), "picture.jpg"));
		tap(setup, R.id.setup_login_btn);
		// Ten milliseconds of looper time let the chooser dialog lay out before it is measured.
		TestHost.run(10);
		// Divides pixels by density to get dp, within 1. At density 2.0, for example, a 560 px
		// decor view gives 280.
		assertEquals("the dialog is as wide as its layout", 280,
				ShadowDialog.getLatestDialog().getWindow().getDecorView().getWidth() / setup.getResources().getDisplayMetrics().density, 1);
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.choose_photo));
		Intent gallery = shadowOf(setup).getNextStartedActivity();
		assertEquals("image/*", gallery.getType());
		Uri uri = Uri.parse("content://gallery/images/7");
		// The gallery Uri is answered by this one-row cursor whose DATA column holds the picture's
		// path. The app turns the Uri into a file path through the content resolver and forwards
		// it as the PATH extra.
		RoboCursor row = new RoboCursor();
		row.setColumnNames(Arrays.asList(MediaStore.Images.Media.DATA));
		row.setResults(new Object[][] { { picture.getPath() } });
		shadowOf(setup.getContentResolver()).setCursor(uri, row);
		shadowOf(setup).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(uri));
		assertEquals(picture.getPath(), shadowOf(setup).getNextStartedActivity().getStringExtra("PATH"));
		// A picture that the gallery's uri no longer finds is reported, not cropped.
		shadowOf(setup).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/images/8")));
		assertEquals("未在存储卡中找到这个文件", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(setup).getNextStartedActivity());

		tap(setup, R.id.setup_login_btn);
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.choose_camera));
		// Choosing the camera closes the chooser dialog.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		Intent camera = shadowOf(setup).getNextStartedActivity();
		// Writes a JPEG to the file named in the camera Intent's EXTRA_OUTPUT, as a camera app
		// would.
		picture(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		// Null data, because the camera's picture lives at EXTRA_OUTPUT and not in the result.
		shadowOf(setup).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = shadowOf(setup).getNextStartedActivity();
		assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
		String uploads = FilePath.UPLOADPATH;
		// UPLOADPATH is a static field, so it is pointed into the cache dir for the upload. It is
		// put back in finally so later tests see the old value.
		FilePath.UPLOADPATH = setup.getCacheDir() + "/upload/";
		try {
			CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().visible().get();
			// The clicked control is found by position: the second child of the second child of
			// the cropper's root layout. Reordering those views breaks this line.
			ViewGroup root = (ViewGroup) ((ViewGroup) cropper.findViewById(android.R.id.content)).getChildAt(0);
			((ViewGroup) root.getChildAt(1)).getChildAt(1).performClick();
			// Hands the cropper's result Intent back to the settings screen, as the system would.
			shadowOf(setup).receiveResult(crop, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
			assertTrue(until(() -> "上传成功！".equals(ShadowToast.getTextOfLatestToast())));
			// width returns 0 when the view holds no BitmapDrawable, so a width above 48 means a
			// decoded bitmap now fills the avatar.
			assertTrue(width((ImageView) setup.findViewById(R.id.setup_login_btn)) > 48);
		} finally {
			FilePath.UPLOADPATH = uploads;
		}
		// A fresh settings screen must load the uploaded avatar again on its own.
		SetupActivity again = Robolectric.buildActivity(SetupActivity.class).setup().visible().get();
		ImageView avatar = (ImageView) again.findViewById(R.id.setup_login_btn);
		assertTrue("the next visit shows the new avatar", until(() -> width(avatar) > 48));

		tap(again, R.id.loginout_btn);
		// Logout clears the login flag that the ColumValue from TestHost.login reports.
		assertFalse(colum.getIsLogin());
		assertEquals(View.GONE, again.findViewById(R.id.setup_cpc_btns_liner).getVisibility());
		assertEquals(View.VISIBLE, again.findViewById(R.id.setup_tologin_tv).getVisibility());
		// Logout also removes the avatar image.
		assertNull(avatar.getDrawable());
	}

	@Test
	public void theChosenFontSizeIsKeptAndTheArticleFollowsIt() {
		SetupActivity setup = Robolectric.buildActivity(SetupActivity.class).setup().get();
		RadioGroup sizes = fontDialog(setup);
		assertEquals(R.id.normal, sizes.getCheckedRadioButtonId());
		// The choice is kept only when enter is tapped; cancel after picking small leaves large
		// stored.
		sizes.check(R.id.large);
		ShadowDialog.getLatestDialog().findViewById(R.id.enter_btn).performClick();
		sizes = fontDialog(setup);
		assertEquals(R.id.large, sizes.getCheckedRadioButtonId());
		sizes.check(R.id.small);
		ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn).performClick();
		// A new ColumValue reads the stored size, not the dialog's state.
		assertEquals("cancel keeps the size", FontSize.large, new ColumValue(setup).getFontSize());

		News news = new News();
		news.setId("101");
		NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class,
				new Intent().putExtra("news", news)).setup().get();
		List<String> scripts = new ArrayList<>();
		// Records each URL passed to loadUrl instead of loading it, so the font script can be read
		// back.
		WebView page = new WebView(detail) {
			@Override
			public void loadUrl(String url) {
				scripts.add(url);
			}
		};
		// The field and the page passed to onPageFinished both point at the recorder, while the
		// client itself comes from the layout's WebView. Wherever the client sends the script, it
		// lands in scripts.
		ReflectionHelpers.setField(detail, "contentWebView", page);
		WebView web = (WebView) detail.findViewById(R.id.news_detail_webview);
		shadowOf(web).getWebViewClient().onPageFinished(page, "");
		// With large chosen above, the first script is resetFont called with FontSize.large.
		assertEquals("javascript:resetFont(" + FontSize.large + ")", scripts.get(0));
	}

	@Test
	public void versionCheckClearCacheAndThePushBox() {
		SetupActivity setup = Robolectric.buildActivity(SetupActivity.class).setup().get();
		tap(setup, R.id.setup_version_btn);
		assertTrue(until(() -> "版本已经最新了！".equals(ShadowToast.getTextOfLatestToast())));
		// With this property set to "2", the check shows an update dialog carrying that version
		// and no toast. The property is cleared in finally so later checks see no update.
		System.setProperty("umeng.update.version", "2");
		try {
			tap(setup, R.id.setup_version_btn);
			assertTrue(until(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
			assertEquals("最新版本：2", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
			assertNull(ShadowToast.getTextOfLatestToast());
		} finally {
			System.clearProperty("umeng.update.version");
		}
		AppContext app = (AppContext) setup.getApplication();
		// Puts one saved object and one HTTP cache entry in place; clearing must remove both.
		app.saveObject(new ArrayList<News>(), "mycomment_0");
		HttpUtils.sHttpCache.put("http://localhost/x", "{}", 60000);
		assertEquals("清除缓存成功！", toast(setup, R.id.setup_clear_btn));
		assertNull(app.readObject("mycomment_0"));
		assertNull(HttpUtils.sHttpCache.get("http://localhost/x"));

		// The box starts checked, so one tap switches push off and toasts that.
		assertEquals("已关闭推送消息！", toast(setup, R.id.push_check));
		// Clears toasts so the next check sees only what the new screen shows.
		ShadowToast.reset();
		SetupActivity again = Robolectric.buildActivity(SetupActivity.class).setup().get();
		assertFalse("remembered", ((CheckBox) again.findViewById(R.id.push_check)).isChecked());
		// The new screen restores the unchecked box without firing its change toast.
		assertNull("restoring the box switches nothing", ShadowToast.getTextOfLatestToast());
		assertEquals("已开启推送消息", toast(again, R.id.push_check));
		assertTrue(new ColumValue(again).getIsPush());
	}

	private static RadioGroup fontDialog(SetupActivity setup) {
		// Opens the font dialog and returns its radio group, after checking that the dialog is
		// showing.
		tap(setup, R.id.setup_font_btn);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		return (RadioGroup) ShadowDialog.getLatestDialog().findViewById(R.id.font_radioGroup);
	}

	private static File picture(File file) throws Exception {
		try (FileOutputStream out = new FileOutputStream(file)) {
			// A 400 by 300 bitmap saved as JPEG at quality 90. It is wider than 48 px, which the
			// avatar checks rely on.
			Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	private static int width(ImageView view) {
		// Returns 0 for an empty view or a non-bitmap drawable.
		return view.getDrawable() instanceof BitmapDrawable
				? ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() : 0;
	}

	private static String toast(Activity a, int id) {
		tap(a, id);
		return ShadowToast.getTextOfLatestToast();
	}

	private static String started(Activity a, int id) {
		tap(a, id);
		// Returns the class name of the activity the tap started.
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	private static void tap(Activity a, int id) {
		tap(a.findViewById(id));
	}

	/** Taps as a user would, long enough after the last tap for CommonUtils.isFastClick. */
	private static void tap(View v) {
		// Zeroing the last click time makes the gap since it large enough for isFastClick.
		// Resetting toasts leaves only this tap's toast as the latest.
		ReflectionHelpers.setStaticField(CommonUtils.class, "lastClickTime", 0L);
		ShadowToast.reset();
		v.performClick();
	}
}
