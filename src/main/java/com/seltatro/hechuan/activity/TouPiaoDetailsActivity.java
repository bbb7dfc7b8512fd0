/*
 * Shows one vote: it loads the vote's header, description and candidate list from the server by
 * the id passed in the intent, then lets the user tap to add votes, filter candidates by number,
 * and open the description, a candidate's page or the results. loadData fills mlist and the header
 * fields once, and the adapter, the click handlers and the Intents all read that shared state
 * afterwards. The search button swaps the ListView between an adapter over mlist and one over the
 * filtered newlist, and its label records which one is showing.
 */
package com.seltatro.hechuan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.seltatro.hechuan.adapter.TouPiaoDetailsAdapter;
import com.seltatro.hechuan.bean.TouPiaoDetails;
import com.seltatro.hechuan.common.ColumValue;
import com.seltatro.hechuan.common.URLS;
import com.seltatro.hechuan.utils.HTTPUtils;
import com.seltatro.hechuan.utils.NetworkUtils;
import com.seltatro.hechuan.utils.StringUtils;
import com.seltatro.hechuan.view.CustomTitleBar;
import com.seltatro.hechuan.view.LoadingProgress;
import com.zm.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TouPiaoDetailsActivity extends BaseActivity{
	
	private CustomTitleBar titleBar;
	private BitmapUtils bitmap;
	private EditText et_bianhao;
	private TextView details, jieguo;
	private LoadingProgress progress;
	/**
	 * All candidates from the server; newlist holds a filtered subset of the same objects, so a
	 * change made through either list is visible in both.
	 */
	private List<TouPiaoDetails> mlist = new ArrayList<TouPiaoDetails>();
	private List<TouPiaoDetails> newlist = new ArrayList<TouPiaoDetails>();
	private ListView mlistView;
	private ColumValue value;
	private ImageView img;
	private TouPiaoDetailsAdapter adapter;
	private Button find;
	/**
	 * Header fields filled by loadData; until the response arrives they stay empty strings, and
	 * that is what the description screen receives if it is opened earlier.
	 */
	private String id, headimg = "", title = "", content = "", creatDate = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the keyboard closed on entry and pans the window instead of resizing it when the
		// search box takes focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.toupiao_detail);
		initViews();
	}
	
	private void initViews() {
		value = new ColumValue(TouPiaoDetailsActivity.this);
		id = getIntent().getStringExtra("id");
		bitmap = new BitmapUtils(TouPiaoDetailsActivity.this);
		bitmap.configDefaultLoadingImage(context.getResources().getDrawable(R.drawable.head_item_default));
        bitmap.configDefaultLoadFailedImage(context.getResources().getDrawable(R.drawable.head_item_default));
        mlistView = (ListView) findViewById(R.id.lv);
        progress = (LoadingProgress) findViewById(R.id.loading_progress);
		titleBar = (CustomTitleBar) findViewById(R.id.toupiao_detail_titlebar);
		titleBar.setTitleText("投票");
		adapter = new TouPiaoDetailsAdapter(TouPiaoDetailsActivity.this, mlist);
		mlistView.setAdapter(adapter);
		img = (ImageView) findViewById(R.id.toupiao_img);
		// Height is a 16:9 share of the screen width, with the integer division done first: a
		// width of 1080 gives 1080 / 16 = 67, then 67 * 9 = 603.
		img.setLayoutParams(new  LinearLayout.LayoutParams(value.getScreenW(), (value.getScreenW() / 16) * 9));
		// Reads the adapter field at click time, so after a search the position is resolved
		// against whichever list is on screen.
		final TouPiaoDetailsAdapter.HolderClickListener voted = new TouPiaoDetailsAdapter.HolderClickListener() {
			
			@Override
			public void onHolderClick(int position) {
				TouPiaoDetails info = (TouPiaoDetails) adapter.getItem(position);
				// The item is the same object held in mlist, so the incremented count also reaches
				// the results screen opened later.
				info.setCount(info.getCount() + 1);
				adapter.notifyDataSetChanged();
			}
		};
		adapter.SetOnSetHolderClickListener(voted);
		details = (TextView) findViewById(R.id.details);
		details.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TouPiaoDetailsActivity.this, DetailsActivity.class);
				intent.putExtra("title", title);
				intent.putExtra("content", content);
				intent.putExtra("creatDate", creatDate);
				intent.putExtra("headimg", headimg);
				startActivity(intent);
			}
		});
		jieguo = (TextView) findViewById(R.id.jieguo);
		jieguo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TouPiaoDetailsActivity.this, TouPiaoJieGuoActivity.class);
				// ArrayList is Serializable, so the cast lets the whole candidate list travel as
				// one extra.
				intent.putExtra("list", (Serializable)mlist);
				startActivity(intent);
			}
		});
		et_bianhao = (EditText) findViewById(R.id.edit_bianhao);
		find = (Button) findViewById(R.id.find);
		find.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The button label doubles as the search state: in search mode it filters, in
				// cancel mode it restores the full list.
				if(find.getText().toString().equals("搜索")) {
					// Empty input leaves both the list and the label unchanged.
					if(!StringUtils.isEmpty(et_bianhao.getText().toString())){
						newlist.clear();
						for(int i = 0; i < mlist.size(); i++) {
							// Substring match on each candidate's number, so entering 1 also keeps
							// 10, 21 and so on.
							if(mlist.get(i).getOrderList().contains(et_bianhao.getText().toString())) {
								newlist.add(mlist.get(i));
							}
						}
						// A new adapter is built instead of changing mlist, so the full list stays
						// intact for cancel; the vote listener has to be attached again each time.
						adapter = new TouPiaoDetailsAdapter(context, newlist);
						adapter.SetOnSetHolderClickListener(voted);
						mlistView.setAdapter(adapter);
						find.setText("取消");
					}
				} else {
					adapter = new TouPiaoDetailsAdapter(context, mlist);
					adapter.SetOnSetHolderClickListener(voted);
					mlistView.setAdapter(adapter);
					find.setText("搜索");
				}
			}
		});
		mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Taken from the parent so the item matches the list on screen, filtered or not.
				TouPiaoDetails info = (TouPiaoDetails)parent.getItemAtPosition(position);
				Intent intent = new Intent(TouPiaoDetailsActivity.this, TouPiaoItemdetailsActivity.class);
				intent.putExtra("icon", info.getIcon());
				intent.putExtra("name", info.getContent());
				intent.putExtra("content", info.getMemo());
				intent.putExtra("title", title);
				startActivity(intent);
			}
		});
		loadData();
	}

	private void loadData() {
		// Without a network only a toast is shown; the progress view is left as it is.
		if (NetworkUtils.isNetworkAvailable(TouPiaoDetailsActivity.this)) {
			String url = URLS.TouPiao_Details;
			RequestParams rp = new RequestParams();
			rp.addBodyParameter("id", id);
			HTTPUtils.getInstance(TouPiaoDetailsActivity.this).getHttp().send(HttpRequest.HttpMethod.POST, url, rp,
					new RequestCallBack<String>() {

						@Override
						public void onStart() {
							super.onStart();
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								Log.i("tag", "result---->"+responseInfo.result);
								JSONObject jo = new JSONObject(responseInfo.result);
								if(jo.getInt("status") == 0) {
									JSONObject object = jo.getJSONObject("content");
									title = object.getString("title");
									content = object.getString("contents");
									headimg = object.getString("listImg");
									creatDate = object.getString("createDate");
									bitmap.display(img, URLS.HOST + headimg);
									String path_02 = URLS.HOST + headimg;
									// The tag remembers the URL already given to this view, so the
									// same URL is not displayed again.
									if (!path_02.equals(img.getTag())){
										bitmap.display(img, path_02);
										img.setTag(path_02);
									}
									JSONArray array = object.getJSONArray("list");
									for(int i = 0; i < array.length(); i++) {
										JSONObject obj = array.getJSONObject(i);
										TouPiaoDetails info = new TouPiaoDetails();
										info.setContent(obj.getString("content"));
										info.setCount(obj.getInt("count"));
										info.setCreateDate(obj.getString("createDate"));
										info.setIcon(obj.getString("icon"));
										info.setId(obj.getString("id"));
										info.setMemo(obj.getString("memo"));
										// Each candidate records the vote id from the intent, the
										// same one sent in the request.
										info.setVoteId(getIntent().getStringExtra("id"));
										info.setOrderList(obj.getString("orderList"));
										// Appends without clearing, relying on loadData running
										// once from initViews.
										mlist.add(info);
									}
									adapter.notifyDataSetChanged();
									// An empty candidate list counts as a failed load for the
									// progress view even when status is 0.
									if (mlist.size() == 0) {
										progress.loadingFailure();
									} else {
										progress.loadingSuccess();
									}
								} else {
									// A non-zero status shows the server's msg text.
									progress.loadingFailure();
									toastMessage(jo.getString("msg"));
								}
							} catch (Exception e) {
								e.printStackTrace();
								toastMessage("数据错误！");
							}
						}

						@Override
						public void onFailure(HttpException error,
								String msg) {
							toastMessage("连接错误，请重试！");
						}
					});
		} else {
			toastMessage("请检查网络后重试！");
		}
	}
}
