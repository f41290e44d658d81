/*
 * Gives the app a single place to raise global events through LiveEventBus, which delivers a
 * posted value to the observers that subscribed under the same string key. Each static helper
 * builds a new AppLiveEvent, copies its arguments into fixed fields (busObject, fromAction, type,
 * position, groupPosition, areaId, towObject), and posts it to one of the key constants declared
 * at the top. No event object is reused between calls, and the class keeps no state of its own.
 * Observers receive only the fields a given helper fills in, so a sender and its receivers must
 * agree on which fields each key carries.
 */
package com.vallarex.distribution.util;

import com.vallarex.distribution.base.http.HttpEntity;
import com.vallarex.distribution.bean.AppLiveEvent;
import com.vallarex.distribution.service.model.PicViewInfo;
import com.vallarex.framework.model.AreaBean;
import com.vallarex.framework.model.CategoryBean;
import com.vallarex.framework.model.CategoryTypeBean;
import com.vallarex.framework.model.GoodsInfoBean;
import com.vallarex.framework.model.MerchantInfoBean;
import com.vallarex.framework.model.OpenTimeBean;
import com.vallarex.framework.model.RecommendBean;
import com.vallarex.framework.model.ShareBean;
import com.vallarex.framework.model.UserAddressBean;
import com.vallarex.framework.model.UserInfoBean;
import com.vallarex.framework.model.map.MapSuggestionBean;
import com.vallarex.framework.model.wallet.WalletMerchantBean;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;

/**
 * App全局事件发送
 */
public class AppBusAction {

    //应用启动主界面
    public static final String APP_MAIN_START = "app_start_main";

    //保存商家二维码图片
    public static final String SAVE_MERCHANT_QRIMAGE = "SAVE_MERCHANT_QRIMAGE";
    //版本检测更新
    public static final String VERSION_UPDATE = "APP_VERSION_UPDATE";
    //推送信息处理
    public static final String APP_SYSTEM_MESSAGE = "app_system.message";
    //推送点击信息处理
    public static final String APP_SYSTEM_CLICK_MESSAGE = "app_system_click.message";
    //和列表相关的回调
    public static final String LIST_SELECT = "list_select";
    //编辑地址
    public static final String EDIT_ADDRESS = "user_address_edit";
    //地址点击
    public static final String ADDRESS_CLICK = "user_address_click";
    //地址选择
    public static final String SELECT_ADDRESS = "map_address_info";
    //刷新用户信息
    public static final String USER_INFO_REFRESH = "user_info_refresh";
    //刷新页面
    public static final String PAGE_REFRESH = "page_refresh";
    //关闭页面
    public static final String USER_CLOSE_PAGE = "user_close_page";
    //删除用户订阅
    public static final String USER_NOTICE_DEL = "user_notice_del";
    //店铺关注
    public static final String MERCHANT_FOLLOW = "merchant_follow";
    //收藏
    public static final String USER_FAV = "user_fav";
    //登录
    public static final String USER_LOGIN = "user_login";
    //手机号检测
    public static final String USER_CHECK_PHONE = "user_check_phone";
    //登出
    public static final String USER_LOGIN_OUT = "user_login_out";
    //上线离线
    public static final String USER_ON_LINE = "user_on_line";
    //商家老板权限刷新
    public static final String MY_MERCHANT_REF = "merchant_refresh";
    //选择地址
    public static final String USER_SELECT_AREA = "user_select_area";
    //拨打电话
    public static final String USER_CALL_PHONE = "user_call_phone";
    //分享
    public static final String USER_SHARE = "user_share";
    //投诉
    public static final String USER_COMPLAINT = "user_complaint";
    //图片大图查看
    public static final String PIC_BIG_VIEW = "pic_big_view";
    //一级分类点击
    public static final String  CATE_VIEW = "cate_view";
    //小分类点击
    public static final String CATE_TYPE_VIEW = "cate_type_view";
    //店铺点击
    public static final String MERCHANT_VIEW = "merchant_info";
    //商品点击
    public static final String GOODS_VIEW = "goods_info";
    //商品、订单查看
    public static final String GOODS_ID_VIEW = "goods_id_info";
    //订阅查看
    public static final String NOTICE_VIEW = "notice_view";
    //首页刷新
    public static final String HOME_REFRESH = "home_refresh";
    //删除项
    public static final String DELETE_ITEM = "delete_item";
    //编辑项
    public static final String EDIT_ITEM = "edit_item";
    //保存数据
    public static final String SAVE_DATA = "save_data_object";
    //保存创建项
    public static final String SAVE_ITEM = "save_item";
    //刷新项
    public static final String REFRESH_ITEM = "refresh_item";
    //修改头像
    public static final String USER_HEAD_EDIT = "user_head_edit";
    //修改昵称
    public static final String USER_NAME_EDIT = "user_name_edit";
    //查看订单
    public static final String MERCHANT_ORDER_INFO = "merchant_order_info";
    //查看钱包
    public static final String MERCHANT_WALLET_LIST = "merchant_wallet_list";
    //商家打烊或者开店
    public static final String MERCHANT_OPEN_TIME = "MERCHANT_OPEN_TIME";
    //订单下单选择地址
    public static final String SELECT_ORDER_ADDRESS = "user_order_address_select";
    //关闭我的商铺
    public static final String CLOSE_MY_MERCHANT = "CLOSE_MY_MERCHANT";
    //查询商品时进行商户类型选择
    public static final String SELECT_GOODS_TYPE = "SELECT_GOODS_TYPE";
    //立减活动修改
    public static final String MERCHANT_REDUCTION = "MERCHANT_REDUCTION";

