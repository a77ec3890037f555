/*
 * Shows the user's notices with a relative time, a title and an optional body, where title and
 * body are HTML templates with tappable links. convert fills each row and calls getClickableHtml
 * for non-empty templates. That method rewrites relative hrefs onto the forum base address, parses
 * the HTML, and has setLinkClickable lay a ClickableSpan over every URLSpan. A tapped link is
 * routed by its query parameters to a user page, a post, a thread or a video screen, and anything
 * else opens in a web view with the full URL.
 */
package com.example.oceanpowerchemical.adapter;

import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.PostInfoActivity;
import com.example.oceanpowerchemical.activity.UserInfoActivity;
import com.example.oceanpowerchemical.activity.VideoSwitchActivity;
import com.example.oceanpowerchemical.activity.WebDealingActivity;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.json.GetUserInfo_NoticeList;

import java.util.List;

public class UserInfo_MyNoticeAdapter extends BaseQuickAdapter<GetUserInfo_NoticeList.DataBean, BaseViewHolder>  {

	public UserInfo_MyNoticeAdapter(List<GetUserInfo_NoticeList.DataBean>  data) {
		super(R.layout.item_my_notice, data);

	}

	@Override
	protected void convert(final BaseViewHolder helper, GetUserInfo_NoticeList.DataBean data) {
		TextView tv_name = (TextView) helper.getView(R.id.tv_name);
		TextView note = (TextView) helper.getView(R.id.tv_note);
		// Set on every bind because rows are reused.
		tv_name.setTextColor(tv_name.getResources().getColor(R.color.black));
		// dateline is in seconds; multiplying by 1000L turns it into milliseconds in long
		// arithmetic, so 1,600,000,000 s becomes 1,600,000,000,000 ms without overflowing an int.
		helper.setText(R.id.tv_time, CINAPP.getInstance().ms2DateDistance(data.getDateline()*1000L));
		CINAPP.getInstance().logE("getTitle_template = " + data.getTitle_template());
		CINAPP.getInstance().logE("getBody_template = " + data.getBody_template());

		// The title is set from a non-empty template and cleared for an empty one.
		if(!"".equals(data.getTitle_template())){
			tv_name.setText(getClickableHtml(data.getTitle_template()));
			// Without LinkMovementMethod the spans would show but taps would not reach them.
			tv_name.setMovementMethod(LinkMovementMethod.getInstance());
		}else{
			tv_name.setText("");
		}

		// The VISIBLE branch is needed because a reused row may have been hidden for an earlier
		// empty body.
		if("".equals(data.getBody_template())){
			note.setVisibility(View.GONE);
		}else{
			note.setVisibility(View.VISIBLE);
			note.setText(getClickableHtml(data.getBody_template()));
			note.setMovementMethod(LinkMovementMethod.getInstance());
		}
		// Taps on tv_view go to the adapter's item child-click listener.
		helper.addOnClickListener(R.id.tv_view);
	}


