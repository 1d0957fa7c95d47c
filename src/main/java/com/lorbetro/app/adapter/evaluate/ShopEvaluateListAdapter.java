/*
 * Binds a list of shop reviews to rows of the shop_evaluates_item layout. init() reads the avatar
 * size and the anonymous label from resources and builds the map from a score to its icon. getView
 * reads those fields, so they must be set before any row is bound. Each row shows avatar, name,
 * time, three score icons and the review text. Avatar and name are hidden when the review is
 * flagged anonymous.
 */
package com.lorbetro.app.adapter.evaluate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorbetro.app.R;
import com.lorbetro.app.adapter.AbstractListAdapter;
import com.lorbetro.app.bean.evaluate.ShopEvaluateRes;
import com.lorbetro.app.common.DateUtils;
import com.lorbetro.app.common.FileUtils;
import com.lorbetro.app.common.ViewHolder;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

@SuppressLint("InflateParams")
//店铺评论
public class ShopEvaluateListAdapter extends AbstractListAdapter<ShopEvaluateRes> {

	int headSize;
	String anonymity;
	/**
	 * Maps a score of -1, 0 or 1 to the bad, qualified or excellent icon; quality, attitude and
	 * speed are all looked up here.
	 */
	private Map<Integer,Integer>lightResIdMap;
	public ShopEvaluateListAdapter(Context context, List<ShopEvaluateRes> datas) {
		super(context, datas);
	}

	@Override
	protected void init() {
		Resources resources=context.getResources();
		headSize=resources.getDimensionPixelSize(R.dimen.evaluate_head_size);
		anonymity=resources.getString(R.string.order_lable_evaluate_anonymity);
		
		lightResIdMap=new HashMap<>();
		lightResIdMap.put(-1, R.drawable.bad_on_48);
		lightResIdMap.put(0, R.drawable.qualified_on_48);
		lightResIdMap.put(1, R.drawable.excellent_on_48);
	}

	@Override
	public long getItemId(int position) {
		return datas.get(position).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.shop_evaluates_item, parent, false);
		}
		
		ShopEvaluateRes data=datas.get(position);
		// Only the value 1 marks a review as anonymous; any other value shows the reviewer.
		boolean isAnonymity=false;
		if(data.isAnonymity==1){
			isAnonymity=true;
		}
		
		SimpleDraweeView head=ViewHolder.get(convertView, R.id.head);
		if(!isAnonymity&&StringUtils.isNotBlank(data.head)){
			head.setImageURI(FileUtils.imgUri(data.head,headSize,headSize));
		}else{
			head.setImageURI(null);
		}
		
		TextView name=ViewHolder.get(convertView, R.id.name);
		if(data.isAnonymity==1){
			name.setText(anonymity);
		}else{
			name.setText(data.userNickName);
		}

		TextView time=(TextView) convertView.findViewById(R.id.time);
		// createTime is read as milliseconds since the epoch, the unit java.util.Date takes.
		time.setText(DateUtils.toyyyyMMddHHmmss(new Date(data.createTime)));
		
		ImageView product=ViewHolder.get(convertView, R.id.product);
		product.setImageResource(lightResIdMap.get(data.quality));
		
		ImageView attitude=ViewHolder.get(convertView, R.id.attitude);
		attitude.setImageResource(lightResIdMap.get(data.attitude));
		
		ImageView speed=ViewHolder.get(convertView, R.id.speed);
		speed.setImageResource(lightResIdMap.get(data.speed));
		
		TextView content=(TextView) convertView.findViewById(R.id.content);
		content.setText(data.content);
		
		
		return convertView;
	}
	
	
	

}
