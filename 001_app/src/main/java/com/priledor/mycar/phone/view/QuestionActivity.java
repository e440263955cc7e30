/*
 * Shows a help screen with a back button and a list of numbered problem rows built in code. Each
 * row is a MyOneLineView whose click runs its own help action through OneLineClickListener. Two
 * rows are added to ll_setting by index, so the rows read 1, 2, 3, 4, followed by a contact row.
 * Views are looked up through findCachedView, which stores each found view in a map keyed by id.
 */
package com.priledor.mycar.phone.view;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.priledor.mycar.R;
import com.priledor.mycar.phone.widget.MyOneLineView;

import app.phone.listener.BaseLoadingActivity;
import app.phone.listener.CloseQuestionClickListener;
import app.phone.listener.LanHelpDialogClick;
import app.phone.listener.QuestionCopyListener;
import app.phone.listener.ShowHelpDialogClickListener;
import app.phone.listener.UpdateAppHintClick;
import app.phone.listener.UsbHelpDialogClick;
import settings.ui.OneLineClickListener;

import java.util.LinkedHashMap;
import java.util.Map;

public final class QuestionActivity extends BaseLoadingActivity {
    public static final int DEFAULT_INDEX = 0;
    /**
     * Insertion-ordered cache for findCachedView, keyed by resource id.
     */
    public Map<Integer, View> settingViews = new LinkedHashMap();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_question);

        AppCompatImageView btnBack = (AppCompatImageView) this.findCachedView(R.id.btn_back);
        btnBack.setOnClickListener(new CloseQuestionClickListener(this));

        LinearLayout llSetting = (LinearLayout) this.findCachedView(R.id.ll_setting);
        MyOneLineView usbLine = new MyOneLineView(this.getContext());
        // Every row gets the same count 0, border-top flag true, delay 109 and an empty second
        // text.
        int count = 0;
        boolean isHaveBorderTop = true;
        usbLine.setupItem(count, "1、USB数据线方式连接不上", "", isHaveBorderTop);
        usbLine.setLeftIconVisible(false);
        UsbHelpDialogClick usbClick = new UsbHelpDialogClick(this);
        View root = usbLine.rootLayout;
        int delay = 109;
        root.setOnClickListener(new OneLineClickListener(usbLine, delay, usbClick));
        // First row. The LAN row that follows is appended after it, and rows 2 and 3 are then
        // inserted ahead of the LAN row.
        llSetting.addView(usbLine);

        // Each repeated lookup hits the cache, so llSetting stays the same container.
        llSetting = (LinearLayout) this.findCachedView(R.id.ll_setting);
        MyOneLineView lanLine = new MyOneLineView(this.getContext());
        lanLine.setupItem(count, "4、局域网车机手机连接不上", "", isHaveBorderTop);
        lanLine.setLeftIconVisible(false);
        LanHelpDialogClick lanClick = new LanHelpDialogClick(this);
        root = lanLine.rootLayout;
        root.setOnClickListener(new OneLineClickListener(lanLine, delay, lanClick));
        llSetting.addView(lanLine);

        llSetting = (LinearLayout) this.findCachedView(R.id.ll_setting);
        MyOneLineView updateHintLine = new MyOneLineView(this.getContext());
        updateHintLine.setupItem(count, "2、手机车机连接提示双端版本不对", "", isHaveBorderTop);
        updateHintLine.setLeftIconVisible(false);
        UpdateAppHintClick updateHintClick = new UpdateAppHintClick(this);
        root = updateHintLine.rootLayout;
        root.setOnClickListener(new OneLineClickListener(updateHintLine, delay, updateHintClick));
        // Rows 2 and 3 go in before row 4, so the numbers read in order.
        llSetting.addView(updateHintLine, 1);

        llSetting = (LinearLayout) this.findCachedView(R.id.ll_setting);
        MyOneLineView selectLine = new MyOneLineView(this.getContext());
        selectLine.setupItem(count, "3、投屏画面延时高有马赛克", "", isHaveBorderTop);
        selectLine.setLeftIconVisible(false);
        ShowHelpDialogClickListener selectClick = new ShowHelpDialogClickListener(this);
        root = selectLine.rootLayout;
        root.setOnClickListener(new OneLineClickListener(selectLine, delay, selectClick));
        // Index 2 puts row 3 right after row 2 and pushes the LAN row one place down. Traced from
        // an empty container: usb, lan; then usb, update, lan; then usb, update, select, lan.
        llSetting.addView(selectLine, 2);

        llSetting = (LinearLayout) this.findCachedView(R.id.ll_setting);
        MyOneLineView questionLine = new MyOneLineView(this.getContext());
        questionLine.setupItem(count, "如您仍有疑问，请加QQ群123456789咨询", "", isHaveBorderTop);
        questionLine.setLeftIconVisible(false);
        QuestionCopyListener questionClick = new QuestionCopyListener(this);
        root = questionLine.rootLayout;
        root.setOnClickListener(new OneLineClickListener(questionLine, delay, questionClick));
        // The contact row is appended last, after the LAN row.
        llSetting.addView(questionLine);
    }

    /**
     * Returns the view with this id, first from settingViews and otherwise from the AppCompat
     * delegate. A found view is cached, but a missing one returns null without being cached, so
     * every later call searches again.
     */
    public View findCachedView(int viewId) {
        Map<Integer, View> viewCache = this.settingViews;
        View itemView = viewCache.get(viewId);
        if (itemView == null) {
            itemView = getDelegate().findViewById(viewId);
            if (itemView == null) {
                return null;
            }
            viewCache.put(viewId, itemView);
        }

        return itemView;
    }
}