    /**
     * Sends a reduction-change event on MERCHANT_REDUCTION with the data as a String in busObject;
     * fromAction records which caller posted it, so observers on this shared key can tell whose
     * event arrived.
     */
    public static void saveMerchantReduction(String busObject,String fromAction){
        AppLiveEvent appLiveEvent=new AppLiveEvent();
        appLiveEvent.setFromAction(fromAction);
        appLiveEvent.setBusObject(busObject);
        LiveEventBus.get(MERCHANT_REDUCTION).post(appLiveEvent);
    }

    /**
     * The event carries no fields at all: arrival on VERSION_UPDATE is the whole signal, so
     * receivers must not expect any payload.
     */
    public static void updateAppVersion(){
        AppLiveEvent appLiveEvent=new AppLiveEvent();
        LiveEventBus.get(VERSION_UPDATE).post(appLiveEvent);
    }

    /**
     * The message content travels as a String in busObject, and fromAction names the poster, on
     * APP_SYSTEM_MESSAGE.
     */
    public static void sendAppMessageObject(String busObject,String fromAction){
        AppLiveEvent appLiveEvent=new AppLiveEvent();
        appLiveEvent.setFromAction(fromAction);
        appLiveEvent.setBusObject(busObject);
        LiveEventBus.get(APP_SYSTEM_MESSAGE).post(appLiveEvent);
    }

    /**
     * Unlike sendAppMessageObject, no fromAction is set here, so observers of
     * APP_SYSTEM_CLICK_MESSAGE can only go by busObject.
     */
    public static void sendAppClickMessageObject(String busObject){
        AppLiveEvent appLiveEvent=new AppLiveEvent();
        appLiveEvent.setBusObject(busObject);
        LiveEventBus.get(APP_SYSTEM_CLICK_MESSAGE).post(appLiveEvent);
    }
    /**
     * 保存数据
     * @param busObject
     * @param fromAction
     */
    public static void saveDataObject(String busObject,String fromAction){
        // Posts to SAVE_DATA, not SAVE_ITEM; saveData further down uses SAVE_ITEM with two
        // strings, so the two helpers reach different observers despite their similar names.
        AppLiveEvent appLiveEvent=new AppLiveEvent();
        appLiveEvent.setFromAction(fromAction);
        appLiveEvent.setBusObject(busObject);
        LiveEventBus.get(SAVE_DATA).post(appLiveEvent);

    }

    /**
     * 上线离线
     * @param onLine
     */
    public static void updateOnLine(int onLine){
        // The online flag is put into busObject rather than into the type field, so receivers of
        // USER_ON_LINE read it from busObject.
        AppLiveEvent appLiveEvent=new AppLiveEvent();
        appLiveEvent.setBusObject(onLine);
        LiveEventBus.get(USER_ON_LINE).post(appLiveEvent);
    }

