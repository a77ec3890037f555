/*
 * Binds AddEduExperienceActivity's eight annotated view fields to views found under a source view,
 * and clears them again. The constructor looks up each id and casts it to the field's type,
 * failing if a view is absent or of another type. unbind nulls every field and then its own
 * target, so a second call throws.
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

public class AddEduExperienceActivity_ViewBinding<T extends AddEduExperienceActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AddEduExperienceActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The description string names the field in the error raised when this lookup fails.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDetermine = Utils.findRequiredViewAsType(source, R.id.tv_determine, "field 'tvDetermine'", TextView.class);
    target.edSchoolName = Utils.findRequiredViewAsType(source, R.id.ed_school_name, "field 'edSchoolName'", EditText.class);
    target.edMajorName = Utils.findRequiredViewAsType(source, R.id.ed_major_name, "field 'edMajorName'", EditText.class);
    target.tvInYear = Utils.findRequiredViewAsType(source, R.id.tv_in_year, "field 'tvInYear'", TextView.class);
    target.tvOutYear = Utils.findRequiredViewAsType(source, R.id.tv_out_year, "field 'tvOutYear'", TextView.class);
    target.tvEdu = Utils.findRequiredViewAsType(source, R.id.tv_edu, "field 'tvEdu'", TextView.class);
    target.btnDelete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'btnDelete'", Button.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.tvDetermine = null;
    target.edSchoolName = null;
    target.edMajorName = null;
    target.tvInYear = null;
    target.tvOutYear = null;
    target.tvEdu = null;
    target.btnDelete = null;

    this.target = null;
  }
}
