/*
 * Binds team members to ranked rows. setData replaces and addItems appends to a list that is
 * created on first use, and getView takes the rank from the row position, fills in the counts and
 * highlights the count that matches queryType. The enable/disable button and the avatar report
 * clicks through two optional callbacks set by setters, each passing the member captured at bind
 * time. Changing queryType only redraws the rows; it does not reorder the list.
 */
package com.ixvenor.xcfc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.generic.interfaces.IImageUtils;
import com.ixvenor.xcfc.model.XcfcTeam;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的团队：名次（前三名为金银铜牌）、头像、姓名、成交数、看房数、推荐数、佣金，以及启用/禁用按钮。
 * 当前的排序方式（queryType 1 成交数、2 看房数、3 推荐数）对应的数字高亮显示。
 */
public class MineTeamAdapter extends BaseAdapter {
	/**
	 * Null until setData or addItems runs; getCount and getItem treat null as empty.
	 */
	private List<XcfcTeam> xcfcTeams;
	private LayoutInflater inflater;
	private IImageUtils imageUtils;
	/**
	 * Starts at "1", so the deal count is highlighted before any setqueryType call.
	 */
	private String queryType = "1";

	/** 当前排序项的颜色 */
	private static final int COLOR_ACTIVE = Color.parseColor("#2cb383");
	/**
	 * Colour for counts that don't match queryType; every bind sets one of the two colours, so a
	 * recycled row never keeps a stale highlight.
	 */
	private static final int COLOR_NORMAL = Color.parseColor("#5c5c5c");

	public class ViewHolder {
		/**
		 * Overwritten on every bind with the member the row shows.
		 */
		public XcfcTeam xcfcTeam;
		public ImageView ivMineTeam;
		public TextView txtMineTeamRank;
		public ImageView ivTeam;
		public TextView txtTeam;
		public TextView txtTeamKnockDown;
		public TextView txtTeamSee;
		public TextView txtTeamRecom;
		public TextView txtTeamCommission;
		public Button btRecomDel;
	}

