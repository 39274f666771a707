/*
 * Adapts a list of info articles for a list view, with a thumbnail, title, bracketed category,
 * collect count and the date part of the creation time on each row. The constructor keeps the
 * caller's list by reference, and addInfoes, getInfoes and removeInfo all work on that same list.
 * Calls that change the data then call notifyDataSetChanged. getView recycles rows through a
 * ViewCache stored in the tag.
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
import com.ixvenor.xcfc.generic.interfaces.IImageUtils;
import com.ixvenor.xcfc.model.XcfcNewInfo;

import java.util.ArrayList;
import java.util.List;

public class InfoNewListAdapter extends BaseAdapter{
	private List<XcfcNewInfo> infoes;
	private Context mContext;
	public final class ViewCache{
		public XcfcNewInfo info;
		public ImageView ivInfo;
		public TextView tvTitle;
		public TextView tvTypes;
		public TextView tvFavourite;
		public TextView tvDate;
    }
	
	private LayoutInflater inflater;
	private IImageUtils imageUtils;
	
	public InfoNewListAdapter(Context context, List<XcfcNewInfo> infoes,IImageUtils imageUtils) {
		mContext = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A plain reference assignment, so changes made through the caller's list and through this
        // adapter affect the same rows.
        this.infoes = infoes;
        this.imageUtils = imageUtils;
	}
	/**
	 * 添加数据
	 */
	public List<XcfcNewInfo> addInfoes(List<XcfcNewInfo> newinfoes){
	    // The list is created lazily. The returned value is the live backing list, not a copy.
	    if (infoes == null) {
	       infoes = new ArrayList<XcfcNewInfo>();
	    }
	    infoes.addAll(newinfoes);
	    this.notifyDataSetChanged();

	    return infoes;
	}
	
	public List<XcfcNewInfo> getInfoes(){
		return infoes;
	}
	
	public void removeInfo(int index){
		// The index must be within 0 to size-1, or List.remove throws before the refresh.
		infoes.remove(index);
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return infoes == null ? 0 : infoes.size();
	}

	@Override
	public Object getItem(int position) {
		return infoes == null ? null : infoes.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the row position, so it changes when earlier rows are removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// getCount reports 0 for a null list, so this null return is normally not reached.
		if (infoes != null) {
	        ViewCache viewCache = null;
	        final XcfcNewInfo info = infoes.get(position);
		
	        if (convertView == null) {
	            convertView = inflater.inflate(R.layout.item_infoes, null);
	            viewCache = new ViewCache();
	            viewCache.ivInfo = (ImageView) convertView.findViewById(R.id.iv_info);
	            viewCache.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
	            viewCache.tvTypes = (TextView) convertView.findViewById(R.id.tv_types);
	            viewCache.tvFavourite = (TextView) convertView.findViewById(R.id.tv_favourite);
	            viewCache.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
	            viewCache.info = info;
	            
	            convertView.setTag(viewCache);
	        } else {
	            viewCache = (ViewCache) convertView.getTag();
	        }
	        
	        // The thumbnail is requested on every bind, so a recycled row is pointed at its new
	        // picture.
	        imageUtils.loadRoundCornerImage(mContext,info.getThumbnailPic(),viewCache.ivInfo);
			viewCache.tvTitle.setText(info.getTitle());
			viewCache.tvTypes.setText("【" + info.getCatagoryName() + "】");
			viewCache.tvFavourite.setText(info.getCollectNum());
			if(info.getCreateTime()!= null) {
				// The date is split on spaces and the first piece is shown, so "A B" gives "A"; a
				// value without a space is shown whole.
				String[] dateAndTime = info.getCreateTime().split(" ");
				viewCache.tvDate.setText(dateAndTime[0]);
			} else {
				viewCache.tvDate.setText("");
			}
	        
	        return convertView;
		}
		return null;
	}

}
