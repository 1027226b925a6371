/*
 * Attaches fourteen views of the recite-making screen to MakeReciteActivity's fields and detaches
 * them again. The constructor first lets the base binding wire its shared views. It then looks up
 * each id in the source view and casts the view to the field's type. unbind reverses this by
 * nulling each field before the base unbind runs. The binding holds the activity only between
 * these two calls.
 */
package com.elnerel.poetry.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.elnerel.poetry.R;

public class MakeReciteActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Set by the constructor and cleared by unbind. A null value afterwards marks the binding as
     * already released.
     */
    private MakeReciteActivity target;

    @UiThread
    public MakeReciteActivity_ViewBinding(MakeReciteActivity target, View source) {
        // The base class binds its own fields first, so the lookups below run against the same
        // source view.
        super(target, source);

        this.target = target;

        // Each lookup throws at bind time if the id is missing from the layout or the view is not
        // of the given class, and the message names the field.
        target.recite_detail_layout = Utils.findRequiredViewAsType(source, R.id.recite_detail_layout, "field 'recite_detail_layout'", FrameLayout.class);
        target.recite_poetry_layout = Utils.findRequiredViewAsType(source, R.id.recite_poetry_layout, "field 'recite_poetry_layout'", FrameLayout.class);
        target.rButton = Utils.findRequiredViewAsType(source, R.id.r_btn, "field 'rButton'", ImageButton.class);
        target.transparent_layout = Utils.findRequiredViewAsType(source, R.id.transparent_layout, "field 'transparent_layout'", LinearLayout.class);
        target.poetry_title = Utils.findRequiredViewAsType(source, R.id.peotry_title, "field 'poetry_title'", TextView.class);
        target.poetry_detail_author_name = Utils.findRequiredViewAsType(source, R.id.peotry_detail_author_name, "field 'poetry_detail_author_name'", TextView.class);
        target.poetry_detail_recite_name = Utils.findRequiredViewAsType(source, R.id.peotry_detail_recite_name, "field 'poetry_detail_recite_name'", TextView.class);
        target.poetry_content = Utils.findRequiredViewAsType(source, R.id.poetry_content, "field 'poetry_content'", TextView.class);
        target.recite_bg_img = Utils.findRequiredViewAsType(source, R.id.recite_bg_img, "field 'recite_bg_img'", ImageView.class);
        // The four labels here and the step label below it are found under the generic ids text1
        // to text5, so the layout must declare all five.
        target.authorLabel = Utils.findRequiredViewAsType(source, R.id.text1, "field 'authorLabel'", TextView.class);
        target.reciterLabel = Utils.findRequiredViewAsType(source, R.id.text2, "field 'reciterLabel'", TextView.class);
        target.recordStepLabel = Utils.findRequiredViewAsType(source, R.id.text3, "field 'recordStepLabel'", TextView.class);
        target.listenStepLabel = Utils.findRequiredViewAsType(source, R.id.text4, "field 'listenStepLabel'", TextView.class);
        target.backgroundStepLabel = Utils.findRequiredViewAsType(source, R.id.text5, "field 'backgroundStepLabel'", TextView.class);
    }

    @Override
    public void unbind() {
        MakeReciteActivity target = this.target;
        // A second unbind call throws here, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recite_detail_layout = null;
        target.recite_poetry_layout = null;
        target.rButton = null;
        target.transparent_layout = null;
        target.poetry_title = null;
        target.poetry_detail_author_name = null;
        target.poetry_detail_recite_name = null;
        target.poetry_content = null;
        target.recite_bg_img = null;
        target.authorLabel = null;
        target.reciterLabel = null;
        target.recordStepLabel = null;
        target.listenStepLabel = null;
        target.backgroundStepLabel = null;

        // Base fields are released last, the reverse of the constructor's order.
        super.unbind();
    }
}
