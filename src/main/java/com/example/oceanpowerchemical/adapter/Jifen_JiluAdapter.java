/*
 * Binds credit-record rows: a bracketed operation type, a date, an optional HTML detail line, and
 * a column of labelled credit changes. convert builds that column from the eight extcredits
 * fields, skipping any that are empty or "0". The detail text goes through getClickableHtml, which
 * makes relative forum links absolute and wraps each link in a styled ClickableSpan via
 * setLinkClickable.
 */
package com.example.oceanpowerchemical.adapter;

import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.json.GetCreditData;

import java.util.ArrayList;
import java.util.List;

public class Jifen_JiluAdapter extends BaseQuickAdapter<GetCreditData.ListBean, BaseViewHolder> {
    public Jifen_JiluAdapter(List<GetCreditData.ListBean> data) {
        super(R.layout.item_jifen_jilu, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final GetCreditData.ListBean data) {
        helper.setText(R.id.tv_title, "【" + data.getOptype() + "】");
        helper.setText(R.id.tv_zhouqi, data.getDateline());
        CINAPP.getInstance().logE("Jifen_JiluAdapter data.getOpinfo() = " + data.getOpinfo());
        // An empty or null detail hides the detail view entirely, so a recycled row never shows
        // the previous record's text.
        if (TextUtils.isEmpty(data.getOpinfo())) {
            helper.setVisible(R.id.tv_maxtime, false);
        } else {
            helper.setVisible(R.id.tv_maxtime, true);
            helper.setText(R.id.tv_maxtime, getClickableHtml("详情：" + data.getOpinfo()));
            ((TextView) helper.getView(R.id.tv_maxtime)).setClickable(false);
        }

        LinearLayout ll_right = (LinearLayout) helper.getView(R.id.ll_right);
        // Each entry is {label, amount}. The fixed order of the checks below sets the
        // top-to-bottom order of the column.
        List<String[]> actions = new ArrayList<>();
        if (!TextUtils.isEmpty(data.getExtcredits1()) && !"0".equals(data.getExtcredits1())) {
            actions.add(new String[]{"帖数", data.getExtcredits1()});
        }
        if (!TextUtils.isEmpty(data.getExtcredits2()) && !"0".equals(data.getExtcredits2())) {
            actions.add(new String[]{"威望", data.getExtcredits2()});
        }
        if (!TextUtils.isEmpty(data.getExtcredits3()) && !"0".equals(data.getExtcredits3())) {
            actions.add(new String[]{"财富", data.getExtcredits3()});
        }
        if (!TextUtils.isEmpty(data.getExtcredits4()) && !"0".equals(data.getExtcredits4())) {
            actions.add(new String[]{"魅力", data.getExtcredits4()});
        }
        if (!TextUtils.isEmpty(data.getExtcredits5()) && !"0".equals(data.getExtcredits5())) {
            actions.add(new String[]{"贡献点", data.getExtcredits5()});
        }
        if (!TextUtils.isEmpty(data.getExtcredits6()) && !"0".equals(data.getExtcredits6())) {
            actions.add(new String[]{"海川币", data.getExtcredits6()});
        }
        if (!TextUtils.isEmpty(data.getExtcredits7()) && !"0".equals(data.getExtcredits7())) {
            actions.add(new String[]{"参与值", data.getExtcredits7()});
        }
        if (!TextUtils.isEmpty(data.getExtcredits8()) && !"0".equals(data.getExtcredits8())) {
            actions.add(new String[]{"鲜花", data.getExtcredits8()});
        }

        // Views are rebuilt from scratch on every bind, because a recycled row may still hold
        // actions from another record.
        ll_right.removeAllViews();
        for (int i = 0; i < actions.size(); i++) {
            View action = LayoutInflater.from(ll_right.getContext()).inflate(R.layout.item_jifen_guize_action, ll_right, false);
            TextView tv_action = (TextView) action.findViewById(R.id.tv_action);
            TextView tv_num = (TextView) action.findViewById(R.id.tv_num);
            // The array always has two elements here, so this guard only protects against future
            // entries of another shape.
            if (actions.get(i).length >= 2) {
                tv_action.setText(actions.get(i)[0]);
                // Amounts must parse as integers. Positive values get a sign: "5" becomes "+5",
                // "-3" stays "-3", and "0" is never reached because the checks above filter it
                // out.
                if (Integer.parseInt(actions.get(i)[1]) > 0)
                    tv_num.setText("+" + actions.get(i)[1]);
                else
                    tv_num.setText(actions.get(i)[1]);
            }
            ll_right.addView(action);
        }
    }

    /**
     * Overlays a ClickableSpan on exactly the range of the given URLSpan, reusing its flags. The
     * URLSpan itself stays in the builder. A click only logs the URL. updateDrawState draws the
     * link in color_9f with no underline, so it reads as plain detail text.
     */
    private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder, final URLSpan urlSpan, boolean isend) {
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                String url = urlSpan.getURL();
                CINAPP.getInstance().logE("url = " + url);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(mContext.getResources().getColor(R.color.color_9f));
                ds.setUnderlineText(false);//是否下划线
            }
        };
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
    }


    /**
     * Parses the HTML once, then styles every URLSpan through setLinkClickable. The last span is
     * passed true and the others false.
     */
    private CharSequence getClickableHtml(String html) {
        // Hrefs starting with "forum.php" are rewritten to an absolute forum address before
        // parsing, so the URLSpan holds a full URL. replaceAll rewrites every occurrence, not just
        // the first.
        if (html.indexOf("<a href=\"forum.php") > 0) {
            html = html.replaceAll("<a href=\"forum.php", "<a href=\"https://forum.example/plugin.php/forum.php");
        }
        Spanned spannedHtml = Html.fromHtml(html);
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);
        URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(), URLSpan.class);
        for (int i = 0; i < urls.length; i++) {
            if (i < urls.length - 1) {
                setLinkClickable(clickableHtmlBuilder, urls[i], false);
            } else {
                setLinkClickable(clickableHtmlBuilder, urls[i], true);
            }
        }
        return clickableHtmlBuilder;
    }
}
