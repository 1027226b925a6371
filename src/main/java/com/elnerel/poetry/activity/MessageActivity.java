/*
 * Shows a two-tab screen that switches between a message list and a notice list inside one
 * container. onCreate builds the title bar and both fragments, but only the message fragment is
 * added at first. The notice fragment is added the first time its tab is clicked. Tab clicks
 * recolor the two labels, toggle the underline views and call switchFragment. The fragments list
 * and titles array share indexes: 0 is message and 1 is notice, and each title doubles as the
 * fragment's tag.
 */
package com.elnerel.poetry.activity;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elnerel.poetry.R;
import com.elnerel.poetry.fragment.MessageFragment;
import com.elnerel.poetry.fragment.NoticeFragment;

import java.util.ArrayList;

public class MessageActivity extends BaseActivity {

    @BindView(R.id.notice)
    TextView notice;

    @BindView(R.id.message)
    TextView message;

    @BindView(R.id.message_line)
    TextView message_line;

    @BindView(R.id.notice_line)
    TextView notice_line;


    private FragmentManager fragmentManager;

    /**
     * Index 0 holds the MessageFragment and index 1 the NoticeFragment, and both tab handlers rely
     * on this order.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    private String[] titles = {"message", "notice"};

    /**
     * The fragment now showing in the container. switchFragment compares against it to skip a
     * transaction when nothing would change.
     */
    private Fragment currentFragment = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout id is handed over before the base onCreate runs, and the title bar and
        // fragments are set up only afterwards.
        setLayoutId(R.layout.activity_message);
        super.onCreate(savedInstanceState);
        initTitleBar();
        initFragments();
    }


    private void initTitleBar() {
        super.setupBackToolbar(R.string.me_notice, 0, null, 0, null);
        // The toolbar's right text view takes the same color that marks the active tab.
        rTextView.setTextColor(ContextCompat.getColor(this, R.color.err_text_color));
    }


    /**
     * The active tab gets err_text_color and a visible underline. The other tab gets title_color
     * and an INVISIBLE underline, which still keeps its space in the layout.
     */
    @OnClick(R.id.notice)
    public void showNotices() {
        notice.setTextColor(ContextCompat.getColor(this, R.color.err_text_color));
        message.setTextColor(ContextCompat.getColor(this, R.color.title_color));
        message_line.setVisibility(View.INVISIBLE);
        notice_line.setVisibility(View.VISIBLE);
        switchFragment(fragments.get(1), titles[1]);
    }

    @OnClick(R.id.message)
    public void showMessages() {
        notice.setTextColor(ContextCompat.getColor(this, R.color.title_color));
        message.setTextColor(ContextCompat.getColor(this, R.color.err_text_color));
        message_line.setVisibility(View.VISIBLE);
        notice_line.setVisibility(View.INVISIBLE);
        switchFragment(fragments.get(0), titles[0]);
    }

    private void initFragments() {
        MessageFragment messageFragment = new MessageFragment();
        NoticeFragment noticeFragment = new NoticeFragment();
        fragments.add(0, messageFragment);
        fragments.add(1, noticeFragment);
        currentFragment = fragments.get(0);
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (String title : titles) { // 重建时先移除系统恢复的旧fragment，以免与新的叠在一起
            if (fragmentManager.findFragmentByTag(title) != null) {
                transaction.remove(fragmentManager.findFragmentByTag(title));
            }
        }
        // Only the message fragment is added here, under tag titles[0]. commitAllowingStateLoss
        // lets the commit go through even after state was saved, but then the change is not kept
        // in that saved state.
        transaction.add(R.id.main_frame_layout, currentFragment, titles[0]);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Does nothing when the target is already showing. Otherwise a fragment that is not yet added
     * is added under the given tag and shown, and one that is already added is only shown. The
     * previous fragment is hidden, not removed, so its view stays alive. Example: the first notice
     * click adds the notice fragment, and a later message click shows the hidden message fragment
     * again without adding it.
     */
    void switchFragment(Fragment to, String tag) {
        if (currentFragment != to) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (!to.isAdded()) { // 先判断是否被add过
                transaction.hide(currentFragment).add(R.id.main_frame_layout, to, tag).show(to); // 隐藏当前的fragment，add下一个到Activity中
            } else {
                transaction.hide(currentFragment).show(to); // 隐藏当前的fragment，显示下一个
            }
            // currentFragment changes at once, while the committed transaction itself runs later
            // on the main thread.
            currentFragment = to;
            transaction.commitAllowingStateLoss();
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        restoreFragments(outState);
    }

    private void restoreFragments(Bundle savedInstanceState) {
        fragmentManager = getSupportFragmentManager();
        if (savedInstanceState == null)
        {
            currentFragment = new NoticeFragment();
            fragmentManager.beginTransaction()
                    .add(R.id.main_frame_layout, currentFragment, titles[0])
                    .commitAllowingStateLoss();
        } else {
            Fragment messageFragment = fragmentManager.findFragmentByTag(titles[0]);
            Fragment noticeFragment = fragmentManager.findFragmentByTag(titles[1]);
            fragmentManager.beginTransaction().show(messageFragment).hide(noticeFragment);
        }
    }
}
