/*
 * Shows commission applications in a list, one pre_commission row per XcfcCommission, with a
 * client-building name, apply date, amount and grant date. The isGrant flag switches between
 * application mode and grant mode. At inflate time it decides whether the grant-date view is
 * forced visible, and at bind time it decides whether the confirm button may show. Tapping that
 * button passes the row's commission id to the ConfirmApplyCallBack registered through
 * setConfirmApply.
 */
package com.ixvenor.xcfc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.ixvenor.xcfc.MainApp;
import com.ixvenor.xcfc.MainApp_;
import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.generic.Utils;
import com.ixvenor.xcfc.model.XcfcCommission;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public class CommisonNewAdapter extends BaseAdapter {

	private List<XcfcCommission> commissions;
	private LayoutInflater inflater;
	private ConfirmApplyCallBack confirmApplyCallBack;
	private Context context;
	private MainApp mApp;
	/**
	 * Read while rows are inflated and bound, so it should be set before the list first draws.
	 * Rows that were already inflated keep the grant-date visibility chosen when they were
	 * created.
	 */
	public boolean isGrant=false;

	public CommisonNewAdapter(Context context, XcfcCommission[] commission) {
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		addData(commission);
		mApp = MainApp_.getInstance();
	}

	public void setConfirmApply(ConfirmApplyCallBack confirmApplyCallBack){
		this.confirmApplyCallBack = confirmApplyCallBack;
	}
	
	/**
	 * Always leaves a fresh non-null list, which is empty for a null array, so addItems and
	 * getCount can rely on it.
	 */
	private void addData(XcfcCommission[] commission) {
		this.commissions = new ArrayList<XcfcCommission>();
		if (commission != null) {
			for (int i = 0; i < commission.length; i++) {
				commissions.add(commission[i]);
			}
		}
	}

	public void addItems(XcfcCommission[] xcfcComm) {
		for (int i = 0; i < xcfcComm.length; i++) {
			commissions.add(xcfcComm[i]);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return commissions == null ? 0 : commissions.size();
	}

	@Override
	public Object getItem(int position) {
		return commissions == null ? null : commissions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.pre_commission,null);

			holder = new ViewHolder();
			holder.check = convertView.findViewById(R.id.check);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.date = (TextView) convertView
					.findViewById(R.id.date);
			holder.commission = (TextView) convertView
					.findViewById(R.id.commission);
			holder.commissionDate=(TextView)convertView.findViewById(R.id.commission_date);
			holder.btnConfirmApply=(Button)convertView.findViewById(R.id.btn_confirm_apply);
			holder.check.setVisibility(View.GONE);
			// Runs only on inflate. In grant mode the grant-date view keeps whatever visibility
			// the layout gives it.
			if(!isGrant){
				holder.commissionDate.setVisibility(View.VISIBLE);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final XcfcCommission xcfcCommission = commissions.get(position);
		// The name stays empty unless both client and building names are present; when both are
		// present it reads client-building.
		String recommedString = "";
		if (xcfcCommission.getClientName() != null
				&& xcfcCommission.getBuildingName() != null) {
			recommedString = xcfcCommission.getClientName()
					+ "-"
					+ xcfcCommission.getBuildingName();
		}
		holder.name.setText(recommedString);

		String dateAndTime = xcfcCommission.getApplyTime();
		// Keeps only the text before the first space, so a value like "A B" shows as "A".
		if (dateAndTime != null && dateAndTime.contains(" ")) {
			int index = dateAndTime.indexOf(" ");
			dateAndTime = dateAndTime.substring(0, index);
		}
		holder.date.setText(context.getString(R.string.my_commission_apply_date) + dateAndTime);

		// A null amount clears the text so a recycled row shows no stale value. Otherwise the
		// amount is passed, together with the app instance, through Utils.getXcfcTrueValue.
		if (xcfcCommission.getAmount() == null) {
			holder.commission.setText("");
		} else {
			holder.commission.setText(Utils.getXcfcTrueValue(mApp,xcfcCommission.getAmount()));
		}
		String grantTime=xcfcCommission.getFinanceDate();
		if(grantTime!=null){
			if (grantTime.contains(" ")) {
				int index = grantTime.indexOf(" ");
				grantTime = grantTime.substring(0, index);
			}
			holder.commissionDate.setText(grantTime);
		}else{
			holder.commissionDate.setText("");
		}
		// The button shows only in grant mode, for status "60", and when the current user's broker
		// type is not "1". A null status throws here when isGrant is true.
		if(isGrant&&xcfcCommission.getStatus().equals("60")&&!"1".equals(mApp.getCurrUser().getBrokerType())){
			holder.btnConfirmApply.setVisibility(View.VISIBLE);			
		}else{
			holder.btnConfirmApply.setVisibility(View.GONE);
		}
		// A new listener is set on every bind, so a recycled row's button uses this row's
		// commission id. A click with no registered callback does nothing beyond the trace-engine
		// enter and exit calls.
		holder.btnConfirmApply.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				NBSEventTraceEngine.onClickEventEnter(view, this);
				if(confirmApplyCallBack!=null){
					confirmApplyCallBack.confirmApply(xcfcCommission.getId());
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		return convertView;
	}
	
	final class ViewHolder {
		View check;
		TextView name;
		TextView date;
		TextView commission;
		TextView commissionDate;
		Button btnConfirmApply;
	}

	/**
	 * 确认申请接口
	 */
	public interface ConfirmApplyCallBack {
		void confirmApply(String id);
	}
}
