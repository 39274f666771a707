/*
 * Binds rank entries to rows in two modes chosen by isStore: store mode shows a broker count and
 * falls back to the organization picture, while the other mode hides the count and falls back to
 * the default user picture. Data follows the same pattern of replacing or appending to a list
 * created on first use, and setStore redraws the current rows. The rank number is the entry's own
 * rank when it parses as an integer, and the row position otherwise.
 */
package com.ixvenor.xcfc.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.generic.interfaces.IImageUtils;
import com.ixvenor.xcfc.model.XcfcOrgRankList;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜：名次（前三名为金银铜牌）、头像、名称、人数（门店排行时）、成交数、佣金。
 */
public class MyRankAdapter extends BaseAdapter {
	/**
	 * Null until the first setData or addItems; counted as empty.
	 */
	private List<XcfcOrgRankList> rankLists;
	private LayoutInflater inflater;
	private IImageUtils imageUtils;
	/** true：门店（机构）排行，显示经纪人数；false：门店下的经纪人排行 */
	private boolean isStore = true;

	public final class ViewHolder {
		public ImageView ivMineRank;
		public TextView txtMineRank;
		public ImageView ivRankAvater;
		public TextView txtRankName;
		public TextView txtRankNameNum;
		public TextView txtKnockDownTotalAccount;
		public TextView txtCommissionTotalAccount;
	}

	public MyRankAdapter(Context context, IImageUtils imageUtils) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.imageUtils = imageUtils;
	}

	/**
	 * Only redraws; the data list stays the same.
	 */
	public void setStore(boolean isStore) {
		this.isStore = isStore;
		this.notifyDataSetChanged();
	}

	/**
	 * 设置全部内容（替换原有数据）
	 */
	public void setData(XcfcOrgRankList[] ranks) {
		if (rankLists == null) {
			rankLists = new ArrayList<XcfcOrgRankList>();
		}
		rankLists.clear();
		if (ranks != null) {
			for (int i = 0; i < ranks.length; i++) {
				rankLists.add(ranks[i]);
			}
		}
		this.notifyDataSetChanged();
	}

	/**
	 * 添加下一页
	 */
	public void addItems(XcfcOrgRankList[] ranks) {
		if (rankLists == null) {
			rankLists = new ArrayList<XcfcOrgRankList>();
		}
		if (ranks != null) {
			for (int i = 0; i < ranks.length; i++) {
				rankLists.add(ranks[i]);
			}
		}
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return rankLists == null ? 0 : rankLists.size();
	}

	@Override
	public Object getItem(int position) {
		return rankLists == null ? null : rankLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_mine_rank, null);
			holder.ivMineRank = (ImageView) convertView.findViewById(R.id.iv_mine_rank);
			holder.txtMineRank = (TextView) convertView.findViewById(R.id.txt_mine_rank);
			holder.ivRankAvater = (ImageView) convertView.findViewById(R.id.iv_rank_avater);
			holder.txtRankName = (TextView) convertView.findViewById(R.id.txt_rank_name);
			holder.txtRankNameNum = (TextView) convertView.findViewById(R.id.txt_rank_name_num);
			holder.txtKnockDownTotalAccount = (TextView) convertView.findViewById(R.id.txt_knock_down_total_account);
			holder.txtCommissionTotalAccount = (TextView) convertView.findViewById(R.id.txt_commission_total_account);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		XcfcOrgRankList rank = rankLists.get(position);

		// 名次：优先用服务器给的名次，没有（或不是数字）时按列表顺序
		int rankNum = position + 1;
		// The rank is trimmed, then parsed: " 12 " gives 12, while a non-numeric value falls back
		// to position + 1, so position 4 shows 5.
		if (rank.getOrgRank() != null) {
			try {
				rankNum = Integer.parseInt(rank.getOrgRank().trim());
			} catch (NumberFormatException e) {
				rankNum = position + 1;
			}
		}
		// Medals only for 1 to 3; a parsed zero or negative rank is shown as plain text, such as
		// "0".
		if (rankNum >= 1 && rankNum <= 3) {
			holder.ivMineRank.setVisibility(View.VISIBLE);
			holder.txtMineRank.setVisibility(View.GONE);
			if (rankNum == 1) {
				holder.ivMineRank.setImageResource(R.drawable.ico_gold);
			} else if (rankNum == 2) {
				holder.ivMineRank.setImageResource(R.drawable.ico_silver);
			} else {
				holder.ivMineRank.setImageResource(R.drawable.ico_copper);
			}
		} else {
			holder.ivMineRank.setVisibility(View.GONE);
			holder.txtMineRank.setVisibility(View.VISIBLE);
			holder.txtMineRank.setText(String.valueOf(rankNum));
		}

		// 头像：没有时用默认图（门店用机构图，经纪人用默认头像）
		if (TextUtils.isEmpty(rank.getCompanyLogo())) {
			holder.ivRankAvater.setImageResource(isStore ? R.drawable.sub_institution_bg : R.drawable.userimg_default);
		} else {
			imageUtils.loadOrgImage(rank.getCompanyLogo(), holder.ivRankAvater);
		}
		holder.txtRankName.setText(rank.getOrgFullName());

		if (isStore) {
			holder.txtRankNameNum.setVisibility(View.VISIBLE);
			// A null broker count shows as "0人".
			holder.txtRankNameNum.setText((rank.getBrokerNum() == null ? "0" : rank.getBrokerNum()) + "人");
		} else {
			holder.txtRankNameNum.setVisibility(View.GONE);
		}
		// Null counts show "0"; any other value is shown as received.
		holder.txtKnockDownTotalAccount.setText(rank.getSaleNum() == null ? "0" : rank.getSaleNum());
		holder.txtCommissionTotalAccount.setText(rank.getBrokerageNum() == null ? "0" : rank.getBrokerageNum());
		return convertView;
	}
}
