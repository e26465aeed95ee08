/*
 * Connects GroupAdapter.MyViewHolder's four annotated fields to views found by id in the inflated
 * item, and returns an unbinder that later nulls them. bind must run before the holder touches
 * those fields; unbinding a second time throws.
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

public class GroupAdapter$MyViewHolder$$ViewBinder<T extends GroupAdapter.MyViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with an exception that names the field when the id is absent from the
    // layout, so a layout change that drops one of these ids shows up when a holder is created.
    view = finder.findRequiredView(source, R.id.group_pic, "field 'groupPic'");
    target.groupPic = finder.castView(view, R.id.group_pic, "field 'groupPic'");
    view = finder.findRequiredView(source, R.id.group_count, "field 'groupCount'");
    target.groupCount = finder.castView(view, R.id.group_count, "field 'groupCount'");
    view = finder.findRequiredView(source, R.id.group_text, "field 'groupText'");
    target.groupText = finder.castView(view, R.id.group_text, "field 'groupText'");
    view = finder.findRequiredView(source, R.id.group_re, "field 'groupRe'");
    target.groupRe = finder.castView(view, R.id.group_re, "field 'groupRe'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends GroupAdapter.MyViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is cleared after the first unbind, which makes a second call an error rather
      // than a silent no-op.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.groupPic = null;
      target.groupCount = null;
      target.groupText = null;
      target.groupRe = null;
    }
  }
}
