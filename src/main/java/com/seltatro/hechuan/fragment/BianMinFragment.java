/*
 * Shows a grid of service types fetched as JSON from URLS.BianMin and opens a details screen for
 * the tapped one. onCreateView binds the grid to an adapter over the list field, then calls
 * initData, which checks the network and sends a GET. Its callback fills that list and calls
 * initNav to end the loading view and redraw the grid. The list outlives each view, so the
 * adapter, the click handler and the callback share the same entries, and the request is sent
 * again each time the view is created.
 */
package com.seltatro.hechuan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.seltatro.hechuan.activity.BianMinDetails;
import com.seltatro.hechuan.adapter.BianMinAdapter;
import com.seltatro.hechuan.bean.BianMinType;
import com.seltatro.hechuan.common.URLS;
import com.seltatro.hechuan.utils.HTTPUtils;
import com.seltatro.hechuan.utils.NetworkUtils;
import com.seltatro.hechuan.view.LoadingProgress;
import com.zm.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BianMinFragment extends BaseFragment{
	private GridView grid;
	private List<BianMinType> list = new ArrayList<BianMinType>();
    private BianMinAdapter adapter;
    private LoadingProgress loading;
	
	
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    }
    
    
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	View view = inflater.inflate(R.layout.bianming_layout, container, false);
    	grid = (GridView) view.findViewById(R.id.grid);
    	loading = (LoadingProgress) view.findViewById(R.id.loading_pregress);
    	adapter = new BianMinAdapter(getActivity(), list);
    	grid.setAdapter(adapter);
    	grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The clicked item is cast to BianMinType, so the adapter's getItem must return
				// the entry itself; it is passed to BianMinDetails under the key "info".
				BianMinType info = (BianMinType) parent.getItemAtPosition(position);
				Intent i = new Intent(getActivity(),BianMinDetails.class);
				i.putExtra("info", info);
				startActivity(i);
			}
		});
    	// Called after the adapter is set, so the callback has an adapter to notify; the request
    	// is asynchronous and the view is returned at once.
    	initData();
    	return view;
    }
    
    
    private void initData() {
    	// Without a network no request is sent: a toast is shown and the loading view is switched
    	// to its failure state.
    	if (NetworkUtils.isNetworkAvailable(getActivity())) {
			String url=URLS.BianMin;
			HTTPUtils.getInstance(getActivity()).getHttp().send(HttpRequest.HttpMethod.GET,  url, new RequestCallBack<String>() {

				@Override
				public void onStart() {
					super.onStart();
				}
				
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					try {
						Log.i("tag", "result---->"+responseInfo.result);
						JSONObject jo = new JSONObject(responseInfo.result);
						int status = jo.getInt("status");
						// Any status other than 0 leaves the list untouched; the loading view is
						// still marked successful and a toast reports the failed exchange.
						if (status==0) {
							JSONArray ja = jo.getJSONArray("content");
							// The entries replace any from an earlier view of this fragment. A
							// missing key throws a JSONException into the catch below; entries
							// added before it stay in the list and are shown.
							list.clear();
							for (int i = 0; i < ja.length(); i++) {
								JSONObject data = ja.getJSONObject(i);
								BianMinType info = new BianMinType();
								info.setName(data.getString("name"));
								info.setUrl(data.getString("url"));
								info.setIcon(data.getString("iconImg"));
								info.setId(data.getString("id"));
								list.add(info);
							}
							initNav();
						}else {
							loading.loadingSuccess();
							toastMessage("与服务器交互失败！");
						}
					} catch (Exception e) {
						e.printStackTrace();
						toastMessage("数据错误！");
						initNav();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					toastMessage("连接错误，请重试！");
					loading.loadingFailure();
				}
			});
		}else {
			toastMessage("网络连接失败！");
			loading.loadingFailure();
		}
	}



	/**
	 * Common finish for the success and parse-error paths: marks loading done and tells the
	 * adapter the list changed.
	 */
	private void initNav() {
		loading.loadingSuccess();
		adapter.notifyDataSetChanged();
	}
}
