package com.example.oceanpowerchemical.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.LittleImageGridAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.SlidingAllActivity;
import com.example.oceanpowerchemical.json.AliOssTokenData;
import com.example.oceanpowerchemical.json.ConsultingList_Index_DataBean;
import com.example.oceanpowerchemical.json.FujianData;
import com.example.oceanpowerchemical.json.ImageGridData;
import com.example.oceanpowerchemical.json.MyFile;
import com.example.oceanpowerchemical.utils.FileUtils;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.dates.SelectMediaData;
import com.example.oceanpowerchemical.widget.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.othershe.dutil.callback.DownloadCallback;
import com.othershe.dutil.data.DownloadData;
import com.othershe.dutil.db.Db;
import com.othershe.dutil.download.DownloadManger;
import com.othershe.dutil.utils.Utils;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This screen shows a post with its header, HTML body, tags and attachments, and uploads selected
 * media to OSS.
 */
public class PostInfoActivity extends SlidingAllActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {



    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.main_img_main)
    RoundImageView main_img_main;
    @BindView(R.id.main_img_sign)
    ImageView main_img_sign;
    @BindView(R.id.main_tv_auther)
    TextView main_tv_auther;
    @BindView(R.id.main_tv_time)
    TextView main_tv_time;
    private WebView webView;
    private TextView tvGo;

    private String url = "";
    private int load_more=0;
    public ConsultingList_Index_DataBean  mInitPostData =new ConsultingList_Index_DataBean();
    private EditText post_title;
    ImageView img_sign;
    private RoundImageView img_main;
    private TextView tv_time,tv_auther,tv_tags,tv_renzheng1,tv_top_renzheng1;
    private LinearLayout ll_noScrollgridview,ll_fujians;
    private LittleImageGridAdapter imageGridAdapter;
    private List<String> picsFromContent =new ArrayList<>();
    private int uploadCount=0;
    private ProgressDialog pdUpload;
    private boolean isPdCancel =false;
    public List<ImageGridData.Images> images =new ArrayList<>();
    private List<SelectMediaData> selectFileList =new ArrayList<>();
    private TextView tv_file_number;
    List<FujianData> fujianDataList =new ArrayList<>();
    List<DownloadData> downloadDatas =new ArrayList<>();
    private Intent intent;
    DownloadManger mDownloadManger;
    TextView tv_num;

    private void initDate() {
        CINAPP.getInstance().logE("PostInfoActivity == initDate title =" + mInitPostData.getTitle()
                +", replies ="+mInitPostData.getReplies()+", views ="+mInitPostData.getViews()
                +", username ="+mInitPostData.getUsername()+", avatar ="+mInitPostData.getAvatar()
                +", ctime ="+mInitPostData.getCtime()+", is_verify ="+mInitPostData.getIs_verify()
                +", verify_title ="+mInitPostData.getVerify_title());
        // The header is filled only when a title exists. With no title, every view keeps its
        // previous content.
        if (!TextUtils.isEmpty(mInitPostData.getTitle())){
            tvTitle.setText(mInitPostData.getTitle());
            post_title.setText(mInitPostData.getTitle());
            tv_auther.setText(mInitPostData.getUsername());
            main_tv_auther.setText(mInitPostData.getUsername());
            // With 12 views and 3 replies this reads "<ctime> ･ 阅12 ･ 评3".
            tv_time.setText(mInitPostData.getCtime() + " ･ 阅" + mInitPostData.getViews() + " ･ 评" + mInitPostData.getReplies());
            ImageLoader.getInstance().displayImage(mInitPostData.getAvatar(), img_main, MyTool.getImageOptions());
            main_tv_time.setText(mInitPostData.getCtime() + " ･ 阅" + mInitPostData.getViews() + " ･ 评" + mInitPostData.getReplies());
            ImageLoader.getInstance().displayImage(mInitPostData.getAvatar(), main_img_main, MyTool.getImageOptions());

            // The badge shows only when is_verify is 1 and a verify title exists. Otherwise all
            // four badge views are hidden.
            if (mInitPostData.getIs_verify() ==1 && ! TextUtils.isEmpty(mInitPostData.getVerify_title())){
                tv_renzheng1.setText(mInitPostData.getVerify_title());
                tv_top_renzheng1.setText(mInitPostData.getVerify_title());
                tv_renzheng1.setVisibility(View.VISIBLE);
                tv_top_renzheng1.setVisibility(View.VISIBLE);
                main_img_sign.setVisibility(View.VISIBLE);
                img_sign.setVisibility(View.VISIBLE);
            }else {
                tv_renzheng1.setVisibility(View.GONE);
                tv_top_renzheng1.setVisibility(View.GONE);
                main_img_sign.setVisibility(View.GONE);
                img_sign.setVisibility(View.GONE);
            }


            if (mInitPostData.getMessage() != null && !TextUtils.isEmpty(mInitPostData.getMessage())) {
                // The body is loaded with a null base URL, so relative forum.php and home.php
                // links would not resolve. They are rewritten to absolute links on the forum host
                // first.
                String content_text = mInitPostData.getMessage().toString().replaceAll("href=\"forum.php", "href=\"https://app.forum.example/forum.php").replaceAll("href=\"home.php", "href=\"https://app.forum.example/home.php");
                CINAPP.getInstance().logE("-- PostInfoActivity -- ","content_text = "+content_text);

                String css = MyTool.readAssetsFile(this, "style_1_common.css");
                // The CSS is prepended before image extraction, so the extraction runs on the same
                // text the WebView shows.
                content_text = css + content_text;
                getPicsFromContent(content_text);
                webView.loadDataWithBaseURL(null, getHtmlData(content_text), "text/html", "utf-8", null);
                webView.setVisibility(View.VISIBLE);
                // load_more = 1 marks that the body has been loaded into the WebView.
                load_more =1;
            }else {
                // An empty message is normalised to "", so later reads never see null.
                mInitPostData.setMessage("");
            }
        }


    }

    private int mToPosition;

    //目标项是否在最后一个可见项之后
    private boolean mShouldScroll;
    /**
     * Scrolls so the item at position ends up at the top when possible. Items above or below the
     * visible range are first brought into view with smoothScrollToPosition.
     */
    private void smoothMoveToPosition(RecyclerView mRecyclerView, final int position) {
        // 第一个可见位置
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        // 最后一个可见位置
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount()-1));

        if (position < firstItem) {
            // 第一种可能:跳转位置在第一个可见位置之前
            mRecyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // 第二种可能:跳转位置在第一个可见项之后，最后一个可见项之前
            // smoothScrollBy来滑动到指定位置
            int movePosition = position - firstItem;
            // The guard keeps getChildAt within the attached children.
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(movePosition).getTop();
                mRecyclerView.smoothScrollBy(0, top);
            }
        } else {
            // 第三种可能:跳转位置在最后可见项之后
            mRecyclerView.smoothScrollToPosition(position);
            // For a target below the last visible item, smoothScrollToPosition only brings it into
            // view. The target and flag are kept so a later scroll can align it.
            mToPosition = position;
            mShouldScroll = true;
        }
    }
    private void getPicsFromContent(String content_text) {
        // The list is rebuilt on every load, so positions match the current body only.
        picsFromContent.clear();

        //定义一个Pattern类,用来装载用正则表达式编译的正则表达式
        Pattern pattern= Pattern.compile("<\\s*img\\s+[^>]*?src\\s*=\\s*['\"](.*?)['\"]\\s*(alt=['\"](.*?)['\"])?[^>]*?\\/?\\s*>");
        Pattern p_src = Pattern.compile("(src|SRC)= (\"|')(.*?)(\"|')");

        //定义一个matcher类  ，用来评估匹配查询请求
        Matcher matcher = pattern.matcher(content_text);

        //每找到一个匹配项执行一次循环
        while(matcher.find()) {
            //存放找到的匹配项
            String str_img = matcher.group();

            Matcher m_src = p_src.matcher(str_img);

            //在img标签中查找src属性
            if(m_src.find()) {
                String str_src = m_src.group();

                picsFromContent.add(str_src.replaceAll("src= '","").replaceAll("'",""));
            }
        }
    }

    private int getPicsPosition(String url) {
        int position = -1;
        if (picsFromContent.size() != 0) {
                CINAPP.getInstance().logE(" url ==", url);
                for (int i = 0; i < picsFromContent.size(); i++) {
                    CINAPP.getInstance().logE(picsFromContent.get(i).equals(url) + " Pattern.compile  ==", picsFromContent.get(i));
                    // This is a substring match, not equality, so the first stored entry that
                    // contains url wins. The result is -1 when the list is empty or nothing
                    // matches.
                    if (picsFromContent.get(i).contains(url)) {
                        position = i;
                        break;
                    }
                }
        }
        return position;
    }

    /**
     * One link per tag, separated by " / ", and the last has no slash. ["a","b"] gives a/ then b
     * as two links. An empty list leaves the text empty.
     */
    public void initTopItem(List<String> tags) {
        String tags_str = "";

        for (int i = 0; i < tags.size(); i++) {
            if (i == tags.size() - 1) {
                tags_str = tags_str + "<a href='/search?key=" + tags.get(i) + "'>" + tags.get(i) + " </a>";
            } else {
                tags_str = tags_str + "<a href='/search?key=" + tags.get(i) + "'>" + tags.get(i) + " / </a>";
            }
        }

        // LinkMovementMethod is required for the ClickableSpans to receive taps.
        tv_tags.setMovementMethod(LinkMovementMethod.getInstance());
        tv_tags.setText(getClickableHtml(tags_str));
    }

    private  CharSequence getClickableHtml(String html) {
        CINAPP.getInstance().logE("getClickableHtml html = " +html);
        Spanned spannedHtml = Html.fromHtml(html);
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);
        URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(), URLSpan.class);
        // Each URLSpan gets a ClickableSpan over the same range with the same flags. Only the last
        // span gets isend = true.
        for(int i = 0; i < urls.length; i++) {
            if(i < urls.length -1){
                setLinkClickable(clickableHtmlBuilder, urls[i], false);
            }else {
                setLinkClickable(clickableHtmlBuilder, urls[i], true);
            }

        }
        return clickableHtmlBuilder;
    }

    private  void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder, final URLSpan urlSpan, final boolean isend) {
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            public void onClick(View view) {
                // 取出标签链接中的key，打开搜索页
                String url = urlSpan.getURL();
                // The tag hrefs are relative, such as /search?key=x. getQueryParameter returns the
                // decoded key, or null when the link has none.
                Uri uri = Uri.parse(url);
                String key = uri.getQueryParameter("key");
                intent = new Intent(PostInfoActivity.this, SearchActivity.class);

                intent.putExtra("type", 2);
                intent.putExtra("key", key);
                startActivity(intent);
                CINAPP.getInstance().logE("setLinkClickable url = " + url);
            }

            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.color_526d95));
                ds.setUnderlineText(false);
            }
        };
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
    }



    public void initFujianItem() {
        mDownloadManger = DownloadManger.getInstance(this);
        ll_fujians.removeAllViews();
        // The list is replaced, not cleared, and refilled row by row in step with fujianDataList.
        downloadDatas =new ArrayList<>();
        for (int i=0;i<fujianDataList.size();i++){
            View  view=getLayoutInflater().inflate(R.layout.item_fujian, ll_fujians, false);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            TextView tv_size = (TextView) view.findViewById(R.id.tv_size);
            TextView tv_num = (TextView) view.findViewById(R.id.tv_num);
            TextView download_size = (TextView) view.findViewById(R.id.download_size);
            TextView percentage = (TextView) view.findViewById(R.id.percentage);
            TextView tv_readperm = (TextView) view.findViewById(R.id.tv_readperm);
            TextView tv_price = (TextView) view.findViewById(R.id.tv_price);

            TextView tv_price_title = (TextView) view.findViewById(R.id.tv_price_title);
            ProgressBar progress_bar = (ProgressBar) view.findViewById(R.id.progress_bar);

            // The progress bar stays hidden until a download is started from setListener.
            progress_bar.setVisibility(View.INVISIBLE);
            download_size.setVisibility(View.VISIBLE);
            percentage.setVisibility(View.GONE);

            tv_name.setText(""+fujianDataList.get(i).getTitle());
            tv_size.setText(""+fujianDataList.get(i).getFilesize());
            download_size.setText(""+fujianDataList.get(i).getFilesize());
            tv_num.setText("下载次数 "+fujianDataList.get(i).getDownload());
            tv_readperm.setText(""+fujianDataList.get(i).getReadperm());

            // The price and its label appear only for a price above zero. A price of 5 reads
            // "5财富".
            if (fujianDataList.get(i).getPrice() >0){
                tv_price.setVisibility(View.VISIBLE);
                tv_price_title.setVisibility(View.VISIBLE);
                tv_price.setText(fujianDataList.get(i).getPrice()+"财富");
            }else {
                tv_price.setVisibility(View.GONE);
                tv_price_title.setVisibility(View.GONE);
            }

            DownloadData mDownloadData;
            // A saved download record for this URL is reused so earlier progress is kept.
            // Otherwise a new record is created targeting the download folder.
            if (Db.getInstance(this).getData( fujianDataList.get(i).getUrl()) != null) {
                 mDownloadData = Db.getInstance(this).getData( fujianDataList.get(i).getUrl());
            }else{
                mDownloadData = new DownloadData( fujianDataList.get(i).getUrl(), FileUtils.getDownloadPath(), fujianDataList.get(i).getTitle());
            }
            // downloadDatas is recreated above, so inserting at i is the same as appending. This
            // keeps it index-aligned with fujianDataList.
            downloadDatas.add(i,  mDownloadData);

            view.setTag(i);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag is the row index set in initFujianItem. It indexes fujianDataList
                    // and downloadDatas, which are kept parallel.
                    int position = (int)view.getTag();

                    // An empty filepath means the attachment has not finished downloading here, so
                    // the download dialog opens. Otherwise the saved local file is opened.
                    if ( TextUtils.isEmpty(fujianDataList.get(position).getFilepath())){
                        downDialoghow(view,fujianDataList.get(position),position);
                    }else {
                        FileUtils.openFiles(PostInfoActivity.this, fujianDataList.get(position).getFilepath());
                    }

                }
            });
            CINAPP.getInstance().logE("initFujianItem  getFilesize = "+fujianDataList.get(i).getFilesize());
            ll_fujians.addView(view);
        }

    }



    private void setListener(View view) {
        // The view's tag must be the row index, or the wrong DownloadData gets the callback.
        int position = (int)view.getTag();
        DownloadData  downloadData =downloadDatas.get(position);
        TextView download_size = (TextView) view.findViewById(R.id.download_size);
        TextView percentage = (TextView) view.findViewById(R.id.percentage);
        ProgressBar progress_bar = (ProgressBar) view.findViewById(R.id.progress_bar);
        progress_bar.setVisibility(View.VISIBLE);
        download_size.setVisibility(View.VISIBLE);
        percentage.setVisibility(View.GONE);
        mDownloadManger.setOnDownloadCallback( downloadData, new DownloadCallback() {

            @Override
            public void onStart(long currentSize, long totalSize, float progress) {
                progress_bar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onProgress(long currentSize, long totalSize, float progress) {

                download_size.setText(""+ Utils.formatSize(currentSize)+"/"+Utils.formatSize(totalSize));
                percentage.setText(""+progress+"%");
                // The float progress is truncated to an int for the bar, so 42.7 shows as 42.
                progress_bar.setProgress((int)progress);

            }

            @Override
            public void onPause() {

            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onFinish(File file) {
                CINAPP.getInstance().logE("initFujianItem  = file.getPath()= "+file.getPath());
                // Recording the path switches the row's click from downloading to opening the
                // file.
                fujianDataList.get(position).setFilepath(file.getPath());
            }

            @Override
            public void onWait() {

            }

            @Override
            public void onError(String errorMsg) {
                Toast.makeText(getApplicationContext(), "文件下载出错！", Toast.LENGTH_SHORT).show();
            }
        });

    }
    private String getHtmlData(String bodyHTML) {
        // The viewport and the img max-width rule keep content images within the screen width.
        String head = "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}body {margin:10px;font-size: 19px !important;}</style></head>";
        String html = "<!--?xml version=\"1.0\" encoding=\"utf-8\"?--><html xmlns=\"http://www.w3.org/1999/xhtml\" class=\"retina\">" + head + "<body>" + bodyHTML + "</body></html>";
        CINAPP.getInstance().logE("html = "+ html);
        return html;
    }


    /**
     * Type 4 files are uploaded as they are. Other media first go through saveBitmapFile, falling
     * back to the original path when no saved file exists.
     */
    private void uploadOssFile(AliOssTokenData data, SelectMediaData mSelectMediaData) {
        if ( !pdUpload.isShowing()){
            pdUpload.show();
        }

        File file;
        CINAPP.getInstance().logE("uploadOssFile:  getPath = "+mSelectMediaData.getmLocalMedia().getPath());
        if (mSelectMediaData.getType() == 4){
            file = new File(mSelectMediaData.getmLocalMedia().getPath());
        }else {
            file =FileUtils.saveBitmapFile(mSelectMediaData.getmLocalMedia().getPath());
             if ( ! file.exists()){
                 file =new File(mSelectMediaData.getmLocalMedia().getPath());
             }
        }

        /*
          STS临时授权方式
         */
        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(CINAPP.getInstance().getAccessKeyId(), CINAPP.getInstance().getAccessKeySecret(), CINAPP.getInstance().getSecurityToken());

        //该配置类如果不设置，会有默认配置，具体可看该类
        ClientConfiguration conf = new ClientConfiguration();
        // Both timeouts are in milliseconds, so 60 * 1000 is 60 seconds.
        conf.setConnectionTimeout(60 * 1000); // 连接超时
        conf.setSocketTimeout(60 * 1000); // socket超时
        conf.setMaxConcurrentRequest(10); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        //初始化OSSClient
        OSS oss = new OSSClient(getApplicationContext(), "oss-cn-hangzhou.aliyuncs.com", credentialProvider, conf);

        // The object key is the folder prefix plus the local file name.
        String ObjectKey  = MyTool.getFolder()+file.getName();

        CINAPP.getInstance().logE("ObjectKey",ObjectKey);
        asyncPutObjectFromLocalFile(oss,"example-bucket", ObjectKey, file.getAbsolutePath(),mSelectMediaData);
    }
    /**
     * 异步上传
     *
     * @param  oss              oss客户端
     * @param  testBucket      bucket名称
     * @param  testObject      上传后的对象key
     * @param  uploadFilePath  需要上传的本地文件路径
     * @param  mSelectMediaData 被上传的媒体数据
     */
    public void asyncPutObjectFromLocalFile(OSS oss ,String testBucket, final String testObject, String uploadFilePath,final SelectMediaData mSelectMediaData) {
        PutObjectRequest put = new PutObjectRequest(testBucket, testObject, uploadFilePath);
        CINAPP.getInstance().logE("PutObject", "testBucket = " + testBucket);
        CINAPP.getInstance().logE("PutObject", "testObject = " + testObject);
        CINAPP.getInstance().logE("PutObject", "uploadFilePath = " + uploadFilePath);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
            }
        });

        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                CINAPP.getInstance().logE("PutObject", "UploadSuccess");
                CINAPP.getInstance().logE("ETag", result.getETag());
                CINAPP.getInstance().logE("RequestId", result.getRequestId());
                // The id is the object key with "forum/" removed, so a key of forum/a.jpg gives id
                // a.jpg. The public URL below keeps the full key.
                mSelectMediaData.setId(testObject.replace("forum/",""));
                // The public address is the attachment host followed by the full object key.
                mSelectMediaData.setUpdatedPath("https://attach.forum.example/"+testObject);
                CINAPP.getInstance().logE(uploadCount+" =uploadCount ,"+"UpdatedPath =", testObject+ " , ID = "+ mSelectMediaData.getId());
                if (mSelectMediaData.getType() == 4) {
                    MyFile myFile = MyTool.initMyFile(mSelectMediaData.getmLocalMedia().getPath());
                    mSelectMediaData.setmMyFile(myFile);
                    selectFileList.add(mSelectMediaData);
                }else {
                    ImageGridData.Images image = new ImageGridData.Images();
                    image.setImgId(testObject.replace("forum/",""));
                    image.setImgPath(uploadFilePath);
                    image.setImgLocalPath(mSelectMediaData.getmLocalMedia().getPath());
                    images.add(image);
                }
                // uploadCount must equal the number of uploads still running. Every call here has
                // to be matched by exactly one decrement, or the dialog never closes.
                uploadCount--;

                // Each finished upload, success or failure, counts down once. The UI is touched
                // when the count reaches zero or while the dialog has not been cancelled, and the
                // runnable below acts only at zero.
                if (uploadCount <= 0 || !isPdCancel){

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (uploadCount <= 0){
                                pdUpload.cancel();

                                if (mSelectMediaData.getType() == 4) {

                                    // The count shown is every file uploaded so far, not just this
                                    // batch.
                                    tv_file_number.setText(""+selectFileList.size());
                                    tv_file_number.setVisibility(View.VISIBLE);
                                    tvGo.setEnabled(true);
                                }else {

                                    // images accumulates across uploads, so the adapter always
                                    // gets the whole list. The grid and send button appear only
                                    // once it is non-empty.
                                    imageGridAdapter.update(images);
                                    if (images !=null && images.size() >0){
                                        ll_noScrollgridview.setVisibility(View.VISIBLE);
                                        tvGo.setEnabled(true);
                                    }
                                }

                            }

                        }
                    });

                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                    Log.e("ErrorCode", clientExcepion.getMessage());
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getMessage());
                }
                uploadCount--;
                if (uploadCount <= 0 || !isPdCancel){
                    if (uploadCount <= 0){
                        pdUpload.cancel();
                    }

                    CINAPP.getInstance().logE("uploadVideo", "上传失败！");
                    Toast.makeText(getApplicationContext(),"上传失败！",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
