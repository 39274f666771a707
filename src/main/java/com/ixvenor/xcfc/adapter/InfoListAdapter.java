/*
 * Binds XcfcInfo items to a row layout the caller chooses, caching the child views in a ViewCache
 * tag so recycled rows skip findViewById. The list starts as the caller's list or as null;
 * addItems creates a list when there is none and then appends, and getCount treats null as no
 * rows. Each bind also stores the bound item on the cache, so code holding a row view can read
 * which item it shows.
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
import com.ixvenor.xcfc.model.XcfcInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯列表（旧版，XcfcInfo）：缩略图、标题、【分类】、收藏数、日期。行布局由调用方给出，
 * 需含 iv_info、tv_title、tv_types、tv_favourite、tv_date。
 */
public class InfoListAdapter extends BaseAdapter {
	/**
	 * Kept as the constructor received it, so addItems appends into the caller's own list when one
	 * was passed.
	 */
	private List<XcfcInfo> infoes;
	private Context mContext;
	private int layoutRes;

	public final class ViewCache {
		public XcfcInfo info;
		public ImageView ivInfo;
		public TextView tvTitle;
		public TextView tvTypes;
		public TextView tvFavourite;
		public TextView tvDate;
	}

	private LayoutInflater inflater;
	private IImageUtils imageUtils;

	/**
	 * infoes 为 null 时没有行
	 */
	public InfoListAdapter(Context context, List<XcfcInfo> infoes, int layoutRes, IImageUtils imageUtils) {
		mContext = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.infoes = infoes;
		this.layoutRes = layoutRes;
		this.imageUtils = imageUtils;
	}

	/**
	 * 添加数据（下一页）
	 */
	public void addItems(List<XcfcInfo> newinfoes) {
		if (infoes == null) {
			infoes = new ArrayList<XcfcInfo>();
		}
		if (newinfoes != null) {
			infoes.addAll(newinfoes);
		}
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewCache viewCache;
		// Read before any inflating; this relies on getCount having reported this position.
		final XcfcInfo info = infoes.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(layoutRes, null);
			viewCache = new ViewCache();
			viewCache.ivInfo = (ImageView) convertView.findViewById(R.id.iv_info);
			viewCache.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			viewCache.tvTypes = (TextView) convertView.findViewById(R.id.tv_types);
			viewCache.tvFavourite = (TextView) convertView.findViewById(R.id.tv_favourite);
			viewCache.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
			convertView.setTag(viewCache);
		} else {
			viewCache = (ViewCache) convertView.getTag();
		}
		// 每次绑定都更新，点击行时读到的是当前行的资讯
		viewCache.info = info;

		imageUtils.loadRoundCornerImage(mContext, info.getThumbnailPic(), viewCache.ivInfo);
		viewCache.tvTitle.setText(info.getTitle());
		// The category is wrapped in 【】, or the cell is left blank when the category is null.
		viewCache.tvTypes.setText(info.getCatagoryName() == null ? "" : "【" + info.getCatagoryName() + "】");
		viewCache.tvFavourite.setText(info.getCollectNum());
		String createTime = info.getCreateTime();
		if (createTime != null) {
			// split(" ")[0] keeps the text before the first space: "A B" gives "A", and a value
			// with no space shows whole.
			viewCache.tvDate.setText(createTime.split(" ")[0]);
		} else {
			viewCache.tvDate.setText("");
		}
		return convertView;
	}
}
