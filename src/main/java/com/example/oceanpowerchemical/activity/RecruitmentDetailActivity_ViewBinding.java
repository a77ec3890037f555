/*
 * Binds the detail Activity's view fields in ButterKnife's generated style. The constructor looks
 * up each view in the source view by id and assigns it to the matching field of the target
 * Activity. unbind nulls every one of those fields and then drops the target, so bindings can be
 * cleared only once.
 */
package com.example.oceanpowerchemical.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.widget.RoundImageView;

public class RecruitmentDetailActivity_ViewBinding<T extends RecruitmentDetailActivity> implements Unbinder {
  /**
   * The Activity whose fields are bound; it is null once unbind has run.
   */
  protected T target;

  @UiThread
  public RecruitmentDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is not found in source or the view has another type,
    // naming the field from the quoted description.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.jobName = Utils.findRequiredViewAsType(source, R.id.job_name, "field 'jobName'", TextView.class);
    target.jobSalary = Utils.findRequiredViewAsType(source, R.id.job_salary, "field 'jobSalary'", TextView.class);
    target.jobType = Utils.findRequiredViewAsType(source, R.id.job_type, "field 'jobType'", TextView.class);
    target.jobPerson = Utils.findRequiredViewAsType(source, R.id.job_person, "field 'jobPerson'", TextView.class);
    target.jobEdu = Utils.findRequiredViewAsType(source, R.id.job_edu, "field 'jobEdu'", TextView.class);
    target.jobCity = Utils.findRequiredViewAsType(source, R.id.job_city, "field 'jobCity'", TextView.class);
    target.imgArrow = Utils.findRequiredViewAsType(source, R.id.img_arrow, "field 'imgArrow'", RoundImageView.class);
    target.tvCompanyName = Utils.findRequiredViewAsType(source, R.id.tv_companyName, "field 'tvCompanyName'", TextView.class);
    target.tvIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_introduce, "field 'tvIntroduce'", TextView.class);
    target.wvContent = Utils.findRequiredViewAsType(source, R.id.wv_content, "field 'wvContent'", WebView.class);
    target.llMain = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'llMain'", RelativeLayout.class);
    target.jobYear = Utils.findRequiredViewAsType(source, R.id.job_year, "field 'jobYear'", TextView.class);
    target.llSend = Utils.findRequiredViewAsType(source, R.id.ll_send, "field 'llSend'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields releases the view references held by the Activity.
    target.imgBack = null;
    target.tvTitle = null;
    target.jobName = null;
    target.jobSalary = null;
    target.jobType = null;
    target.jobPerson = null;
    target.jobEdu = null;
    target.jobCity = null;
    target.imgArrow = null;
    target.tvCompanyName = null;
    target.tvIntroduce = null;
    target.wvContent = null;
    target.llMain = null;
    target.jobYear = null;
    target.llSend = null;

    // Clearing target marks this binding as used up, which the check above relies on.
    this.target = null;
  }
}
