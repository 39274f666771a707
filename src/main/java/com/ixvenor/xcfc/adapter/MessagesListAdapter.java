/*
 * Renders the user's messages in a list view: each row shows the creation time, a new badge and
 * either the title with a detail icon or the full content. Callers may pass a list or null.
 * addMessages creates the list when needed and appends, and removeMessage deletes by index.
 * getView recycles rows through a ViewCache. The badge comes from checkInThreeDays, which parses
 * the time and compares it against a cutoff from getDateBefore.
 */
package com.ixvenor.xcfc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.model.XcfcMyMessage;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MessagesListAdapter extends BaseAdapter{
	private List<XcfcMyMessage> messages;
	private Context mContext;
	public final class ViewCache{
    	public TextView tvMessageTitle;//title
		public TextView tvDate;//消息创建时间
		public ImageView ivIsNew;
		public ImageView deImageView;//详情的标志
		public XcfcMyMessage message;
    }
	
	private LayoutInflater inflater;
	
	public MessagesListAdapter(Context context, List<XcfcMyMessage> messages) {
		mContext = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.messages = messages;
	}
	/**
	 * 添加数据
	 */
	public List<XcfcMyMessage> addMessages(List<XcfcMyMessage> newMessages){
	    if (messages == null) {
	    	messages = new ArrayList<XcfcMyMessage>();
	    }
	    messages.addAll(newMessages);
	    this.notifyDataSetChanged();

	    return messages;
	}
	
	public List<XcfcMyMessage> getMessages(){
		return messages;
	}
	/**
	 * 移除message
	 */
	public void removeMessage(int index){
		// Any failure, such as an out-of-range index or a null list, is ignored; the data stays
		// unchanged and no refresh is made.
		try {
			messages.remove(index);
			this.notifyDataSetChanged();
		} catch (Exception e) {
		}
		
	}
	
	@Override
	public int getCount() {
		return messages == null ? 0 : messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages == null ? null : messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id.
		return position;
	}
	
	

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (messages != null) {
	        ViewCache viewCache = null;
	        final XcfcMyMessage message = messages.get(position);
		
	        if (convertView == null) {
	            convertView = inflater.inflate(R.layout.item_my_message, null);
	            viewCache = new ViewCache();
	            viewCache.tvMessageTitle = (TextView) convertView.findViewById(R.id.tv_message_title);
	            viewCache.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
	            viewCache.ivIsNew = (ImageView) convertView.findViewById(R.id.iv_is_new);
	            viewCache.deImageView = (ImageView) convertView.findViewById(R.id.detail_icon);
	            
	            convertView.setTag(viewCache);
	        } else {
	            viewCache = (ViewCache) convertView.getTag();
	        }
	        // This is set on every bind, so the cache always refers to the message currently
	        // shown, including on recycled rows.
	        viewCache.message = message;
	        
	        // 显示消息时间
	        viewCache.tvDate.setText(message.getCreateTime());
	        // 显示是否为新消息
	        if (!checkInThreeDays(message.getCreateTime())) {
				// The badge is hidden when the time is older than the cutoff or cannot be parsed.
				viewCache.ivIsNew.setVisibility(View.GONE);
			}else {
				viewCache.ivIsNew.setVisibility(View.VISIBLE);
			}
			
			// 显示详情标志
			if(message.getSmsMsg() !=null && message.getSmsMsg().equals("2")) {
				// An smsMsg of "2" marks a message with details: it shows the title and the detail
				// icon. Any other value, including null, shows the content on multiple lines.
				viewCache.deImageView.setVisibility(View.VISIBLE);
				viewCache.tvMessageTitle.setText(message.getTitle());
			}else {
				viewCache.deImageView.setVisibility(View.GONE);
				viewCache.tvMessageTitle.setSingleLine(false);
				viewCache.tvMessageTitle.setText(message.getContent());
			}
	        return convertView;
		}
		return null;
	}
	
	/**
	 * 检查消息的时间是否超过三天
	 * @param createTime
	 * @return true:未超过   false:超过
	 */
	private boolean checkInThreeDays(String createTime) {
		// Stays false when parsing fails, so malformed times never show the badge.
		boolean isInThreeDays = false;
		
		// The time must match "yyyy-MM-dd HH:mm:ss"; any other text throws ParseException and the
		// method returns false.
		SimpleDateFormat formatter=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date nowDate = new Date();
		Date messageDate = null;
		
		try {
			messageDate = formatter.parse(createTime);				
		} catch (ParseException e1) {
			return isInThreeDays;
		}
        // The cutoff is the current moment minus three calendar days, at the same time of day.
        // Only times strictly after it count. If it is now day 10 at 12:00, a message from day 7
        // at 12:00:01 is new and one from day 7 at 11:59 is not.
        Date dateBefore = getDateBefore(nowDate, 3);

		if(dateBefore.before(messageDate)){
			isInThreeDays = true;
		}else{
			isInThreeDays = false;
		}				
		
		return isInThreeDays;
	}

	private Date getDateBefore(Date date, int beforeDay) {
        Calendar now = Calendar.getInstance();   
        now.setTime(date);   
        // The default Calendar is lenient, so day 2 minus 3 gives day -1. That is normalised to
        // the second-to-last day of the previous month.
        now.set(Calendar.DATE,now.get(Calendar.DATE)-beforeDay);   //日期减beforeDay 
        
        return now.getTime();  
	}

}
