/*
 * Holds one user message row for transfer and persistence, with a category, a data type and the id
 * of the related data, a title, body, link, image and channel. ALIAS constants give a readable
 * label for each column, and TABLE_ALIAS names the table. The instance fields are reached through
 * plain setters and getters with no checks, so any combination of codes can be stored, including
 * ones that do not match the listed values.
 */
package com.vallarex.framework.model;

import java.io.Serializable;
import java.util.Date;

/**
 * 用户消息表
 */
public class MessageInfoBean implements Serializable {
    /**
     * Fixed stream id of 1; instances serialized earlier deserialize only while this value and
     * compatible fields stay the same.
     */
    private static final long serialVersionUID = 1L;

    /**
     * These labels are static text that the class's own methods never read; they are there for
     * code that needs a readable name per column.
     */
    public final static String ALIAS_MESSAGE_ID = "消息ID";
    public final static String ALIAS_MESSAGE_TYPE = "消息类型。 0 系统消息 1. 通知消息，2. 交易消息 3 互动消息 4活动消息";
    public final static String ALIAS_DATA_TYPE = "数据类型 1．网页，2．商家，3．商品 4.广告，5．新闻，6．每日优惠，7．秒杀，8．通知，9．订单，10 商品推送 11．动态，12．便民";
    public final static String ALIAS_DISP_TYPE = "业务操作类型，1. 详情，2.审核，3.打款";
    public final static String ALIAS_IF_DELETED = "是否删除。0 未删除，1 已删除";
    public final static String ALIAS_CREATE_DT = "创建时间";
    public final static String ALIAS_DATA_ID = "数据ID";
    public final static String ALIAS_TITLE = "消息标题";
    public final static String ALIAS_CONTENT = "消息正文";
    public final static String ALIAS_URL = "h5页面链接地址";
    public final static String ALIAS_PIC = "图片路径";
    public final static String ALIAS_CHANNEL_TYPE = "产商频道类型.1 系统频道 , 2 业务频道";


    /**
     * Static name tied to the table rather than to any instance; changing it affects every reader
     * of the constant.
     */
    public final static String TABLE_ALIAS = "MessageInfo";

    /**
     * 消息ID
     */
    private Integer messageId;
    /**
     * 消息类型。 0 系统消息 1. 通知消息，2. 交易消息 3 互动消息 4活动消息
     */
    private Integer messageType;
    /**
     * 数据类型
     */
    private Integer dataType;
    /**
     * 业务操作类型，1. 详情，2.审核，3.打款
     */
    private Integer dispType;
    /**
     * 是否删除。0 未删除，1 已删除
     */
    private Integer ifDeleted;
    /**
     * 用户类型（1. 普通用户 2 商家用户）
     */
    private Integer userType;
    /**
     * 创建时间
     */
    private Date createDt;
    /**
     * 数据编号，根据data_type来判断id类型
     */
    private String dataId;
    /**
     * 消息标题
     */
    private String title;
    /**
     * 消息正文
     */
    private String content;
    /**
     * h5页面链接地址
     */
    private String url;
    /**
     * 图片路径
     */
    private String pic;
    /**
     * 产商频道类型，1 系统频道，2 业务频道
     */
    private Integer channelType;

    public void setMessageId(Integer messageId) {
        this.messageId = messageId;
    }
    public Integer getMessageId() {
        return messageId;
    }

    public void setMessageType(Integer messageType) {
        this.messageType = messageType;
    }
    public Integer getMessageType() {
        return messageType;
    }

    public void setDataType(Integer dataType) {
        this.dataType = dataType;
    }
    public Integer getDataType() {
        return dataType;
    }

    public void setDispType(Integer dispType) {
        this.dispType = dispType;
    }
    public Integer getDispType() {
        return dispType;
    }

    public void setIfDeleted(Integer ifDeleted) {
        this.ifDeleted = ifDeleted;
    }
    public Integer getIfDeleted() {
        return ifDeleted;
    }

    public void setCreateDt(Date createDt) {
        this.createDt = createDt;
    }
    public Date getCreateDt() {
        return createDt;
    }

    /**
     * Stored as text so that ids of different kinds fit one field; the setter does not check the
     * value against dataType.
     */
    public void setDataId(String dataId) {
        this.dataId = dataId;
    }
    public String getDataId() {
        return dataId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }
    public String getContent() {
        return content;
    }

    public void setUrl(String url) {
        this.url = url;
    }
    public String getUrl() {
        return url;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
    public String getPic() {
        return pic;
    }

    public void setChannelType(Integer channelType) {
        this.channelType = channelType;
    }
    public Integer getChannelType() {
        return channelType;
    }

	/**
	 * Returns the stored code or null, and nothing here restricts it to the values listed in its
	 * field comment.
	 */
	public Integer getUserType() {
		return userType;
	}

	public void setUserType(Integer userType) {
		this.userType = userType;
	}
}
