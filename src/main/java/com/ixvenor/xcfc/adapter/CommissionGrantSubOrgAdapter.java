package com.ixvenor.xcfc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.model.XcfcCommission;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * 下级机构发放中的佣金：客户-楼盘、申请时间、佣金、发放时间；状态为 "60"（已发放待确认）的行
 * 显示确认按钮，点击交给 ConfirmApplyCallBack。
 */
public class CommissionGrantSubOrgAdapter extends BaseAdapter {

	private List<XcfcCommission> commissions;
	private LayoutInflater inflater;
	private Context context;
	private ConfirmApplyCallBack confirmApplyCallBack;

	public CommissionGrantSubOrgAdapter(Context context, XcfcCommission[] commission) {
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		commissions = new ArrayList<XcfcCommission>();
		addItems(commission);
	}

	public void setConfirmApply(ConfirmApplyCallBack confirmApplyCallBack) {
		this.confirmApplyCallBack = confirmApplyCallBack;
	}

	/**
	 * 添加（下一页）
	 */
	public void addItems(XcfcCommission[] commission) {
		if (commission != null) {
			for (int i = 0; i < commission.length; i++) {
				commissions.add(commission[i]);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return commissions.size();
	}

	@Override
	public Object getItem(int position) {
		return commissions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_commission_grant_sub_org, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.date = (TextView) convertView.findViewById(R.id.date);
			holder.commission = (TextView) convertView.findViewById(R.id.commission);
			holder.commissionDate = (TextView) convertView.findViewById(R.id.commission_date);
			holder.btnConfirmApply = (Button) convertView.findViewById(R.id.btn_confirm_apply);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final XcfcCommission xcfcCommission = commissions.get(position);
		String recommedString = "";
		if (xcfcCommission.getClientName() != null && xcfcCommission.getBuildingName() != null) {
			recommedString = xcfcCommission.getClientName() + "-" + xcfcCommission.getBuildingName();
		}
		holder.name.setText(recommedString);
		holder.date.setText(context.getString(R.string.my_commission_apply_date) + datePart(xcfcCommission.getApplyTime()));
		holder.commission.setText(xcfcCommission.getAmount() == null ? "" : xcfcCommission.getAmount());
		String grantTime = datePart(xcfcCommission.getFinanceDate());
		holder.commissionDate.setText(grantTime.length() == 0 ? "" : "发放时间：" + grantTime);

		if ("60".equals(xcfcCommission.getStatus())) {
			holder.btnConfirmApply.setVisibility(View.VISIBLE);
		} else {
			holder.btnConfirmApply.setVisibility(View.GONE);
		}
		holder.btnConfirmApply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				NBSEventTraceEngine.onClickEventEnter(view, this);
				if (confirmApplyCallBack != null) {
					confirmApplyCallBack.confirmApply(xcfcCommission.getId());
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		return convertView;
	}

	/**
	 * "日期 时间" 只取日期部分；null 为空串
	 */
	private String datePart(String dateAndTime) {
		if (dateAndTime == null) {
			return "";
		}
		if (dateAndTime.contains(" ")) {
			return dateAndTime.substring(0, dateAndTime.indexOf(" "));
		}
		return dateAndTime;
	}

	final class ViewHolder {
		TextView name;
		TextView date;
		TextView commission;
		TextView commissionDate;
		Button btnConfirmApply;
	}

	/**
	 * 确认收到佣金
	 */
	public interface ConfirmApplyCallBack {
		void confirmApply(String brokerageId);
	}
}
