/*
 * Binds the short video posting form's views into PostShortVideoActivity's fields: title and text
 * inputs, camera and gallery entries, a video list, an original/non-original choice and a rule
 * checkbox. The constructor resolves each id inside source to a view of the given class and
 * assigns it to the target. unbind nulls the same fields and then the target. The binding must be
 * created before the activity uses the fields, and unbind can run only once.
 */
package com.example.oceanpowerchemical.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;

public class PostShortVideoActivity_ViewBinding<T extends PostShortVideoActivity> implements Unbinder {
  protected T target;

  /**
   * Requires the main thread and a source containing every id. A missing id or a view of the wrong
   * class makes findRequiredViewAsType throw IllegalStateException, naming the quoted field, and
   * leaves the fields bound so far in place.
   */
  @UiThread
  public PostShortVideoActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Here img_back is looked up as a TextView, whereas PostVideoActivity's binding expects an
    // ImageView at the same id. Each layout must match its own binding.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.post_ftitle = Utils.findRequiredViewAsType(source, R.id.post_ftitle, "field 'post_ftitle'", TextView.class);
    target.post_smalltitle = Utils.findRequiredViewAsType(source, R.id.post_smalltitle, "field 'post_smalltitle'", TextView.class);
    target.post_keywords = Utils.findRequiredViewAsType(source, R.id.post_keywords, "field 'post_keywords'", TextView.class);
    target.post_description = Utils.findRequiredViewAsType(source, R.id.post_description, "field 'post_description'", EditText.class);
    target.btnCamera = Utils.findRequiredViewAsType(source, R.id.btn_camera, "field 'btnCamera'", TextView.class);
    target.btnGallery = Utils.findRequiredViewAsType(source, R.id.btn_gallery, "field 'btnGallery'", TextView.class);
    target.tvPost = Utils.findRequiredViewAsType(source, R.id.tv_post, "field 'tvPost'", TextView.class);
    target.noScrollVideogridview = Utils.findRequiredViewAsType(source, R.id.noScrollgridview_video, "field 'noScrollVideogridview'", RecyclerView.class);
    target.posttitle = Utils.findRequiredViewAsType(source, R.id.posttitle, "field 'posttitle'", EditText.class);
    target.ll_record = Utils.findRequiredViewAsType(source, R.id.ll_record, "field 'll_record'", LinearLayout.class);
    target.ll_gallery = Utils.findRequiredViewAsType(source, R.id.ll_gallery, "field 'll_gallery'", LinearLayout.class);
    target.tv_hint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tv_hint'", TextView.class);
    target.rg_original = Utils.findRequiredViewAsType(source, R.id.rg_original, "field 'rg_original'", RadioGroup.class);
    target.rb_original = Utils.findRequiredViewAsType(source, R.id.rb_original, "field 'rb_original'", RadioButton.class);
    target.rb_non_original = Utils.findRequiredViewAsType(source, R.id.rb_non_original, "field 'rb_non_original'", RadioButton.class);
    // Bound as a CheckBox despite the rb prefix; the class argument, not the name, decides which
    // view type is accepted.
    target.rb_rule = Utils.findRequiredViewAsType(source, R.id.rb_rule, "field 'rb_rule'", CheckBox.class);
  }

  /**
   * Annotated CallSuper: an overriding subclass must invoke this so these fields are released.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on any call after the first, because target is null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgBack = null;
    target.tvTitle = null;
    target.post_ftitle = null;
    target.post_smalltitle = null;
    target.post_keywords = null;
    target.post_description = null;
    target.btnCamera = null;
    target.btnGallery = null;
    target.tvPost = null;
    target.noScrollVideogridview = null;
    target.posttitle = null;
    target.ll_record = null;
    target.ll_gallery = null;
    target.tv_hint = null;
    target.rg_original = null;
    target.rb_original = null;
    target.rb_non_original = null;
    target.rb_rule = null;

    // Set to null after the fields, which arms the check at the top of this method.
    this.target = null;
  }
}
