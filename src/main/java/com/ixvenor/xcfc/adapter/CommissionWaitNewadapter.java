/*
 * Reuses the sub-organization pending-commission adapter's rows, layout and check rules and
 * changes only the amount text, which it passes through Utils.getXcfcTrueValue with the saved
 * context.
 */
package com.ixvenor.xcfc.adapter;

import android.content.Context;

import com.ixvenor.xcfc.generic.Utils;
import com.ixvenor.xcfc.model.XcfcCommission;

/**
 * 经纪人待结佣金：与下级机构的同一行样式和勾选规则，佣金金额由服务端加密下发，显示前解密。
 */
public class CommissionWaitNewadapter extends CommissionWaitSubOrgAdapter {

	private Context context;

	public CommissionWaitNewadapter(Context context, int totalSize) {
		super(context, totalSize);
		this.context = context;
	}

	/**
	 * 全部不选
	 */
	public void initDate() {
		setUnSelectedMapAll();
	}

	@Override
	protected String amountOf(XcfcCommission commission) {
		return Utils.getXcfcTrueValue(context, commission.getAmount());
	}
}
