/*
 * Shows the current user's messages in a paged swipe list, fetching ten per page and letting the
 * user open or delete entries. afterViews builds the list and starts the first fetchData.
 * Scrolling to the bottom while idle requests the next page. Fetch and delete both go through
 * HttpUtil callbacks that hand results to dealFetchedData or finishDeleting, which update the
 * adapter and close the shared processingDialog. The isLoading flag and the messagePageData offset
 * are shared between the scroll listener and the fetch path, so a new page is requested only when
 * none is in flight.
 */
package com.ixvenor.xcfc.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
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
import com.ixvenor.xcfc.views.swipemenulistview.SwipeMenu;
import com.ixvenor.xcfc.views.swipemenulistview.SwipeMenuCreator;
import com.ixvenor.xcfc.views.swipemenulistview.SwipeMenuItem;
import com.ixvenor.xcfc.views.swipemenulistview.SwipeMenuListView;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的消息界面
 */
@EActivity(R.layout.activity_my_message)
public class MyMessageActivity extends BaseActivity {

    @ViewById(R.id.tv_title)
    TextView tvTitle;

    @App
    MainApp mApp;

    /**
     * Looked up by id in initViews rather than injected, so it is null until that method runs.
     */
    SwipeMenuListView lvMessages = null;

    /**
     * Set on every fetch from the app's org flag: "3" for an org account, "1" otherwise.
     */
    String receiverType = null;
    /**
     * One field holds whichever dialog is current. Each load or context-menu delete replaces it,
     * and dismissProcessingDialog closes only the latest one.
     */
    private ProcessingDialog processingDialog = null;
    /**
     * True from the moment a page request starts until its callback finishes. The scroll listener
     * refuses to start another page while it is set.
     */
    boolean isLoading = false;

    MessagesListAdapter adapter = null;
    /**
     * Paging state: its offset becomes the requested pageNo (offset + 1), and hasNextPage gates
     * further loads.
     */
    DwPageLoader messagePageData = null;
    /**
     * Hands the parsed page from the network callback to doBindData; null means the page could not
     * be parsed.
     */
    List<XcfcMyMessage> messagesResult = null;

