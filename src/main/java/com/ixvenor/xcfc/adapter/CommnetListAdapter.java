/*
 * Displays comments in a list, one item_comment_info row per CommentInfo, with the reviewer's
 * photo, name, time, content and an optional administrator reply. The list passed to the
 * constructor is kept by reference, and addItem appends to it and notifies the view, so the
 * caller's list grows too. getView reuses rows through the ViewHolder tag and resets every field
 * on each bind, including reply visibility.
 */
package com.ixvenor.xcfc.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvenor.xcfc.MainApp;
import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.generic.Utils;
import com.ixvenor.xcfc.generic.interfaces.IImageUtils;
import com.ixvenor.xcfc.model.CommentInfo;
import com.ixvenor.xcfc.views.CircleImageView;

import java.util.List;

public class CommnetListAdapter extends BaseAdapter {

	private List<CommentInfo> commentInfos;
	private Context context;
	private LayoutInflater inflater;

	private IImageUtils imageUtils;
	private MainApp mApp;

	public CommnetListAdapter(MainApp app, IImageUtils imageUtils,
			Context context, List<CommentInfo> commentInfos) {
		this.context = context;
		this.commentInfos = commentInfos;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.imageUtils = imageUtils;
		this.mApp = app;
	}

	/**
	 * Appends each element in order. The held list must be non-null and modifiable.
	 */
	public void addItem(List<CommentInfo> commentInfos) {
		for (CommentInfo commentInfo : commentInfos) {
			this.commentInfos.add(commentInfo);

		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return commentInfos == null ? 0 : commentInfos.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than a CommentInfo.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_comment_info, null);
			viewHolder = new ViewHolder();
			viewHolder.iv_head_image = (CircleImageView) convertView
					.findViewById(R.id.iv_head_image);
			viewHolder.tv_comment_name = (TextView) convertView
					.findViewById(R.id.tv_comment_name);
			viewHolder.tv_comment_time = (TextView) convertView
					.findViewById(R.id.tv_comment_time);
			viewHolder.tv_comment_info = (TextView) convertView
					.findViewById(R.id.tv_comment_info);
			viewHolder.dividing = convertView.findViewById(R.id.dividing);
			viewHolder.tv_reply = (TextView) convertView
					.findViewById(R.id.tv_reply);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		String headIamge = commentInfos.get(position).getReviewerPhoto();
		String commentName = commentInfos.get(position).getReviewerName();
		String commentTime = commentInfos.get(position).getCreateTime();
		String commentInfo = commentInfos.get(position).getContent();
		String reply=commentInfos.get(position).getReplyInfo();
		// A non-empty photo path is joined onto the app's image host before loading. An empty or
		// null path shows the moren drawable, which also replaces a recycled row's old picture.
		if (!TextUtils.isEmpty(headIamge))
			imageUtils.loadOrgImage(mApp.getIMG_HOST() + headIamge,
					viewHolder.iv_head_image);
		else
			viewHolder.iv_head_image.setImageResource(R.drawable.moren);
		viewHolder.tv_comment_name.setText(commentName);
		viewHolder.tv_comment_info.setText(commentInfo);
		// Reformats the time from yyyy-MM-dd HH:mm:ss to yyyy-MM-dd HH:mm, so a time ending
		// 10:05:30 shows as 10:05. If the conversion throws, the exception is swallowed and the
		// unconverted text is shown.
		if (commentTime != null && !"".equals(commentTime)) {
			try {
				commentTime = Utils.ConvertDate(commentTime,
						"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm");
			} catch (Exception e) {
			}
		}
		viewHolder.tv_comment_time.setText(commentTime);
		// The divider and reply are hidden together for a null or empty reply and shown together
		// otherwise, with the 管理员回复 label in front of the reply text.
		if(reply==null||"".equals(reply)){
			viewHolder.dividing.setVisibility(View.GONE);			
			viewHolder.tv_reply.setVisibility(View.GONE);			
		}else{
			viewHolder.dividing.setVisibility(View.VISIBLE);			
			viewHolder.tv_reply.setVisibility(View.VISIBLE);			
			viewHolder.tv_reply.setText("管理员回复： "+reply);
		}

		return convertView;
	}

	class ViewHolder {
		CircleImageView iv_head_image;
		TextView tv_comment_name;
		TextView tv_comment_time;
		TextView tv_comment_info;
		
		View dividing;
		TextView tv_reply;
	}
}
