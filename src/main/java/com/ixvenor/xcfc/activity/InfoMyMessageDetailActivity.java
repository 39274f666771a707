/*
 * Displays one message passed in the myMessage extra: a fixed screen title plus the message's
 * title, creation time and content, with a back button that closes the screen.
 */
package com.ixvenor.xcfc.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.model.XcfcMyMessage;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * @Description: 我的消息详情
 */
@EActivity(R.layout.activity_info_my_message_detail)
public class InfoMyMessageDetailActivity extends BaseActivity {
	@ViewById(R.id.iv_back)
	ImageView ivBack;
	@ViewById(R.id.tv_title)
	TextView tvTitle;
	@ViewById(R.id.txt_info_title)
	TextView txtInfoTitle;
	@ViewById(R.id.txt_info_time)
	TextView txtInfoTime;
	@ViewById(R.id.txt_info_message)
	TextView txtInfoMessage;

	@Extra
	XcfcMyMessage myMessage;

	@AfterViews
	void afterViews() {
		initData();
	}

	private void initData() {
		tvTitle.setText(R.string.txt_activity_info_detail);
		// Without the extra, only the screen title is set, and the three message fields keep their
		// layout defaults.
		if (myMessage != null) {
			txtInfoTitle.setText(myMessage.getTitle());
			txtInfoTime.setText(myMessage.getCreateTime());
			txtInfoMessage.setText(myMessage.getContent());
		}
	}


	@Click
    void ivBack(){
    	finish();
    }
}