    /**
     * 列表选择
     * @param position
     * @param groupPosition
     * @param fromAction
     */
    public static void listSelect(Integer position,Integer groupPosition,String fromAction){
        // Carries two indices for grouped lists: listSelect(3, 1, "x") posts position 3 inside
        // group 1, tagged "x"; any observer of LIST_SELECT receives it, so fromAction is what
        // separates one list's selection from another's.
        AppLiveEvent appLiveEvent=new AppLiveEvent();
        appLiveEvent.setFromAction(fromAction);
        appLiveEvent.setGroupPosition(groupPosition);
        appLiveEvent.setPosition(position);
        LiveEventBus.get(LIST_SELECT).post(appLiveEvent);
    }

    /**
     * 保存商家打烊或者开店
     * @param openTime
     * @param fromAction
     */
    public static void saveMerchantOpenTime(OpenTimeBean openTime,String fromAction){
        // The OpenTimeBean goes into busObject unchanged, and fromAction tags the sender.
        AppLiveEvent appLiveEvent=new AppLiveEvent();
        appLiveEvent.setFromAction(fromAction);
        appLiveEvent.setBusObject(openTime);
        LiveEventBus.get(MERCHANT_OPEN_TIME).post(appLiveEvent);
    }

    /**
     * 保存商家二维码图片
     * @param urlPath
     * @param fromAction
     */
    public static void saveMerchantQrImage(String urlPath,String fromAction){
        // Only the image URL string is sent on SAVE_MERCHANT_QRIMAGE; any download or saving is
        // left to the observer.
        AppLiveEvent appLiveEvent=new AppLiveEvent();
        appLiveEvent.setFromAction(fromAction);
        appLiveEvent.setBusObject(urlPath);
        LiveEventBus.get(SAVE_MERCHANT_QRIMAGE).post(appLiveEvent);
    }

    /**
     * 选择商品类型列表
     * @param typeBean
     * @param fromAction
     */
    public static void selectGoodsType(CategoryTypeBean typeBean,String fromAction){
        // Posts the chosen CategoryTypeBean on SELECT_GOODS_TYPE, a separate key from
        // CATE_TYPE_VIEW even though cateTypeViewClick sends the same bean type.
        AppLiveEvent appLiveEvent=new AppLiveEvent();
        appLiveEvent.setFromAction(fromAction);
        appLiveEvent.setBusObject(typeBean);
        LiveEventBus.get(SELECT_GOODS_TYPE).post(appLiveEvent);
    }

    /**
     * 关闭商家
     * @param fromAction
     */
    public static void closeMyMerchant(String fromAction){
        // Only fromAction is filled in; the event itself is the request on CLOSE_MY_MERCHANT.
        AppLiveEvent appLiveEvent=new AppLiveEvent();
        appLiveEvent.setFromAction(fromAction);
        LiveEventBus.get(CLOSE_MY_MERCHANT).post(appLiveEvent);
    }
    /**
     * 选择地址
     * @param userAddressBean
     * @param fromAction
     */
    public static void selectOrderAddress(UserAddressBean userAddressBean,String fromAction){
        // Uses SELECT_ORDER_ADDRESS, which differs from SELECT_ADDRESS (map suggestions) and
        // EDIT_ADDRESS, so an order screen listening here does not receive map or edit events.
        AppLiveEvent appLiveEvent=new AppLiveEvent();
        appLiveEvent.setFromAction(fromAction);
        appLiveEvent.setBusObject(userAddressBean);
        LiveEventBus.get(SELECT_ORDER_ADDRESS).post(appLiveEvent);
    }
    /**
     * 地址点击
     * @param fromAction
     * @param type
     * @param position
     */
    public static void addressOnClick(String fromAction,int type,Integer position){
        // Here fromAction comes first among the parameters, unlike most helpers; type and position
        // are passed through as given, and no address object is attached.
        AppLiveEvent appLiveEvent=new AppLiveEvent();
        appLiveEvent.setFromAction(fromAction);
        appLiveEvent.setType(type);
        appLiveEvent.setPosition(position);
        LiveEventBus.get(ADDRESS_CLICK).post(appLiveEvent);
    }

    /**
     * 编辑地址
     * @param fromAction
     * @param userAddressBean
     * @param type
     * @param position
     */
    public static void editAddress(String fromAction,UserAddressBean userAddressBean,int type,Integer position){
        // Sends the full address together with type and position, letting an observer update the
        // matching row, e.g. type 1 at position 2, on EDIT_ADDRESS.
        AppLiveEvent appLiveEvent=new AppLiveEvent();
        appLiveEvent.setFromAction(fromAction);
        appLiveEvent.setBusObject(userAddressBean);
        appLiveEvent.setType(type);
        appLiveEvent.setPosition(position);
        LiveEventBus.get(EDIT_ADDRESS).post(appLiveEvent);
    }

