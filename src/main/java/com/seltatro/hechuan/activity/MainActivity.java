/*
 * Hosts the app's main screen: a toolbar, a left drawer menu and a container that shows one of
 * nine section fragments at a time. A drawer tap only records the chosen index in beforePosition
 * and closes the drawer. The switch happens in onDrawerClosed, which hands the index to
 * setFragment, and setFragment calls initFragment only when the index differs from afterPosition,
 * the section on screen. One index selects the fragment in fragmentsList, the title in itemsText
 * and the highlighted drawer row. initFragment adds each fragment to the container once and
 * afterwards hides and shows it, so sections keep their state while the activity lives.
 */
package com.seltatro.hechuan.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.lbsapi.auth.LBSAuthManagerListener;
import com.baidu.navisdk.BNaviEngineManager;
import com.baidu.navisdk.BaiduNaviManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.seltatro.hechuan.adapter.DrawerMenuItemAdapter;
import com.seltatro.hechuan.bean.DrawerMenuItem;
import com.seltatro.hechuan.fragment.BianMinFragment;
import com.seltatro.hechuan.fragment.ChouJiangfragment;
import com.seltatro.hechuan.fragment.LifeFragment;
import com.seltatro.hechuan.fragment.NewsFragment;
import com.seltatro.hechuan.fragment.PhotoItemFragment;
import com.seltatro.hechuan.fragment.SpecialFragment;
import com.seltatro.hechuan.fragment.TouPiaoFragment;
import com.seltatro.hechuan.fragment.VideoFragment;
import com.seltatro.hechuan.fragment.WenJuanFragment;
import com.seltatro.hechuan.utils.CommonUtils;
import com.zm.R;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends ActionBarActivity implements AdapterView.OnItemClickListener {

	private Toolbar mToolbar;
	private DrawerLayout mDrawerLayout;
	private ListView leftDrawerMenu;
	private ActionBarDrawerToggle mDrawerToggle;
	private String[] itemsText;
	private DrawerMenuItemAdapter mDrawerMenuAdapter;
	/**
	 * Section picked but not yet applied; onDrawerClosed applies it, so set() and onBackPressed
	 * also update it to stop a later drawer close from switching back.
	 */
	private int beforePosition;
	/**
	 * Section currently shown; starts at 0 to match the fragment onCreate adds first.
	 */
	private int afterPosition;
	/**
	 * Time of the last back press that showed the exit toast; starting at 0 makes the first such
	 * press always show it.
	 */
	private long exitTime = 0;
	private List<Fragment> fragmentsList = new ArrayList<Fragment>();
	/**
	 * Every fragment already added to the container, in the order first shown; membership decides
	 * between adding and re-showing in initFragment.
	 */
	private List<Fragment> hidenFragmList = new ArrayList<Fragment>();

	protected void onCreate(Bundle savedInstanceState) {
		// Sections are not restored: the lists below track only the instances made here.
		super.onCreate(null);
		setContentView(R.layout.activity_main);
		initMap();
		UmengUpdateAgent.update(this);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		leftDrawerMenu = (ListView) findViewById(R.id.lv_drawer_menu);
		if (mToolbar != null) {
			setSupportActionBar(mToolbar);
		}

		itemsText = getResources().getStringArray(R.array.nav_drawer_items);
		List<DrawerMenuItem> menuItems = generateDrawerMenuItems();
		mDrawerMenuAdapter = new DrawerMenuItemAdapter(getApplicationContext(), menuItems);
		mDrawerMenuAdapter.setVisiblePosition(0);
		leftDrawerMenu.setAdapter(mDrawerMenuAdapter);
		leftDrawerMenu.setOnItemClickListener(this);
		mToolbar.setTitleTextColor(Color.WHITE);

		// Order must match the nav_drawer_items string array, since one position indexes both
		// lists.
		fragmentsList.add(new NewsFragment());
		fragmentsList.add(new LifeFragment());
		fragmentsList.add(new SpecialFragment());
		fragmentsList.add(new PhotoItemFragment());
		fragmentsList.add(new VideoFragment());
		fragmentsList.add(new BianMinFragment());
		fragmentsList.add(new TouPiaoFragment());
		fragmentsList.add(new WenJuanFragment());
		fragmentsList.add(new ChouJiangfragment());

		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar, com.ab.R.string.app_name, com.ab.R.string.app_name) {
			public void onDrawerOpened(View drawerView) {

			}

			@Override
			public void onDrawerClosed(View view) {
				// Runs on every close, even when no item was tapped; then beforePosition equals
				// afterPosition, so only the title and highlight are reapplied.
				setFragment(beforePosition, fragmentsList.get(beforePosition));
				setTitle(itemsText[beforePosition]);
				updateView(beforePosition);
			}
		};
		mDrawerLayout.setDrawerListener(mDrawerToggle);
		// A fresh start and a recreation both begin with the first section.
		initFragment(fragmentsList.get(0));
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only recorded here; the section changes once the drawer has finished closing.
		beforePosition = position;
		mDrawerLayout.closeDrawer(leftDrawerMenu);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_user:
			// A repeated tap within the fast-click window returns false without opening the screen
			// or closing the drawer.
			if (CommonUtils.isFastClick()) {
				return false;
			}
			Intent intent = new Intent(this, SetupActivity.class);
			startActivity(intent);
			break;
		}
		// Any item that gets past the fast-click check also closes the drawer if it is open.
		if (mDrawerLayout.isDrawerOpen(leftDrawerMenu)) {
			mDrawerLayout.closeDrawer(leftDrawerMenu);
		}
		return true;
	}
	@Override
	public void setTitle(CharSequence title) {
		getSupportActionBar().setTitle(title);
	}
	private void updateView(int position) {
		mDrawerMenuAdapter.setVisiblePosition(position);
		mDrawerMenuAdapter.notifyDataSetChanged();
	}
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Aligns the toggle's icon with the drawer's current open or closed state once the views
		// are set up.
		mDrawerToggle.syncState();
	}
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mDrawerToggle.onConfigurationChanged(newConfig);
	}
	public void setFragment(int position, Fragment fragment) {
		// Skipping the index already shown avoids hiding and re-showing the same fragment.
		if (position != afterPosition)
			initFragment(fragment);
		afterPosition = position;
	}
	private void initFragment(Fragment fragment) {
		leftDrawerMenu.invalidateViews();
		FragmentManager fragmentManager = getSupportFragmentManager();
		// 开启Fragment事务
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// Three cases: first use adds the fragment; a fragment not yet added is added after hiding
		// the visible ones; one added before is shown after hiding the first visible one found.
		// For example, News then Life then News adds News, hides it and adds Life, then hides Life
		// and shows News again.
		if (hidenFragmList.size() != 0) {
			if (!hidenFragmList.contains(fragment)) {
				for (Fragment hidenFragm : hidenFragmList) {
					if (hidenFragm.isVisible()) {
						fragmentTransaction.hide(hidenFragm);
					}
				}
				hidenFragmList.add(fragment); // 存储隐藏的fragment
				fragmentTransaction.add(R.id.frame_container, fragment);
				fragmentTransaction.commit();
			} else {
				for (Fragment hidenFragm : hidenFragmList) {
					if (hidenFragm.isVisible()) {
						fragmentTransaction.hide(hidenFragm);
						break;
					}
				}
				fragmentTransaction.show(fragment);
				fragmentTransaction.commit();
			}
		} else {
			hidenFragmList.add(fragment);
			fragmentTransaction.add(R.id.frame_container, fragment);
			fragmentTransaction.commit();
		}
	}
	@SuppressLint("Recycle")
	private List<DrawerMenuItem> generateDrawerMenuItems() {
		// Icons pair with itemsText by index; an entry with no icon gives resource id -1.
		TypedArray itemsIcon = getResources().obtainTypedArray(R.array.nav_drawer_icons);
		List<DrawerMenuItem> result = new ArrayList<DrawerMenuItem>();

		for (int i = 0; i < itemsText.length; i++) {
			DrawerMenuItem item = new DrawerMenuItem();
			item.setText(itemsText[i]);
			item.setIcon(itemsIcon.getResourceId(i, -1));
			result.add(item);
		}
		return result;
	}
	@Override
	public void onBackPressed(){  
        if (mDrawerLayout.isDrawerOpen(leftDrawerMenu)) {  
        	mDrawerLayout.closeDrawer(leftDrawerMenu);
        } else if ((afterPosition != 0)){ 
			setFragment(0, fragmentsList.get(0));
			beforePosition = 0;
			setTitle(itemsText[0]);
			updateView(0);
        } else if ((System.currentTimeMillis() - exitTime) > 2000) {  
        	Toast.makeText(MainActivity.this, "再点一次，退出今日合川！", Toast.LENGTH_SHORT).show();  
        	exitTime = System.currentTimeMillis();  
        } else {
        	finish();
        	System.exit(0);
        }  
	}  
	// 获取sd卡根目录  
	private String getSdcardDir() {  
	    // Returns the external storage root only when it is mounted read-write, otherwise null;
	    // initMap passes the result to the navigation engine.
	    if (Environment.getExternalStorageState().equalsIgnoreCase(  
	            Environment.MEDIA_MOUNTED)) {  
	          return Environment.getExternalStorageDirectory().toString();  
	    }  
	    return null;  
	}
	
	private void initMap() {
		// 初始化导航引擎
		BaiduNaviManager.getInstance().initEngine(this, getSdcardDir(), mNaviEngineInitListener,
			    new LBSAuthManagerListener() {  
			        @Override  
			        public void onAuthResult(int status, String msg) {  
			            String str = null;  
			            // Status 0 means the key check passed; either outcome is only printed to
			            // standard output.
			            if (0 == status) {  
			                str = "key校验成功!";  
			            } else {  
			                str = "key校验失败, " + msg;  
			            }
			        System.out.println(str);
			        }  
			    }); 
	}
	private boolean mIsEngineInitSuccess = false;

	private BNaviEngineManager.NaviEngineInitListener mNaviEngineInitListener = new BNaviEngineManager.NaviEngineInitListener() {

		public void engineInitSuccess() {
			// Records success; the start and failure callbacks take no action.
			mIsEngineInitSuccess = true;
		}

		public void engineInitStart() {
		}

		public void engineInitFail() {
		}
	};
	protected void onResume() {
		super.onResume();
		// Push and analytics hooks are paired with the matching calls in onPause.
		JPushInterface.onResume(this);
		MobclickAgent.onResume(this);
	};

	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		MobclickAgent.onPause(this);
	
	}
	/**
	 * Switches sections directly for other code; it mirrors onDrawerClosed and also moves
	 * beforePosition so the next drawer close keeps this section. position must be a valid index
	 * into both fragmentsList and itemsText.
	 */
	public void set(int position){
		setFragment(position, fragmentsList.get(position));
		beforePosition = position;
		setTitle(itemsText[position]);
		updateView(position);
	}
}
