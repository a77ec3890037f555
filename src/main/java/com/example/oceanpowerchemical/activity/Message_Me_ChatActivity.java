/*
 * Shows one private-message conversation, identified by plid, in a RecyclerView backed by
 * MeChatAdapter: pages of history are fetched from a message-list endpoint, and typed text is
 * posted to a reply endpoint. setRootView reads the peer's name and avatar from the intent extras
 * and registers with EventBus, and initWidget builds the adapter, input keyboard and request queue
 * before loading the first page through getMessage. The fields page and refreshType are shared by
 * the pull-to-refresh and load-more callbacks; they set the query string and decide whether a
 * result is prepended or replaces the list. EventBus events either pull only the newest message or
 * raise a forced-logout dialog whose buttons clear the stored session through exit.
 */
package com.example.oceanpowerchemical.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.MeChatAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.SlidingLayout;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.MessageData;
import com.example.oceanpowerchemical.json.ReplyMessage;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.SystemUtil;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.kymjs.chat.OnOperationListener;
import org.kymjs.chat.bean.Emojicon;
import org.kymjs.chat.bean.Faceicon;
import org.kymjs.chat.bean.Message;
import org.kymjs.chat.emoji.DisplayRules;
import org.kymjs.chat.widget.KJChatKeyboard;
import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.FileUtils;

/**
 * Both listener interfaces lead to getMessage: pull-to-refresh from VRefreshLayout and load-more
 * from the adapter, which differ only in how they set page and refreshType first.
 */
