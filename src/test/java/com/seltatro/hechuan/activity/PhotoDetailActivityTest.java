/*
 * A logged-in member comments on a gallery through PhotoDetailActivity's comment bar. The test
 * reads the comment back from the backend's comment list over HTTP, then checks that the first
 * back press only clears the bar and the second finishes the screen.
 */
package com.seltatro.hechuan.activity;

import static com.seltatro.hechuan.TestHost.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.seltatro.hechuan.TestHost;
import com.seltatro.hechuan.bean.News;
import com.seltatro.hechuan.common.URLS;
import com.zm.R;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhotoDetailActivityTest {

	@Before
	public void setUp() {
		TestHost.server();
	}

	@Test
	public void theCommentBarCommentsOnTheGalleryAndBackFirstLeavesIt() throws Exception {
		TestHost.login();
		News gallery = new News();
		gallery.setId("301");
		gallery.setTitle("钓鱼城春色");
		gallery.setType("gallery");
		PhotoDetailActivity detail = Robolectric.buildActivity(PhotoDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PhotoDetailActivity.class).putExtra("image", gallery))
				.setup().visible().get();
		EditText edit = (EditText) detail.findViewById(R.id.comment_edit_text);
		edit.requestFocus();
		edit.setText("山花烂漫真好看");
		detail.findViewById(R.id.comment_commit_btn).performClick();
		assertTrue(until(() -> "评论成功！".equals(ShadowToast.getTextOfLatestToast())));
		// The comment list is fetched directly with a plain URL request. Its first entry must
		// carry the text and the type "gallery" taken from the News extra.
		try (InputStream in = new URL(URLS.COMMENT_LIST + "?cid=301").openStream()) {
			JSONObject comment = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8))
					.getJSONArray("content").getJSONObject(0);
			assertEquals("山花烂漫真好看", comment.getString("content"));
			assertEquals("gallery", comment.getString("type"));
		}

		edit.requestFocus();
		edit.setText("写了一半");
		// With the field focused and holding text, back clears the text and drops the focus
		// instead of leaving the screen.
		detail.onBackPressed();
		assertFalse(detail.isFinishing());
		assertFalse(edit.hasFocus());
		assertEquals("", edit.getText().toString());
		// With the bar already cleared, back finishes the screen.
		detail.onBackPressed();
		assertTrue(detail.isFinishing());
	}
}
