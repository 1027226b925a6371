/*
 * Connects ReciteActivity to its layout. The constructor finds each view by id in the source view,
 * checks its type and stores it in the matching activity field. For the seven clickable ids it
 * attaches a listener that forwards the click to the activity's onclick, and keeps those views in
 * fields of its own so unbind can detach the listeners, including the three that have no activity
 * field. unbind reverses the constructor, nulling every field it set before handing off to the
 * base binding, and may be called only once.
 */
package com.elnerel.poetry.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elnerel.poetry.R;
import com.elnerel.poetry.widget.LoadingLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class ReciteActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Cleared by unbind; a null value marks the bindings as already released.
     */
    private ReciteActivity target;
    /**
     * Kept only so unbind can remove the listener installed on this view.
     */
    private View reciteUserView;
    private View commentCountView;
    private View likeCountView;
    private View followButtonView;
    private View commentTextView;
    private View detailListButtonView;
    private View reciteButtonView;

    @UiThread
    public ReciteActivity_ViewBinding(final ReciteActivity target, View source) {
        // The base binding runs first and binds the base activity's views before these fields are
        // filled.
        super(target, source);
        this.target = target;
        // Reused for each clickable view, which is needed both as a field value and as the host of
        // its listener.
        View view;
        // Each lookup throws if the id is missing from the layout or the view has another type,
        // and the quoted text names the field in that error.
        target.recite_layout = Utils.findRequiredViewAsType(source, R.id.recite_layout, "field 'recite_layout'", FrameLayout.class);
        target.recite_bg_img = Utils.findRequiredViewAsType(source, R.id.recite_bg_img, "field 'recite_bg_img'", ImageView.class);
        target.poetry_title = Utils.findRequiredViewAsType(source, R.id.poetry_title, "field 'poetry_title'", TextView.class);
        target.poetry_detail_author_name = Utils.findRequiredViewAsType(source, R.id.peotry_detail_author_name, "field 'poetry_detail_author_name'", TextView.class);
        target.poetry_detail_recite_name = Utils.findRequiredViewAsType(source, R.id.peotry_detail_recite_name, "field 'poetry_detail_recite_name'", TextView.class);
        target.poetry_content = Utils.findRequiredViewAsType(source, R.id.poetry_content, "field 'poetry_content'", TextView.class);
        target.poetry_recite_img = Utils.findRequiredViewAsType(source, R.id.poetry_recite_img, "field 'poetry_recite_img'", CircleImageView.class);
        // Clickable views are looked up untyped first so the same view can receive the listener,
        // and the cast to TextView follows as a separate step.
        view = Utils.findRequiredView(source, R.id.poetry_recite_user, "field 'poetry_recite_user' and method 'onclick'");
        target.poetry_recite_user = Utils.castView(view, R.id.poetry_recite_user, "field 'poetry_recite_user'", TextView.class);
        reciteUserView = view;
        // The debouncing listener ignores clicks that follow an accepted one too closely, so a
        // quick double tap calls onclick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All seven listeners call the same onclick, which tells them apart by view id.
                target.onclick(v);
            }
        });
        target.poetry_recite_time = Utils.findRequiredViewAsType(source, R.id.poetry_recite_time, "field 'poetry_recite_time'", TextView.class);
        target.recite_time = Utils.findRequiredViewAsType(source, R.id.recite_time, "field 'recite_time'", TextView.class);
        target.play_time = Utils.findRequiredViewAsType(source, R.id.play_time, "field 'play_time'", TextView.class);
        view = Utils.findRequiredView(source, R.id.recite_comment_count, "field 'recite_comment_count' and method 'onclick'");
        target.recite_comment_count = Utils.castView(view, R.id.recite_comment_count, "field 'recite_comment_count'", Button.class);
        commentCountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        target.recite_listen_count = Utils.findRequiredViewAsType(source, R.id.recite_listen_count, "field 'recite_listen_count'", Button.class);
        view = Utils.findRequiredView(source, R.id.recite_like_count, "field 'recite_like_count' and method 'onclick'");
        target.recite_like_count = Utils.castView(view, R.id.recite_like_count, "field 'recite_like_count'", Button.class);
        likeCountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        target.recite_progressbar = Utils.findRequiredViewAsType(source, R.id.recite_progressbar, "field 'recite_progressbar'", ProgressBar.class);
        target.recite_detail_layout = Utils.findRequiredViewAsType(source, R.id.recite_detail_layout, "field 'recite_detail_layout'", LinearLayout.class);
        target.play_img = Utils.findRequiredViewAsType(source, R.id.play_img, "field 'play_img'", ImageView.class);
        target.pause_img = Utils.findRequiredViewAsType(source, R.id.pause_img, "field 'pause_img'", ImageView.class);
        target.iv_wave_1 = Utils.findRequiredViewAsType(source, R.id.iv_wave_1, "field 'iv_wave_1'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.add_follow_btn, "field 'add_follow_btn' and method 'onclick'");
        target.add_follow_btn = Utils.castView(view, R.id.add_follow_btn, "field 'add_follow_btn'", ImageButton.class);
        followButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        target.transparent_layout = Utils.findRequiredViewAsType(source, R.id.transparent_layout, "field 'transparent_layout'", LinearLayout.class);
        target.iv_wave_2 = Utils.findRequiredViewAsType(source, R.id.iv_wave_2, "field 'iv_wave_2'", ImageView.class);
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'loadingLayout'", LoadingLayout.class);
        // comment_text, recite_detail_list_btn and recite_btn are bound only for clicks, since the
        // activity declares no field for them.
        view = Utils.findRequiredView(source, R.id.comment_text, "method 'onclick'");
        commentTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.recite_detail_list_btn, "method 'onclick'");
        detailListButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.recite_btn, "method 'onclick'");
        reciteButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
    }

    @Override
    public void unbind() {
        ReciteActivity target = this.target;
        // A second unbind finds target null and fails here rather than clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before anything else, so the guard above trips on any later call.
        this.target = null;
        // Every field the constructor set is nulled, so the activity no longer holds these views
        // after unbinding.
        target.recite_layout = null;
        target.recite_bg_img = null;
        target.poetry_title = null;
        target.poetry_detail_author_name = null;
        target.poetry_detail_recite_name = null;
        target.poetry_content = null;
        target.poetry_recite_img = null;
        target.poetry_recite_user = null;
        target.poetry_recite_time = null;
        target.recite_time = null;
        target.play_time = null;
        target.recite_comment_count = null;
        target.recite_listen_count = null;
        target.recite_like_count = null;
        target.recite_progressbar = null;
        target.recite_detail_layout = null;
        target.play_img = null;
        target.pause_img = null;
        target.iv_wave_1 = null;
        target.add_follow_btn = null;
        target.transparent_layout = null;
        target.iv_wave_2 = null;
        target.loadingLayout = null;
        // Listeners are removed from each stored clickable view, so a click after unbinding no
        // longer reaches the activity.
        reciteUserView.setOnClickListener(null);
        reciteUserView = null;
        commentCountView.setOnClickListener(null);
        commentCountView = null;
        likeCountView.setOnClickListener(null);
        likeCountView = null;
        followButtonView.setOnClickListener(null);
        followButtonView = null;
        commentTextView.setOnClickListener(null);
        commentTextView = null;
        detailListButtonView.setOnClickListener(null);
        detailListButtonView = null;
        reciteButtonView.setOnClickListener(null);
        reciteButtonView = null;
        // The base binding is released last, mirroring the constructor, which called it first.
        super.unbind();
    }
}
