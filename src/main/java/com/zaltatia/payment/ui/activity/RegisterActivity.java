/*
 * Runs one screen for three flows chosen by the "register" extra: account registration,
 * forgotten-password reset and password change. initViews adapts the title, the button label and
 * the referrer phone row to the flow. The code button calls requestCode, which starts a 180-second
 * countdown and asks the server for an SMS code. The submit button validates the input and calls
 * either register or resetPassword. The countdown uses a Timer that posts to a Handler, and
 * countdown, codeSending and the timer fields are shared by requestCode, the Handler callback and
 * stopCountdown.
 */
package com.zaltatia.payment.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.info.RegisterInfo;
import com.zaltatia.payment.ui.info.RequestParam;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.ApiUrls;
import unnamed.RequestManager;
import unnamed.StringChecker;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 手机号
     */
    private EditText phoneEdit;
    /**
     * 验证码
     */
    private EditText codeEdit;
    /**
     * 密码
     */
    private EditText passwordEdit;
    /**
     * 推荐人手机
     */
    private EditText sharePhoneEdit;
    /**
     * 验证码按钮
     */
    private TextView codeButton;
    /**
     * 标题
     */
    private TextView titleText;
    /**
     * 确定
     */
    private TextView nextButton;
    /**
     * 分割线
     */
    private TextView lineView;
    /**
     * 注册类型 0--注册 1--忘记密码 2--修改密码
     */
    private int registerType;
    /**
     * 推荐人手机号输入框容器
     */
    private RelativeLayout shareLayout;
    /**
     * 短信验证码重发定时器
     */
    private Timer timer;
    /**
     * 短信验证定时器任务
     */
    private TimerTask timerTask;
    /**
     * Seconds left on the code button. It is reset to 180 whenever the countdown ends or the code
     * request fails.
     */
    private int countdown = 180;
    /**
     * Blocks a second tap from starting another request and timer while one is running. It is
     * cleared when the countdown reaches zero or the request fails.
     */
    private boolean codeSending = false;
    private Context context;

    /**
     * Runs once per timer tick on the handler's thread, so the button text is updated there rather
     * than on the Timer thread.
     */
    private Handler.Callback countdownCallback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // The value drops before it is shown. The first tick, fired at once by startCountdown,
            // shows 179, and after 180 ticks it reaches 0 and the button is restored.
            countdown--;
            codeButton.setText("短信验证(" + countdown + "s)");

            if (countdown == 0) {
                stopCountdown();
                codeButton.setText("获取验证码");
                countdown = 180;
                codeSending = false;
            }
            // Returning false also lets the Handler's own handleMessage run; the default one does
            // nothing.
            return false;
        }
    };

    /**
     * Created while the activity is constructed, so it binds to that thread's looper and the
     * callback runs there.
     */
    private Handler handler = new Handler(countdownCallback);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register);
        context = this;

        initViews();
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        // With no extras, registerType keeps its default 0. getInt also returns 0 when the key is
        // missing.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            registerType = bundle.getInt("register");
        }

        lineView = (TextView) findViewById(R.id.line_tv);
        shareLayout = (RelativeLayout) findViewById(R.id.edit_share_rl);
        sharePhoneEdit = (EditText) findViewById(R.id.edit_share_tel);

        titleText = (TextView) findViewById(R.id.head_text_title);
        // Types 1 and 2 hide the referrer row and its divider; any other value is set up as
        // registration.
        if (registerType == 1) {
            titleText.setText(getResources().getString(R.string.forget));
            shareLayout.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        } else {
            if (registerType == 2) {
                titleText.setText("修改密码");
                shareLayout.setVisibility(View.GONE);
                lineView.setVisibility(View.GONE);
            } else {
                titleText.setText(getResources().getString(R.string.register));
                shareLayout.setVisibility(View.VISIBLE);
                lineView.setVisibility(View.VISIBLE);
            }
        }

        phoneEdit = (EditText) findViewById(R.id.username_et);
        codeEdit = (EditText) findViewById(R.id.confirmation_et);
        codeButton = (TextView) findViewById(R.id.confirmation_code_tv);
        codeButton.setOnClickListener(this);

        passwordEdit = (EditText) findViewById(R.id.password_et);

        nextButton = (TextView) findViewById(R.id.next_bt);
        // The button label splits on type 0 alone.
        if (registerType == 0) {
            nextButton.setText("注   册");
        } else {
            nextButton.setText("完   成");
        }
        findViewById(R.id.next_bt).setOnClickListener(this);
        findViewById(R.id.head_img_left).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirmation_code_tv:
                // codeSending is set before the request so repeated taps are ignored. requestCode
                // clears it again when the phone field is empty.
                if (!codeSending) {
                    codeSending = true;
                    requestCode();
                }
                break;
            case R.id.head_img_left:
                finish();
                break;
            case R.id.next_bt:
                submit();
                break;
        }
    }

    /**
     * 提交信息
     */
    private void submit() {
        // validate（验证）
        if (validateInput()) {
            // Types 1 and 2 both go through resetPassword; any other type registers.
            if (registerType == 1 || registerType == 2) {
                resetPassword();
            } else {
                register();
            }
        }
    }

    /**
     * 重置密码
     */
    private void resetPassword() {
        // The payload is built exactly as in register, including the referrer field even though
        // its row is hidden for these types. Only the URL and flag 26 differ.
        RegisterInfo registerInfo = new RegisterInfo(phoneEdit.getText()
                .toString(), passwordEdit.getText().toString(), codeEdit
                .getText().toString(), sharePhoneEdit.getText().toString(), "1",
                "1");

        RequestParam param = new RequestParam(ApiUrls.resetPwdUrl,
                registerInfo, context, 26);

        RequestManager.getInstance().sendRequest(param, new RequestManager.ResultListener() {

            @Override
            public void onSuccess(Object result) {
                // The toast wording depends on the type, and then the screen finishes.
                if (registerType == 1) {
                    Toast.makeText(context, "重置密码成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "修改密码成功", Toast.LENGTH_SHORT).show();
                }
                finish();
            }

            @Override
            public void onFailure(String error) {
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 注册
     */
    private void register() {
        // Fields are sent as typed, without trimming. The two trailing "1" arguments are the same
        // on every call.
        RegisterInfo registerInfo = new RegisterInfo(phoneEdit.getText()
                .toString(), passwordEdit.getText().toString(), codeEdit
                .getText().toString(), sharePhoneEdit.getText().toString(), "1",
                "1");

        RequestParam param = new RequestParam(ApiUrls.registerUrl, registerInfo,
                context, 1);

        RequestManager.getInstance().sendRequest(param, new RequestManager.ResultListener() {

            @Override
            public void onSuccess(Object result) {
                Toast.makeText(context, "注册成功", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onFailure(String error) {
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 请求验证码
     */
    private void requestCode() {
        String phone = phoneEdit.getText().toString();
        // The countdown starts once the phone field is non-empty, before the server answers. The
        // failure callback undoes it.
        if (!StringChecker.getInstance().isEmptyString(phone)) {
            // Shows the full 180 first; the immediate first tick then changes it to 179.
            codeButton.setText("短信验证(" + countdown + "s)");
            Toast.makeText(context, getResources().getString(R.string.send_hint), Toast.LENGTH_SHORT).show();
            startCountdown();
        } else {
            Toast.makeText(context, "请输入您要注册的手机号", Toast.LENGTH_SHORT).show();
            codeSending = false;
            return;
        }

        // Only the raw phone string is sent as params, and its length is not checked on this path.
        RequestParam param = new RequestParam();
        param.setParams(phone);
        param.setContext(context);

        // Types 1 and 2 use the reset SMS endpoint with flag 41; registration uses its own
        // endpoint with flag 0.
        if (registerType == 1 || registerType == 2) {
            param.setUrl(ApiUrls.resetPwdSmsUrl);
            param.setFlag(41);
        } else {
            param.setUrl(ApiUrls.registerSmsUrl);
            param.setFlag(0);
        }

        RequestManager.getInstance().sendRequest(param, new RequestManager.ResultListener() {
            // Nothing to do on success, because the running countdown keeps the button locked
            // until it expires.
            @Override
            public void onSuccess(Object result) {
            }

            @Override
            public void onFailure(String error) {
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                // 请求失败时停止倒计时，避免重复点击后多个定时器同时运行
                stopCountdown();
                // Resets the same state the Handler resets at zero, so the button can be tapped
                // again at once.
                countdown = 180;
                codeButton.setText("获取验证码");
                codeSending = false;
            }
        });

    }

    /**
     * 开始倒计时
     */
    private void startCountdown() {
        // Each call creates a fresh Timer. codeSending stays set until stopCountdown has run, so a
        // new start cannot overlap a running one.
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        };
        // Runs first with no delay, then every 1000 ms on the Timer's background thread. run only
        // posts a message, so views are touched on the handler's thread.
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * 停止倒计时
     */
    private void stopCountdown() {
        // Does nothing when no timer exists, so both onDestroy and the failure path can call it.
        // timerTask is cleared only when a timer was present.
        if (timer != null) {
            timer.cancel();
            timer = null;
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }
        }
    }

    /**
     * 验证用户输入
     */
    private boolean validateInput() {
        // Checks run in the order phone, code, password, referrer. The nested branches stop at the
        // first failure, so only one toast appears.
        boolean iscorrect = true;

        StringChecker textUtil = StringChecker.getInstance();

        String phone = phoneEdit.getText().toString();
        if (textUtil.isEmptyString(phone)) {
            Toast.makeText(context, getResources().getString(R.string.please_input_phone), Toast.LENGTH_SHORT).show();
            iscorrect = false;
        } else if (phone.length() != 11) {
            Toast.makeText(context, getResources().getString(R.string.correct_phone), Toast.LENGTH_SHORT).show();
            iscorrect = false;
        } else {
            String identifyingCode = codeEdit.getText().toString();
            if (textUtil.isEmptyString(identifyingCode)) {
                Toast.makeText(context, getResources().getString(R.string.please_input_identifing_code), Toast.LENGTH_SHORT).show();
                iscorrect = false;
            } else {
                String password = passwordEdit.getText().toString();
                if (textUtil.isEmptyString(password)) {
                    Toast.makeText(context, getResources().getString(R.string.password_not_empty), Toast.LENGTH_SHORT).show();
                    iscorrect = false;
                } else {
                    // The referrer phone is required, and must be 11 characters, only for type 0.
                    if (registerType == 0) {
                        String share_phone = sharePhoneEdit.getText().toString();
                        if (textUtil.isEmptyString(share_phone)) {
                            Toast.makeText(context, getResources().getString(R.string.share_phone), Toast.LENGTH_SHORT).show();
                            iscorrect = false;
                        } else {
                            if (share_phone.length() != 11) {
                                Toast.makeText(context, getResources().getString(R.string.correct_share_phone), Toast.LENGTH_SHORT).show();
                                iscorrect = false;
                            }
                        }
                    }
                }
            }
        }

        return iscorrect;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels a countdown still running when the screen closes, so the timer stops posting to
        // this handler.
        stopCountdown();
    }
}