	public MineTeamAdapter(Context context, IImageUtils imageUtils) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.imageUtils = imageUtils;
	}

	/**
	 * 启用/禁用：传出经纪人id和该行显示时的 isDisabled
	 */
	public interface MineTeamOnDeleteCallback {
		public void onDelete(String brokerId, String isDisabled);
	}

	/**
	 * 点击头像：传出该行的成员
	 */
	public interface MineTeamOnImageCallback {
		public void onImage(XcfcTeam xcfcTeam);
	}

	private MineTeamOnDeleteCallback onDeleteCallback = null;
	private MineTeamOnImageCallback onImageCallback = null;

	public void setOnDeleteCallback(MineTeamOnDeleteCallback onDeleteCallback) {
		this.onDeleteCallback = onDeleteCallback;
	}

	public void setOnImageCallback(MineTeamOnImageCallback onImageCallback) {
		this.onImageCallback = onImageCallback;
	}

	/**
	 * 排序方式：1 按成交数，2 按看房数，3 按推荐数
	 */
	public void setqueryType(String queryType) {
		// Any value other than "1", "2" or "3" leaves all three counts in the normal colour.
		this.queryType = queryType;
		this.notifyDataSetChanged();
	}

	/**
	 * 设置全部内容（替换原有数据）
	 */
	public void setData(XcfcTeam[] teams) {
		if (xcfcTeams == null) {
			xcfcTeams = new ArrayList<XcfcTeam>();
		}
		xcfcTeams.clear();
		if (teams != null) {
			for (int i = 0; i < teams.length; i++) {
				xcfcTeams.add(teams[i]);
			}
		}
		this.notifyDataSetChanged();
	}

	/**
	 * 添加下一页
	 */
	public void addItems(XcfcTeam[] teams) {
		if (xcfcTeams == null) {
			xcfcTeams = new ArrayList<XcfcTeam>();
		}
		if (teams != null) {
			for (int i = 0; i < teams.length; i++) {
				xcfcTeams.add(teams[i]);
			}
		}
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return xcfcTeams == null ? 0 : xcfcTeams.size();
	}

	@Override
	public Object getItem(int position) {
		return xcfcTeams == null ? null : xcfcTeams.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_mine_team, null);
			viewHolder.ivMineTeam = (ImageView) convertView.findViewById(R.id.iv_mine_team);
			viewHolder.txtMineTeamRank = (TextView) convertView.findViewById(R.id.txt_mine_team_rank);
			viewHolder.ivTeam = (ImageView) convertView.findViewById(R.id.iv_team);
			viewHolder.txtTeam = (TextView) convertView.findViewById(R.id.txt_team);
			viewHolder.txtTeamKnockDown = (TextView) convertView.findViewById(R.id.txt_team_knock_down);
			viewHolder.txtTeamSee = (TextView) convertView.findViewById(R.id.txt_team_see);
			viewHolder.txtTeamRecom = (TextView) convertView.findViewById(R.id.txt_team_recom);
			viewHolder.txtTeamCommission = (TextView) convertView.findViewById(R.id.txt_team_commission);
			viewHolder.btRecomDel = (Button) convertView.findViewById(R.id.bt_recom_del);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final XcfcTeam team = xcfcTeams.get(position);
		// 每次绑定都更新，点击行时读到的是当前行的成员
		viewHolder.xcfcTeam = team;

		// 名次按列表顺序（列表已按 queryType 排序）
		int rank = position + 1;
		// Positions 0 to 2 get a medal image with the number hidden; from position 3 on, the image
		// is hidden and the number shown, so position 3 shows "4". Both visibilities are set every
		// time because rows are recycled.
		if (rank <= 3) {
			viewHolder.ivMineTeam.setVisibility(View.VISIBLE);
			viewHolder.txtMineTeamRank.setVisibility(View.GONE);
			if (rank == 1) {
				viewHolder.ivMineTeam.setImageResource(R.drawable.ico_gold);
			} else if (rank == 2) {
				viewHolder.ivMineTeam.setImageResource(R.drawable.ico_silver);
			} else {
				viewHolder.ivMineTeam.setImageResource(R.drawable.ico_copper);
			}
		} else {
			viewHolder.ivMineTeam.setVisibility(View.GONE);
			viewHolder.txtMineTeamRank.setVisibility(View.VISIBLE);
			viewHolder.txtMineTeamRank.setText(String.valueOf(rank));
		}

		// A null or empty photo shows the default picture and skips the loader.
		if (TextUtils.isEmpty(team.getPhoto())) {
			viewHolder.ivTeam.setImageResource(R.drawable.userimg_default);
		} else {
			imageUtils.loadOrgImage(team.getPhoto(), viewHolder.ivTeam);
		}
		viewHolder.txtTeam.setText(team.getName());
		// countOf turns a null or empty count into "0", so a missing sale count shows the label
		// followed by 0.
		viewHolder.txtTeamKnockDown.setText("成交：" + countOf(team.getSaleNum()));
		viewHolder.txtTeamSee.setText("看房：" + countOf(team.getOrderNum()));
		viewHolder.txtTeamRecom.setText("推荐：" + countOf(team.getRecommendNum()));
		viewHolder.txtTeamCommission.setText("佣金：" + countOf(team.getAmount()));
		viewHolder.txtTeamKnockDown.setTextColor("1".equals(queryType) ? COLOR_ACTIVE : COLOR_NORMAL);
		viewHolder.txtTeamSee.setTextColor("2".equals(queryType) ? COLOR_ACTIVE : COLOR_NORMAL);
		viewHolder.txtTeamRecom.setTextColor("3".equals(queryType) ? COLOR_ACTIVE : COLOR_NORMAL);

		// Captured at bind time, so the callback gets the value that was on screen, not one read
		// at click time.
		final String isDisabled = team.getIsDisabled();
		// "1" shows the delete_team background; anything else, including null, shows open_team.
		if ("1".equals(isDisabled)) {
			viewHolder.btRecomDel.setBackgroundResource(R.drawable.delete_team);
		} else {
			viewHolder.btRecomDel.setBackgroundResource(R.drawable.open_team);
		}
		// Listeners are replaced on every bind so a recycled row reports the member it now shows;
		// the callback fields are read at click time, so a callback set after binding still fires.
		viewHolder.btRecomDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				if (onDeleteCallback != null) {
					onDeleteCallback.onDelete(team.getBrokerId(), isDisabled);
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		viewHolder.ivTeam.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				if (onImageCallback != null) {
					onImageCallback.onImage(team);
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		return convertView;
	}

	private String countOf(String value) {
		return TextUtils.isEmpty(value) ? "0" : value;
	}
}
