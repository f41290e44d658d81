/*
 * Static string helpers for punctuation stripping, phone and decimal checks, amount and
 * follower-count formatting, clipboard copying and phone masking. Each formatter sets the pattern
 * of the shared static df before formatting, so no call depends on the pattern a previous call
 * left behind.
 */
package com.vallarex.distribution.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

    public static DecimalFormat df = new DecimalFormat();
    public static  DecimalFormat decimalFormat = new DecimalFormat(".0");

    /**
     * 去除特殊字符
     */
    public static String removeSpecial(String str) {
        // Spaces are not in the class, so inner spaces stay and only the ends are trimmed: "a-b!
        // c" becomes "ab c".
        String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？\\-]";//清除掉所有特殊字符
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    public float getTextWidth(Context mContext, String text, int size) {
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(size);
        float textWidth = textPaint.measureText(text);

        return textWidth;
    }

    // 判断手机格式是否正确
    public static boolean isMobiPhoneNum(String phone) {
        // Needs exactly 11 digits, starting with 1 and then a digit from 3 to 9: "13812345678"
        // passes and "12812345678" fails.
        Pattern pattern = Pattern
                .compile("^1(3|4|5|6|7|8|9)\\d{9}$", Pattern.CASE_INSENSITIVE);

        Matcher matcher = pattern.matcher(phone);

        return matcher.matches();
    }

    public static String moneyToString(int money) {
        float f_money = money / 100f;
        // money is in hundredths: 1200 becomes 12.0, a whole number, printed as "12"; 1234 becomes
        // 12.34, printed with one decimal as "12.3".
        if (f_money % 1 == 0) {
            df.applyPattern("0");
        } else {
            df.applyPattern("0.0");
        }
        return df.format(f_money);
    }

    /**
     * 判断是否为最多两位小数的数值
     */
    public static boolean isOnlyPointNumber(String numberStr) {
        // A leading digit is required and the point is optional, so "12." and "3.45" pass while
        // ".5" and "1.234" fail.
        Pattern pattern = Pattern.compile("^\\d+\\.?\\d{0,2}$");
        return pattern.matcher(numberStr).matches();
    }

    public static String moneyMarketToString(int money) {
        df.applyPattern("0.00");
        float f_money = money / 100f;
        return df.format(f_money);
    }

    public static String followCount(Integer more1000) {
        if (more1000 == null)
            return "0";
        else if (more1000 < 1000)
            return more1000 + "";
        else if (more1000 < 10000) {
            // 1500 becomes 1.5, shown with the thousands suffix; the next branch divides by 10000,
            // so 12345 shows as 1.2 with its suffix.
            float f_more = more1000 / 1000f;
            df.applyPattern("0.0千");
            return df.format(f_more);
        } else {
            float f_more = more1000 / 10000f;
            df.applyPattern("0.0万");
            return df.format(f_more);
        }
    }

    public static boolean isNull(String str) {
        if (TextUtils.isEmpty(str) || "null".equalsIgnoreCase(str)) {
            return true;
        }
        return false;
    }

    /******************************************************************
     * 复制文本到剪切板
     */
    public static void copyTextClipboard(String text,Context context){
        //获取剪切板管理器
        ClipboardManager cm = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
        try{
            //设置文本内容到剪切板
            cm.setPrimaryClip(ClipData.newPlainText("Label",text));
            ToastUtil.getInstance(context).showIcon("复制成功");
        }catch (Exception e){
            // Reached when the first attempt throws, for example when cm is null. It retries only
            // with a non-null manager and otherwise shows the failure toast.
            ClipData clipData = ClipData.newPlainText("Label", text);
            if (cm != null) {
                //设置文本内容到剪切板
                cm.setPrimaryClip(clipData);
                ToastUtil.getInstance(context).showIcon("复制成功");
            } else {
                ToastUtil.getInstance(context).showIcon("复制失败");
            }
        }
    }


    /**
     * 隐藏电话中间四位
     */
    public static String hideAllPhoneNum(String phone){
        // Masks the middle four digits of each run of eleven digits: "13812345678" becomes
        // "138****5678". Shorter numbers come back unchanged.
        return phone.replaceAll("(\\d{3})\\d{4}(\\d{4})","$1****$2");
    }

}