    /**
     * 编辑地址选择
     * @param fromAction
     * @param mapSuggestionBean
     */
    public static void selectMapAddress(String fromAction,MapSuggestionBean mapSuggestionBean){
        // The map suggestion picked by the user travels in busObject on SELECT_ADDRESS.
        AppLiveEvent appLiveEvent=new AppLiveEvent();
        appLiveEvent.setFromAction(fromAction);
        appLiveEvent.setBusObject(mapSuggestionBean);
        LiveEventBus.get(SELECT_ADDRESS).post(appLiveEvent);
    }

    /**
     * 刷新用户信息
     * @param fromAction
     * @param type
     */
    public static void userInfoRefresh(String fromAction,Integer type){
        // Only fromAction and type are set; the refreshed data itself is not carried, so observers
        // of USER_INFO_REFRESH must load it themselves.
        AppLiveEvent appLiveEvent=new AppLiveEvent();
        appLiveEvent.setFromAction(fromAction);
        appLiveEvent.setType(type);
        LiveEventBus.get(USER_INFO_REFRESH).post(appLiveEvent);
    }

    /**
     * 刷新页面
     * @param fromAction
     */
    public static void pageRefresh(String fromAction){
        // Posts on the same PAGE_REFRESH key as pageListRefresh but without position or busObject,
        // so observers of that key receive both kinds of event and must check these fields to tell
        // them apart.
        AppLiveEvent appLiveEvent=new AppLiveEvent();
        appLiveEvent.setFromAction(fromAction);
        LiveEventBus.get(PAGE_REFRESH).post(appLiveEvent);
    }
    public static void pageListRefresh(String fromAction,int position,Object obj){
        // List variant of pageRefresh: the position and an arbitrary object go with the event,
        // e.g. position 4 plus the updated item.
        AppLiveEvent appLiveEvent=new AppLiveEvent();
        appLiveEvent.setFromAction(fromAction);
        appLiveEvent.setPosition(position);
        appLiveEvent.setBusObject(obj);
        LiveEventBus.get(PAGE_REFRESH).post(appLiveEvent);
    }

    /**
     * 关闭页面
     * @param fromAction
     */
    public static void closePage(String fromAction){
        // Only fromAction is set on USER_CLOSE_PAGE.
        AppLiveEvent appLiveEvent=new AppLiveEvent();
        appLiveEvent.setFromAction(fromAction);
        LiveEventBus.get(USER_CLOSE_PAGE).post(appLiveEvent);
    }
    /**
     * 删除订阅消息
     * @param groupPosition
     * @param messageId
     * @param position
     * @param fromAction
     */
    public static void userNoticeDel(Integer groupPosition,Integer messageId,Integer position,String fromAction){
        // The message id is placed in busObject, while groupPosition and position locate the row
        // to remove, so one event both names the record and its place in a grouped list.
        AppLiveEvent appLiveEvent=new AppLiveEvent();
        appLiveEvent.setBusObject(messageId);
        appLiveEvent.setPosition(position);
        appLiveEvent.setGroupPosition(groupPosition);
        appLiveEvent.setFromAction(fromAction);
        LiveEventBus.get(USER_NOTICE_DEL).post(appLiveEvent);
    }

    /**
     * 关注或取消关注
     * @param user
     * @param action
     */
    public static void followAction(MerchantInfoBean user,int action){
        // No fromAction is set; the follow or unfollow choice travels as an int in type next to
        // the merchant bean.
        AppLiveEvent appLiveEvent=new AppLiveEvent();
        appLiveEvent.setBusObject(user);
        appLiveEvent.setType(action);
        LiveEventBus.get(MERCHANT_FOLLOW).post(appLiveEvent);
    }

    /**
     * 收藏或取消收藏
     * @param goodsInfoBean
     * @param action
     */
    public static void favAction(GoodsInfoBean goodsInfoBean,int action){
        // Same shape as followAction but on USER_FAV: the goods bean goes into busObject and the
        // favourite action into type, with no fromAction.
        AppLiveEvent appLiveEvent=new AppLiveEvent();
        appLiveEvent.setBusObject(goodsInfoBean);
        appLiveEvent.setType(action);
        LiveEventBus.get(USER_FAV).post(appLiveEvent);
    }

