/*
 * Shows notices whose title and body are HTML templates, turning each link into a tap that opens a
 * matching in-app screen. convert passes both templates through getClickableHtml. That method
 * points relative hrefs at the forum base address, parses the HTML, and has setLinkClickable lay a
 * ClickableSpan over every URLSpan. When tapped, the span reads the link's query parameters to
 * pick a user page, a post or a video, and otherwise opens a web view holding the full URL.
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

public class UserInfo_MyNotice1Adapter extends BaseQuickAdapter<GetUserInfo_NoticeList.DataBean, BaseViewHolder>  {


	public UserInfo_MyNotice1Adapter(List<GetUserInfo_NoticeList.DataBean>  data) {
		super(R.layout.item_message_system, data);


	}

	@Override
	protected void convert(final BaseViewHolder helper, GetUserInfo_NoticeList.DataBean data) {
		CINAPP.getInstance().logE("data.getTitle_template() = " + data.getTitle_template());
		CINAPP.getInstance().logE("data.getBody_template() = " + data.getBody_template());
		helper.setText(R.id.tv_name, getClickableHtml(data.getTitle_template(), 0));

		helper.setText(R.id.tv_note, getClickableHtml(data.getBody_template(), 0));
		TextView note = (TextView) helper.getView(R.id.tv_note);
		TextView tv_name = (TextView) helper.getView(R.id.tv_name);
		// LinkMovementMethod is what lets the TextView pass taps on to its clickable spans;
		// without it the links render but do nothing.
		note.setMovementMethod(LinkMovementMethod.getInstance());
		tv_name.setMovementMethod(LinkMovementMethod.getInstance());
		// Taps on tv_view go to the adapter's item child-click listener rather than being handled
		// here.
		helper.addOnClickListener(R.id.tv_view);
	}

	private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder, final URLSpan urlSpan, boolean isend, int id)
	{
		// The new span takes the URL span's start, end and flags so it covers exactly the same
		// link text.
		final int start = clickableHtmlBuilder.getSpanStart(urlSpan);
		final int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
		int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
		ClickableSpan clickableSpan = new ClickableSpan()
		{
			public void onClick(View view)
			{

				String url = urlSpan.getURL();
				CINAPP.getInstance().logE("setLinkClickable clickableSpan onClick url = " + url);
				Uri uri = Uri.parse(url);
				String mod  = uri.getQueryParameter("mod");
				String goto_s  = uri.getQueryParameter("goto");
				String id  = uri.getQueryParameter("id");
				String m  = uri.getQueryParameter("m");
				if(mod != null){

					// Routing: mod=space with a numeric uid opens the user page, and mod=redirect
					// with goto=findpost and a numeric ptid opens a post. With no mod, id=fn_video
					// and m=play with a non-empty playid opens the video screen. Every other case,
					// including a number that fails to parse, falls through to the web view below.
					if("space".equals(mod)){
						String uid_s = uri.getQueryParameter("uid");

						if(uid_s != null && !"".equals(uid_s)){
							String uid = "https://app.forum.example/index.php/topic/friend/user_info/user_id/" + uid_s + "/from_uid/" + CINAPP.getInstance().getUId();
							try {
								Intent intent = new Intent(mContext, UserInfoActivity.class);
								intent.putExtra("user_id", Integer.parseInt(uid_s));
								intent.putExtra("title", "主页");
								mContext.startActivity(intent);
								// Returning here keeps the web view fallback from opening as well.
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
									// Same early return as the user page, so a parsed post id
									// never reaches the web view.
									return;
								} catch (NumberFormatException e) {
									// not a numeric id; opened as a web page below
								}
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

				// Fallback for any link not matched above: the unmodified URL is opened in a web
				// view.
				Intent intent = new Intent(mContext, WebDealingActivity.class);
				intent.putExtra("url", url);
				mContext.startActivity(intent);
			}

			public void updateDrawState(TextPaint ds) 
			{

				// Links are drawn in the login color with an underline.
				ds.setColor(mContext.getResources().getColor(R.color.color_login));
				ds.setUnderlineText(true);
			}
		};
		clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
	}

	private CharSequence getClickableHtml(String html, int id)
	{
		// html must not be null. Two passes: the first prefixes every href value with the base
		// address, and the second removes that prefix again where the original value began with
		// http. For example, a value like thread-5.html gains the prefix, while a value starting
		// with https gets the prefix and then loses it, since it matches the second pattern.
		html = html.replaceAll("href=\"", "href=\"https://bbs.forum.example/");
		html = html.replaceAll("href=\"https://bbs.forum.example/http", "href=\"http");
		Spanned spannedHtml = null;
		CINAPP.getInstance().logE("clickableSpan setLinkClickable html = " + html);
		// Html.fromHtml turns each anchor into a URLSpan, which getSpans below collects across the
		// whole text.
		spannedHtml = Html.fromHtml(html);

		SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);
		URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(), URLSpan.class);
		for (int i = 0; i < urls.length; i++)
		{
			// The flag passed on is true only for the last span in the array.
			if(i < urls.length - 1){
				setLinkClickable(clickableHtmlBuilder, urls[i], false, id);
			}else{
				setLinkClickable(clickableHtmlBuilder, urls[i], true, id);
			}

		}
		return clickableHtmlBuilder;
	}

}
