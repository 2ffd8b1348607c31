/*
 * Connects the two login views of a SelectLoginDialog to its doClick method, and undoes that on
 * unbind. The constructor looks both views up by id in the given source view, failing if one is
 * absent, and installs debouncing click listeners. unbind removes them and can run only once.
 */
package com.valronex.view.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valronex.R;

public class SelectLoginDialog_ViewBinding implements Unbinder {
  private SelectLoginDialog target;

  private View viewUserLogin;

  private View viewQqLogin;

  @UiThread
  public SelectLoginDialog_ViewBinding(SelectLoginDialog target) {
    // The one-argument form searches the whole window decor view for the two ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectLoginDialog_ViewBinding(final SelectLoginDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.user_login_view, "method 'doClick'");
    viewUserLogin = view;
    // DebouncingOnClickListener ignores repeated clicks that arrive in quick succession, so a
    // double tap does not reach doClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.doClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.qq_login_view, "method 'doClick'");
    viewQqLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.doClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target doubles as the bound flag, so a second unbind throws instead of touching the cleared
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewUserLogin.setOnClickListener(null);
    viewUserLogin = null;
    viewQqLogin.setOnClickListener(null);
    viewQqLogin = null;
  }
}
