/*
 * Fills the three view fields of a ScenceAdapter row holder from its layout and clears them again
 * later. bind looks each view up by id, casts it to the field's type and returns an InnerUnbinder
 * that holds the holder. That object's unbind nulls the same fields, and it works only once.
 */
package com.example.alinkforoffice.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.alinkforoffice.R;

public class ScenceAdapter$MyViewHolder$$ViewBinder<T extends ScenceAdapter.MyViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // A missing id makes findRequiredView throw, with the field name in the message.
    view = finder.findRequiredView(source, R.id.sence_pic, "field 'sencePic'");
    target.sencePic = finder.castView(view, R.id.sence_pic, "field 'sencePic'");
    view = finder.findRequiredView(source, R.id.sence_text, "field 'senceText'");
    target.senceText = finder.castView(view, R.id.sence_text, "field 'senceText'");
    view = finder.findRequiredView(source, R.id.sence_re, "field 'senceRe'");
    target.senceRe = finder.castView(view, R.id.sence_re, "field 'senceRe'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ScenceAdapter.MyViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Throws on a repeat call, because the first call left target null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.sencePic = null;
      target.senceText = null;
      target.senceRe = null;
    }
  }
}
