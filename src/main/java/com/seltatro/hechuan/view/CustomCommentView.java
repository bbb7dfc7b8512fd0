/*
 * Comment bar for a news item: an input that, while focused, slides the share and collect buttons
 * out and a commit button in, and that posts comments, toggles a server-side collection and opens
 * a share panel. setData must run before any button is used, since every request and the share
 * text read the stored News; it also asks the server whether that item is already collected, to
 * pick which collect button shows. The login flag and member id come from ColumValue, and when
 * logged out, commit and collect open a login prompt instead of sending. Network results are
 * reported through short toasts.
 */
package com.seltatro.hechuan.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.EmailHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.seltatro.hechuan.bean.News;
import com.seltatro.hechuan.common.ColumValue;
import com.seltatro.hechuan.common.URLS;
import com.seltatro.hechuan.utils.DBUtils;
import com.seltatro.hechuan.utils.HTTPUtils;
import com.zm.R;

import org.json.JSONObject;

public class CustomCommentView extends RelativeLayout {

	private Context context;
	private LayoutInflater inflater;
	private News news;
	private ColumValue colum;
	private String shareUrl;
	/**
	 * Cleared by removeBtns; while false, a finished comment request leaves the input focused.
	 */
	private boolean hasBtns = true;
	/**
	 * Mirrors the input's focus as last reported to focusChange; read through getFouces.
	 */
	private boolean getFocus=false;

	private EditText commentEdit;
	private Button shareBtn, unCollectBtn, collectedBtn;
	private LinearLayout btnLiner;
	private Button commitBtn;

	private UMSocialService mController;
	/**
	 * All four animations share animListen, which tells them apart by identity to set visibility
	 * at the right moment of each.
	 */
	private Animation btnInAnim, btnOutAnim, commitInAnim, commitOutAnim;

	public CustomCommentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		colum = new ColumValue(context);

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as root attaches the layout's views directly under this
		// RelativeLayout, so the lookups below search them.
		View view = inflater.inflate(R.layout.comment_bar_layout, this);
		commentEdit = (EditText) view.findViewById(R.id.comment_edit_text);
		shareBtn = (Button) view.findViewById(R.id.comment_share_btn);
		unCollectBtn = (Button) view.findViewById(R.id.comment_uncollect_btn);
		collectedBtn = (Button) view.findViewById(R.id.comment_collected_btn);
		btnLiner = (LinearLayout) view.findViewById(R.id.comment_btn_liner);
		commitBtn = (Button) view.findViewById(R.id.comment_commit_btn);
		// The share service is looked up by a fixed descriptor string; shareInfo configures it
		// again on each share.
		mController = UMServiceFactory.getUMSocialService("com.umeng.share");

