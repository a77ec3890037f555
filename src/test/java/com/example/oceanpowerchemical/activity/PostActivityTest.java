/*
 * Drives the post editor PostActivity under Robolectric against the fake forum server inherited
 * from ServerTest. Each test registers canned replies with server.put, keyed by host and path,
 * launches the editor with intent extras, acts on its views and on picker results, then reads back
 * the recorded calls through request and server.last. A pick is answered by feeding a "paths" list
 * into receiveResult, and that starts an upload to the object store before anything is posted. The
 * upload credentials on CINAPP are set before every pick, and for attachments a price dialog sits
 * between tapping post and the addPost call.
 */
package com.example.oceanpowerchemical.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.example.forumserver.ForumServer;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.ServerTest;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.utils.MyTool;
import com.leon.lfilepickerlibrary.LFilePickerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PostActivityTest extends ServerTest {

    /** Logs in with upload credentials and writes a document to pick; returns it. */
    private static File loggedInWithAReport() throws Exception {
        CINAPP.getInstance().setUId(7);
        CINAPP.getInstance().setAccessKeyId("ak");
        CINAPP.getInstance().setAccessKeySecret("sk");
        CINAPP.getInstance().setSecurityToken("st");
        File doc = new File(RuntimeEnvironment.getApplication().getCacheDir(), "report.pdf");
        // The content is 15 ASCII bytes, so doc.length() is 15, and the first test expects the
        // recorded upload size to equal it.
        Files.write(doc.toPath(), "%PDF-1.4 report".getBytes("UTF-8"));
        return doc;
    }

    @Test
    public void aPickedFileIsUploadedAttachedAndPostedWithItsPrice() throws Exception {
        File doc = loggedInWithAReport();
        // the object goes to the bucket's forum folder; the id sent is its key inside that folder
        String id = new SimpleDateFormat("yyyyMMdd").format(new Date()) + "/report.pdf";
        String key = "forum/" + id;
        // Registering a reply for the object's URL is what lets the upload go through;
        // aFailedUploadAddsNoPicture registers none and expects a failure toast instead.
        server.put("example-bucket.oss-cn-hangzhou.aliyuncs.com/" + key, "");
        server.put("api.forum.example/index.php/api/topic_post/addPost", "{\"code\":200,\"msg\":\"发布成功\"}");

        // Only tid is passed, and its value 3 comes back as the fid parameter of addPost, checked
        // near the end.
        Intent start = new Intent().putExtra("tid", 3);
        PostActivity activity = Robolectric.buildActivity(PostActivity.class, start).setup().get();
        // Tapping the file row starts the file picker for a result, configured to allow up to 9
        // picks.
        activity.findViewById(R.id.ll_file).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(LFilePickerActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(9, picker.getIntExtra("maxNum", 0));
        // Answering with RESULT_OK and a single path in the "paths" extra is what triggers the
        // upload.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("paths", new ArrayList<>(Arrays.asList(doc.getPath()))));

        // The recorded upload lists the file under its slash-prefixed key with size doc.length(),
        // 15 here.
        assertEquals(Long.valueOf(doc.length()), request("/" + key).files.get("/" + key));
        RecyclerView files = activity.findViewById(R.id.noScrollgridview_file);
        // The file grid is filled only after the upload completes, so its count is polled before
        // being asserted.
        waitFor(() -> files.getAdapter().getItemCount() == 1);
        assertEquals(1, files.getAdapter().getItemCount());

        ((EditText) activity.findViewById(R.id.posttitle)).setText("标题");
        ((EditText) activity.findViewById(R.id.postcontent)).setText("内容");
        // With an attachment present, tapping post opens a price dialog; typing 5 and confirming
        // with dialog_btn_chongzhi is what sends addPost.
        activity.findViewById(R.id.tv_post).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editText)).setText("5");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_chongzhi).performClick();
        // fujian is a JSON array whose first entry pairs the file name with the key inside the
        // folder and the typed price, kept as the string "5".
        JSONObject fujian = new JSONArray(request("addPost").params.get("fujian")).getJSONObject(0);
        assertEquals("report.pdf", fujian.getString("name"));
        assertEquals(id, fujian.getString("id"));
        assertEquals("5", fujian.getString("price"));
        assertEquals("3", server.last("addPost").params.get("fid"));
        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
    }

    /**
     * Host-and-path prefixes used as server.put keys; OSS is the same bucket host the first test
     * writes out in full.
     */
    static final String API = "api.forum.example/index.php/api/";
    static final String OSS = "example-bucket.oss-cn-hangzhou.aliyuncs.com/";

    /** Opens the editor as the home menu's post entry does. */
    private PostActivity open() {
        CINAPP.getInstance().setUId(7);
        // One category, typeid 3 named 求助, is registered for board 717; the editor fetches it on
        // start, shows its name, and later posts its typeid.
        server.put(API + "topic/get_topic_cate", "{\"code\":200,\"data\":[{\"typeid\":\"3\",\"name\":\"求助\"}]}");
        Intent intent = new Intent().putExtra("ACTION", "QUESTION").putExtra("tid", 717).putExtra("title", "提问分类版");
        return Robolectric.buildActivity(PostActivity.class, intent).setup().get();
    }

    /**
     * Fills both editor fields; empty strings are passed here to exercise the editor's validation.
     */
    private static void type(PostActivity activity, String title, String content) {
        ((EditText) activity.findViewById(R.id.posttitle)).setText(title);
        ((EditText) activity.findViewById(R.id.postcontent)).setText(content);
    }

    /** Picks a picture in the gallery the editor opens. */
    private static void pickPicture(PostActivity activity, String name) throws Exception {
        // A real 20×20 PNG is written so the upload has non-empty content, then the upload
        // credentials are set and the gallery request is answered with that one path.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CINAPP.getInstance().setAccessKeyId("key");
        CINAPP.getInstance().setAccessKeySecret("secret");
        CINAPP.getInstance().setSecurityToken("token");
        activity.findViewById(R.id.btn_gallery).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        Intent result = new Intent().putStringArrayListExtra("paths", new ArrayList<>(Arrays.asList(picture.getPath())));
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, result);
    }

    @Test
    public void publishesAPostWithAPictureUploadedToOss() throws Exception {
        server.put(API + "topic_post/addPost", "{\"code\":200,\"msg\":\"发布成功\",\"data\":\"901\"}");
        // The key is MyTool.getFolder() plus the file name; the pics check below strips a leading
        // forum/ from it, so the test expects the folder to start with that prefix.
        String key = MyTool.getFolder() + "pic1.png";
        server.put(OSS + key, "");
        PostActivity activity = open();
        // Opening the editor requests the categories of the board passed as tid.
        assertEquals("717", request("get_topic_cate").params.get("fid"));
        // The fetched category name replaces the theme text asynchronously, so it is polled.
        waitFor(() -> "求助".equals(((TextView) activity.findViewById(R.id.tv_theme)).getText().toString()));
        assertEquals("提问分类版", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());

        RecyclerView media = activity.findViewById(R.id.noScrollgridview_video);
        // The count is taken before picking and compared relatively, so the check does not depend
        // on how many items the grid shows at first.
        int shown = media.getAdapter().getItemCount();
        pickPicture(activity, "pic1.png");
        ForumServer.Request upload = request(key);
        assertEquals("PUT", upload.method);
        // The recorded PUT carries a size above zero because the PNG holds real image data.
        assertTrue(upload.files.get("/" + key) > 0);
        waitFor(() -> media.getAdapter().getItemCount() == shown + 1);

        type(activity, "反应釜求助", "温度控制不稳");
        activity.findViewById(R.id.tv_post).performClick();
        ForumServer.Request post = request("addPost");
        assertEquals("反应釜求助", post.params.get("title"));
        assertEquals("温度控制不稳", post.params.get("content"));
        // fid echoes the tid extra, typeid is the category fetched on open, user_id is the uid set
        // on CINAPP, and video is "0" since only a picture was attached.
        assertEquals("717", post.params.get("fid"));
        assertEquals("3", post.params.get("typeid"));
        assertEquals("7", post.params.get("user_id"));
        assertEquals("0", post.params.get("video"));
        // pics lists the name and the id, the id being the key without its forum/ prefix.
        assertEquals("[{\"name\":\"pic1.png\",\"id\":\"" + key.substring("forum/".length()) + "\"}]", post.params.get("pics"));
        waitFor(activity::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // After success, the reply's data "901" becomes the integer pid extra of the
        // PostInfoActivity that is started.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(PostInfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(901, opened.getIntExtra("pid", -1));
    }

    @Test
    public void aFailedUploadAddsNoPicture() throws Exception {
        PostActivity activity = open();
        RecyclerView media = activity.findViewById(R.id.noScrollgridview_video);
        int shown = media.getAdapter().getItemCount();
        // No reply is registered for the pic2.png object, so the upload is expected to fail with
        // the toast and the grid to keep its starting count.
        pickPicture(activity, "pic2.png");
        request("pic2.png");
        waitFor(() -> "上传失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("上传失败！", ShadowToast.getTextOfLatestToast());
        assertEquals(shown, media.getAdapter().getItemCount());
    }

    @Test
    public void aPostWithoutBoardTitleOrContentIsRefused() {
        // Launched with no extras, the editor has no board, and that check is the one that fires
        // first.
        PostActivity activity = Robolectric.buildActivity(PostActivity.class).setup().get();
        activity.findViewById(R.id.tv_post).performClick();
        assertEquals("请选择要发布的版块", ShadowToast.getTextOfLatestToast());
        // With a board set, an empty title is refused next, then empty content, each with its own
        // toast.
        activity = open();
        type(activity, "", "内容");
        activity.findViewById(R.id.tv_post).performClick();
        assertEquals("请输入帖子标题", ShadowToast.getTextOfLatestToast());
        type(activity, "标题", "");
        activity.findViewById(R.id.tv_post).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        // settle lets pending work run, so the null check below would see an addPost if any had
        // been sent.
        settle();
        assertNull(server.last("addPost"));
    }

    @Test
    public void aFilePickedTwiceIsPostedOnceAndTheCancelledPriceDialogCanBeReopened() throws Exception {
        File doc = loggedInWithAReport();
        server.put(OSS + MyTool.getFolder() + "report.pdf", "");
        server.put(API + "topic_post/addPost", "{\"code\":200,\"msg\":\"发布成功\"}");
        PostActivity activity = Robolectric.buildActivity(PostActivity.class, new Intent().putExtra("tid", 3)).setup().get();
        RecyclerView files = activity.findViewById(R.id.noScrollgridview_file);
        // The same path is picked twice, and after each pick the file grid must hold exactly one
        // entry, so the repeat pick adds no second item.
        for (int pick = 0; pick < 2; pick++) {
            activity.findViewById(R.id.ll_file).performClick();
            shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().putStringArrayListExtra("paths", new ArrayList<>(Arrays.asList(doc.getPath()))));
            waitFor(() -> files.getAdapter().getItemCount() == 1);
        }

        type(activity, "标题", "内容");
        TextView post = activity.findViewById(R.id.tv_post);
        post.performClick();
        // Cancelling the price dialog must make the post button clickable again, or the second tap
        // could not reopen the dialog.
        ShadowDialog.getLatestDialog().cancel();
        waitFor(post::isClickable);
        assertTrue(post.isClickable());
        post.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_chongzhi).performClick();
        // A single fujian entry shows the doubly picked file is posted only once.
        assertEquals(1, new JSONArray(request("addPost").params.get("fujian")).length());
    }
}