    /**
     * 登录结果
     * @param userInfoBean
     * @param fromAction
     */
    public static void loginResultAction(UserInfoBean userInfoBean,String fromAction){
        // The UserInfoBean from the login goes into busObject on USER_LOGIN.
        AppLiveEvent appLiveEvent=new AppLiveEvent();
        appLiveEvent.setBusObject(userInfoBean);
        appLiveEvent.setFromAction(fromAction);
        LiveEventBus.get(USER_LOGIN).post(appLiveEvent);
    }

    /**
     * 手机号检测
     * @param phone
     * @param type
     * @param fromAction
     */
    public static void checkPhone(String phone,int type,String fromAction){
        // The phone number goes into busObject as a String, and type carries the check mode chosen
        // by the caller.
        AppLiveEvent appLiveEvent=new AppLiveEvent();
        appLiveEvent.setFromAction(fromAction);
        appLiveEvent.setBusObject(phone);
        appLiveEvent.setType(type);
        LiveEventBus.get(USER_CHECK_PHONE).post(appLiveEvent);
    }

    /**
     * 登出
     * @param type
     */
    public static void loginOutAction(int type){
        // Only the type value is sent on USER_LOGIN_OUT; no user object accompanies the logout
        // event.
        AppLiveEvent appLiveEvent=new AppLiveEvent();
        appLiveEvent.setType(type);
        LiveEventBus.get(USER_LOGIN_OUT).post(appLiveEvent);
    }

    /**
     * 商家老板界面刷新
     * @param userInfoBean
     */
    public static void merchantRefresh(UserInfoBean userInfoBean){
        // Posts the user bean on MY_MERCHANT_REF without fromAction, so every observer of that key
        // receives it.
        AppLiveEvent appLiveEvent=new AppLiveEvent();
        appLiveEvent.setBusObject(userInfoBean);
        LiveEventBus.get(MY_MERCHANT_REF).post(appLiveEvent);
    }

    /**
     * 选择地址
     * @param areaBean
     * @param fromAction
     */
    public static void userSelectArea(AreaBean areaBean,String fromAction){
        // The picked AreaBean goes into busObject on USER_SELECT_AREA.
        AppLiveEvent appLiveEvent=new AppLiveEvent();
        appLiveEvent.setBusObject(areaBean);
        appLiveEvent.setFromAction(fromAction);
        LiveEventBus.get(USER_SELECT_AREA).post(appLiveEvent);

    }

    /**
     * 拨打电话号码
     * @param phone
     * @param fromAction
     */
    public static void userCallPhone(String phone,String fromAction){
        // Sends the number to dial as a String on USER_CALL_PHONE; placing the call is up to the
        // observer.
        AppLiveEvent appLiveEvent=new AppLiveEvent();
        appLiveEvent.setBusObject(phone);
        appLiveEvent.setFromAction(fromAction);
        LiveEventBus.get(USER_CALL_PHONE).post(appLiveEvent);
    }

    /**
     * 分享界面
     * @param shareBean
     * @param fromAction
     */
    public static void userShare(ShareBean shareBean,String fromAction){
        // The ShareBean goes into busObject unchanged on USER_SHARE.
        AppLiveEvent appLiveEvent=new AppLiveEvent();
        appLiveEvent.setBusObject(shareBean);
        appLiveEvent.setFromAction(fromAction);
        LiveEventBus.get(USER_SHARE).post(appLiveEvent);
    }

    /**
     * 投诉界面
     * @param typeId
     * @param fromAction
     */
    public static void userComplaint(Integer typeId,String fromAction){
        // The complaint type id is placed in busObject, not in type, so receivers of
        // USER_COMPLAINT read it from busObject.
        AppLiveEvent appLiveEvent=new AppLiveEvent();
        appLiveEvent.setBusObject(typeId);
        appLiveEvent.setFromAction(fromAction);
        LiveEventBus.get(USER_COMPLAINT).post(appLiveEvent);
    }