	private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder, final URLSpan urlSpan)
	{
		// The new span takes the URL span's range and flags so it sits over exactly the same link
		// text.
		int start = clickableHtmlBuilder.getSpanStart(urlSpan);
		int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
		int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
		ClickableSpan clickableSpan = new ClickableSpan()
		{
			public void onClick(View view)
			{        

				String url = urlSpan.getURL();
				CINAPP.getInstance().logE("clickableSpan onClick url = " + url);
				Uri uri = Uri.parse(url);
				String mod  = uri.getQueryParameter("mod");
				String goto_s  = uri.getQueryParameter("goto");
				String id  = uri.getQueryParameter("id");
				String m  = uri.getQueryParameter("m");
				if(mod != null){

					// Routing: mod=space with a numeric uid opens the user page, and mod=redirect
					// with goto=findpost and a numeric ptid opens a post. mod=viewthread with a
					// numeric tid also opens a post. With no mod, id=fn_video and m=play with a
					// non-empty playid opens the video screen. Anything else, including a failed
					// number parse, reaches the web view below.
					if("space".equals(mod)){
						String uid_s = uri.getQueryParameter("uid");

						if(uid_s != null && !"".equals(uid_s)){
							String uid = "https://app.forum.example/index.php/topic/friend/user_info/user_id/" + uid_s + "/from_uid/" + CINAPP.getInstance().getUId();
							try {
								Intent intent = new Intent(mContext, UserInfoActivity.class);
								intent.putExtra("user_id", Integer.parseInt(uid_s));
								intent.putExtra("title", "主页");
								mContext.startActivity(intent);
								// Returning keeps the web view fallback from opening too.
								return;
							} catch (NumberFormatException e) {
								// not a numeric id; opened as a web page below
							}
						}
					}else if("redirect".equals(mod)){

						if("findpost".equals(goto_s)){
							String pid  = uri.getQueryParameter("ptid");
							if(pid != null && !"".equals(pid)){
								try {
									Intent intent = new Intent(mContext, PostInfoActivity.class);
									intent.putExtra("pid", Integer.parseInt(pid));
									mContext.startActivity(intent);
									return;
								} catch (NumberFormatException e) {
									// not a numeric id; opened as a web page below
								}
							}
						}
					}else if("viewthread".equals(mod)){
						// A thread id is passed under the same "pid" extra as the findpost case.
						String tid = uri.getQueryParameter("tid");
						if(tid != null && !"".equals(tid)){
							try {
								Intent intent = new Intent(mContext, PostInfoActivity.class);
								intent.putExtra("pid", Integer.parseInt(tid));
								mContext.startActivity(intent);
								return;
							} catch (NumberFormatException e) {
								// not a numeric id; opened as a web page below
							}
						}
					}
				}else {
					if(id != null && m != null ){
						if("fn_video".equals(id)&& "play".equals(m)){
							String playid = uri.getQueryParameter("playid");
							if(playid != null && !"".equals(playid)){
								Intent intent = new Intent(mContext, VideoSwitchActivity.class);
								intent.putExtra("position", 0);
								intent.putExtra("classid", 7);
								intent.putExtra("FromDeepLink", 1);
								intent.putExtra("playid", Integer.parseInt(playid));
								mContext.startActivity(intent);
								return;
							}
						}
					}
				}

				// Fallback for every link not matched above: the unmodified URL goes to a web
				// view.
				Intent intent = new Intent(mContext, WebDealingActivity.class);
				intent.putExtra("url", url);
				mContext.startActivity(intent);
			}
			public void updateDrawState(TextPaint ds)    //设置文本连接的样式
			{

				// Links are drawn in the login color with an underline.
				ds.setColor(mContext.getResources().getColor(R.color.color_login));
				ds.setUnderlineText(true);
			}
		};
		clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
	}

	private CharSequence getClickableHtml(String html)
	{
		// html must not be null. The first pass prefixes every href value with the base address,
		// and the second strips it where the original value began with http. So a relative value
		// like thread-5.html gains the prefix, while an absolute http or https link ends up
		// unchanged.
		html = html.replaceAll("href=\"", "href=\"https://bbs.forum.example/");
		html = html.replaceAll("href=\"https://bbs.forum.example/http", "href=\"http");

		Spanned spannedHtml = null;
		CINAPP.getInstance().logE("clickableSpan setLinkClickable html = " + html);
		spannedHtml = Html.fromHtml(html);

		SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);
		// Html.fromHtml made one URLSpan per anchor; getSpans over the full length gathers them
		// all for wrapping.
		URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(), URLSpan.class);
		for (URLSpan span : urls)
		{
			CINAPP.getInstance().logE("clickableSpan setLinkClickable url = " +span.getURL());
			setLinkClickable(clickableHtmlBuilder, span);
		}
		return clickableHtmlBuilder;
	}
}
