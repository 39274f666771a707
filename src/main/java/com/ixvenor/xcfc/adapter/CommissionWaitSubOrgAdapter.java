/*
 * Backs a checkable list of pending commissions. Rows live in a list and their checked state in a
 * map keyed by row position, so the two must grow and reset together. addData replaces everything
 * with all rows unchecked, and addItems appends under keys equal to the new indexes. The
 * select-all and select-none methods, and each checkbox click, rewrite the map and pass the whole
 * map to the registered callback. Subclasses change only the amount text, by overriding amountOf.
 */
package com.ixvenor.xcfc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.model.XcfcCommission;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 下级机构待结佣金（经纪人的见 CommissionWaitNewadapter）：每行一个勾选框、客户-楼盘、日期、佣金。勾选变化时把
 * “行位置 → 是否选中”的表交给 OnClickApplyCommissionWaitCallBack。
 */
public class CommissionWaitSubOrgAdapter extends BaseAdapter {

	private List<XcfcCommission> commissions;
	/**
	 * Keyed by row index, not by item; a position with no key is treated as unchecked in getView.
	 */
	private Map<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();
	private LayoutInflater inflater;
	private OnClickApplyCommissionWaitCallBack applyCallBack;

	public CommissionWaitSubOrgAdapter(Context context, int totalSize) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// totalSize only sets the starting capacity: zero or a negative value falls back to 10,
		// and the list still grows past it.
		commissions = new ArrayList<XcfcCommission>(totalSize > 0 ? totalSize : 10);
	}

	public void setApplyCallBack(OnClickApplyCommissionWaitCallBack applyCallBack) {
		this.applyCallBack = applyCallBack;
	}

	/**
	 * 设置第一页数据，全部未选中
	 */
	public void addData(XcfcCommission[] commission) {
		commissions.clear();
		if (commission != null) {
			for (int i = 0; i < commission.length; i++) {
				commissions.add(commission[i]);
			}
		}
		// Keys restart from 0 after the replace, so checks from the old data are dropped instead
		// of landing on new rows; this reset does not call the callback.
		isSelected.clear();
		for (int i = 0; i < commissions.size(); i++) {
			isSelected.put(i, false);
		}
		notifyDataSetChanged();
	}

	/**
	 * 添加下一页，新加的行未选中
	 */
	public void addItems(XcfcCommission[] commission) {
		if (commission != null) {
			for (int i = 0; i < commission.length; i++) {
				// The key is taken before the add, so it equals the index the item lands at: with
				// 3 rows, the next item gets key 3.
				isSelected.put(commissions.size(), false);
				commissions.add(commission[i]);
			}
		}
		notifyDataSetChanged();
	}

	public List<XcfcCommission> getCommissions() {
		return commissions;
	}

	/**
	 * 全部选中
	 */
	public void setIsSelectedMapAll() {
		for (int i = 0; i < commissions.size(); i++) {
			isSelected.put(i, true);
		}
		// The callback receives the adapter's own map instance, so later clicks change what it
		// holds.
		notifyApply();
	}

	/**
	 * 全部不选
	 */
	public void setUnSelectedMapAll() {
		for (int i = 0; i < commissions.size(); i++) {
			isSelected.put(i, false);
		}
		notifyApply();
	}

	/**
	 * Does nothing until setApplyCallBack has been called.
	 */
	private void notifyApply() {
		if (applyCallBack != null) {
			applyCallBack.apply(isSelected);
		}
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_commission_wait_sub_org, null);
			holder = new ViewHolder();
			holder.cbCheck = (CheckBox) convertView.findViewById(R.id.cb_check);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.date = (TextView) convertView.findViewById(R.id.date);
			holder.commission = (TextView) convertView.findViewById(R.id.commission);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		XcfcCommission xcfcCommission = commissions.get(position);
		String recommedString = "";
		if (xcfcCommission.getClientName() != null && xcfcCommission.getBuildingName() != null) {
			recommedString = xcfcCommission.getClientName() + "-" + xcfcCommission.getBuildingName();
		}
		holder.name.setText(recommedString);

		String dateAndTime = xcfcCommission.getApplyTime();
		if (dateAndTime != null && dateAndTime.contains(" ")) {
			dateAndTime = dateAndTime.substring(0, dateAndTime.indexOf(" "));
		}
		// Shows only the text before the first space, or an empty cell for null.
		holder.date.setText(dateAndTime == null ? "" : dateAndTime);

		if (xcfcCommission.getAmount() == null) {
			holder.commission.setText("");
		} else {
			// amountOf is reached only for a non-null amount, so overrides need not handle null.
			holder.commission.setText(amountOf(xcfcCommission));
		}

		Boolean checked = isSelected.get(position);
		// A missing map entry counts as unchecked, and setting the state every time clears what a
		// recycled row showed.
		holder.cbCheck.setChecked(checked != null && checked);
		// 每次绑定都重设监听，复用的行改的是它当前显示的那一行
		holder.cbCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				NBSEventTraceEngine.onClickEventEnter(view, this);
				// Stores the state the click just produced under the position captured at bind
				// time.
				isSelected.put(position, ((CheckBox) view).isChecked());
				notifyApply();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		return convertView;
	}

	/**
	 * 行上显示的佣金，下级机构的金额按原样显示
	 */
	protected String amountOf(XcfcCommission commission) {
		return commission.getAmount();
	}

	final class ViewHolder {
		CheckBox cbCheck;
		TextView name;
		TextView date;
		TextView commission;
	}

	/**
	 * 勾选变化的回调：键为行位置，值为是否选中
	 */
	public interface OnClickApplyCommissionWaitCallBack {
		void apply(Map<Integer, Boolean> map);
	}
}
