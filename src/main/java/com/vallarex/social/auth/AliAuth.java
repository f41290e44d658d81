/*
 * Runs Alipay authorization on a background task and reports the outcome through the inherited
 * callbacks. The worker thread passes the given auth string to the SDK's authV2 and wraps the
 * returned map in an AuthResult. onPostExecute then accepts it only when the status is "9000" and
 * the code is "200", and hands the auth code and user id on as a User.
 */
package com.vallarex.social.auth;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alipay.sdk.app.AuthTask;
import com.vallarex.social.AuthApi;
import com.vallarex.social.model.User;
import com.vallarex.social.pay.extra.alipay.AuthResult;

import java.util.Map;

public class AliAuth extends AuthApi {

    public AliAuth(Activity act){
        super(act);
    }

    @Override
    public void doOauthVerify(final String authAliInfo){
        AsyncTask task = new AsyncTask<Void,Void,AuthResult>(){
            @Override
            protected AuthResult doInBackground(Void... voids) {
                AuthResult result = null;
                try{
                    AuthTask authTask = new AuthTask(mActivity);
                    Map<String, String> temp = authTask.authV2(authAliInfo, true);
                    result  = new AuthResult(temp,true);
                }catch(Exception e){
                    // This error callback fires on the worker thread, while the success path and
                    // the other error path run on the UI thread in onPostExecute.
                    setErrorCallBack("授权失败");
                }
                return result;
            }

            @Override
            protected void onPostExecute(AuthResult result){
                // 失败回调已在 doInBackground 中发出
                if (result == null) {
                    return;
                }
                // Both checks must pass; a "9000" status alone is still reported as a failure.
                if((TextUtils.equals(result.getResultStatus(), "9000") && TextUtils.equals(result.getResultCode(), "200"))){
                    setCompleteCallBack(new User(result.getAuthCode(),result.getUserId(),"",""));
                }else{
                    setErrorCallBack("授权失败");
                }
            }
        };
        task.execute();
    }
}
