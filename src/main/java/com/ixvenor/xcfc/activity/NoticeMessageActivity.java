/*
 * Shows the notice messages for the current account as a paged list, with tap-to-open and
 * long-press delete. afterViews sets the title, wires the list, shows a blocking dialog and
 * fetches the first page. fetchData picks a receiver type from the account state, requests the
 * page after the loader's offset, parses the envelope and then the "objValue" array, and
 * dealFetchedData appends the rows and advances the page loader. Scrolling to the last row while
 * idle fetches more when the loader reports another page. The delete item calls the server and
 * removes the row only on success.
 */
package com.ixvenor.xcfc.activity;

import android.content.DialogInterface;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ixvenor.xcfc.MainApp;
import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.adapter.MessagesListAdapter;
import com.ixvenor.xcfc.generic.DwPageLoader;
import com.ixvenor.xcfc.generic.Utils;
import com.ixvenor.xcfc.model.XcfcMyMessage;
import com.ixvenor.xcfc.net.protocol.BaseResult;
import com.ixvenor.xcfc.net.protocol.XcfcObjectResult;
import com.ixvenor.xcfc.utils.BaseCallBack;
import com.ixvenor.xcfc.utils.HttpUtil;
import com.ixvenor.xcfc.views.ProcessingDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息通知 json消息
 */
@EActivity(R.layout.activity_my_message)
public class NoticeMessageActivity extends BaseActivity {
	@ViewById(R.id.tv_title)
	TextView tvTitle;
	/**
	 * Looked up by id in initViews rather than injected like tvTitle.
	 */
	ListView lvMessages = null;
	/**
	 * Recomputed on every fetch, so a change in login state between pages changes the query.
	 */
	String receiverType = null;
	@App
	MainApp mApp;
	/**
	 * Replaced by a new dialog before each request; dismissProcessingDialog closes only the latest
	 * one.
	 */
	private ProcessingDialog processingDialog = null;