public class Message_Me_ChatActivity extends KJActivity implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.chat_listview)
    RecyclerView mRealListView;
    @BindView(R.id.chat_msg_input_box)
    KJChatKeyboard box;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.refresh_layout)
    VRefreshLayout mRefreshLayout;

    /**
     * Built over the same datas list, so clearing and refilling datas and then notifying the
     * adapter changes what is shown.
     */
    private MeChatAdapter adapter;
    /**
     * Created in initWidget and also on demand by each request method when still null; onDestroy
     * stops whichever instance exists.
     */
    private RequestQueue requestQueue;
    /**
     * Conversation id sent with every list and reply request; it stays 0 when the activity starts
     * without extras.
     */
    private int plid;
    private String tousername;
    private String toavatar;
    private String fromusername;
    private String fromavatar;
    /**
     * Request code passed to the image chooser and matched again in onActivityResult.
     */
    public static final int REQUEST_CODE_GETIMAGE_BYSDCARD = 1;
    /**
     * Sent as get_new in getMessage; 1 makes the response get inserted above existing items, 0
     * makes it replace the whole list.
     */
    private int refreshType = 0;
    /**
     * Page number in the list query; onRefresh increments it and onLoadMoreRequested resets it to
     * 1.
     */
    private int page = 1;
    /**
     * Built once on the first unique_login event and reused, so repeated events show the same
     * dialog instead of stacking new ones.
     */
    AlertDialog uniqueLoginDialog;
    /**
     * Backing list shared with the adapter; getMessage's replace branch writes to it directly.
     */
    List<Message> datas = new ArrayList<>();

    @Override
    public void setRootView() {
        try {
            // The SlidingLayout is bound to the activity before the content view is set, and no
            // reference to it is kept.
            SlidingLayout rootView = new SlidingLayout(this);
            rootView.bindActivity(this);
            setContentView(R.layout.activity_messgae_me_chat);
            ButterKnife.bind(this);
            // The subscriber below is sticky, so registering here immediately delivers a
            // FirstEvent that was posted sticky before this activity existed.
            EventBus.getDefault().register(this);
            Bundle bundle = getIntent().getExtras();
            // Without extras, plid stays 0 and the peer name and avatar stay null.
            if(bundle != null) {
                plid = bundle.getInt("plid");
                tousername = bundle.getString("tousername");
                toavatar = bundle.getString("toavatar");
            }
            fromusername = CINAPP.getInstance().getUserName();
            fromavatar = CINAPP.getInstance().getHeadImg();
            CINAPP.getInstance().logE("Message_Me_ChatActivity",
                    "plid = " + plid + ", tousername = " + tousername + ", toavatar = " + toavatar +
                            ", fromusername = " + fromusername + ", fromavatar = " + fromavatar);
        } catch (Exception e) {
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {
        String msg = "onEventMainThread收到了消息：" + event.getMsg();
        CINAPP.getInstance().logE("onEventPost", msg);
        // A ReceiveMessage event with code "1" fetches only the newest message, leaving the paging
        // state untouched.
        if ("ReceiveMessage".equals(event.getMsg()) && "1".equals(event.getCode())) {
            getNewMessage();
        } else if (event.getMsg().equals("unique_login") && event.getCode().equals(SystemUtil.getUniqueId(this) + "")) {
            if (uniqueLoginDialog == null) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setMessage("您的账号由另一台手机登录了，如非本人操作，则密码可能已泄漏，建议尽快修改密码。");
                // Posting close_dialog lets other subscribers, this one included, dismiss their
                // copies of the dialog before the session is cleared and login opens.
                dialog.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EventBus.getDefault().post(new FirstEvent("close_dialog", "0"));
                        exit();
                        startActivity(new Intent(Message_Me_ChatActivity.this, LoginActivity.class));
                    }
                });
                // The negative button does exactly what the positive one does: broadcast
                // close_dialog, clear the session and open login.
                dialog.setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EventBus.getDefault().post(new FirstEvent("close_dialog", "0"));
                        exit();
                        startActivity(new Intent(Message_Me_ChatActivity.this, LoginActivity.class));
                    }
                });
                dialog.setCancelable(false); // 对话框以外的区域不可取消
                uniqueLoginDialog = dialog.create();
            }
            // The show call is skipped when the dialog is already visible, so a duplicate event
            // has no effect.
            if (!uniqueLoginDialog.isShowing()) {
                uniqueLoginDialog.show();
            }
        } else if (event.getMsg().equals("close_dialog")) {
            // 注销机制，将dialog关掉, 其他页面收到后直接关闭
            if ((uniqueLoginDialog != null) && (uniqueLoginDialog.isShowing())) {
                uniqueLoginDialog.dismiss();
            }
        }
    }

    /**
     * Posts the user id to the logout endpoint on a queue of its own. Only a 200 code clears the
     * session and opens login; an unparsable body shows an error toast, and other codes do
     * nothing.
     */
    private void logout() {
        CINAPP.getInstance().logE("logout enter");
        //volley连接池
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://appapi.forum.example/index.php/api/User/logout",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("logout", response);
                        ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                        if(returnData == null) {
                            Toast.makeText(Message_Me_ChatActivity.this.getApplicationContext(), getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                        } else if(returnData.getCode() == 200) {
                            exit();
                            startActivity(new Intent(Message_Me_ChatActivity.this, LoginActivity.class));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("aaa", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The plain parameter map is passed through getMethodPostMap, and its return value
                // becomes the POST body.
                Map<String, String> map = new HashMap<>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Resets each session value held by CINAPP. The uid goes to -1, which the item click handler
     * in initWidget treats as logged out. It then clears web cookies and unbinds the JPush alias.
     */
    private void exit(){
        CINAPP.getInstance().setUId(-1);
        CINAPP.getInstance().setSign("");
        CINAPP.getInstance().setMobile("");
        CINAPP.getInstance().setUserName("");
        CINAPP.getInstance().setHeadImg("");
        CINAPP.getInstance().setToken("");
        CINAPP.getInstance().setPassword("");
        CINAPP.getInstance().setNickName("");
        CINAPP.getInstance().setAccessToken("");
        CINAPP.getInstance().setAcessSecret("");
        CINAPP.getInstance().setAlias(0);
        CINAPP.getInstance().setIs_alert(-1);
        CINAPP.getInstance().setAlert_refresh_num(-1);
        CINAPP.getInstance().setChooseInit(false);
        CINAPP.getInstance().setChooseDirection(false);
        removeCookie();
        //调用JPush API设置Alias
        JPushInterface.setAlias(this, "", new TagAliasCallback() {
            @Override
            public void gotResult(int code, String alias, Set<String> tags) {
                if(code == 0){
                    CINAPP.getInstance().setAlias(0);
                    CINAPP.getInstance().logE("registrationId JPushInterface logout");
                }
            }
        });
    }

    // 清除登录态
    private void removeCookie() {
        // CookieSyncManager.getInstance needs a prior createInstance call, which is why this comes
        // before the sync at the end.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(this);
        }
        // All cookies are removed first and then the sync call writes the change out.
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    @Override
    public void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        try {
            tv_title.setText(tousername);
            imgBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            requestQueue = Volley.newRequestQueue(this);
            mRefreshLayout.addOnRefreshListener(this);
            // Names and avatars for both sides go to the adapter along with datas, the list it
            // displays and the one getMessage modifies.
            adapter = new MeChatAdapter(tousername, toavatar, fromusername, fromavatar, datas);
            adapter.setOnLoadMoreListener(this, mRealListView);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            // With stackFromEnd, a short conversation sits at the bottom of the view, next to the
            // input box.
            linearLayoutManager.setStackFromEnd(true);
            mRealListView.setLayoutManager(linearLayoutManager);
            mRealListView.addItemDecoration(
                    new RecyclerViewDivider(this, LinearLayoutManager.VERTICAL, 0, ContextCompat.getColor(this, R.color.transparent)));
            // Called before setAdapter; it also installs the list's touch listener that hides the
            // keyboard.
            initMessageInputToolBox();
            mRealListView.setAdapter(adapter);
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // A logged-out user (uid -1) tapping either child view is sent to login. When
                    // logged in, tv_del only disables itself and tv_view does nothing.
                    switch (view.getId()) {
                        case R.id.tv_del:
                            if(CINAPP.getInstance().getUId() == -1){
                                startActivity(new Intent(Message_Me_ChatActivity.this, LoginActivity.class));
                            } else {
                                view.setEnabled(false);
                            }
                            break;
                        case R.id.tv_view:
                            if(CINAPP.getInstance().getUId() == -1){
                                startActivity(new Intent(Message_Me_ChatActivity.this, LoginActivity.class));
                            }
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            });
        } catch (Exception e) {
        }
        // Outside the try block, so the first page is requested even when an exception in the
        // wiring above was caught.
        getMessage();
    }

    @Override
    public void onRefresh() {
        refreshType = 1;
        page++;
        getMessage();
    }

    @Override
    public void onLoadMoreRequested() {
        refreshType = 0;
        page = 1;
        getMessage();
    }

    private void initMessageInputToolBox() {
        // Typed text is sent to the server by sendMessage. A picked face is shown only locally and
        // then echoed by createReplayMsg. Emoji and backspace edit the text box in place, and
        // function index 0 opens the album while index 1 only shows a toast.
        box.setOnOperationListener(new OnOperationListener() {
            @Override
            public void send(String content) {
                CINAPP.getInstance().logE("Message_Me_ChatActivity send content", content);
                sendMessage(content);
            }

            @Override
            public void selectedFace(Faceicon content) {
                Message message = new Message(
                        2,
                        1,
                        fromusername,
                        fromavatar,
                        tousername,
                        toavatar,
                        content.getPath(),
                        true,
                        true,
                        new Date());
                // The face message is appended before the echo is scheduled, so the echo always
                // lands after it in the list.
                adapter.addData(Arrays.asList(new Message[]{message}));
                createReplayMsg(message);
            }

            @Override
            public void selectedEmoji(Emojicon emoji) {
                box.getEditTextBox().append(emoji.getValue());
            }

            @Override
            public void selectedBackSpace(Emojicon back) {
                DisplayRules.backspace(box.getEditTextBox());
            }

            @Override
            public void selectedFunction(int index) {
                switch (index) {
                    case 0:
                        goToAlbum();
                        break;
                    case 1:
                        ViewInject.toast("跳转相机");
                        break;
                }
            }
        });
        // Face categories are the absolute paths of the non-hidden subfolders of the face
        // directory; if that path is not a directory, the keyboard gets an empty list.
        List<String> faceCagegory = new ArrayList<>();
        File faceList = new File("");
        if (faceList.isDirectory()) {
            File[] faceFolderArray = faceList.listFiles();
            for (File folder : faceFolderArray) {
                if (folder.isHidden()) {
                    continue;
                }
                faceCagegory.add(folder.getAbsolutePath());
            }
        }
        box.setFaceData(faceCagegory);

        // Touching the message list closes the input panel and the soft keyboard.
        mRealListView.setOnTouchListener(getOnTouchListener());
    }

    private void createReplayMsg(final Message message) {
        // Copies the original's type and content into a new message. The eighth constructor
        // argument is false here, while the originals pass true. Type-3 content gets a "返回:"
        // prefix.
        final Message reMessage = new Message(
                message.getType(),
                1,
                fromusername,
                fromavatar,
                tousername,
                toavatar,
                (message.getType() == 3) ? "返回:"
                        + message.getContent() : message.getContent(),
                false, true, new Date());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // nextInt(3) yields 0 to 2, so the delay is 1000, 2000 or 3000 ms, spent on a
                    // separate thread rather than the UI thread.
                    Thread.sleep((new Random().nextInt(3) + 1) * 1000);
                    // Adapter changes must happen on the UI thread, so the append is posted back
                    // to it after the sleep.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.addData(Arrays.asList(new Message[]{reMessage}));
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the keyboard panel is open, the first back press closes it and is consumed; only a
        // later press reaches the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && box.isShow()) {
            box.hideLayout();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 跳转到相册
     */
    private void goToAlbum() {
        // Below KitKat a generic GET_CONTENT image request is used; from KitKat on, a pick from
        // the external image store is used. Both go through a chooser with the same request code.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(
                    Intent.createChooser(intent, "选择图片"),
                    REQUEST_CODE_GETIMAGE_BYSDCARD);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(
                    Intent.createChooser(intent, "选择图片"),
                    REQUEST_CODE_GETIMAGE_BYSDCARD);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_GETIMAGE_BYSDCARD) {
                Uri selectedImage = data.getData();
                if (selectedImage != null) {
                    File file = FileUtils.uri2File(aty, selectedImage);
                    Message message = new Message(
                            1,
                            1,
                            fromusername,
                            fromavatar,
                            tousername,
                            toavatar,
                            file.getAbsolutePath(),
                            true,
                            true,
                            new Date());
                    adapter.addData(Arrays.asList(new Message[]{message}));
                }
            }
        }
    }

    private View.OnTouchListener getOnTouchListener() {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    box.hideLayout();
                    box.hideKeyboard(aty);
                } catch (Exception e) {
                }
                // Returning false leaves the touch unconsumed, so the RecyclerView still scrolls.
                // Exceptions from hiding the keyboard are ignored.
                return false;
            }
        };
    }

    // 获取会话列表
    protected void getMessage() {
        // The queue is created on demand because this can run before initWidget has made one or
        // after it failed.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        // For example, page 2 with refreshType 1 yields
        // …&page=2&page_size=20&plid=<plid>&get_new=1, and the URL is then passed through
        // getMethodGETUrl before sending.
        String getMessagesUrl = "https://appapi.forum.example/index.php/api/user_message/get_message_list?user_id=" + CINAPP.getInstance().getUId()
                + "&page=" + page + "&page_size=20&plid=" + plid + "&get_new=" + refreshType;
        CINAPP.getInstance().logE("Message_Me_ChatActivity getMessagesUrl", CINAPP.getInstance().getMethodGETUrl(getMessagesUrl));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(getMessagesUrl),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("Message_Me_ChatActivity getMessages", response);
                        MessageData messageData = MyTool.GsonToBean(response, MessageData.class);
                        if(messageData == null) {
                            Toast.makeText(Message_Me_ChatActivity.this.getApplicationContext(), getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                        } else if (messageData.getCode() == 200) {
                            // The page is reversed in place. getNewMessage treats element 0 of an
                            // unreversed page as the message to append at the bottom, so after
                            // reversing, that element comes last here as well.
                            Collections.reverse(messageData.getData());
                            CINAPP.getInstance().logE("MyMessage_Me getMessages", response);
                            // A refresh inserts the page at index 0, above what is shown;
                            // otherwise datas is emptied and refilled with this page alone.
                            if(refreshType == 1){
                                adapter.addData(0, messageData.getData());
                                adapter.loadMoreComplete();
                            } else {
                                datas.clear();
                                datas.addAll(messageData.getData());
                                adapter.notifyDataSetChanged();
                            }
                            // Every successful response marks load-more as ended, and the refresh
                            // spinner is stopped on success, on a non-200 code and on a network
                            // error.
                            adapter.loadMoreEnd(true);
                            mRefreshLayout.refreshComplete();
                        } else {
                            adapter.loadMoreEnd(false);
                            mRefreshLayout.refreshComplete();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("Message_Me_ChatActivity getMessages", error.toString());
                mRefreshLayout.refreshComplete();
            }
        });
        requestQueue.add(stringRequest);
    }

    // 发送会话
    protected void sendMessage(final String message) {
        // Creates the queue on demand, as getMessage does, since this can be called before
        // initWidget has made one.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        // The size is read before the optimistic append, so it equals the index the new message
        // gets; both response callbacks update the send state on the message itself.
        final int size = adapter.getData().size();
        final Message messageDate = new Message(
                3,
                3,
                fromusername,
                fromavatar,
                tousername,
                toavatar,
                message,
                true,
                true,
                new Date());
        // The constructor takes names and avatars only, so the sender's uid is set on the message
        // afterwards.
        messageDate.setFrom_uid(CINAPP.getInstance().getUId());
        adapter.addData(Arrays.asList(new Message[]{messageDate}));
        // Scrolls to the index the appended message occupies; for example, with 5 items before the
        // send, it scrolls to position 5.
        mRealListView.scrollToPosition(size);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://appapi.forum.example/index.php/api/user_message/reply_message",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("Message_Me_ChatActivity getMessages", response);
                        ReplyMessage messageData = MyTool.GsonToBean(response, ReplyMessage.class);
                        if(messageData == null) {
                            Toast.makeText(Message_Me_ChatActivity.this.getApplicationContext(), getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                        } else if (messageData.getCode() == 200) {
                            // The message object already in the list is updated in place: state 1
                            // on a 200 code, and the server's last dateline, which is the value
                            // getNewMessage compares against the final item.
                            messageDate.setState(1);
                            messageDate.setDateline(messageData.getData().getLastdateline());
                            adapter.notifyDataSetChanged();
                        } else {
                            // A non-200 code and a network error both set state 2 on the same
                            // message; the full-list notify redraws it with that state.
                            messageDate.setState(2);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("Message_Me_ChatActivity getMessages", error.toString());
                messageDate.setState(2);
                adapter.notifyDataSetChanged();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                map.put("username", CINAPP.getInstance().getUserName());
                map.put("message", message);
                map.put("plid", plid + "");
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };

        requestQueue.add(stringRequest);
    }

    /**
     * Always asks for page 1 with get_new=0 and ignores the page and refreshType fields, so a
     * new-message event does not disturb paging or the refresh spinner.
     */
    protected void getNewMessage() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        String getMessagesUrl = "https://appapi.forum.example/index.php/api/user_message/get_message_list?user_id=" + CINAPP.getInstance().getUId()
                + "&page=1&page_size=20&plid=" + plid + "&get_new=0";
        CINAPP.getInstance().logE("Message_Me_ChatActivity getNewMessage", CINAPP.getInstance().getMethodGETUrl(getMessagesUrl));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(getMessagesUrl),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("Message_Me_ChatActivity getMessages", response);
                        MessageData messageData = MyTool.GsonToBean(response, MessageData.class);
                        if(messageData == null) {
                            Toast.makeText(Message_Me_ChatActivity.this.getApplicationContext(), getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                        } else if (messageData.getCode() == 200) {
                            // Only the last displayed message is compared; when the list is empty
                            // the newest message is shown directly.
                            int size = adapter.getData().size();
                            if(size > 0) {
                                Message msgOld = adapter.getData().get(size - 1);
                                Message msgNew = messageData.getData().get(0);
                                // The newest message is appended only when its dateline differs
                                // from the last shown one. For example, last 1000 and newest 1000
                                // adds nothing, while last 1000 and newest 1005 appends it and
                                // scrolls to index size.
                                if(msgOld != null && (msgNew.getDateline() != msgOld.getDateline())){
                                    adapter.addData(Arrays.asList(new Message[]{msgNew}));
                                    mRealListView.scrollToPosition(size);
                                }
                            } else if (messageData.getData() != null && !messageData.getData().isEmpty()) {
                                adapter.addData(Arrays.asList(new Message[]{messageData.getData().get(0)}));
                            }
                        } else {
                            // On a non-200 code the adapter's load-more footer is marked as ended
                            // without the no-more-data view.
                            adapter.loadMoreEnd(false);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("Message_Me_ChatActivity getMessages", error.toString());
            }
        });
        requestQueue.add(stringRequest);
    }
}
