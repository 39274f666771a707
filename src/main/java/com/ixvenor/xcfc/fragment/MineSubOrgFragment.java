/*
 * Shows the current sub-organization's profile screen. After the views are bound, and only if the
 * app has a current user, it fetches the sub-org detail on a background thread. It then returns to
 * the UI thread to toast the server message and, on success, fill the rank, name, commission and
 * success-count views and store the parent org id on the application. The loaded detail is shared
 * state that the rank click handler also reads. Tap handlers open the settings, rank, customer and
 * commission screens, passing item codes and an empty org string as extras.
 */
package com.ixvenor.xcfc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvenor.xcfc.MainApp;
import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.activity.CommissionActivity_;
import com.ixvenor.xcfc.activity.MineSettingOrgActivity_;
import com.ixvenor.xcfc.activity.MyCustomerActivity_;
import com.ixvenor.xcfc.activity.MyRankActivity_;
import com.ixvenor.xcfc.generic.ImageUtils;
import com.ixvenor.xcfc.generic.Utils;
import com.ixvenor.xcfc.generic.interfaces.IImageUtils;
import com.ixvenor.xcfc.model.XcfcSubOrgDetails;
import com.ixvenor.xcfc.model.XcfcUser;
import com.ixvenor.xcfc.net.INetHandler;
import com.ixvenor.xcfc.net.NetHandler;
import com.ixvenor.xcfc.net.protocol.XcfcSubOrgDetailResult;
import com.ixvenor.xcfc.views.CircleImageView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_mine_sub_org)
public class MineSubOrgFragment extends BaseFragment {
	@ViewById(R.id.iv_user_image_sub_org)
	CircleImageView ivUserImageSubOrg;
	@ViewById(R.id.txt_my_rank_sub_org)
	TextView txtMyRankSubOrg;
	@ViewById(R.id.tv_sub_org_name)
	TextView tvSubOrgName;
	@ViewById(R.id.tv_commission_total)
	TextView tvCommissionTotal;
	@ViewById(R.id.tv_wait_commission)
	TextView tvWaitCommission;
	@ViewById(R.id.tv_grant_commission)
	TextView tvGrantCommission;
	@ViewById(R.id.tv_earned_commission)
	TextView tvEarnedCommission;
	@ViewById(R.id.tv_count_recommend_successed)
	TextView tvCountRecommendSuccessed;
	@ViewById(R.id.tv_count_visited_successed)
	TextView tvCountVisitedSuccessed;
	@ViewById(R.id.tv_count_sell_successed)
	TextView tvCountSellSuccessed;
	@ViewById(R.id.rl_my_rank_sub_org)
	RelativeLayout rlMyRankSubOrg;

	@App
	MainApp mApp;
	@Bean(NetHandler.class)
	INetHandler netHandler;
	@Bean(ImageUtils.class)
	IImageUtils imageUtils;
	

	boolean isLoadcurrUserInfoIng = false;
	
	XcfcSubOrgDetails subOrgDetail=null;
	XcfcUser  currUser = null;
	
	@AfterViews
	void afterViews(){
		// With no current user the load is skipped entirely, so the views keep their layout
		// defaults and subOrgDetail stays null.
		currUser = mApp.getCurrUser();
		if(currUser!=null){
			System.out.println("SubOrgId = " + currUser.getId());
			doLoadDataAndBindData();
		}
	}
	
	@Background
	void doLoadDataAndBindData(){
		isLoadcurrUserInfoIng = true;
		
		// Three outcomes reach the UI thread: a null result gives a generic server-error string, a
		// failed result gives the server's message, and success gives its message with the success
		// flag set.
		XcfcSubOrgDetailResult result = netHandler.getForSubOrgDetail(currUser.getId());
		if(result==null){
			goBackMainThread(getString(R.string.error_server_went_wrong),false);
		}else if(!result.getResultSuccess()){
			goBackMainThread(result.getResultMsg(),false);
		}else{
			// Only the first entry of the returned array is kept, and it is assigned before
			// switching threads so that doBindData and the rank click can read it.
			subOrgDetail=result.getSubOrgDetails()[0];
			
			goBackMainThread(result.getResultMsg(),true);
		}
		
	}

	@UiThread
	void goBackMainThread(String msg, boolean success) {
		// The message is toasted in every case, including success.
		Utils.toastMessage(getActivity(), msg);
		if(success){
			doBindData();
			// This runs after binding and stores the parent org id on the application object.
			mApp.setSuperOrgId(subOrgDetail.getSpOrgID());
		}
	}
	