    /**
     * 图片浏览
     * @param list
     * @param pos
     * @param fromAction
     */
    public static void  picBigView(ArrayList<PicViewInfo> list,Integer pos,String fromAction){
        // Sends the whole picture list plus the index to open first, e.g. pos 2 starts the viewer
        // at the third picture.
        AppLiveEvent appLiveEvent=new AppLiveEvent();
        appLiveEvent.setBusObject(list);
        appLiveEvent.setPosition(pos);
        appLiveEvent.setFromAction(fromAction);
        LiveEventBus.get(PIC_BIG_VIEW).post(appLiveEvent);
    }

    /**
     * 一级分类点击
     * @param categoryBean
     * @param areaId
     * @param fromAction
     */
    public static void cateViewClick(CategoryBean categoryBean,Integer areaId,String fromAction){
        // areaId has its own field, so the CategoryBean in busObject and the area it was clicked
        // in reach CATE_VIEW together.
        AppLiveEvent appLiveEvent=new AppLiveEvent();
        appLiveEvent.setBusObject(categoryBean);
        appLiveEvent.setFromAction(fromAction);
        appLiveEvent.setAreaId(areaId);
        LiveEventBus.get(CATE_VIEW).post(appLiveEvent);
    }

    /**
     * 二级分类点击
     * @param categoryTypeBean
     * @param areaId
     * @param fromAction
     */
    public static void cateTypeViewClick(CategoryTypeBean categoryTypeBean,Integer areaId,String fromAction){
        // Same layout as cateViewClick, but for CategoryTypeBean on CATE_TYPE_VIEW.
        AppLiveEvent appLiveEvent=new AppLiveEvent();
        appLiveEvent.setBusObject(categoryTypeBean);
        appLiveEvent.setFromAction(fromAction);
        appLiveEvent.setAreaId(areaId);
        LiveEventBus.get(CATE_TYPE_VIEW).post(appLiveEvent);
    }


    /**
     * 店铺点击
     * @param merchantInfoBean
     * @param fromAction
     */
    public static void merchantViewClick(MerchantInfoBean merchantInfoBean,String fromAction){
        // The clicked MerchantInfoBean goes into busObject on MERCHANT_VIEW.
        AppLiveEvent appLiveEvent=new AppLiveEvent();
        appLiveEvent.setBusObject(merchantInfoBean);
        appLiveEvent.setFromAction(fromAction);
        LiveEventBus.get(MERCHANT_VIEW).post(appLiveEvent);
    }
    /**
     * 商品点击
     * @param goodsInfoBean
     * @param fromAction
     */
    public static void goodsViewClick(GoodsInfoBean goodsInfoBean,String fromAction){
        // Sends the whole GoodsInfoBean on GOODS_VIEW; goodsIdViewClick sends only an id on
        // GOODS_ID_VIEW.
        AppLiveEvent appLiveEvent=new AppLiveEvent();
        appLiveEvent.setBusObject(goodsInfoBean);
        appLiveEvent.setFromAction(fromAction);
        LiveEventBus.get(GOODS_VIEW).post(appLiveEvent);
    }

    /**
     * 商品详细信息、订单详细信息
     * @param goodsId
     * @param fromAction
     */
    public static void goodsIdViewClick(Integer goodsId,String fromAction){
        // Only the Integer id travels in busObject, so an observer of GOODS_ID_VIEW has to fetch
        // the details itself.
        AppLiveEvent appLiveEvent=new AppLiveEvent();
        appLiveEvent.setBusObject(goodsId);
        appLiveEvent.setFromAction(fromAction);
        LiveEventBus.get(GOODS_ID_VIEW).post(appLiveEvent);
    }

    /**
     * 查看订阅信息
     * @param recommendBean
     * @param fromAction
     */
    public static void noticeViewClick(RecommendBean recommendBean,String fromAction){
        // The RecommendBean goes into busObject on NOTICE_VIEW.
        AppLiveEvent appLiveEvent=new AppLiveEvent();
        appLiveEvent.setBusObject(recommendBean);
        appLiveEvent.setFromAction(fromAction);
        LiveEventBus.get(NOTICE_VIEW).post(appLiveEvent);
    }

    /**
     * 首页刷新
     * @param fromAction
     */
    public static void homeRefreshViewClick(HttpEntity entity,int type,String fromAction){
        // Besides fromAction, the HttpEntity goes into busObject and the int type is set, so
        // HOME_REFRESH observers receive all three.
        AppLiveEvent appLiveEvent=new AppLiveEvent();
        appLiveEvent.setFromAction(fromAction);
        appLiveEvent.setType(type);
        appLiveEvent.setBusObject(entity);
        LiveEventBus.get(HOME_REFRESH).post(appLiveEvent);
    }

