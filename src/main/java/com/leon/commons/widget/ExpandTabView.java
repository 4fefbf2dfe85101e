/*
 * Row of toggle buttons, one per tab, that opens each tab's panel in a single shared drop-down
 * PopupWindow under the row. setupTabs builds the buttons and the panel containers. A button click
 * records the tab index in currentPosition and hands off to updatePopup, which shows, swaps or
 * closes the popup. Swapping tabs dismisses the open popup first and reopens it from onDismiss
 * with the new panel. Panels that are FilterPanel instances get onShow and onHide as they appear
 * and disappear.
 */
package com.leon.commons.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zaltatia.payment.ui.R;

import java.util.ArrayList;

import unnamed.FilterPanel;

public class ExpandTabView extends LinearLayout implements PopupWindow.OnDismissListener {
    private Context context;
    private ToggleButton checkedButton;
    private PopupWindow popupWindow;

    private int screenWidth;
    private int screenHeight;

    /**
     * Index of the tab whose button was clicked last; hideContent, showPopup and onDismiss all
     * read it.
     */
    private int currentPosition;
    private ArrayList<String> titles = new ArrayList<String>();
    private ArrayList<RelativeLayout> containers = new ArrayList<RelativeLayout>();
    private ArrayList<ToggleButton> buttons = new ArrayList<ToggleButton>();
    private final int defaultValue = 0;
    private OnTabClickListener onButtonClickListener;

    public ExpandTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setButtonText(String valueText, int position) {
        if (position < buttons.size()) {
            buttons.get(position).setText(valueText);
        }
    }

    public String getButtonText(int position) {
        if (position < buttons.size()) return buttons.get(position).getText() == null ? "" : buttons.get(position).getText().toString();
        return "";
    }

    public void setupTabs(ArrayList<String> textArray, ArrayList<View> viewArray) {
        if (context != null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Titles are read with the view index, so textArray needs at least as many entries as
            // viewArray or titles.get throws.
            titles = textArray;
            for (int i = 0; i < viewArray.size(); i++) {
                RelativeLayout r = new RelativeLayout(context);

                // Panels are capped at 70% of the screen height, e.g. 1344 pixels on a 1920-pixel
                // screen. The container itself fills the full-screen popup, so the area below the
                // panel still belongs to the container.
                int maxHeight = (int) (screenHeight * 0.7);

                RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, maxHeight);
                r.addView(viewArray.get(i), rl);
                containers.add(r);
                r.setTag(defaultValue);

                ToggleButton tButton = (ToggleButton) inflater.inflate(R.layout.toggle_button, this, false);
                addView(tButton);

                View line = new TextView(context);
                line.setBackgroundResource(R.drawable.choosebar_line);
                // A 2-pixel divider follows every button but the last, so three tabs give three
                // buttons and two dividers.
                if (i < viewArray.size() - 1) {
                    LayoutParams lp = new LayoutParams(2, LayoutParams.MATCH_PARENT);
                    addView(line, lp);
                }

                buttons.add(tButton);
                tButton.setTag(i);
                tButton.setText(titles.get(i));
                // Taps that reach the container itself, such as on the area below the panel, close
                // the popup and uncheck the active button.
                r.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Log.e("clik", "020202");
                        dismissPopup();
                    }
                });
                r.setBackgroundColor(context.getResources().getColor(R.color.popup_main_background));
                tButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ToggleButton tButton = (ToggleButton) view;

                        // ToggleButton has already flipped its own checked state before onClick,
                        // so only a different, previously checked button is cleared here. Clicking
                        // the same button again leaves it unchecked, and updatePopup then closes
                        // the popup.
                        if (checkedButton != null && checkedButton != tButton) {
                            checkedButton.setChecked(false);
                        }
                        checkedButton = tButton;

                        currentPosition = (Integer) checkedButton.getTag();
                        updatePopup();

                        // Listeners hear only about tabs being opened, not about a button being
                        // unchecked.
                        if (onButtonClickListener != null && tButton.isChecked()) {
                            onButtonClickListener.onTabSelected(currentPosition);
                        }
                    }
                });
            }
        }
    }

    private void updatePopup() {
        // The popup is created once, with the first clicked tab's container and the full screen
        // size, and is later reused by swapping its content view.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(containers.get(currentPosition), screenWidth, screenHeight);
            popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
            popupWindow.setFocusable(false);
            popupWindow.setOutsideTouchable(true);
        }
        if (checkedButton.isChecked()) {
            if (!popupWindow.isShowing()) {
                showPopup(currentPosition);
            } else {
                // Another tab's panel is open, so that panel gets onHide. onDismiss, registered
                // only for this dismissal, then shows the newly selected panel.
                View oldContent = ((RelativeLayout) popupWindow.getContentView()).getChildAt(0);
                if (oldContent instanceof FilterPanel) {
                    ((FilterPanel) oldContent).onHide();
                }
                popupWindow.setOnDismissListener(this);
                popupWindow.dismiss();
            }
        } else {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
                hideContent();
            }
        }
    }

    private void showPopup(int position) {
        View tView = containers.get(currentPosition).getChildAt(0);
        if (tView instanceof FilterPanel) {
            FilterPanel tabContent = (FilterPanel) tView;
            tabContent.onShow();
        }
        if (popupWindow.getContentView() != containers.get(position)) {
            popupWindow.setContentView(containers.get(position));
        }
        popupWindow.showAsDropDown(this, 0, 0);
    }

    /**
     * Returns true only when a popup was open and has now been closed, so callers can tell whether
     * anything was consumed.
     */
    public boolean dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            hideContent();
            if (checkedButton != null) {
                checkedButton.setChecked(false);
            }
            return true;
        }
        return false;
    }

    private void hideContent() {
        View tView = containers.get(currentPosition).getChildAt(0);
        if (tView instanceof FilterPanel) {
            FilterPanel tabContent = (FilterPanel) tView;
            tabContent.onHide();
        }
    }

    private void init(Context context) {
        this.context = context;

        // The context is cast to Activity, so building this view with any other context throws
        // ClassCastException. The display size is read once and sets both the popup size and the
        // panel height.
        screenWidth = ((Activity) this.context).getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = ((Activity) this.context).getWindowManager().getDefaultDisplay().getHeight();

        setOrientation(LinearLayout.HORIZONTAL);
    }

    public void setTitle(String valueText) {

    }

    @Override
    public void onDismiss() {
        // The listener is removed right after reopening, so ordinary dismissals from dismissPopup
        // or an unchecked button do not reopen the popup.
        showPopup(currentPosition);
        popupWindow.setOnDismissListener(null);
    }

    public void setOnButtonClickListener(OnTabClickListener listener) {
        onButtonClickListener = listener;
    }

    public interface OnTabClickListener {
        void onTabSelected(int position);
    }
}
