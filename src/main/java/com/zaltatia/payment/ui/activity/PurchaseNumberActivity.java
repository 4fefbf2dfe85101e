/*
 * Lets the user enter a purchase quantity no lower than a minimum, which is passed in as the
 * string extra pf_num and defaults to 50 when absent or when there are no extras. On confirm it
 * returns the quantity to the caller under "number".
 */
package com.zaltatia.payment.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.R;

import unnamed.StringChecker;

/**
 *
 * 自定义商品数量
 *
 */
public class PurchaseNumberActivity extends BaseActivity implements View.OnClickListener{
    private Context context;
    private TextView titleTv,confirmTv;//标题 ，确定
    private EditText numberEt;
    private int minNumber;  //商品最小数量

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.purchase_number_activity);
        context = this;
        initViews();
    }

    /** 初始化控件*/
    private void initViews(){
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            String minText = bundle.getString("pf_num","50");
            // pf_num arrives as text and is parsed here. The field is prefilled with the minimum,
            // so confirming without edits returns exactly that value.
            minNumber = Integer.parseInt(minText);
        }else{
            minNumber = 50;
        }

        findViewById(R.id.head_img_left).setOnClickListener(this);
        titleTv = (TextView) findViewById(R.id.head_text_title);
        titleTv.setText("自定义");
        confirmTv = (TextView) findViewById(R.id.right_tv);
        confirmTv.setVisibility(View.VISIBLE);
        confirmTv.setText("完成");
        confirmTv.setOnClickListener(this);
        numberEt = (EditText) findViewById(R.id.number_et);
        numberEt.setText(""+minNumber);
    }

    /** 获取数量*/
    private int getInputNumber(){
        String numberString = numberEt.getText().toString();
        // 未填写时不解析，由提交时的校验给出提示
        if(StringChecker.getInstance().isEmptyString(numberString)){
            return 0;
        }
        return Integer.parseInt(numberString);
    }

    @Override
    public void onClick(View v) {
        // The result intent is built for every click, but only the confirm branch attaches it with
        // RESULT_OK; the back button finishes without a result.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("number",getInputNumber());
        intent.putExtras(bundle);
        switch (v.getId()){
            case R.id.head_img_left://上一步操作
                finish();
                break;
            case R.id.right_tv://确定
                String numberString = numberEt.getText().toString();
                if(!StringChecker.getInstance().isEmptyString(numberString)){
                    // With a minimum of 50, entering 49 shows the toast and keeps the screen open,
                    // while entering 50 returns number 50.
                    if(Integer.parseInt(numberString)>= minNumber){
                        setResult(Activity.RESULT_OK,intent);
                        finish();
                    }else{
                        Toast.makeText(context,"请填写不小于"+minNumber+"的数量",Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(context,"请填写不小于"+minNumber+"的数量",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
