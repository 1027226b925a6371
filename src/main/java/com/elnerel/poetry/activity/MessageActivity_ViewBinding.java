/*
 * Binds MessageActivity's two tab labels and two underline views, and routes clicks on the tab
 * labels to showNotices and showMessages. The clickable views are also kept in fields of their
 * own, so unbind can remove their listeners after nulling the activity fields. The base binding is
 * released last.
 */
package com.elnerel.poetry.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elnerel.poetry.R;

public class MessageActivity_ViewBinding extends BaseActivity_ViewBinding {
    private MessageActivity target;

    /**
     * Kept only so that unbind can detach the click listener from this view.
     */
    private View noticeView;
    private View messageView;

    @UiThread
    public MessageActivity_ViewBinding(final MessageActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // Found as a plain View first because the same view is both the field and the click
        // source. castView then checks its type.
        view = Utils.findRequiredView(source, R.id.notice, "field 'notice' and method 'showNotices'");
        target.notice = Utils.castView(view, R.id.notice, "field 'notice'", TextView.class);
        noticeView = view;
        // DebouncingOnClickListener suppresses repeated clicks in quick succession before
        // forwarding to the activity's handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showNotices();
            }
        });
        view = Utils.findRequiredView(source, R.id.message, "field 'message' and method 'showMessages'");
        target.message = Utils.castView(view, R.id.message, "field 'message'", TextView.class);
        messageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showMessages();
            }
        });
        target.message_line = Utils.findRequiredViewAsType(source, R.id.message_line, "field 'message_line'", TextView.class);
        target.notice_line = Utils.findRequiredViewAsType(source, R.id.notice_line, "field 'notice_line'", TextView.class);
    }

    @Override
    public void unbind() {
        MessageActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.notice = null;
        target.message = null;
        target.message_line = null;
        target.notice_line = null;

        // Listeners are cleared before the view references are dropped, so these views no longer
        // call into the released activity.
        noticeView.setOnClickListener(null);
        noticeView = null;
        messageView.setOnClickListener(null);
        messageView = null;

        super.unbind();
    }
}
