/*
 * Builds a horizontally scrolling row of category tabs above a ViewPager that holds one article
 * list per category. On view creation it requests the category list from the server, parses a
 * status-0 response into type_list and caches it, and falls back to the cached list through
 * readcache on any other status, parse error, request failure or missing network. initNav then
 * inflates one equal-width tab per category, and initViewPager builds one NewsItemFragment per
 * category in the same order, so page index equals tab index. The pager callbacks keep tab
 * colours, the indicator image offset and the tab row scroll in step with the pager, sharing
 * item_width, beginPosition, endPosition, currentFragmentIndex and isEnd.
 */
package com.seltatro.hechuan.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.seltatro.hechuan.adapter.FragmentViewPagerAdapter;
import com.seltatro.hechuan.bean.NewsType;
import com.seltatro.hechuan.common.CacheKey;
import com.seltatro.hechuan.common.URLS;
import com.seltatro.hechuan.utils.HTTPUtils;
import com.seltatro.hechuan.utils.NetworkUtils;
import com.seltatro.hechuan.view.LoadingProgress;
import com.zm.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsFragment extends BaseFragment {
    private HorizontalScrollView mHorizontalScrollView;
    private LinearLayout mLinearLayout;
    private ImageView mImageView;// 动画图片
    /**
     * Set in initNav and used as the unit for every indicator offset: the tab for page n starts at
     * item_width * n pixels.
     */
    private int item_width; // 横向滚动栏的item的宽度
    private int mScreenWidth;// 屏幕的宽度
    private int currentFragmentIndex;// 当前Fragment的下标
    /**
     * beginPosition and endPosition are pixel x offsets passed to TranslateAnimation;
     * beginPosition is where the last indicator move ended.
     */
    private int beginPosition;// 动画图片偏移量
    private int endPosition; // 动画图片偏移量
    /**
     * True from SETTLING until the next DRAGGING, so scroll frames during settling leave the
     * indicator alone and the settle and select handlers place it instead.
     */
    private boolean isEnd;// 是否滑动类
    private LoadingProgress progress;
    /**
     * Static, so every instance reads and writes the same list; each fill clears it first.
     */
    public static List<NewsType> type_list = new ArrayList<NewsType>();
    private ViewPager pager;
    public List<Fragment> fragments = new ArrayList<Fragment>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bike, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Screen width in pixels; initNav divides it among the tabs.
        mScreenWidth = dm.widthPixels;
        progress = (LoadingProgress) view.findViewById(R.id.loading_progress);
        mHorizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.hsv_view);
        mLinearLayout = (LinearLayout) view.findViewById(R.id.hsv_content);
        mImageView = (ImageView) view.findViewById(R.id.img1);
        pager = (ViewPager) view.findViewById(R.id.pager);
        pager.setOffscreenPageLimit(0);
        if (isAdded()) {
            loadTypeDate();
        }
    }

    private void loadTypeDate() {
        String url = URLS.NEWS_TYPE;
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            HTTPUtils.getInstance(getActivity()).getHttp().send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    try {
                        // Cleared first so a response replaces earlier categories rather than
                        // extending them.
                        type_list.clear();
                        JSONObject jo = new JSONObject(responseInfo.result);
                        if (jo.getInt("status") == 0) {
                            JSONArray ja = jo.getJSONArray("content");
                            for (int i = 0; i < ja.length(); i++) {
                                JSONObject data = ja.getJSONObject(i);
                                NewsType nt = new NewsType();
                                nt.setId(data.getString("id"));
                                nt.setName(data.getString("name"));
                                type_list.add(nt);
                            }
                            // Stored under NEWS_TYPE so readcache can restore it when a later
                            // request fails or there is no network.
                            appContext.saveObject((Serializable) type_list, CacheKey.NEWS_TYPE);
                            initNav(); // 初始化导航栏
                        } else {
                            // A non-zero status is handled like a failed request: the cached
                            // categories are used instead.
                            readcache(CacheKey.NEWS_TYPE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        toastMessage("数据错误！");
                        // Parsing can fail partway, so readcache replaces the list again when a
                        // cache exists; without one, only the progress view changes.
                        readcache(CacheKey.NEWS_TYPE);
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    toastMessage("连接错误，请重试！");
                    readcache(CacheKey.NEWS_TYPE);
                }
            });
        } else {
            toastMessage("请检查网络后重试！");
            readcache(CacheKey.NEWS_TYPE);
        }
    }

    @SuppressLint("InflateParams")
    private void initNav() {
        // For an empty list no tab is built, and the progress view shows the failure.
        if (type_list.size() > 0) {
            // At most four tabs share the screen width, and fewer categories share it among
            // themselves. With a 1080 px screen and 6 categories each tab is 1080 / 4 = 270 px and
            // the row scrolls; with 3 categories each is 360 px. Adding 0.5f before the int cast
            // rounds to the nearest pixel.
            float width = 4;
            if (type_list.size() < 4) {
                width = type_list.size();
            }
            item_width = (int) ((mScreenWidth / width) + 0.5f);
            // The indicator image is exactly one tab wide, so shifting it by item_width * n lines
            // it up under tab n.
            mImageView.getLayoutParams().width = item_width;
            for (int i = 0; i < type_list.size(); i++) {
                NewsType nt = type_list.get(i);
                RelativeLayout layout = (RelativeLayout) LayoutInflater.from(appContext).inflate(R.layout.main_navtab, null);
                TextView view = (TextView) layout.findViewById(R.id.nav_name);
                view.setText(nt.getName());
                if (i == 0) {// 初始化第一个导航item颜色
                    if (isAdded()) {
                        view.setTextColor(getResources().getColor(R.color.toolbar_color));
                    }
                }
                // Every tab gets the same rounded width as item_width, so tab edges and indicator
                // offsets agree.
                mLinearLayout.addView(layout, (int) ((mScreenWidth / width) + 0.5f), LinearLayout.LayoutParams.MATCH_PARENT);
                layout.setOnClickListener(tabClick);
                // The tab's index is stored as its tag so tabClick can select the matching page.
                layout.setTag(i);
            }
        }
        if (type_list.size() > 0) {
            progress.loadingSuccess();
            if (isAdded()) {
                initViewPager();
            }
        } else {
            progress.loadingFailure();
        }
    }

    /**
     * One NewsItemFragment per category, given its NewsType and index; fragments is rebuilt each
     * time.
     */
    private void initViewPager() {
        fragments.clear();
        for (int i = 0; i < type_list.size(); i++) {
            NewsItemFragment cf = new NewsItemFragment();
            Log.i("tag", "" + i);
            cf.setData(type_list.get(i), i);
            fragments.add(cf);
        }
        FragmentViewPagerAdapter adapter = new FragmentViewPagerAdapter(getActivity().getSupportFragmentManager(), pager, fragments);
        adapter.notifyDataSetChanged();
        adapter.setOnExtraPageChangeListener(new FragmentViewPagerAdapter.OnExtraPageChangeListener() {
            @Override
            public void onExtraPageSelected(int position) {
                // 重置所有导航itemn颜色
                for (int i = 0; i < mLinearLayout.getChildCount(); i++) {
                    RelativeLayout layout = (RelativeLayout) mLinearLayout.getChildAt(i);
                    TextView view = (TextView) layout.findViewById(R.id.nav_name);
                    if (i == position) {// 选中的导航栏item设置颜色
                        view.setTextColor(getResources().getColor(R.color.toolbar_color));
                    } else {
                        view.setTextColor(0xff939598);
                    }
                }
                // 动画
                Animation animation = new TranslateAnimation(endPosition, item_width * position, 0, 0);
                beginPosition = item_width * position;// 将此时的位置置为初始位置，即为下一次的开始位置
                currentFragmentIndex = position;
                if (animation != null) {
                    animation.setFillAfter(true);
                    // Zero duration makes the move instant, and setFillAfter keeps the image at
                    // the target after the animation ends.
                    animation.setDuration(0);
                    mImageView.startAnimation(animation);
                    // Scrolls the row so one tab to the left of the selected tab stays visible;
                    // for position 0 the requested x is negative.
                    mHorizontalScrollView.smoothScrollTo((currentFragmentIndex - 1) * item_width, 0);
                }
            }

            @Override
            public void onExtraPageScrolled(int position, float positionOffset, int offsetPixels) {
                // While dragging, endPosition tracks the finger. With item_width 270,
                // currentFragmentIndex 2 and positionOffset 0.25: dragging toward page 3 reports
                // position 2, giving 540 + 67 = 607; dragging toward page 1 reports position 1,
                // giving 540 - (int)(270 * 0.75) = 540 - 202 = 338.
                if (!isEnd) {
                    if (currentFragmentIndex == position) {
                        endPosition = item_width * currentFragmentIndex + (int) (item_width * positionOffset);
                    }
                    if (currentFragmentIndex == position + 1) {
                        endPosition = item_width * currentFragmentIndex - (int) (item_width * (1 - positionOffset));
                    }
                    Animation mAnimation = new TranslateAnimation(beginPosition, endPosition, 0, 0);
                    mAnimation.setFillAfter(true);
                    mAnimation.setDuration(0);
                    mImageView.startAnimation(mAnimation);
                    mHorizontalScrollView.invalidate();
                    // The next frame animates from where this one ended, so the indicator moves
                    // continuously.
                    beginPosition = endPosition;
                }
            }

            @Override
            public void onExtraPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    isEnd = false;
                } else if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    isEnd = true;
                    // When the pager settles back on the page it started from, the indicator snaps
                    // back under that page's tab and endPosition is reset to match.
                    beginPosition = currentFragmentIndex * (item_width);
                    if (pager.getCurrentItem() == currentFragmentIndex) {
                        mImageView.clearAnimation();
                        Animation animation = new TranslateAnimation(endPosition, item_width * currentFragmentIndex, 0, 0);
                        animation.setFillAfter(true);
                        animation.setDuration(1);
                        mImageView.startAnimation(animation);
                        mHorizontalScrollView.invalidate();
                        endPosition = currentFragmentIndex * (item_width);
                    }
                }
            }
        });
    }

    // 标签页点击事件
    View.OnClickListener tabClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Jumps to the tapped tab's page without smooth scrolling, using the index stored as
            // the tag in initNav.
            pager.setCurrentItem((Integer) v.getTag(), false);
        }
    };

    /**
     * Restores categories from the cache under key and builds the tabs from them; with no cached
     * list, only the progress view shows the failure.
     */
    private void readcache(String key) {
        List<NewsType> nl = (List<NewsType>) appContext.readObject(key);
        if (nl != null) {
            type_list.clear();
            type_list.addAll(nl);
            initNav(); // 初始化导航栏
        } else {
            progress.loadingFailure();
        }
    }
}
