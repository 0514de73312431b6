/*
 * First screen of password recovery: the user enters a phone number, the code asks the server to
 * send a verification SMS to it, and on success it opens the second screen with that number.
 * onClick rejects an empty field, checkPhone enforces the 11-character length and posts the
 * request, and the callback either calls toStep2 or shows the server's des message. The fromstep1
 * extra tells the second screen that a code was just sent, so it starts its resend countdown at
 * once.
 */
package com.dravovel.lhyt.findpassword;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.dravovel.lhyt.R;
import com.dravovel.lhyt.common.CActivity;
import com.dravovel.lhyt.http.HttpClentLinkNet;
import com.dravovel.lhyt.util.DialogShow;
import com.dravovel.lhyt.util.StringUtils;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码第一页输入手机号
 */
public class FindPasswordStep1Activity extends CActivity implements View.OnClickListener{
    private EditText fp1_phone;
    private ImageView fp1_step1_but,backImg;
    private String userName;
    /**
     * Points to this activity so the anonymous callbacks, where this refers to the callback, can
     * show dialogs on it.
     */
    private FindPasswordStep1Activity instants;

    @Override
    protected void LoadFram() {
        setContentView(R.layout.findpassword_layout1);
        instants=this;
        fp1_phone=(EditText) findViewById(R.id.fp1_phone);
        fp1_step1_but=(ImageView) findViewById(R.id.fp1_step1_but);
        fp1_step1_but.setOnClickListener(this);
        backImg=(ImageView) findViewById(R.id.fp1_back_img);
        backImg.setOnClickListener(this);
    }

    @Override
    protected void InitView() {}

    @Override
    protected void setId() {}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fp1_back_img:
                finish();
                break;
            case R.id.fp1_step1_but:
                // Only emptiness is checked here; the length rule is applied in checkPhone, which
                // shows a toast instead of a dialog.
                if(fp1_phone.getText()==null){
                    DialogShow.showMessage(this,"请输入手机号！");
                    return;
                }
                String p=fp1_phone.getText().toString();
                if(StringUtils.isEmpty(p)){
                    DialogShow.showMessage(this,"手机号码必须为11位数字");
                    return;
                }
                checkPhone();
                break;
            default:
                break;
        }
    }

    public void checkPhone(){
        String url=HttpClentLinkNet.getInstants().getCheckPhoneURL();
        final String phone=fp1_phone.getText().toString();
        // Only the length is checked, not whether the characters are digits.
        if(!StringUtils.isEmpty(phone)&&phone.length()==11){
            AjaxParams params=new AjaxParams();
            params.put("phone", phone);
            params.put("smsType", "1");
            params.put("businessType","2");
            params.put("type","2");
            HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url,params, new AjaxCallBack() {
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
                            // A reply lacking rt or des throws JSONException, which is only
                            // logged, so the user sees nothing and stays on this screen.
                            String rt=json.getString("rt");
                            String des=json.getString("des");
                            if("1".equals(rt)){
                                toStep2();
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
                    // Network failures show a retry message; the user stays here and can tap the
                    // button again.
                    DialogShow.showMessage(instants,"发送失败，请重试");
                    super.onFailure(t, errorNo, strMsg);
                }
            });
        }else{
            Toast.makeText(this,"手机号码必须为11位数字", Toast.LENGTH_LONG).show();
        }
    }

    public void toStep2(){
        Intent intent=new Intent(this, FindPasswordStep2Activity.class);
        // The phone is read from the field again at this point, not taken from the value that was
        // validated.
        intent.putExtra("phone", fp1_phone.getText().toString());
        intent.putExtra("fromstep1", true);   //判断是不是从step1跳转过去
        startActivity(intent);
    }
}