	@AfterViews
	void afterViews() {

		initViews();
		// Cancelling cancels "fetchData" tasks and closes the screen, so backing out of the first
		// load leaves the activity.
		processingDialog = new ProcessingDialog(context, true,
				new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						BackgroundExecutor.cancelAll("fetchData", false);
						finish();
					}
				});
		processingDialog.setCanceledOnTouchOutside(false);
		processingDialog.show();
		// The flag is raised before the request so the scroll listener cannot start a second load
		// meanwhile.
		isLoading = true;
		fetchData();
	}

	boolean isLoading = false;
	MessagesListAdapter adapter = null;
	/**
	 * Tracks the page offset and the size of the last page; hasNextPage decides whether scrolling
	 * loads more.
	 */
	DwPageLoader messagePageData = null;
	/**
	 * Last page parsed by the network callback and handed to doBindData; it stays null when the
	 * array could not be parsed.
	 */
	List<XcfcMyMessage> messagesResult = null;

	private void initViews() {
		tvTitle.setText(R.string.tv_notice);
		messagePageData = new DwPageLoader();
		lvMessages = (ListView) this.findViewById(R.id.lv_messages);
		// The adapter starts with a null list, and rows arrive only through addMessages.
		adapter = new MessagesListAdapter(this, null);

		lvMessages.setAdapter(adapter);
		registerForContextMenu(lvMessages);
		lvMessages.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// scrollState 标明了滑动停止 后的状态
				if (scrollState == this.SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() == view.getCount() - 1
						&& messagePageData.hasNextPage() == true
						&& (!isLoading)) {

					// This is reached only when scrolling has stopped with the last row visible,
					// the loader reports another page, and no load is running.
					processingDialog = new ProcessingDialog(context, true,
							new DialogInterface.OnCancelListener() {
								@Override
								public void onCancel(DialogInterface dialog) {
									BackgroundExecutor.cancelAll("fetchData",
											false);
									finish();
								}
							});
					processingDialog.setCanceledOnTouchOutside(false);
					processingDialog.show();

					isLoading = true;
					fetchData();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});

		lvMessages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				NBSEventTraceEngine.onItemClickEnter(view, position, this);
				// The click position indexes straight into the adapter's message list.
				XcfcMyMessage myMessage = (XcfcMyMessage) adapter.getMessages()
						.get(position);

				// Only messages whose smsMsg is "2" open the detail screen; other taps do nothing.
				if (myMessage.getSmsMsg() != null
						&& myMessage.getSmsMsg().equals("2")) {

					InfoMyMessageDetailActivity_.intent(context)
							.myMessage(myMessage).start();
				}
				NBSEventTraceEngine.onItemClickExit();
			}
		});
	}

	@UiThread
	void fetchData() {

		// Receiver type is "3" for an organisation account, "2" when no user is logged in, and
		// otherwise "1".
		if (mApp.isOrg()) {
			receiverType = "3";
		} else {
			if (mApp.getCurrUser() == null) {
				receiverType = "2";
			} else {
				receiverType = "1";
			}
		}
		// pageNo is the loader offset plus one, so the first request asks for page 1 and
		// doBindData's incOffset moves later requests forward.
		String url = "https://broker.example:4433/broker/rest"
				+ "/msg/getNotice?pageNo="
				+ (messagePageData.getOffset() + 1)
				+ "&pageSize=10"
				+ "&receiverType=" + receiverType;

		HttpUtil.get(url, new BaseCallBack() {
			@Override
			public void onBaseSuccess(JSONObject response) {
				ObjectMapper objectMapper = new ObjectMapper();
				XcfcObjectResult<List<XcfcMyMessage>> rst;
				try {
					// Read as the raw XcfcObjectResult class, the envelope loses its list type, so
					// objValue is parsed again below with an explicit ArrayList of XcfcMyMessage.
					rst = objectMapper.readValue(
							!(response instanceof JSONObject) ? response
									.toString() : NBSJSONObjectInstrumentation.toString(response),
							XcfcObjectResult.class);
				} catch (IOException e) {
					rst = null;
					e.printStackTrace();
				}
				boolean rstTemp = rst == null || rst.getResultSuccess() == false;
				if (!rstTemp) {
					// Cleared first, so if the array parse throws, doBindData sees null and adds
					// nothing, yet the call is still reported as successful.
					messagesResult = null;
					try {
						JavaType type = objectMapper.getTypeFactory()
								.constructParametricType(ArrayList.class,
										XcfcMyMessage.class);
						JSONArray rsObjValue = response
								.getJSONArray("objValue");
						messagesResult = objectMapper
								.readValue(
										rsObjValue instanceof JSONArray ? NBSJSONArrayInstrumentation.toString(rsObjValue)
												: rsObjValue.toString(), type);
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (JsonParseException e) {
						e.printStackTrace();
					} catch (JsonMappingException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					dealFetchedData(rst.getResultMsg(), true);
				} else {
					dealFetchedData(
							rst == null ? getString(R.string.error_server_went_wrong)
									: rst.getResultMsg(), false);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// Only the JSONArray variant of onFailure is overridden here; it reports the
				// generic server error.
				dealFetchedData(getString(R.string.error_server_went_wrong),false);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				dismissProcessingDialog();
			}
		});

	}

	@UiThread
	void dealFetchedData(String msg, boolean rstCode) {
		if (rstCode) {
			doBindData();
		} else {
			Utils.toastMessageForce(this, msg);
		}

		// Cleared on both success and failure so the next scroll can load again.
		isLoading = false;
		dismissProcessingDialog();
	
	}

	private void doBindData() {

		List<XcfcMyMessage> messages = messagesResult;
		if (messages != null) {
			// The page size is recorded before the offset advances; hasNextPage relies on both.
			messagePageData.setCurrSize(messages.size());
			messagePageData.incOffset();
			adapter.addMessages(messages);
		}
	}

	void dismissProcessingDialog() {
		if (processingDialog != null) {
			processingDialog.dismiss();
		}

	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {

		// Item id 1 is the id onContextItemSelected matches to start a delete.
		menu.add(0, 1, 0, "删除");
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	// 重写菜单选中响应函数
	@Override
	public boolean onContextItemSelected(MenuItem item) { // 获取当前被选中的菜单项的信息
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		// 由于每个菜单项都有自己的唯一标识，所以我们可以通过菜单项的ID来具体处理一个菜单项的响应事件
		if (item.getItemId() == 1) {
			// 根据菜单项ID区分菜单项

			XcfcMyMessage message = (XcfcMyMessage) adapter.getMessages().get(
					menuInfo.position);
			// Messages addressed to "ALL" are refused locally with a toast, and no request is
			// sent.
			if ("ALL".equals(message.getReceiverId())) {
				Utils.toastMessageForce(this, "系统消息无法删除");
			} else {
				processingDialog = new ProcessingDialog(context, true,
						new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								BackgroundExecutor.cancelAll("deleteMessage",
										false);
								finish();
							}
						});
				processingDialog.setCanceledOnTouchOutside(false);
				processingDialog.show();

				// The long-pressed row's position is passed on so the same row can be removed once
				// the server confirms.
				deleteMessage(menuInfo.position);
			}

		}
		return super.onContextItemSelected(item);
	}

	@UiThread
	void deleteMessage(final int index) {

		// Precondition: mApp.getCurrUser() must be non-null here, because its id is put in the
		// URL.
		String url = "https://broker.example:4433/broker/rest"
				+ "/msg/delete/" + adapter.getMessages().get(index).getId()
				+ "?receiverId=" + mApp.getCurrUser().getId();

		HttpUtil.get(url, new BaseCallBack() {
			@Override
			public void onBaseSuccess(JSONObject response) {
				ObjectMapper objectMapper = new ObjectMapper();
				BaseResult rst;
				try {
					rst = objectMapper.readValue(
							!(response instanceof JSONObject) ? response
									.toString() : NBSJSONObjectInstrumentation.toString(response),
							BaseResult.class);
				} catch (IOException e) {
					rst = null;
					e.printStackTrace();
				}
				boolean rstTemp = rst == null || rst.getResultSuccess() == false;
				if (!rstTemp) {
					// Success passes the original index back; failure passes -1, which
					// finishDeleting never uses because rstCode is false.
					finishDeleting(rst.getResultMsg(), true, index);
				} else {
					finishDeleting(
							rst == null ? getString(R.string.error_server_went_wrong)
									: rst.getResultMsg(), false, -1);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				finishDeleting(getString(R.string.error_server_went_wrong), false, -1);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				dismissProcessingDialog();
			}
		});

	}

	@UiThread
	void finishDeleting(String msg, boolean rstCode, int index) {
		// The server or error message is shown on both outcomes, and the row is removed from the
		// adapter only on success.
		Utils.toastMessageForce(this, msg);
		if (rstCode) {
			adapter.removeMessage(index);
		}

	}
}
