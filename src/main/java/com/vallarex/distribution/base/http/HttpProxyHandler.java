/*
 * Wraps an HttpInterface implementation in a dynamic proxy that logs the first HttpEntity argument
 * before each call and the returned HttpEntity after it. getProxy stores the target and must run
 * before any proxied call. The handler holds a single target, so a second getProxy on the same
 * handler also redirects proxies made earlier.
 */
package com.vallarex.distribution.base.http;

import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 实现 动态代理 ，统一 日志 拦截
 */
class HttpProxyHandler implements InvocationHandler {

    private Object obj;

    HttpInterface getProxy(Object obj){
        this.obj = obj;
        // The target's class must directly implement HttpInterface, or this cast fails.
        return (HttpInterface) Proxy.newProxyInstance(obj.getClass().getClassLoader(),obj.getClass().getInterfaces(),this);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        doBefore(args);
        //使用反射调用目标对象的方法
        Object mObject= method.invoke(obj,args);
        // Async methods return void, so only sync responses reach doAfter.
        if(null != mObject){
            doAfter((HttpEntity) mObject);
        }
        return mObject;
    }

    private void doBefore(Object[] args){
        for(Object obj : args){
            if(obj instanceof HttpEntity){
                HttpEntity httpEntity = (HttpEntity)obj;
                Log.d("HttpProxy", httpEntity.toString());
                // Only the first HttpEntity argument is logged.
                break;
            }
        }
    }

    private void doAfter(HttpEntity httpEntity){
        Log.d("HttpProxy",httpEntity.toString());
    }
}
