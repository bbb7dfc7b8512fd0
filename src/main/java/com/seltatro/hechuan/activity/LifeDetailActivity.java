/*
 * Shows one local-life place passed in the "life" extra: it reads a cached copy, requests the
 * place's detail by id, then fills the text views and image slider, and lets the user dial the
 * place or navigate to it. The Baidu LocationClient keeps updating mStartPoint from the device
 * position, while the detail response sets mEndPoint. Tapping the address starts Baidu navigation
 * only once both points exist. dataNews is shared by the cache read, the response handler,
 * complate and the click handlers, and it is saved back under "life_detail_<id>_0".
 */
package com.seltatro.hechuan.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.view.sliding.AbSlidingPlayView;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.navisdk.BNaviPoint;
import com.baidu.navisdk.BaiduNaviManager;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.seltatro.hechuan.app.AppContext;
import com.seltatro.hechuan.bean.News;
import com.seltatro.hechuan.common.ColumValue;
import com.seltatro.hechuan.common.URLS;
import com.seltatro.hechuan.utils.GpsUtils;
import com.seltatro.hechuan.utils.HTTPUtils;
import com.seltatro.hechuan.utils.NetworkUtils;
import com.seltatro.hechuan.utils.PlayViewUtils;
import com.seltatro.hechuan.view.CustomCommentView;
import com.seltatro.hechuan.view.CustomTitleBar;
import com.seltatro.hechuan.view.LoadingProgress;
import com.seltatro.hechuan.view.XListView;
import com.zm.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LifeDetailActivity extends BaseActivity {

    private TextView lifeNameTv;
    private TextView lifeCapitaTv;
    private TextView lifeAddressTv;
    private TextView lifePhoneTv;
    private TextView lifeDetailTv;
    private AbSlidingPlayView lifeSlidingView;
    private XListView lifeListView;
    private LoadingProgress progress;
    private ColumValue colum;
    private AppContext appContext;
    /**
     * typeNews is the list item this screen was opened with and supplies the id. dataNews is the
     * full record from cache or network, and it may be null until one of them provides it.
     */
    private News typeNews = new News(), dataNews;
    private CustomCommentView commentView;
    public LocationClient mLocationClient = null;
    public BDLocationListener myListener = new MyLocationListenner();
    /**
     * mStartPoint comes from location updates and mEndPoint from the detail response; both must be
     * non-null before navigation starts.
     */
    private BNaviPoint mStartPoint = null;
    private BNaviPoint mEndPoint = null;
    private boolean isfirst = true;
    private CustomTitleBar bar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.life_detail_layout);
        colum = new ColumValue(context);
        appContext = (AppContext) getApplication();
        // Must run before initViews, which reads typeNews.getId() for the share link, the cache
        // key and the request URL.
        typeNews = (News) getIntent().getSerializableExtra("life");
        initViews();
        // initViews has already sent the detail request. Its success handler calls bar.setComment,
        // and bar is assigned only here.
        initActionBar();
        initLocation();
    }

    private void initActionBar() {
        bar = (CustomTitleBar) findViewById(R.id.life_detail_titlebar);
        bar.setTitleText("详情");
        bar.setFocusable(true);
        bar.setFocusableInTouchMode(true);
        bar.requestFocus();
    }

    private void initViews() {
        LinearLayout.LayoutParams params;
        // Gives the slider a 16:9 box. For a 1080-pixel-wide screen the height is 1080 * 9 / 16 =
        // 607 after integer division.
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                colum.getScreenW() * 9 / 16);
        lifeSlidingView = (AbSlidingPlayView) findViewById(R.id.life_sliding_view);
        lifeSlidingView.setLayoutParams(params);
        lifeNameTv = (TextView) findViewById(R.id.life_detail_name_tv);
        lifeAddressTv = (TextView) findViewById(R.id.life_detail_address_tv);
        lifeCapitaTv = (TextView) findViewById(R.id.life_detail_capita_tv);
        lifeDetailTv = (TextView) findViewById(R.id.life_detail_dec_tv);
        lifeListView = (XListView) findViewById(R.id.life_detail_comment_lv);
        lifePhoneTv = (TextView) findViewById(R.id.life_detail_phone_tv);
        progress = (LoadingProgress) findViewById(R.id.loading_progress);
        commentView = (CustomCommentView) findViewById(R.id.life_comment_bar);
        lifeListView.setPullLoadEnable(false);
        lifeListView.setPullRefreshEnable(false);
        lifeSlidingView.setOnItemClickListener(slidingItemClick);
        commentView.setData(typeNews);
        commentView.setShareConfig(URLS.LIFE_WEB + "?id=" + typeNews.getId()
                + "&mode=0");
        dataNews = new News();
        // The key matches the one loadTypeDate saves under, so data from a previous visit is
        // reused.
        firstReadCache("life_detail_" + typeNews.getId() + "_0");
    }

    AbSlidingPlayView.AbOnItemClickListener slidingItemClick = new AbSlidingPlayView.AbOnItemClickListener() {
        @Override
        public void onClick(int position) {
            // Opens the image viewer at the tapped position only when the record carries at least
            // one photo. The whole list is passed so the viewer can page through it.
            if (dataNews.getPhotoList().size() > 0) {
                Intent mIntent = new Intent(context, ImageDisplayActivity.class);
                mIntent.putExtra("isLife", true);
                mIntent.putExtra("num", position);
                mIntent.putExtra("image", (Serializable) dataNews.getPhotoList());
                startActivity(mIntent);
            }
        }
    };

    /**
     * Requests a fix every 10000 ms (10 s) with address lookup, so mStartPoint keeps being
     * refreshed while the screen is open; onDestroy stops the client.
     */
    private void initLocation() {
        mLocationClient = new LocationClient(this);
        mLocationClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // GCJ02, the type the start point is given to the navigator in.
        option.setCoorType("gcj02");
        option.setScanSpan(10000);
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Each non-null fix replaces the start point, and its address string becomes the
            // point's name.
            if (location != null) {
                mStartPoint = new BNaviPoint(location.getLongitude(),
                        location.getLatitude(), location.getAddrStr(),
                        BNaviPoint.CoordinateType.GCJ02);
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {

        }
    }

    /**
     * Handles taps on the address and phone views.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.life_detail_address_tv:
                // Both points are needed: the start from a location fix and the end from a
                // successful detail response. Tapping before either arrives only shows a toast.
                if (mStartPoint != null && mEndPoint != null) {
                    if (isfirst) {
                        isfirst = false;
                    }
                    // GPS state is checked through GpsUtils, and GpsUtils.openGPS is called when
                    // it reports GPS off, before the navigator starts.
                    if (!GpsUtils.isOPen(getBaseContext())) {
                        GpsUtils.openGPS(getBaseContext());
                    }
                    launchNavigator2();
                } else {
                    toastMessage("未获取到坐标信息");
                }

                break;
            case R.id.life_detail_phone_tv:
                Intent phone = new Intent();
                // ACTION_DIAL opens the dialer with the number filled in; it does not place the
                // call itself.
                phone.setAction(Intent.ACTION_DIAL);
                phone.setData(Uri.parse("tel:" + dataNews.getPhone()));
                startActivity(phone);
                break;

            default:
                break;
        }
    }

    /**
     * Asks BaiduNaviManager to plan a route between the two points. When it hands over, its config
     * bundle is copied into an Intent that starts LifeDetailNavigator.
     */
    private void launchNavigator2() {
        BaiduNaviManager.getInstance().launchNavigator(this, mStartPoint, mEndPoint, 2, true, 1,
                new BaiduNaviManager.OnStartNavigationListener() {

                    @Override
                    public void onJumpToNavigator(Bundle configParams) {
                        Intent intent = new Intent(LifeDetailActivity.this, LifeDetailNavigator.class);
                        intent.putExtras(configParams);
                        startActivity(intent);
                    }

                    @Override
                    public void onJumpToDownloader() {

                    }
                });

    }

    /**
     * Fetches the place by the typeNews id. Every path (success, parse error, HTTP failure, no
     * network) ends in complate, so the progress view always leaves its loading state.
     */
    private void loadTypeDate() {
        if (NetworkUtils.isNetworkAvailable(context)) {
            String url = URLS.LIFE_DETAIL + "?id=" + typeNews.getId();
            HTTPUtils.getInstance(context).getHttp()
                    .send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
                        @Override
                        public void onStart() {
                            super.onStart();
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            try {
                                JSONObject jo = new JSONObject(responseInfo.result);
                                JSONArray ja;
                                JSONObject data;
                                // On a non-zero status, dataNews keeps whatever the cache gave,
                                // and that value is still shown and saved below.
                                if (jo.getInt("status") == 0) {
                                    dataNews = new News();
                                    ja = jo.getJSONArray("content");
                                    // Each element of content writes into the same dataNews, so
                                    // with several elements the fields and end point of the last
                                    // one remain.
                                    for (int i = 0; i < ja.length(); i++) {
                                        data = ja.getJSONObject(i);
                                        dataNews.setTitle(data.getString("name"));
                                        dataNews.setPrice(data.getString("businessHours"));
                                        dataNews.setId(data.getString("id"));
                                        dataNews.setPhone(data.getString("phone"));
                                        dataNews.setGuideRead(data.getString("aboutus"));
                                        dataNews.setPointLng(data.getString("pointLng"));
                                        dataNews.setPointLat(data.getString("pointLat"));
                                        dataNews.setAddress(data.getString("address"));
                                        dataNews.setComments(data.getInt("commentsCount"));
                                        // Comments posted from the comment list carry this type.
                                        dataNews.setType("around");
                                        // pointLng and pointLat arrive as strings. A value
                                        // Double.parseDouble cannot read throws into the catch
                                        // block, which still calls complate with the fields set so
                                        // far.
                                        mEndPoint = new BNaviPoint(Double.parseDouble(dataNews.getPointLng())
                                                , Double.parseDouble(dataNews.getPointLat()), dataNews.getAddress(),
                                                BNaviPoint.CoordinateType.GCJ02);
                                        // Maps cid, path and memo onto id, list image and title.
                                        // An empty array gives an empty photo list, which keeps a
                                        // slider tap from opening the viewer.
                                        JSONArray jg = data.getJSONArray("gallerylist");
                                        List<News> galleryList = new ArrayList<News>();
                                        for (int j = 0; j < jg.length(); j++) {
                                            JSONObject ga = jg.getJSONObject(j);
                                            News gallery = new News();
                                            gallery.setId(ga.getString("cid"));
                                            gallery.setListImg(ga.getString("path"));
                                            gallery.setTitle(ga.getString("memo"));
                                            galleryList.add(gallery);
                                        }
                                        dataNews.setPhotoList(galleryList);
                                    }
                                }
                                bar.setComment(dataNews);
                                // Saved under the same key firstReadCache reads, so the next visit
                                // starts from this record.
                                appContext.saveObject(dataNews, "life_detail_" + typeNews.getId() + "_0");
                                complate();
                            } catch (Exception e) {
                                e.printStackTrace();
                                complate();
                                toastMessage("数据错误！");
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            complate();
                            toastMessage("连接错误，请重试！");
                        }
                    });
        } else {
            complate();
            toastMessage("请检查网络后重试！");
        }
    }

    /**
     * The cached record is only stored in dataNews here. It reaches the views when loadTypeDate
     * ends in complate, so with no network or a failed request the cached copy is still shown.
     */
    private void firstReadCache(String key) {
        dataNews = (News) appContext.readObject(key);
        loadTypeDate();
    }

    private void complate() {
        // Null means neither the cache nor the response produced a record, so the progress view
        // shows failure instead of content.
        if (dataNews != null) {
            progress.loadingSuccess();
            lifeAddressTv.setText("地址：" + dataNews.getAddress());
            lifeCapitaTv.setText("营业时间：" + dataNews.getPrice());
            lifeDetailTv.setText("详情：" + dataNews.getGuideRead());
            lifeNameTv.setText(dataNews.getTitle());
            lifePhoneTv.setText("电话：" + dataNews.getPhone());
            PlayViewUtils.initDataNotxt(context, dataNews.getPhotoList(),
                    lifeSlidingView);
        } else {
            progress.loadingFailure();
        }
    }

    @Override
    public void onBackPressed() {
        // A back press while the comment bar has focus only clears that focus; the next one closes
        // the screen.
        if (commentView.getFouces()) {
            commentView.clearFouces();
        } else {
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Stops location updates so the listener no longer runs after the activity is gone.
        mLocationClient.stop();
        super.onDestroy();
    }

}