	@UiThread
	void doBindData(){
		//显示图片
		if (currUser.getCompanyLogo() != null
				&& !"".equals(currUser.getCompanyLogo())) {
			imageUtils.loadImage(currUser.getCompanyLogo(), ivUserImageSubOrg);
		}
		
		// 显示字符串
		String strMyRawInfo = getString(R.string.txt_my_rank);
		// The rank is substituted into the txt_my_rank format string resource.
		String info = String.format(strMyRawInfo, subOrgDetail.getOrgRank());
		txtMyRankSubOrg.setText(info);
		
		tvSubOrgName.setText(currUser.getOrgFullName());
		// 计算我的佣金
		double commissionTotal = 0.00D; 
		// A null amount counts as zero, and any other string goes through Double.valueOf, so a
		// non-numeric value throws NumberFormatException. Example: "12.5", null and "30.4" sum to
		// 42.9, which Math.round turns into 43.
		commissionTotal += Double.valueOf(subOrgDetail.getAmount1()==null?"0.0":subOrgDetail.getAmount1());
		commissionTotal += Double.valueOf(subOrgDetail.getAmount2()==null?"0.0":subOrgDetail.getAmount2());
		commissionTotal += Double.valueOf(subOrgDetail.getAmount3()==null?"0.0":subOrgDetail.getAmount3());

		tvCommissionTotal.setText("" + Math.round(commissionTotal));
		
		// Unlike the total, each amount is shown as the raw server string, with "0" standing in
		// for null.
		tvWaitCommission.setText(subOrgDetail.getAmount1()==null?"0":subOrgDetail.getAmount1());
		tvGrantCommission.setText(subOrgDetail.getAmount2()==null?"0":subOrgDetail.getAmount2());
		tvEarnedCommission.setText(subOrgDetail.getAmount3()==null?"0":subOrgDetail.getAmount3());
		
		// The counts follow the same rule: the raw string, or "0" when null.
		tvCountRecommendSuccessed.setText(subOrgDetail.getRecommendSuccess()==null?"0":subOrgDetail.getRecommendSuccess());
		tvCountVisitedSuccessed.setText(subOrgDetail.getVisitSuccess()==null?"0":subOrgDetail.getVisitSuccess());
		tvCountSellSuccessed.setText(subOrgDetail.getSaleSuccess()==null?"0":subOrgDetail.getSaleSuccess());
		
		
		isLoadcurrUserInfoIng = false;
	}
	
	@Click
	void ivUserImageSubOrg(){
		Intent in = new Intent(getActivity(),MineSettingOrgActivity_.class);
    	// Because the host activity starts it, the result comes back to the activity's
    	// onActivityResult, not this fragment's.
    	getActivity().startActivityForResult(in, 5207);
	}
	
	@Click
	void rlMyRankSubOrg(){
		// subOrgDetail is set only after a successful load; before that the tap does nothing.
		if(subOrgDetail == null){
			return;
		}
		Intent in = new Intent(getActivity(), MyRankActivity_.class);
		in.putExtra("mineOrgRank",subOrgDetail.getOrgRank());
		in.putExtra("orgId", subOrgDetail.getSpOrgID());
		startActivity(in);
		
	}
	
	@Click
	void llRecommendSuccessedSubOrg(){
		goCustomer(3, "");
	}
	
	@Click
	void llVisitedSuccessedSubOrg(){
		goCustomer(1, "");
	}
	
	@Click
	void llSellSuccessedSubOrg(){
		goCustomer(2, "");
	}

	
	/**
	 * The item code goes under "customerItem" and the org string under "orgToCustomer"; every
	 * caller shown passes an empty string.
	 */
	void goCustomer(int item,String orgToCustomer){
		Bundle myCustomerBundle = new Bundle();
		myCustomerBundle.putInt("customerItem", item);
		myCustomerBundle.putString("orgToCustomer", orgToCustomer);
		Intent in = new Intent(getActivity(),MyCustomerActivity_.class);
		in.putExtras(myCustomerBundle);
		startActivity(in);
		
	}
	
	@Click
	void llWaitCommissionSubOrg(){
		goCommission(0, "");
	}
	
	@Click
	void llGrantCommissionSubOrg(){
		goCommission(1, "");
	}
	
	@Click
	void llEarnedCommissionSubOrg(){
		goCommission(2, "");
	}
	
	
	/**
	 * The item code goes under "commissionItem" and the org string under "orgToCommission". The
	 * intent is built from the context field rather than getActivity().
	 */
	void goCommission(int item,String orgToCommission){
		Bundle myCommissionBundle = new Bundle();
		myCommissionBundle.putInt("commissionItem", item);
		myCommissionBundle.putString("orgToCommission", orgToCommission);
		
		if(subOrgDetail!=null){
		}
		Intent in = new Intent(context,CommissionActivity_.class);
		in.putExtras(myCommissionBundle);
		startActivity(in);
	}
	
	
}
