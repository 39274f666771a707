/*
 * Backs a list of settled commissions for sub-organizations. Rows live in one list that the
 * constructor seeds and addItems appends to, and getView binds each row through a tag-cached
 * ViewHolder. The protected constructor lets a subclass choose the row layout and the label put
 * before the finance date; the public one fixes the settled layout and its label. Both date cells
 * go through datePart, which keeps only the text before the first space.
 */
package com.ixvenor.xcfc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.model.XcfcCommission;

import java.util.ArrayList;
import java.util.List;

/**
 * 下级机构已结佣金：客户-楼盘、申请时间、佣金、结佣时间（发放中的见 CommissionGrantSubOrgAdapter）。
 */
public class CommissionSuccessedSubOrgAdapter extends BaseAdapter {

	/**
	 * Rows in display order; this class only ever appends to it and never clears it.
	 */
	private List<XcfcCommission> commissions;
	private LayoutInflater inflater;
	private Context context;
	private int rowLayout;
	/**
	 * Prefix for the finance date, shown only when that date is non-empty.
	 */
	private String financeLabel;

	public CommissionSuccessedSubOrgAdapter(Context context, XcfcCommission[] commission) {
		this(context, commission, R.layout.item_commission_ok_sub_org, "结佣时间：");
	}

	/**
	 * rowLayout 行布局，financeLabel 结佣/发放时间的前缀
	 */
	protected CommissionSuccessedSubOrgAdapter(Context context, XcfcCommission[] commission, int rowLayout,
			String financeLabel) {
		this.context = context;
		this.rowLayout = rowLayout;
		this.financeLabel = financeLabel;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		commissions = new ArrayList<XcfcCommission>();
		// Reuses addItems, so a null array gives an empty list; nothing can have registered as an
		// observer yet, so the notify it fires redraws nothing.
		addItems(commission);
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
			convertView = inflater.inflate(rowLayout, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.date = (TextView) convertView.findViewById(R.id.date);
			holder.commission = (TextView) convertView.findViewById(R.id.commission);
			holder.commissionDate = (TextView) convertView.findViewById(R.id.commission_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		XcfcCommission xcfcCommission = commissions.get(position);
		String recommedString = "";
		// Client and building are joined only when both are present; if either is missing the name
		// cell is set to empty, which also clears text left over from a recycled row.
		if (xcfcCommission.getClientName() != null && xcfcCommission.getBuildingName() != null) {
			recommedString = xcfcCommission.getClientName() + "-" + xcfcCommission.getBuildingName();
		}
		holder.name.setText(recommedString);
		// The apply-date label is always written, even when the date is null, in which case only
		// the label shows.
		holder.date.setText(context.getString(R.string.my_commission_apply_date) + datePart(xcfcCommission.getApplyTime()));
		holder.commission.setText(xcfcCommission.getAmount() == null ? "" : xcfcCommission.getAmount());
		String financeDate = datePart(xcfcCommission.getFinanceDate());
		// A value "A B" trims to "A" and shows as the label plus "A"; a null or empty date leaves
		// the cell blank, with no label.
		holder.commissionDate.setText(financeDate.length() == 0 ? "" : financeLabel + financeDate);
		return convertView;
	}

	/**
	 * "日期 时间" 只取日期部分；null 为空串
	 */
	private String datePart(String dateAndTime) {
		if (dateAndTime == null) {
			return "";
		}
		// Cuts at the first space only: "A B C" gives "A", and a value that starts with a space
		// gives an empty string, which then hides the finance label.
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
	}
}
