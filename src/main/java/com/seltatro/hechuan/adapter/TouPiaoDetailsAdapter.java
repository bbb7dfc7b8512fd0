/*
 * Lists the options of a vote and lets a signed-in user vote for one option with the button in its
 * row. Each row shows the option's number, text, current count and icon. Tapping the vote button
 * either opens LoginActivity or POSTs the vote, member and option ids to URLS.TouPiao. A status of
 * 0 in the reply is passed to HolderClickListener with the row position, and the screen that owns
 * the adapter decides how to refresh the counts.
 */
package com.seltatro.hechuan.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.seltatro.hechuan.activity.LoginActivity;
import com.seltatro.hechuan.bean.TouPiaoDetails;
import com.seltatro.hechuan.common.ColumValue;
import com.seltatro.hechuan.common.URLS;
import com.seltatro.hechuan.utils.HTTPUtils;
import com.seltatro.hechuan.utils.NetworkUtils;
import com.seltatro.hechuan.view.LoadingDialog;
import com.zm.R;

import java.util.List;

import org.json.JSONObject;

public class TouPiaoDetailsAdapter extends MyBaseAdapter{
/**
 * A separate BitmapUtils set up with the default head image for both loading and failure; it is
 * used only for option icons.
 */
private BitmapUtils bitmapu;
private List<TouPiaoDetails> mlist;
private ColumValue value;
private LoadingDialog dialog ;
private HolderClickListener mHolderClickListener;

	public TouPiaoDetailsAdapter(Context context, List<TouPiaoDetails> mlist) {
		super(context, mlist);
		this.mlist = mlist;
		value=new ColumValue(context);
		dialog=new LoadingDialog(context);
		bitmapu = new BitmapUtils(context);
		bitmapu.configDefaultLoadingImage(context.getResources().getDrawable(R.drawable.head_item_default));  
        bitmapu.configDefaultLoadFailedImage(context.getResources().getDrawable(R.drawable.head_item_default));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 Holder holder ;
		 if(convertView==null){
			 holder = new Holder() ; 
			 convertView = inflater.inflate(R.layout.toupiaodetails_list_item, null) ;
			 holder.toupaoImg = (ImageView) convertView.findViewById(R.id.toupiao_item_img) ;
			 holder.toupiaoTitle = (TextView) convertView.findViewById(R.id.toupiao_title) ;
			 holder.content=(TextView) convertView.findViewById(R.id.content);
			 holder.toupiao=(Button) convertView.findViewById(R.id.toupiao);
			 holder.count=(Button) convertView.findViewById(R.id.count);
			 convertView.setTag(holder) ; 
		 }else{
			 holder = (Holder) convertView.getTag() ; 
		 }
		 final TouPiaoDetails info = mlist.get(position) ; 
		 holder.content.setText(info.getContent());
		 holder.count.setText(""+info.getCount());
		 holder.toupiaoTitle.setText("编号："+info.getOrderList());
		 
		 // The icon path is stored in the image's tag, so a recycled row that shows the same path
		 // is not reloaded; a different path triggers a new display and updates the tag.
		 String path = URLS.HOST + info.getIcon() ; 
		 if(!path.equals(holder.toupaoImg.getTag())){
			 bitmapu.display(holder.toupaoImg, path);
			 holder.toupaoImg.setTag(path);
		 }
	
		 // The click listener is replaced on every bind, so a recycled button always votes for the
		 // option currently shown in that row.
		 holder.toupiao.setOnClickListener(new View.OnClickListener(){
			 @Override
			public void onClick(View v) {
				 // Login state is checked when the button is tapped, not when the row is bound.
				 if(!value.getIsLogin()){
						Intent intent=new Intent(context,LoginActivity.class);
						context.startActivity(intent);
					}else{
						if(NetworkUtils.isNetworkAvailable(context)){
							String  url =URLS.TouPiao;
							RequestParams rp=new RequestParams();
							rp.addBodyParameter("voteId",info.getVoteId());	//投票Id
							rp.addBodyParameter("memberId",value.getUid());	//会员Id
							rp.addBodyParameter("optionId",info.getId());   //选项Id	
							HTTPUtils.getInstance(context).getHttp().send(HttpRequest.HttpMethod.POST, url, rp,new RequestCallBack<String>() {	
								@Override
								public void onStart() {
									super.onStart();
									// The shared dialog appears when the request starts and is
									// dismissed at the end of both onSuccess and onFailure.
									dialog.show();
								}
								@Override
								public void onSuccess(ResponseInfo<String> responseInfo) {
									try {
										Log.i("tag", "result---->"+responseInfo.result);
										JSONObject jo=new JSONObject(responseInfo.result);
										// Both branches show the server's msg; only status 0
										// notifies the listener, passing the row's position.
										if(jo.getInt("status")==0){
											Toast.makeText(context, jo.getString("msg"),Toast.LENGTH_SHORT).show();//投票成功
								            if (mHolderClickListener != null) {
								            	   mHolderClickListener.onHolderClick(position);
								                }
										}else{
											Toast.makeText(context, jo.getString("msg"),Toast.LENGTH_SHORT).show();
										}
									}catch (Exception e) {
										e.printStackTrace();
										Toast.makeText(context, "投票失败",Toast.LENGTH_SHORT).show();
									}
									dialog.dismiss();
								}
								@Override
								public void onFailure(HttpException error, String msg) {
									Toast.makeText(context, "投票失败",Toast.LENGTH_SHORT).show();
									dialog.dismiss();
				        		}
							});	
						}else{
							Toast.makeText(context, "网络连接失败",Toast.LENGTH_SHORT).show();
						}
					}
			}
		 });
	
		 return convertView ; 
	}
	  
	 class Holder{ 
		 TextView toupiaoTitle;
		 ImageView toupaoImg;
		 TextView content;
		 Button toupiao;
		 Button count;
	 }
	  /**
	   * po is the list position of the row whose vote succeeded.
	   */
	  public interface HolderClickListener {
	    	/**
	    	 * 投票成功后回调
	    	 */
		    public  void onHolderClick(int po) ;
		  }
	  /**
	   * Only one listener is kept: setting another replaces it, and null turns the callback off.
	   */
	  public void SetOnSetHolderClickListener(HolderClickListener holderClickListener)
		{
			this.mHolderClickListener = holderClickListener;
		}

}
