/*
 * Second screen of password recovery: the user types the SMS code sent to the phone from the first
 * screen, can ask for a new code after a 60-second countdown, and moves to the third screen on a
 * correct code. A java.util.Timer task decrements the shared count once a second and posts
 * messages to handler, which does all view updates. startCount (re)arms that timer, and checkPhone
 * re-sends the code and restarts it. The resend button's focusable flag doubles as the switch that
 * allows a resend, and the submit button is made unclickable while a code check is in flight.
 */
package com.dravovel.lhyt.findpassword;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravovel.lhyt.R;
import com.dravovel.lhyt.common.CActivity;
import com.dravovel.lhyt.http.HttpClentLinkNet;
import com.dravovel.lhyt.util.DialogShow;
import com.dravovel.lhyt.util.StringUtils;

import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码第二页输入验证码
 */
public class FindPasswordStep2Activity extends CActivity implements View.OnClickListener{
    private EditText fp2_check_num;
    private TextView fp2_hint;
    private Button fp2_check,fp2_step2_but;
    private FindPasswordStep2Activity instants;
    private String phone;
    private ImageView backImg;

    /**
     * At most one timer runs at a time, because startCount cancels the previous one before
     * creating another.
     */
    private Timer timer;
    /**
     * Seconds left before a resend is allowed; written by the timer thread and read by handler
     * when it builds the label.
     */
    private int count;

    public class ResendCountdownTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the timer thread, so it only changes count and leaves view work to handler.
            // With count set to 60 and no initial delay, the first run at once posts 110 with 59
            // left, and the 60th run, about 59 seconds later, reaches 0 and posts 111.
            count--;
            if (count == 0) {
                handler.sendEmptyMessage(111);
            }else{
                handler.sendEmptyMessage(110);
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // 110 refreshes the label with the seconds left, 111 ends the countdown and re-enables
            // resending, and 112 reports a wrong code after sendCheckNum and lets the user submit
            // again.
            if(msg.what==110){
                fp2_check.setText(count+"秒后可重发");
            }else if(msg.what==111){
                fp2_step2_but.setClickable(true);
                fp2_check.setBackgroundResource(R.drawable.check_num_bg1);
                fp2_check.setTextColor(getResources().getColor(R.color.reg_step2_word_color));
                fp2_check.setText("重发验证码");
                // Setting focusable back to true is what lets onClick call checkPhone again.
                fp2_check.setFocusable(true);
                // timer is non-null here because only a running ResendCountdownTask sends 111.
                timer.cancel();
            }else if(msg.what==112){
                fp2_step2_but.setClickable(true);
                DialogShow.showMessage(instants, "验证码不正确");
            }
        }
    };

    @Override
    protected void LoadFram() {
        setContentView(R.layout.findpassword_layout2);
        instants=this;
        phone=getIntent().getStringExtra("phone");
        boolean b=getIntent().getBooleanExtra("fromstep1", false);
        fp2_check=(Button) findViewById(R.id.fp2_check);
        fp2_check.setOnClickListener(this);
        fp2_hint=(TextView) findViewById(R.id.fp2_hint);
        fp2_hint.setText("验证码短信发送至"+phone);
        fp2_check_num=(EditText) findViewById(R.id.fp2_check_num);
        fp2_step2_but=(Button) findViewById(R.id.fp2_step2_but);
        fp2_step2_but.setOnClickListener(this);
        backImg=(ImageView) findViewById(R.id.fp2_back_img);
        backImg.setOnClickListener(this);

        // The countdown starts immediately only when arriving from the first screen, which has
        // just sent a code.
        if(b){
            startCount();
        }
    }

    @Override
    protected void InitView() {}

    @Override
    protected void setId() {}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fp2_back_img:
                finish();
                break;
            case R.id.fp2_check:
                // While the countdown runs the button is not focusable, so taps are ignored.
                if(fp2_check.isFocusable()){
                    checkPhone();
                }
                break;
            case R.id.fp2_step2_but:
                if(fp2_check_num.getText()==null){
                    DialogShow.showMessage(this, "请输入验证码！");
                    return;
                }
                String checkNum=fp2_check_num.getText().toString();
                if(StringUtils.isEmpty(checkNum)){
                    DialogShow.showMessage(this, "请输入验证码！");
                    return;
                }
                // Blocks repeat submissions until the reply arrives; the button is re-enabled on a
                // wrong code, on a network failure, or in toStep3.
                fp2_step2_but.setClickable(false);
                sendCheckNum();
                break;
            default:
                break;
        }
    }

    public void checkPhone(){
        String url=HttpClentLinkNet.getInstants().getCheckPhoneURL();
        AjaxParams params=new AjaxParams();
        params.put("phone", phone);
        params.put("smsType", "1");
        params.put("businessType","2");
        params.put("type","2");
        HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params, new AjaxCallBack() {
            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(Object t) {
                String s=String.valueOf(t);
                if(!StringUtils.isEmpty(s)){
                    try {
                        JSONObject json=new JSONObject(s);
                        String rt=json.getString("rt");
                        String des=json.getString("des");
                        if("1".equals(rt)){
                            // A successfully re-sent code restarts the 60-second wait.
                            startCount();
                        }else{
                            DialogShow.showMessage(instants,des);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                super.onSuccess(t);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    public void sendCheckNum(){
        String url=HttpClentLinkNet.getInstants().getCheckNumURL();
        AjaxParams params=new AjaxParams();
        params.put("phone", phone);
        params.put("code", fp2_check_num.getText().toString());
        params.put("smsType", "1");
        params.put("businessType","2");
        HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params, new AjaxCallBack() {
            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(Object t) {
                String s=String.valueOf(t);
                if(!StringUtils.isEmpty(s)){
                    // The parse helper treats only rt "1" as a valid code; anything else is routed
                    // through handler as message 112.
                    boolean r=FindPasswordParseUtil.parseCheckNumResult(s);
                    if(r){
                        toStep3();
                    }else{
                        handler.sendEmptyMessage(112);
                    }
                }
                super.onSuccess(t);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                DialogShow.showMessage(instants,"发送失败，请重试");
                fp2_step2_but.setClickable(true);
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    public void startCount() {
        fp2_check.setBackgroundResource(R.drawable.check_num_bg2);
        fp2_check.setTextColor(getResources().getColor(R.color.c_535353));
        fp2_check.setFocusable(false);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // count is reset before the new task is scheduled, so the first decrement starts from 60.
        count = 60;
        timer = new Timer();
        timer.schedule(new ResendCountdownTask(), 0, 1000);
    }

    public void toStep3(){
        Intent intent=new Intent(this, FindPasswordStep3Activity.class);
        intent.putExtra("phone", phone);
        startActivity(intent);
        // Restores the submit button so it works if the user comes back to this screen from step
        // three.
        fp2_step2_but.setClickable(true);
    }
}
