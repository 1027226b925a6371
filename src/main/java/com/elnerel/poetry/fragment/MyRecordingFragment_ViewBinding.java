/*
 * Connects MyRecordingFragment to its layout by looking up five views by id and assigning them to
 * its fields, and by giving three clickable views debounced listeners that all forward to the
 * fragment's onclick. The clickable views are kept in private fields so unbind can detach their
 * listeners and then clear the fragment's fields. Construction must come first, and unbind works
 * once; a second call throws.
 */
package com.elnerel.poetry.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elnerel.poetry.R;

public class MyRecordingFragment_ViewBinding implements Unbinder {
  private MyRecordingFragment target;

  /**
   * Held only so unbind can remove the listeners; start_recite and other_poetry are not stored in
   * any fragment field.
   */
  private View stopReciteView;
  private View startReciteView;
  private View otherPoetryView;

  @UiThread
  public MyRecordingFragment_ViewBinding(final MyRecordingFragment target, View source) {
    this.target = target;

    target.ready = Utils.findRequiredViewAsType(source, R.id.ready, "field 'ready'", FrameLayout.class);
    target.recording = Utils.findRequiredViewAsType(source, R.id.recording, "field 'recording'", FrameLayout.class);
    target.mChronometerTime = Utils.findRequiredViewAsType(source, R.id.record_audio_chronometer_time, "field 'mChronometerTime'", Chronometer.class);
    target.stop_recite_img = Utils.findRequiredViewAsType(source, R.id.stop_recite_img, "field 'stop_recite_img'", ImageView.class);
    View view;
    // stop_recite is both a field and a click source, so it is found once as a plain View, then
    // cast for the field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.stop_recite, "field 'stop_recite' and method 'onclick'");
    target.stop_recite = Utils.castView(view, R.id.stop_recite, "field 'stop_recite'", FrameLayout.class);
    stopReciteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onclick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.start_recite, "method 'onclick'");
    startReciteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onclick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.other_poetry, "method 'onclick'");
    otherPoetryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onclick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyRecordingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ready = null;
    target.recording = null;
    target.mChronometerTime = null;
    target.stop_recite_img = null;
    target.stop_recite = null;

    // Removing the listeners drops the anonymous classes' references to the fragment that were
    // captured in the constructor.
    stopReciteView.setOnClickListener(null);
    stopReciteView = null;
    startReciteView.setOnClickListener(null);
    startReciteView = null;
    otherPoetryView.setOnClickListener(null);
    otherPoetryView = null;
  }
}