    /**
     * Builds the list first so the adapter and page loader exist before the first fetch, then
     * shows the dialog and loads page 1 (offset 0).
     */
    @AfterViews
    void afterViews(){
        initViews();
        processingDialog = new ProcessingDialog(context, true,
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Backing out of the dialog cancels executor tasks registered under the
                        // "fetchData" id.
                        BackgroundExecutor.cancelAll("fetchData", false);
                    }
                });
        processingDialog.setCanceledOnTouchOutside(false);
        processingDialog.show();
        isLoading = true;
        fetchData();
    }

    private void initViews(){
        tvTitle.setText(R.string.txt_personal_message);
        messagePageData = new DwPageLoader();
        lvMessages = (SwipeMenuListView) findViewById(R.id.lv_messages);
        // Starts empty; pages are appended later through addMessages.
        adapter = new MessagesListAdapter(this, null);
        lvMessages.setAdapter(adapter);
        lvMessages.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 0 is the idle scroll state, so the check runs only once a fling or drag has
                // stopped.
                if(scrollState == 0) {
                    // True when the final row is on screen; with 10 rows loaded, last visible
                    // position 9 equals 10 - 1.
                    if(view.getLastVisiblePosition() == view.getCount()-1) {
                        // Both conditions matter: without isLoading, a second idle event during a
                        // slow request would fetch the same page twice.
                        if(messagePageData.hasNextPage() && isLoading==false) {
                            processingDialog = new ProcessingDialog(context, true,
                                    new DialogInterface.OnCancelListener() {
                                        @Override
                                        public void onCancel(DialogInterface dialog) {
                                            BackgroundExecutor.cancelAll("fetchData", false);
                                        }
                                    });
                            processingDialog.setCanceledOnTouchOutside(false);
                            processingDialog.show();
                            isLoading = true;
                            fetchData();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        lvMessages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Enter and exit trace calls are paired, so the early return below also calls the
                // exit hook.
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // Rows without a ViewCache tag carry no message and are ignored.
                if(view.getTag() == null) {
                    NBSEventTraceEngine.onItemClickExit();
                    return;
                }

                XcfcMyMessage message = ((MessagesListAdapter.ViewCache)view.getTag()).message;
                // Only messages whose smsMsg is "2" open a detail screen. Any other value, or
                // null, leaves the tap with no effect.
                if(message.getSmsMsg() !=null && message.getSmsMsg().equals("2")) {
                    InfoMyMessageDetailActivity_.intent(context)
                            .myMessage(message).start();
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });

        // Step 2. 设置swipe菜单
        lvMessages.setMenuCreator(creator);

        // 设置listener
        lvMessages.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Messages addressed to "ALL" are system messages and are rejected with a toast
                // before any request is sent.
                if ("ALL".equals(adapter.getMessages().get(position).getReceiverId())) {
                    Utils.toastMessageForce(MyMessageActivity.this, "系统消息无法删除");
                    return false;
                }
                // Passes the adapter position. deleteMessage keeps the message object itself so
                // the row can be found again after the request.
                deleteMessage(position);

                return false;
            }
        });
    }

    /**
     * Runs on the UI thread and builds the page URL from the loader offset, a fixed page size of
     * 10, the current user id and receiverType. For example, offset 2 for an org user asks for
     * pageNo=3 with receiverType=3.
     */
    @UiThread
    void fetchData(){
        if(mApp.isOrg()){
            receiverType = "3";
        }else {
            receiverType = "1";
        }
        String url = "https://apps2.broker.example:4433/broker/rest/msg/getMyMsg?pageNo=" + (messagePageData.getOffset()+1) + "&pageSize=10&receiverId="+mApp.getCurrUser().getId() + "&receiverType=" + receiverType;
        HttpUtil.get(url, new BaseCallBack() {
            @Override
            public void onBaseSuccess(JSONObject response) {
                // The response is read twice: once into the raw result class for the success flag
                // and message, then objValue alone with a concrete list type.
                ObjectMapper objectMapper = new ObjectMapper();
                XcfcObjectResult<List<XcfcMyMessage>> rst = null;
                try {
                    // Serialises the JSONObject back to text for Jackson. A parse failure leaves
                    // rst null, which is reported as a server error.
                    rst = objectMapper.readValue(!(response instanceof JSONObject)?response.toString(): NBSJSONObjectInstrumentation.toString(response), XcfcObjectResult.class);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if(rst==null) {
                    dealFetchedData(getString(R.string.error_server_went_wrong), false);
                } else {
                    Utils.debug("getMyMsg " + rst.toString());
                    if(!rst.getResultSuccess()) {
                        dealFetchedData(rst.getResultMsg(), false);
                    } else {
                        // Cleared first so a failed list parse leaves null and doBindData skips
                        // the page instead of reusing the previous one.
                        messagesResult = null;
                        try {
                            // Builds ArrayList<XcfcMyMessage> at runtime, because reading with the
                            // raw result class cannot tell Jackson the element type.
                            JavaType javaType = objectMapper.getTypeFactory().constructParametricType( ArrayList.class, XcfcMyMessage.class);
                            JSONArray objValue = response.getJSONArray("objValue");
                            messagesResult = objectMapper.readValue(!(objValue instanceof JSONArray)?objValue.toString(): NBSJSONArrayInstrumentation.toString(objValue), javaType);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (JsonParseException e) {
                            e.printStackTrace();
                        } catch (JsonMappingException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        // Reported as success even if the list failed to parse; doBindData then
                        // sees null and changes nothing.
                        dealFetchedData(rst.getResultMsg(), true);
                    }
                }
            }

            // Runs after success and failure alike, so the flag is reset and the dialog closed
            // even when onBaseSuccess is never reached.
            @Override
            public void onFinish() {
                super.onFinish();
                isLoading = false;
                dismissProcessingDialog();
            }
        });
    }

    /**
     * Either binds the parsed page or toasts msg. It also resets the flag and closes the dialog,
     * repeating what onFinish does; dismissProcessingDialog tolerates being called twice.
     */
    @UiThread
    void dealFetchedData(String msg, boolean success) {
        if(success) {
            doBindData();
        } else {
            Utils.toastMessageForce(MyMessageActivity.this, msg);
        }
        isLoading = false;
        dismissProcessingDialog();
    }

    /**
     * A null list returns early, so the offset is not advanced and the next scroll asks for the
     * same page again.
     */
    private void doBindData() {
        List<XcfcMyMessage> messages = messagesResult;
        if(null==messages) {
            return;
        }
        // Records the size of the page just loaded and advances the offset by one, so the next
        // fetch asks for the following page.
        messagePageData.setCurrSize(messages.size());
        messagePageData.incOffset();
        adapter.addMessages(messages);
    }

    /**
     * Null-checks the dialog and swallows any exception from dismiss, so every callback path can
     * call it without guarding.
     */
    void dismissProcessingDialog() {
        try {
            if(processingDialog!=null) {
                processingDialog.dismiss();
            }
        } catch (Exception ex) {
            // 未处理
        }
    }

    // step 1. create a MenuCreator
    SwipeMenuCreator creator = new SwipeMenuCreator() {

        // Called by the list for each row's swipe menu. Every row gets a single delete action 200
        // pixels wide.
        @Override
        public void create(SwipeMenu menu) {
            SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
            deleteItem.setTitle("删除");
            deleteItem.setTitleColor(Color.WHITE);
            deleteItem.setTitleSize(18);
            deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                    0x3F, 0x25)));
            deleteItem.setWidth(200);
            menu.addMenuItem(deleteItem);

        }
    };

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Adds one item with id 1, which onContextItemSelected matches.
        menu.add(0, 1, 0, "删除");
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The cast holds only when the menu was opened from an AdapterView row; position indexes
        // the adapter's message list.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
        if (item.getItemId() == 1){
            // The receiver id decides whether the message may be deleted; "ALL" marks a system
            // message.
            String smsId = adapter.getMessages().get(info.position).getReceiverId();
            if("ALL".equals(smsId)){
                Utils.toastMessageForce(MyMessageActivity.this, "系统消息无法删除");
            }else {
                // deleteMessage's onFinish later closes this dialog.
                processingDialog = new ProcessingDialog(context, true,
                        new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                BackgroundExecutor.cancelAll("deleteMessage", false);
                            }
                        });
                processingDialog.setCanceledOnTouchOutside(false);
                processingDialog.show();

                deleteMessage(info.position);
            }
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Deletes by message id for the current user. The message object is captured first so that, on
     * success, its current index is looked up again with indexOf; if rows shifted while the
     * request ran, the right row is still removed.
     */
    @UiThread
    void deleteMessage(final int index){
        final XcfcMyMessage message = adapter.getMessages().get(index);
        String url = "https://apps2.broker.example:4433/broker/rest/msg/delete/" + adapter.getMessages().get(index).getId() + "?receiverId=" + mApp.getCurrUser().getId();
        HttpUtil.get(url, new BaseCallBack() {
            @Override
            public void onBaseSuccess(JSONObject response) {
                ObjectMapper objectMapper = new ObjectMapper();
                BaseResult rst = null;
                try {
                    rst = objectMapper.readValue(!(response instanceof JSONObject)?response.toString(): NBSJSONObjectInstrumentation.toString(response), BaseResult.class);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // An unparseable response and a false success flag both end in a toast with index
                // -1, and nothing is removed.
                if(rst==null) {
                    finishDeleting(getString(R.string.error_server_went_wrong), false, -1);
                } else {

                    Utils.debug("delete " + rst.toString());
                    if(!rst.getResultSuccess()) {
                        finishDeleting(rst.getResultMsg(), false, -1);
                    } else {
                        // indexOf returns -1 if the message is no longer in the list.
                        finishDeleting(rst.getResultMsg(), true, adapter.getMessages().indexOf(message));
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProcessingDialog();
            }
        });
    }

    /**
     * On success removes the row at index; on failure shows msg. The dialog is closed here and
     * again in onFinish.
     */
    @UiThread
    void finishDeleting(String msg, boolean success,int index) {
        if(success) {
            adapter.removeMessage(index);
        } else {
            Utils.toastMessageForce(MyMessageActivity.this, msg);
        }
        dismissProcessingDialog();
    }
}
