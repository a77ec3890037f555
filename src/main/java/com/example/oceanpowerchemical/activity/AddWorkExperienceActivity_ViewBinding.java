/*
 * Binds eight widgets of an AddWorkExperienceActivity layout (a title and confirm text, company,
 * job and content inputs, start and end time texts, and a delete button) to the activity's fields.
 * It then clears them on unbind. The constructor fills every field from the given root view.
 * unbind nulls those fields and the stored target, so it may run only once per binding.
 */
package com.example.oceanpowerchemical.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;

public class AddWorkExperienceActivity_ViewBinding<T extends AddWorkExperienceActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AddWorkExperienceActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is missing from the layout or the
    // view is not of the given class. A layout lacking any of these ids therefore fails here, at
    // construction.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDetermine = Utils.findRequiredViewAsType(source, R.id.tv_determine, "field 'tvDetermine'", TextView.class);
    target.edCompanyName = Utils.findRequiredViewAsType(source, R.id.ed_company_name, "field 'edCompanyName'", EditText.class);
    target.edJobName = Utils.findRequiredViewAsType(source, R.id.ed_job_name, "field 'edJobName'", EditText.class);
    target.tvInTime = Utils.findRequiredViewAsType(source, R.id.tv_in_time, "field 'tvInTime'", TextView.class);
    target.tvOutTime = Utils.findRequiredViewAsType(source, R.id.tv_out_time, "field 'tvOutTime'", TextView.class);
    target.edContent = Utils.findRequiredViewAsType(source, R.id.ed_content, "field 'edContent'", EditText.class);
    target.btnDelete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'btnDelete'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, so a second call throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.tvDetermine = null;
    target.edCompanyName = null;
    target.edJobName = null;
    target.tvInTime = null;
    target.tvOutTime = null;
    target.edContent = null;
    target.btnDelete = null;

    // Dropping the reference lets the activity be collected, and it marks this binding as used up.
    this.target = null;
  }
}
