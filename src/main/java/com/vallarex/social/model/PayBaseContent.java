package com.vallarex.social.model;

/**
 * <p/>
 * Description:支付的基类，可以理解成账单实体类
 */
public class PayBaseContent {
}
