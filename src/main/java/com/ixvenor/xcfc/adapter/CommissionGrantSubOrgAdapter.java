/*
 * Builds commission rows for sub-organisations with a grant-time label, using the parent adapter's
 * row layout logic. After the parent fills a row, the confirm button is shown only when the status
 * is "60". Its click sends the commission id to the registered ConfirmApplyCallBack. With no
 * callback set, a click does nothing.
 */
package com.ixvenor.xcfc.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.model.XcfcCommission;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 下级机构发放中的佣金：与已结佣金同样的行，时间为发放时间；状态为 "60"（已发放待确认）的行
 * 显示确认按钮，点击交给 ConfirmApplyCallBack。
 */
public class CommissionGrantSubOrgAdapter extends CommissionSuccessedSubOrgAdapter {

	private ConfirmApplyCallBack confirmApplyCallBack;

	public CommissionGrantSubOrgAdapter(Context context, XcfcCommission[] commission) {
		// Passes this adapter's row layout and the time label prefix to the parent, which builds
		// the common row.
		super(context, commission, R.layout.item_commission_grant_sub_org, "发放时间：");
	}

	public void setConfirmApply(ConfirmApplyCallBack confirmApplyCallBack) {
		this.confirmApplyCallBack = confirmApplyCallBack;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The parent builds or recycles the row. This method then adjusts the confirm button on
		// that row.
		View row = super.getView(position, convertView, parent);
		final XcfcCommission xcfcCommission = (XcfcCommission) getItem(position);
		Button btnConfirmApply = (Button) row.findViewById(R.id.btn_confirm_apply);
		// Visibility is set on every bind because rows are recycled; a row reused from a status-60
		// item would otherwise keep showing the button.
		btnConfirmApply.setVisibility("60".equals(xcfcCommission.getStatus()) ? View.VISIBLE : View.GONE);
		// A new listener is set on each bind, so a recycled button confirms the item now shown,
		// not the earlier one.
		btnConfirmApply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The trace engine calls wrap the click handling, entering before and exiting
				// after.
				NBSEventTraceEngine.onClickEventEnter(view, this);
				// Looked up at click time, so a callback set after the rows were built is still
				// used.
				if (confirmApplyCallBack != null) {
					confirmApplyCallBack.confirmApply(xcfcCommission.getId());
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		return row;
	}

	/**
	 * 确认收到佣金
	 */
	public interface ConfirmApplyCallBack {
		/**
		 * Receives the id of the commission whose confirm button was pressed.
		 */
		void confirmApply(String brokerageId);
	}
}
