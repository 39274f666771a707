/*
 * Shows the signed-in organisation's figures: logo, name, brokerage, sales, sub-organisation
 * counts and rank. After the views are ready, and only when a current user exists, it fetches the
 * organisation detail by that user's id on a background thread. It returns to the UI thread to
 * show the server message and, on success, fill the views. Tapping the avatar opens the settings
 * screen, and tapping the rank row opens the rank screen once the figures have loaded.
 */
package com.ixvenor.xcfc.fragment;

import android.content.Intent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvenor.xcfc.MainApp;
import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.activity.MineSettingOrgActivity_;
import com.ixvenor.xcfc.activity.MyRankActivity_;
import com.ixvenor.xcfc.generic.ImageUtils;
import com.ixvenor.xcfc.generic.Utils;
import com.ixvenor.xcfc.generic.interfaces.IImageUtils;
import com.ixvenor.xcfc.model.XcfcOrgNumDetial;
import com.ixvenor.xcfc.model.XcfcUser;
import com.ixvenor.xcfc.net.INetHandler;
import com.ixvenor.xcfc.net.NetHandler;
import com.ixvenor.xcfc.net.protocol.XcfcOrgDetailResult;
import com.ixvenor.xcfc.views.CircleImageView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_mine_org)
public class MineOrgFragment extends BaseFragment {
	
	@Bean(ImageUtils.class)
	IImageUtils imageUtils;
	
	@App
	MainApp mApp;
	
	@Bean(NetHandler.class)
	INetHandler netHandler;
	
	@ViewById(R.id.txt_my_rank_org)
	TextView txtMyRankOrg;
	
	@ViewById(R.id.tv_knock_down_total)
	TextView tvKnockDownTotal;
	
	@ViewById(R.id.tv_commission_total_org)
	TextView tvCommissionTotalOrg;
	
	@ViewById(R.id.tv_srote_total)
	TextView tvSroteTotal;
	
	@ViewById(R.id.iv_user_image_org)
	CircleImageView ivUserImageOrg;
	
	@ViewById(R.id.txt_mine_name)
	TextView txtMineName;
	
	@ViewById(R.id.rl_my_rank_org)
	RelativeLayout rlMyRankOrg;
	
	/**
	 * Set when the fetch starts and cleared at the end of doBindData.
	 */
	boolean isLoadBrokerInfoIng = false;
	
	
	XcfcOrgNumDetial orgNumDetial = null;
	XcfcUser broker = null;
	
	@AfterViews
	void afterViews(){
		// With no current user, no request is sent and the views keep their layout defaults.
		broker = mApp.getCurrUser();
		if(broker!=null){
			doLoadDataAndBindData();
		}
	}
	
	@Background
	void doLoadDataAndBindData(){
		isLoadBrokerInfoIng = true; 
		// broker is set in afterViews before this call, which happens only when broker is
		// non-null.
		XcfcOrgDetailResult result = netHandler.getForGetOrgDetail(broker.getId());
		if(result==null){
			goBackMainThread(getString(R.string.error_server_went_wrong), false);
		}else if(!result.getResultSuccess()){
			goBackMainThread(result.getResultMsg(), false);
		}else{
			orgNumDetial = result.getOrgNumDetial();
			goBackMainThread(result.getResultMsg(), true);
		}
	}
	
	@UiThread
	void goBackMainThread(String msg, boolean success){
		// The message is shown whether or not the request succeeded; on failure nothing else
		// happens.
		Utils.toastMessage(getActivity(), msg);
		if(success){
			doBindData();
		}
	}
	
	@UiThread
	void doBindData(){
		// A null or empty logo skips the load, so the view keeps its default image.
		if(broker.getCompanyLogo() != null && !"".equals(broker.getCompanyLogo())){
			imageUtils.loadImage(broker.getCompanyLogo(), ivUserImageOrg);
		}
		txtMineName.setText(broker.getOrgFullName());
		tvCommissionTotalOrg.setText(orgNumDetial.getBrokerageNum());
		tvKnockDownTotal.setText(orgNumDetial.getSaleNum());
		tvSroteTotal.setText(orgNumDetial.getSubOrgNum());
		// The txt_my_rank resource is used as a format string, with the organisation rank as its
		// only argument.
		String string = getString(R.string.txt_my_rank);
		String format = String.format(string, orgNumDetial.getOrgRank());
		txtMyRankOrg.setText(format);
		isLoadBrokerInfoIng = false;
	}
	
	@Click
	void ivUserImageOrg(){
		Intent intent = new Intent(getActivity(), MineSettingOrgActivity_.class);
		// Started through the activity with request code 5207, so the activity's onActivityResult
		// receives the result.
		getActivity().startActivityForResult(intent, 5207);
	}
	
	@Click
	void rlMyRankOrg(){
		// Before a successful fetch there is no rank to pass, so the tap is ignored.
		if(orgNumDetial == null){
			return;
		}
		Intent intent = new Intent(getActivity(), MyRankActivity_.class);
		intent.putExtra("mineOrgRank", orgNumDetial.getOrgRank());
		startActivity(intent);
	}
}
