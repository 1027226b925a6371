/*
 * Bottom popup with four checkboxes whose checked state is mirrored into the static selectedTypes
 * list as the strings "1" to "4". Each checkbox listener keeps the list free of duplicates and in
 * ascending order. Because the list is static, choices outlive a single popup instance. show first
 * syncs every box from the list, then opens the window at the bottom of the anchor's window.
 */
package com.elnerel.poetry.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupWindow;

import com.elnerel.poetry.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 上传朗诵前选择朗诵类型的底部弹窗；类型即发现页的分类 recitetypeid "1".."4"
 */
public class ReciteTypePopup extends PopupWindow {

    // 选中的类型 id，MakeReciteActivity 以 "," 连接后上传
    public static List<String> selectedTypes = new ArrayList<>();

    /**
     * Index i of this array maps to type id i+1, so the order of the ids fixes which checkbox
     * means which type.
     */
    private static final int[] TYPE_IDS = {
            R.id.recite_type_1, R.id.recite_type_2, R.id.recite_type_3, R.id.recite_type_4 };

    public ReciteTypePopup(Activity activity) {
        super(LayoutInflater.from(activity).inflate(R.layout.popup_recite_type, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 点击外部或返回键关闭
        setFocusable(true);
        setOutsideTouchable(true);
        // A background drawable is set together with the outside-touch flag so that touches
        // outside the popup dismiss it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        for (int i = 0; i < TYPE_IDS.length; i++) {
            final String type = String.valueOf(i + 1);
            CheckBox box = (CheckBox) getContentView().findViewById(TYPE_IDS[i]);
            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Removing first and re-adding only when checked leaves one entry per id
                    // either way; sorting makes the list read "1","3" even if 3 was ticked before
                    // 1.
                    selectedTypes.remove(type);
                    if (isChecked) {
                        selectedTypes.add(type);
                        Collections.sort(selectedTypes);
                    }
                }
            });
        }
    }

    public void show(View anchor) {
        // 勾选状态与 selectedTypes 一致（上传成功后 selectedTypes 会被清空）
        for (int i = 0; i < TYPE_IDS.length; i++) {
            CheckBox box = (CheckBox) getContentView().findViewById(TYPE_IDS[i]);
            // Any listener that fires here only makes the list match what it already holds, so
            // syncing does not change selectedTypes.
            box.setChecked(selectedTypes.contains(String.valueOf(i + 1)));
        }
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }
}
