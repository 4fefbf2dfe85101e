/*
 * Wraps an Android Dialog in three forms: a titled prompt with one or two buttons that reports
 * clicks to a ConfirmDialogListener, a rotating loading image, or a caller-supplied view. Each
 * constructor shows the dialog immediately. dismiss, show and isShowing then act on that same
 * dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatia.payment.ui.R;

public class LoadingDialog implements View.OnClickListener {

    private Window window;

    private Dialog dialog;
    private LinearLayout contentLayout;
    private View rootView;
    private TextView titleView;
    private RelativeLayout singleButtonLayout;
    private RelativeLayout confirmButtonLayout;
    private ConfirmDialogListener listener;

    /**
     * flag 1 shows a single button, flag 2 shows confirm and cancel buttons.
     */
    public LoadingDialog(Context context, String title, int flag, ConfirmDialogListener listener) {

        this.listener = listener;

        dialog = new Dialog(context, R.style.DialgoStyle);

        dialog.setCancelable(false);

        window = dialog.getWindow();

        rootView = LayoutInflater.from(context).inflate(
                R.layout.dialog_model, null);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.content_ll);

        titleView = (TextView) rootView.findViewById(R.id.title_tv);
        titleView.setText(title);
        singleButtonLayout = (RelativeLayout) rootView
                .findViewById(R.id.single_rl);

        confirmButtonLayout = (RelativeLayout) rootView
                .findViewById(R.id.confirm_and_cancle_rl);

        // Any other flag leaves both button layouts as the layout file defines them.
        if (flag == 1) {
            singleButtonLayout.setVisibility(View.VISIBLE);
            confirmButtonLayout.setVisibility(View.GONE);
        } else if (flag == 2) {
            singleButtonLayout.setVisibility(View.GONE);
            confirmButtonLayout.setVisibility(View.VISIBLE);
        }

        // All three buttons are wired, including the hidden ones, so onClick handles whichever
        // layout is visible.
        rootView.findViewById(R.id.cancle_tv).setOnClickListener(this);

        rootView.findViewById(R.id.confirm_tv).setOnClickListener(this);

        rootView.findViewById(R.id.confirm1_tv).setOnClickListener(this);

        window.setContentView(rootView);
        dialog.show();
    }


    /**
     * confirm dialog listener
     */
    public interface ConfirmDialogListener {
        void onConfirm();

        void onCancel();
    }


    public LoadingDialog(Context context) {

        dialog = new AlertDialog.Builder(context).create();
        dialog.setCancelable(false);
        // show() comes before setContentView because AlertDialog installs its own layout when
        // first shown, which would replace an earlier content view.
        dialog.show();

        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);

        ImageView iv = new ImageView(context);
        iv.setImageResource(R.drawable.loading_01);
        // Rotates from 0 to 360 degrees around the view's top-left corner, since no pivot is
        // given.
        RotateAnimation ra = new RotateAnimation(0, 360);
        iv.setAnimation(ra);

        window.setContentView(iv);
    }

    public LoadingDialog(Context context, View contentView) {

        dialog = new AlertDialog.Builder(context).create();
        // Unlike the other forms, this one can still be cancelled with the back button; only
        // outside touches are blocked.
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        dialog.show();
        window.setContentView(contentView);
    }

    /**
     * Only the titled constructor sets contentLayout, so this works only on a dialog built that
     * way.
     */
    public void addContent(View contentView) {
        contentLayout.addView(contentView);
    }


    public void dismiss() {
        dialog.dismiss();
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // confirm_tv falls through to confirm1_tv, so both the two-button confirm and the
            // single button dismiss and call onConfirm. The dialog is dismissed before the
            // listener runs.
            case R.id.confirm_tv:

            case R.id.confirm1_tv:
                dialog.dismiss();
                listener.onConfirm();
                break;
            case R.id.cancle_tv:
                dialog.dismiss();
                listener.onCancel();
                break;
        }
    }
}