		commentEdit.setOnFocusChangeListener(focusChange);
		shareBtn.setOnClickListener(click);
		btnInAnim = AnimationUtils.loadAnimation(context, R.anim.in_from_right);
		btnOutAnim = AnimationUtils.loadAnimation(context,
				R.anim.out_from_right);
		commitInAnim = AnimationUtils.loadAnimation(context,
				R.anim.scale_in_from_left);
		commitOutAnim = AnimationUtils.loadAnimation(context,
				R.anim.scale_out_from_left);
		btnInAnim.setAnimationListener(animListen);
		btnOutAnim.setAnimationListener(animListen);
		commitInAnim.setAnimationListener(animListen);
		commitOutAnim.setAnimationListener(animListen);
		commitBtn.setOnClickListener(click);
		unCollectBtn.setOnClickListener(click);
		collectedBtn.setOnClickListener(click);
	}

	/**
	 * Stores the item read by every request and by sharing, then refreshes the collect buttons
	 * from the server when logged in.
	 */
	public void setData(News news) {
		this.news = news;
		isInfoCollect();
	}

	/**
	 * shareUrl becomes the target link of every share content and the text after the title; until
	 * this is called it is null.
	 */
	public void setShareConfig(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	/**
	 * Hides the share and collect buttons and marks hasBtns false, so addComment no longer drops
	 * focus after a post.
	 */
	public void removeBtns() {
		btnLiner.setVisibility(View.GONE);
		hasBtns = false;
	}
	
	public boolean getFouces(){
		return getFocus;
	}
	
	/**
	 * Text is cleared before focus; if the input had focus, clearing it fires focusChange with
	 * false, which restores the hint and icon and slides the buttons back in.
	 */
	public void clearFouces(){
		commentEdit.setText("");
		commentEdit.clearFocus();
	}

	/**
	 * Shared by the share, commit and both collect buttons, dispatching on view id.
	 */
	View.OnClickListener click = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.comment_share_btn:
				shareInfo();
				break;
			case R.id.comment_commit_btn:

				// Login is checked before length, so a logged-out user sees the prompt even with
				// an empty input.
				if (colum.getIsLogin()) {
					// At least two characters, as the message says.
					if (commentEdit.length() >= 2) {
						addComment("" + commentEdit.getText());
					} else {
						toastMessage("评论不可少于两个字！");
					}
				} else {
					// The prompt needs the host context to be a FragmentActivity; any other
					// context makes this cast fail.
					new StandardDialog().newInstance("未登陆",
							"登录之后才能对本页内容进行评价，现在去登陆？",
							"取消", "确定").show(
							((FragmentActivity) context).getSupportFragmentManager(),
							"dialog");
				}
				break;
			// This button shows while the item is not collected: pressing it requests the add, and
			// the buttons swap at once, before the server answers.
			case R.id.comment_uncollect_btn:
				if (colum.getIsLogin()) {
					requstNetCollect(false);
					collectedBtn.setVisibility(View.VISIBLE);
					unCollectBtn.setVisibility(View.GONE);
				} else {
					new StandardDialog().newInstance("未登陆",
							"登录之后才能对本页内容进行收藏，现在去登陆？",
							"取消", "确定").show(
							((FragmentActivity) context).getSupportFragmentManager(),
							"dialog");
				}
				break;
			// Reverse of the case above: requests removal and swaps the buttons back without
			// waiting for the reply.
			case R.id.comment_collected_btn:
				if (colum.getIsLogin()) {
					requstNetCollect(true);
					collectedBtn.setVisibility(View.GONE);
					unCollectBtn.setVisibility(View.VISIBLE);
				} else {
					new StandardDialog().newInstance("未登陆",
							"登录之后才能取消本页收藏，现在去登陆？",
							"取消", "确定").show(
							((FragmentActivity) context).getSupportFragmentManager(),
							"dialog");
				}
				break;
			}
		}
	};

	/**
	 * Entering views are made visible when their animation starts so the slide-in is seen; leaving
	 * views are hidden only when theirs ends so the slide-out is seen too.
	 */
	Animation.AnimationListener animListen = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {
			if (animation == btnInAnim) {
				btnLiner.setVisibility(View.VISIBLE);
			} else if (animation == commitInAnim) {
				commitBtn.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			if (animation == btnOutAnim) {
				btnLiner.setVisibility(View.GONE);
			} else if (animation == commitOutAnim) {
				commitBtn.setVisibility(View.GONE);
			}
		}
	};

	/**
	 * On focus the hint and left icon are dropped and the buttons make room for commit; on blur
	 * the reverse happens.
	 */
	View.OnFocusChangeListener focusChange = new OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			getFocus=hasFocus;
			if (hasFocus) {
				commentEdit.setHint("");
				commentEdit.setCompoundDrawables(null, null, null, null);
				btnLiner.startAnimation(btnOutAnim);
				commitBtn.startAnimation(commitInAnim);
			} else {
				commentEdit.setHint("写评论");
				Drawable mdrawable = context.getResources().getDrawable(R.drawable.comment_edit_icon);
				// setCompoundDrawables needs bounds set beforehand, so the icon is sized to its
				// minimum width and height.
				mdrawable.setBounds(0, 0, mdrawable.getMinimumWidth(),mdrawable.getMinimumHeight());  
				commentEdit.setCompoundDrawables(mdrawable, null, null, null);
				btnLiner.startAnimation(btnInAnim);
				commitBtn.startAnimation(commitOutAnim);
			}
		}
	};
	
	CompoundButton.OnCheckedChangeListener checkChange = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (!colum.getIsLogin()) {
				if (isChecked) {
					try {
						DBUtils.getInstance(context).dbu.save(news);
						toastMessage("本地收藏成功！");
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					try {
						DBUtils.getInstance(context).dbu.delete(News.class,
								WhereBuilder.b("id", "=", news.getId()));
						toastMessage("取消本地收藏成功!");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				if (isChecked) {
					requstNetCollect(false);
				} else {
					requstNetCollect(true);
				}
			}
		}
	};

	/**
	 * Posts the comment with the item id, its type and the member id; status 0 in the JSON reply
	 * counts as success.
	 */
	private void addComment(String contentStr) {
		RequestParams rp = new RequestParams();
		rp.addBodyParameter("cid", news.getId());
		rp.addBodyParameter("memberId", colum.getUid());
		rp.addBodyParameter("type", news.getType());
		rp.addBodyParameter("content", contentStr);
		final String url = URLS.COMMENT_ADD;
		HTTPUtils.getInstance(context).getHttp()
				.send(HttpRequest.HttpMethod.POST, url, rp, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jsonObj = new JSONObject(
									responseInfo.result);
							int state = jsonObj.getInt("status");
							// Either reply clears the input; focus is cleared only when the
							// buttons exist, since clearing it slides them back in.
							if (state == 0) {
								toastMessage("评论成功！");
								commentEdit.setText("");
								if (hasBtns)
									commentEdit.clearFocus();
							} else {
								toastMessage("提交失败！");
								commentEdit.setText("");
								if (hasBtns)
									commentEdit.clearFocus();
							}
						} catch (Exception e) {
							// A reply that is not JSON or has no status lands here and is only
							// logged, leaving the text in place.
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// On a transport failure the typed text is kept, so it can be sent again.
						toastMessage("评论失败，msg:" + msg);
					}
				});
	}

	/**
	 * isCollected names the current state: true sends a delete with only cid and memberId, false
	 * sends an add that also carries type, title and, when present, guideRead.
	 */
	private void requstNetCollect(final boolean isCollected) {
		RequestParams rp = new RequestParams();
		rp.addBodyParameter("cid", news.getId());
		rp.addBodyParameter("memberId", colum.getUid());
		String url;
		if (isCollected) {
			url = URLS.COLLECT_DEL;
		} else {
			url = URLS.COLLECT_ADD;
			rp.addBodyParameter("type", news.getType());
			// guideRead is left out of the body entirely when null.
			if (news.getGuideRead() != null)
				rp.addBodyParameter("guideRead", news.getGuideRead());
			rp.addBodyParameter("title", news.getTitle());
		}
		HTTPUtils.getInstance(context).getHttp()
				.send(HttpRequest.HttpMethod.POST, url, rp, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jsonObj = new JSONObject(
									responseInfo.result);
							int state = jsonObj.getInt("status");
							if (state == 0) {
								if (isCollected) {
									toastMessage("取消云端收藏！");
								} else {
									toastMessage("云端收藏成功！");
								}
							} else {
								toastMessage("请勿重复收藏！");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						toastMessage("收藏失败，msg:" + msg);
					}
				});
	}

	/**
	 * Asks the server whether the item is in the member's collection; status 0 shows collectedBtn,
	 * anything else unCollectBtn. Skipped when logged out, and a failed request changes nothing,
	 * so the buttons keep their layout state.
	 */
	private void isInfoCollect() {
		if (colum.getIsLogin()) {
			RequestParams rp = new RequestParams();
			rp.addBodyParameter("cid", news.getId());
			rp.addBodyParameter("memberId", colum.getUid());
			HTTPUtils.getInstance(context).getHttp()
					.send(HttpRequest.HttpMethod.POST, URLS.COLLECT_FIND, rp,
							new RequestCallBack<String>() {

								@Override
								public void onSuccess(
										ResponseInfo<String> responseInfo) {
									try {
										JSONObject jsonObj = new JSONObject(
												responseInfo.result);
										int state = jsonObj.getInt("status");
										if (state == 0) {
											collectedBtn
													.setVisibility(View.VISIBLE);
											unCollectBtn
													.setVisibility(View.GONE);
										} else {
											unCollectBtn
													.setVisibility(View.VISIBLE);
											collectedBtn
													.setVisibility(View.GONE);
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}

								@Override
								public void onFailure(HttpException error,
										String msg) {

								}
							});
		}
	}

	private void shareInfo() {
		// The title, one space, then shareUrl; a null title gives "null".
		String url = news.getTitle() + " " + shareUrl;
		String imgUrl = news.getListImg();
		Log.i("tag", "url---->" + url + ",,," + imgUrl);
		// Handlers and contents are registered again on every share; each setShareMedia call
		// supplies the content for its own platform type.
		mController.getConfig().setPlatformOrder(SHARE_MEDIA.QQ,
				SHARE_MEDIA.SINA, SHARE_MEDIA.QZONE);
		// The cast needs the host context to be an Activity, as does openShare below.
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(
				(Activity) context, "YOUR_QQ_APP_ID",
				"YOUR_QQ_APP_KEY");
		qqSsoHandler.addToSocialSDK();
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(url);
		qqShareContent.setTitle(news.getTitle());
		qqShareContent.setShareImage(new UMImage(context, imgUrl));
		qqShareContent.setTargetUrl(shareUrl);
		mController.setShareMedia(qqShareContent);

		// 设置微信分享内容
		String appID = URLS.WXAPPID;
		String appSecret = URLS.WXAPPSCRET;
		UMWXHandler wxHandler = new UMWXHandler(context, appID, appSecret);
		wxHandler.addToSocialSDK();

		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(context, appID, appSecret);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();

		// 设置短信
		SmsHandler smsHandler = new SmsHandler();
		smsHandler.addToSocialSDK();

		// 设置邮箱
		EmailHandler emailHandler = new EmailHandler();
		emailHandler.addToSocialSDK();

		// 设置微信的内容
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(url);
		weixinContent.setTitle(news.getTitle());
		weixinContent.setTargetUrl(shareUrl);
		weixinContent.setShareImage(new UMImage(context, imgUrl));
		mController.setShareMedia(weixinContent);

		// 设置朋友圈分享的内容
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(url);
		circleMedia.setTitle(news.getTitle());
		circleMedia.setShareImage(new UMImage(context, imgUrl));
		circleMedia.setTargetUrl(shareUrl);
		mController.setShareMedia(circleMedia);
		// Sets the general share text to the same title-and-link string used in each platform
		// content.
		mController.setShareContent(url);

		mController.openShare(((Activity) context), false);
	}

	/**
	 * Short toast on the view's context; called from network callbacks as well as clicks.
	 */
	private void toastMessage(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

}