    /**
     * 刪除项
     * @param position
     */
    public static void deleteItem(int position,String fromAction){
        // Only the list position and sender reach DELETE_ITEM; the item itself is not attached.
        AppLiveEvent appLiveEvent=new AppLiveEvent();
        appLiveEvent.setFromAction(fromAction);
        appLiveEvent.setPosition(position);
        LiveEventBus.get(DELETE_ITEM).post(appLiveEvent);
    }

    /**
     * 编辑项
     * @param position
     */
    public static void editItem(int position,String fromAction){
        // Same shape as deleteItem but on EDIT_ITEM: position plus fromAction.
        AppLiveEvent appLiveEvent=new AppLiveEvent();
        appLiveEvent.setFromAction(fromAction);
        appLiveEvent.setPosition(position);
        LiveEventBus.get(EDIT_ITEM).post(appLiveEvent);
    }

    /**
     * 保存项
     * @param onObject
     * @param towObject
     */
    public static void saveData(String onObject,String towObject,String fromAction){
        // onObject goes into busObject and towObject into its own towObject field, posted on
        // SAVE_ITEM rather than SAVE_DATA.
        AppLiveEvent appLiveEvent=new AppLiveEvent();
        appLiveEvent.setFromAction(fromAction);
        appLiveEvent.setBusObject(onObject);
        appLiveEvent.setTowObject(towObject);
        LiveEventBus.get(SAVE_ITEM).post(appLiveEvent);
    }

    /**
     * 刷新事件
     */
    public static void refreshItem(String fromAction){
        // Only fromAction is set on REFRESH_ITEM.
        AppLiveEvent appLiveEvent=new AppLiveEvent();
        appLiveEvent.setFromAction(fromAction);
        LiveEventBus.get(REFRESH_ITEM).post(appLiveEvent);
    }
    /**
     * 用户头像编辑
     * @param data
     * @param fromAction
     */
    public static void userEditHead(String data,String fromAction){
        // The new avatar data goes as a String in busObject on USER_HEAD_EDIT.
        AppLiveEvent appLiveEvent=new AppLiveEvent();
        appLiveEvent.setFromAction(fromAction);
        appLiveEvent.setBusObject(data);
        LiveEventBus.get(USER_HEAD_EDIT).post(appLiveEvent);
    }

    /**
     *编辑名称
     * @param data
     * @param fromAction
     */
    public static void userEditName(String data,String fromAction){
        // The edited name goes as a String in busObject on USER_NAME_EDIT.
        AppLiveEvent appLiveEvent=new AppLiveEvent();
        appLiveEvent.setFromAction(fromAction);
        appLiveEvent.setBusObject(data);
        LiveEventBus.get(USER_NAME_EDIT).post(appLiveEvent);
    }
    /**
     * 商家订单查看
     * @param data
     * @param fromAction
     */
    public static void merchantOrderInfo(String data,String fromAction){
        // The order data is passed as a String in busObject on MERCHANT_ORDER_INFO.
        AppLiveEvent appLiveEvent=new AppLiveEvent();
        appLiveEvent.setFromAction(fromAction);
        appLiveEvent.setBusObject(data);
        LiveEventBus.get(MERCHANT_ORDER_INFO).post(appLiveEvent);
    }

    /**
     * 商家钱包列表查询
     * @param data
     * @param fromAction
     */
    public static void merchantWalletList(WalletMerchantBean data,String fromAction){
        // The WalletMerchantBean travels in busObject on MERCHANT_WALLET_LIST.
        AppLiveEvent appLiveEvent=new AppLiveEvent();
        appLiveEvent.setFromAction(fromAction);
        appLiveEvent.setBusObject(data);
        LiveEventBus.get(MERCHANT_WALLET_LIST).post(appLiveEvent);
    }

    /**
     * Posts an empty event on APP_MAIN_START; arrival alone is the signal.
     */
    public static void startAppMain(){
        AppLiveEvent appLiveEvent=new AppLiveEvent();
        LiveEventBus.get(APP_MAIN_START).post(appLiveEvent);
    }
}
