/*
 * Shows the registration agreement layout under a header titled from the register_agreement
 * string. The header's image acts as a back button that closes the screen.
 */
package com.zaltatia.payment.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatia.payment.ui.R;

public class RegisterAgreementActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * 返回按钮
     */
    private ImageView backImage;
    /**
     * 标题
     */
    private TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_agreement_activity);

        initViews();
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        // The header image's icon, visibility and click handling are all set here. onClick
        // finishes the activity for that view and ignores any other.
        backImage = (ImageView) findViewById(R.id.head_img_left);
        backImage.setImageResource(R.drawable.previous);
        backImage.setVisibility(View.VISIBLE);
        backImage.setOnClickListener(this);

        titleText = (TextView) findViewById(R.id.head_text_title);
        titleText.setText(getResources().getString(R.string.register_agreement));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_left:
                finish();
                break;

            default:
                break;
        }
    }

}
