/*
 * Holds the dotted string identifiers that other classes reach by field name, one public static
 * String field per operation, with no methods and no instance state. Values use two stems, plain
 * "qd.app." and "ad.qd.app.", and the Chinese comments and star banners group them by feature area
 * only by position. Fields marked final are compile-time constants, and the rest can be reassigned
 * from any class at runtime. Two pairs share identical values, adDeleteinfo with delAdInfo and
 * userInfoModify with userModify, so either name yields the same interned literal.
 */
package com.vallarex.framework.api;

/**
 * No constructor is declared, so Java supplies a public no-argument one; an instance would still
 * hold nothing, because every field is static and read through the class name.
 */
public class ApiManager {
    /**
     * Non-final, so readers get whatever value the field holds when they read it; an assignment
     * anywhere in the program changes it for every later caller.
     */
    public static String bu_cate_merchant_list = "qd.app.life.merchant.list";
    //秒杀分类下拉
    public static String lifeGoodsSeckillCate="qd.app.life.merchant.goods.seckill.cate";
    /**
     * Unlike the merchant list key above, this value carries the "ad." stem, so the two list keys
     * differ in more than their last segment.
     */
    public static String bu_cate_goods_list = "ad.qd.app.life.goods.list";
    /**
     * Being static final with a literal initializer, this is a constant variable: the compiler
     * copies the text into each class that reads it, so changing the value means recompiling those
     * readers too.
     */
    public static final String bu_goods_info = "ad.qd.app.life.goods.info";
    /**
     * Also a compile-time constant, inlined into callers like the goods info key above; the two
     * differ in stem, since this one has no "ad." part.
     */
    public static final String bu_goods_att = "qd.app.life.goods.att";

    /**
     * Final and inlined at compile time; it uses the "ad." stem shared with the goods list and
     * goods info keys.
     */
    public static final String bu_goods_recommend_list = "ad.qd.app.life.recommend.goods.list";

    /**
     * Base key of the area family; the related, structure, search and open keys further down
     * extend the same "qd.app.area." stem with one more segment.
     */
    public static String area_list = "qd.app.area.list";
    //添加用户地址信息
    public static String userAddressAdd="qd.app.user.adress.add";
    //修改用户地址信息
    public static String userAddressEdit="qd.app.user.adress.edit";
    //删除用户地址信息
    public static String userAddressDel="qd.app.user.adress.del";

    //手机验证码
    public static String phone_checkCode="qd.app.user.phone.check.code";
    //校验验证码是否正确
    public static String phone_checkCodeOk="qd.app.user.phone.check.code.ok";

    //删除用户数据
    public static String delUserGuid="qd.app.user.del.outlogin.openid";

    //客服通信列表
    public static String app_custom_service="qd.app.data.custom.service";
    //帮助中心列表
    public static String app_help_list="qd.app.data.help.list";
    /**
     * Sits between the help list and the map search keys and shares the "qd.app.data." stem with
     * the custom service and help list keys above it.
     */
    public static String app_description_list="qd.app.data.descrption.list";
    //地址查询
    public static String map_search_key="qd.app.map.search.key";
    /**
     * One of four area keys that each add a different segment after "qd.app.area.", namely relate,
     * struct, search and open, and each ends in ".list".
     */
    public static String area_relate_list="qd.app.area.relate.list";
    /**
     * The value uses "struct", shorter than the field name, so a text search for the field name's
     * wording will not find the value.
     */
    public static String area_structure_list="qd.app.area.struct.list";
    /**
     * The value ends "search.list" while the field name stops at search, so the two are matched
     * only through this declaration.
     */
    public static String area_search="qd.app.area.search.list";
    /**
     * The field name is used as it stands; the value follows the same "qd.app.area." stem as the
     * three keys above.
     */
    public static String aera_open_list="qd.app.area.open.list";

    //模块图片信息
    public static String app_pic = "qd.app.module.pic.info";
    //配置信息
    public static String app_splash = "qd.app.splash";
    //app版本信息
    public static String app_version = "qd.app.version";
    //图片搜索
    public static String img_search="qd.app.img.search.list";
    //子分类列表
    public static String cate_child_list = "qd.app.cate.child.list";
    //分类列表
    public static String cateList = "qd.app.cate.list";
    //分类类型列表
    public static String cateType = "qd.app.cate.type.list";
    //关键字搜索联想弹窗
    public static String recommend_word_search="qd.app.search.recommend.word";
    //商铺搜索
    public static String yp_search="qd.app.yp.search.list";
    //商品搜索
    public static String goods_search="qd.app.goods.search.list";
    //广告搜索
    public static String ad_search="qd.app.ad.search.list";
    //热搜搜索
    public static String search_host="qd.app.search.hots.words";
    //分类频道
    public static String search_type="qd.app.channel.type";
    /*****************************************广告接口*********************************************/

    //分类信息列表接口
    public static String adInfoList = "ad.qd.app.info.list";
    //后端计算分类每条广告的价格接口
    public static String adComputePrice = "ad.qd.app.compute.price";
    //信息详情
    public static String adInfo = "ad.qd.app.ad.info";
    //删除信息接口
    public static String adDeleteinfo = "ad.qd.app.delete.info";
    //根据信息id查询订单信息
    public static String adOrderByInfoId = "ad.qd.app.query.order.infoid";
    //新增或者修改信息接口
    public static String adInfoSave = "ad.qd.app.info.save";
    //商铺信息
    public static String adYpInfo = "ad.qd.app.yp.info";
    //建议提交
    public static String adProposal = "ad.qd.app.proposal";
    //获取广告列表
    public static String adYpList = "ad.qd.app.yp.list";
    //广告电话列表
    public static String adYpPhoneList = "ad.qd.app.yp.phone.list";
    //发布广告初始化
    public static String adInitRelease = "ad.qd.app.release.init";
    //进入发布广告前初始化
    public static String adGoInitRelease = "ad.qd.app.release.go.init";
    //删除广告接口
    public static String delAdInfo = "ad.qd.app.delete.info";

    /**
     * Differs from adReportProposal further down only by the leading "ad." stem, so the two are
     * distinct strings and equals treats them as different keys.
     */
    public static String reportProposal = "qd.app.proposal.report";
    //微信认证接口
    public static String authWx = "qd.app.wxpay.auth.authorize";
    //微信和支付宝认证后的解除绑定接口
    public static String unBindAuth = "qd.app.pay.auth.unbind";
    //支付宝认证接口
    public static String authAli = "qd.app.alipay.auth.authorize";
    //获取支付宝授权appKey,用于对支付宝认证签名
    public static String authAliAppKey = "qd.app.order.ali.appid.key";
    //app注册建立模块
    public static String appRegister = "qd.app.register";
    //app注销模块
    public static String appUnRegister = "qd.app.unRegister";
    /**
     * Final, unlike the add, edit and delete address keys earlier, so this list key alone is
     * inlined at compile time while those three are read at runtime.
     */
    public static final String user_address_list = "qd.app.user.adress.list";
    //信息修改 qd.app.user.modify
    public static final String userInfoModify = "qd.app.user.modify";
/**********************************商圈相关接口******************************************************************/
    public static String home_cate_recommend="qd.app.home.cate.recommend";
    /**
     * Starts the business-area block; the merchant, place and life keys here extend "qd.app.life."
     * while the home keys use "qd.app.home".
     */
    public static String merchant_info="qd.app.life.merchant.info";
    /**
     * The value nests "place.cate.recommend" under the life stem and ends in ".list", one segment
     * longer than the life recommend key below.
     */
    public static String place_cate_recommend="qd.app.life.place.cate.recommend.list";
    /**
     * Shorter sibling of the place key above; both contain "cate.recommend" but only that one ends
     * in ".list".
     */
    public static String life_cate_recommend="qd.app.life.cate.recommend";
    /**
     * Shares the "qd.app.life.merchant." stem with the merchant info key; only the tail differs.
     */
    public static String merchant_goods_list="qd.app.life.merchant.goods.list";
    /**
     * Belongs to the order stem rather than the life stem, though it sits in the business-area
     * block.
     */
    public static String order_memo_recommend="qd.app.order.memo.recommend.list";
    /**
     * The value is under "qd.app.merchant." with no "life" segment, unlike the merchant info key
     * two lines up.
     */
    public static String merchant_search="qd.app.merchant.search.list";
    /**
     * Uses the "recommender" ending, whereas the cate keys above end in "recommend".
     */
    public static String home_notice_recommender="qd.app.home.notice.recommender";
    /**
     * The value joins "hometop" into one segment, while the notice key above keeps "home" and
     * "notice" apart, so the two do not share a "qd.app.home." prefix.
     */
    public static String home_top_recommender="qd.app.hometop.recommender";
    //订单商品快递
    public static String orderExpressGoods="qd.app.order.goods.express";
    //通知列表查询
    public static String noticeUserAll="qd.app.user.notice.all";
    //已读修改状态
    public static String noticeUserRead="qd.app.user.notice.read";
    //消息删除
    public static String noticeUserDel="qd.app.user.notice.del";

    /**
     * Fourth key under "qd.app.user.notice."; the all, read and del keys above and the type list
     * key below share that stem.
     */
    public static String noticeNoLogin="qd.app.user.notice.noLogin";
    //消息列表类型
    public static String noticeListType="qd.app.user.notice.type.lst";

    //外卖接口
    //提交线上商户注册信息接口
    public static String userMerchantEdit="qd.app.life.merchant.yp.edit";
    //商户信息编辑接口
    public static String lifeMerchantEdit="qd.app.life.merchant.edit";
    /**
     * Final, so its value is inlined into callers, unlike the neighbouring merchant edit keys,
     * which are read at runtime.
     */
    public static final String user_onLine_edit="qd.app.life.user.online.edit";
    //自动接单设置
    public static String userMerchantAutoOrder="qd.app.life.merchant.auto.order";
    /**
     * Uses the "qd.app.user." stem rather than the "qd.app.life.merchant." stem of the surrounding
     * merchant goods keys.
     */
    public static String userMerchantGoodsList="qd.app.user.goods.list";
    //商户电话查询
    public static String lifeMerchantPhone="qd.app.life.merchant.phone.query";
    //修改或新增商品
    public static String lifeMerchantGoodsUpdate="qd.app.life.merchant.goods.update";
    //删除商品
    public static String lifeMerchantGoodsDelete="qd.app.life.merchant.goods.delete";
    //新增商品
    public static String lifeMerchantGoodsAdd="qd.app.life.merchant.goods.add";
    //商户的商品属性信息
    public static String lifeMerchantGoodsType="qd.app.life.merchant.goods.type";
    //商品属性关联数据
    public static String lifeMerchantGoodsTypeList="qd.app.life.goods.type.list";
    //外卖商品
    public static String lifeMerchantGoodsFood="qd.app.life.merchant.goods.food";
    //外卖接口结束

    //商户动态
    public static String lifeMerchantDynameicMe="qd.app.life.merchant.dynameic.me.list";
    /**
     * The value spells the segment "dynameic", matching the listing key above it, and the text is
     * used exactly as written.
     */
    public static String merchantDynameicAdd="qd.app.life.merchant.dynameic.add";
    /**
     * Pairs with the add key above; both end in a verb after the same "dynameic" segment.
     */
    public static String merchantDynameicDel="qd.app.life.merchant.dynameic.del";
    /**
     * The value spells "dynamic", unlike the two keys above, so it does not share their
     * "qd.app.life.merchant.dynameic" prefix.
     */
    public static String merchantDynamic="qd.app.life.merchant.dynamic";
    //商户营业状态
    public static String lifeMerchantOpenState="qd.app.life.merchant.open.state";
    //外卖商家订单接口start
    public static String orderMerchantConfirm="qd.app.order.goods.confirm";
    /**
     * Shares "qd.app.order.goods." with the confirm, info and cancel keys nearby; only the final
     * verb tells them apart.
     */
    public static String orderRefuse="qd.app.order.goods.refuse";
    /**
     * Same order goods stem as the refuse key above, ending in "delete".
     */
    public static String orderGoodsDelete="qd.app.order.goods.delete";
    //订单商品详情
    public static String orderGoodsInfo="qd.app.order.goods.info";
    //用户注销
    public static final String userOff="qd.app.user.off";
    //用户订单数量
    public static String orderUserCount="qd.app.order.user.goods.count";
    //用户确认订单
    public static String orderUserConfirm="qd.app.order.user.confirm";
    //用户订单列表
    public static String orderUserList="qd.app.order.user.goods.list";
    //取消订单
    public static String orderCancel="qd.app.order.goods.cancel";
    //外卖商家订单接口end
    //商家入驻
    public static String lifeMerchantEnter="qd.app.life.merchant.enter";
    /**
     * The value sits under "qd.app.user.", while the enter key just above uses
     * "qd.app.life.merchant."; both end in "enter".
     */
    public static String myMerchantEnter="qd.app.user.merchant.enter.info";
    /**
     * Reuses the "yp.info" ending of adYpInfo but under the plain stem, so the two strings differ.
     */
    public static String myMerchantYpInfo="qd.app.user.yp.info";

    /**
     * Shares the "qd.app.life.merchant." stem with the goods init key below it.
     */
    public static String lifeMerchantTypeGoodsList="qd.app.life.merchant.type.goods.list";
    /**
     * Companion to the type goods list key above; the segments after the merchant stem differ.
     */
    public static String lifeMerchantGoodsInit="qd.app.life.merchant.goods.init";
    //商品属性修改
    public static String merchantGoodsAttUpdate="qd.app.life.merchant.goods.att.update";
    //商户扩展信息
    public static String merchantExtend="qd.app.merchant.extend.info";
    //商户账户信息
    public static String merchantAccountInfo="qd.app.merchant.account.info";
    //商户账户信息提现
    public static String merchantWithdraw="qd.app.merchant.account.cash";
    //商户账户信息提现流程记录
    public static String merchantWithdrawHistory="qd.app.merchant.account.cash.history";
    //商户订单数量
    public static String orderMerchantCount="qd.app.order.merchant.goods.count";
    //商户订单列表
    public static String orderMerchantList="qd.app.order.merchant.goods.list";

    //数据统计相关 统一的统计接口地址
    //商户资金流水汇总
    public static String walletMerchantTotal="qd.app.wallet.merchant.total";
    //今日资金流水
    public static String walletMerchantToday="qd.app.wallet.merchant.today.total";
    //月资金流水
    public static String walletMerchantMonth="qd.app.wallet.merchant.month.total";
    //每月资金流水 分组
    public static String walletMerchantMonthGroup="qd.app.wallet.merchant.month.group";

    //零工/服务订单接口
    //pick订单数
    public static String pickOrderCount="qd.app.pick.order.count";
    //取消 删除订单
    public static String pickOrderDel="qd.app.pick.order.del";
    //员工确认送达
    public static String pickOrderDelivered="qd.app.pick.order.delivered";
    //扫码确认送达
    public static String pickOrderDeliveredQr="qd.app.pick.order.delivered.qr";
    //零工/服务订单列表
    public static String pickOrderList="qd.app.pick.order.list";
    //零工/服务订单详情
    public static String pickOrderInfo="qd.app.pick.order.info";
    //员工个人今日资金流水
    public static String walletPersonToday="qd.app.wallet.person.today.total";
    //员工个人月资金流水
    public static String walletPersonMonth="qd.app.wallet.person.month.total";
    //员工个人资金流水汇总
    public static String walletPersonTotal="qd.app.wallet.person.total";
    //商户员工今日资金流水
    public static String walletMerchantPersonToday="qd.app.wallet.merchant.person.today.total";
    //商户员工月资金流水
    public static String walletMerchantPersonMonth="qd.app.wallet.merchant.person.month.total";
    //员工个人今日订单流水
    public static String walletPersonOrderToday="qd.app.wallet.person.order.today.list";
    //员工个人每月资金
    public static String walletPersonOrderMonth="qd.app.wallet.person.order.month.list";
    //员工个人每日资金
    public static String walletPersonOrderDay="qd.app.wallet.person.order.day.list";
    //商户今日资金流水
    public static String walletMerchantOrderToday="qd.app.wallet.merchant.order.today.list";
    //商户每月资金流水
    public static String walletMerchantOrderMonth="qd.app.wallet.merchant.order.month.list";

    //抢单
    public static String pickOrderSnatch="qd.app.pick.order.snatch";
    //订单送出
    public static String pickOrderSent="qd.app.pick.order.sent";
    //商户零工订单列表
    public static String pickOrderMerchantList="qd.app.pick.order.merchant.list";

    //待支付订单详情
    public static String pickOrderNewInfo="qd.app.pick.order.new.info";
    //零工/服务未支付订单确认支付
    public static String pickOrderPay="qd.app.pick.order.pay";

    //订单指派
    public static String pickOrderAssignment="qd.app.pick.order.assignment";

    //员工退回订单
    public static String pickReturnOrder="qd.app.pick.order.person.return";

    //通知相应人员
    public static String pickMerchantNoticePerson="qd.app.pick.order.merchant.notice.person";
    /**
     * Shares "qd.app.pick.order." with the other pick keys in this block.
     */
    public static String pickOrderComplete="qd.app.pick.order.complete";
    /**
     * Inserts "merchant" before "confirm", unlike the other pick keys, which end directly in their
     * verb.
     */
    public static String pickConfirmOrder="qd.app.pick.order.merchant.confirm";
    //零工/服务接口结束

    public static String lifeMerchantIsBook="qd.app.life.merchant.isbook.list";

    /**
     * Three wallet keys share "qd.app.user.merchant.order.account.expend": this one adds ".sum",
     * the group list key uses the bare stem, and the detail key adds ".more".
     */
    public static String merchantWalletTotal="qd.app.user.merchant.order.account.expend.sum";
    //商圈钱包账单明细汇总--
    public static String merchantWalletGroupList="qd.app.user.merchant.order.account.expend";
    //商圈资金流水明细
    public static String merchantWalletDetailList="qd.app.user.merchant.order.account.expend.more";
    //商户订单合作人员统计
    public static String partnersStatistics="qd.app.life.user.partener.statistics";
    /**
     * Placed after the statistics key, but its value stays under "qd.app.pick.order." with
     * "book.merchant.list" as the tail.
     */
    public static String pickBookMerchantOrderList="qd.app.pick.order.book.merchant.list";
    //合作人列表
    public static String userMerchantPersonList="qd.app.life.merchant.person.list";
    /**
     * Extends the "qd.app.life.merchant.person." stem of the list key above with "add".
     */
    public static String userMerchantPersonAdd="qd.app.life.merchant.person.add";
    /**
     * Same stem as the add key above, ending in "del".
     */
    public static String userMerchantPersonDel="qd.app.life.merchant.person.del";
    //返回商品尺寸接口
    public static String lifeMerchantGoodsSizeByType="qd.app.life.merchant.googs.type.size";
    //商品分类类型列表
    public static String lifeMerchantCateType="qd.app.life.merchant.cate.type.list";
    //处理商品颜色属性
    public static String lifeMerchantCateTypeColor="qd.app.life.merchant.cate.type.color";
    /**
     * Built from the color key above plus ".add".
     */
    public static String lifeMerchantCateTypeColorAdd="qd.app.life.merchant.cate.type.color.add";
    /**
     * Built from the color key above plus ".del", alongside the add variant.
     */
    public static String lifeMerchantCateTypeColorDel="qd.app.life.merchant.cate.type.color.del";
    //处理商品尺寸属性
    public static String lifeMerchantCateTypeSize="qd.app.life.merchant.cate.type.size";
    /**
     * Built from the size key above plus ".add", mirroring the color variants.
     */
    public static String lifeMerchantCateTypeSizeAdd="qd.app.life.merchant.cate.type.size.add";
    /**
     * Built from the size key above plus ".del".
     */
    public static String lifeMerchantCateTypeSizeDel="qd.app.life.merchant.cate.type.size.del";
    //处理商品关联属性
    public static String lifeMerchantPickType="qd.app.life.merchant.pick.type.add";
    //商户图片列表
    public static String lifeMerchantPicList="qd.app.life.merchant.pic.list";
    //商户图片
    public static String lifeMerchantPic="qd.app.life.merchant.pic";
    //筛选条件
    public static String lifeShopFilterBeanList="qd.app.life.shop.filter.list";
    /**
     * Goods-side filter key; the shop filter key above differs by "shop" versus "goods" in the
     * value.
     */
    public static String lifeFilterBeanList="qd.app.life.goods.filter.list";
    /**
     * Drops the "goods" or "shop" segment used by the two filter keys above.
     */
    public static String lifeFilterDataList="qd.app.life.filter.data.list";

    /**
     * Shares "qd.app.life.recommend." with the data key below; the two differ only in "cate"
     * versus "data".
     */
    public static String life_recommend_cate_list="qd.app.life.recommend.cate.list";
    /**
     * Sibling of the cate key above with the same stem.
     */
    public static String life_recommend_data_list="qd.app.life.recommend.data.list";
    //用户信息
    public static String userInfo="qd.app.user.info";
    //用户信息列表
    public static String userInfoList="ad.qd.app.user.info.list";
    //用户登录
    public static String userLogin="qd.app.user.pick.login";
    //user_modify qd.app.user.modify
    public static String userModify="qd.app.user.modify";
    //地图接口
    public static String search_geocoder_location_adress="qd.app.map.search.location.adress";
    //商户关闭
    public static final String userMerchantOff="qd.app.user.merchant.off";
    //订单支付
    public static String goodsOrderPay="qd.app.order.me.pay";
    //广告订单支付
    public static String orderAdPay="qd.app.order.ad.pay";
    //订单优惠券码
    public static String orderCoupon="qd.app.order.me.coupon.code";
    //后台商户信息
    public static String lifeMerchantMeInfo="ad.qd.app.admin.merchant.info";
    //审核信息保存接口
    public static String adminEditMerchant="qd.app.admin.merchant.edit";
    //后台商户列表接口
    public static String adminMerchantList="ad.qd.app.admin.merchant.list";
    //后台审核商品列表接口
    public static String adminGoodsList="ad.qd.app.admin.goods.list";
    //审核商品接口
    public static String adminAuditGoods="ad.qd.app.admin.audit.goods";
    //发布分类
    public static String merchantCate="qd.app.life.realse.cate";
    //广告举报
    public static String adReportProposal="ad.qd.app.proposal.report";
    //用户投诉反馈申请
    public static String report_user_complaint="qd.app.complaint.report";
    //用户关注商户列表
    public static String userMerchantFollowList="qd.app.user.sub.merchant.list";
    /**
     * The value places "user" before "merchant" under the life stem and ends in "qr".
     */
    public static String userMerchantQrcode="qd.app.life.user.merchant.qr";


    /**
     * Shares "qd.app.goods.order." with the calculate key below, while the create key uses a
     * different stem; nothing here ties the three together or sets an order.
     */
    public static String goodsOrderInit="qd.app.goods.order.init";
    /**
     * Same stem as the init key above, ending in "calculate".
     */
    public static String goodsOrderCalculate="qd.app.goods.order.calculate";
    /**
     * The value is "qd.app.order.goods.add", so it falls under the order goods stem, not the
     * "qd.app.goods.order." stem of the two keys above.
     */
    public static String goodsOrderCreate="qd.app.order.goods.add";

    //商品类型
    public static String userMerchantGoodsTypeList="qd.app.user.goods.type.list";
    /**
     * Adds ".add" to the "qd.app.user.goods.type." stem of the list key above.
     */
    public static String userMerchantGoodsTypeAdd="qd.app.user.goods.type.add";
    /**
     * Same stem as the add key, ending in "edit".
     */
    public static String userMerchantGoodsTypeEdit="qd.app.user.goods.type.edit";
    /**
     * Same stem as the add and edit keys, ending in "del".
     */
    public static String userMerchantGoodsTypeDel="qd.app.user.goods.type.del";
    //用户收藏商品
    public static String userFavFun="qd.app.user.fav.foods";
    //用户收藏店铺
    public static String userSubFun="qd.app.user.sub.merchant";
    //用户收藏商品列表
    public static String userGoodsFavList="qd.app.user.fav.foods.list";
    //用户通知消息
    public static String userNoticeMessage="qd.app.life.user.notice.message";
    //秒杀商品保存
    public static String lifeMerchantGoodsseckillSave="qd.app.life.merchant.goods.seckill.save";
    //秒杀列表
    public static String merchantGoodssekillList="qd.app.life.merchant.goods.seckill.list";
    //秒杀可订列表
    public static String userSeckillList="qd.app.user.seckill.list";
    //删除秒杀商品
    public static String userSeckillDel="qd.app.user.seckill.del";
    /**
     * Under the "qd.app.cart." stem, the only key in the class to use it.
     */
    public static String shoppingCartMerchant="qd.app.cart.merchant.goods.calulate";
    /**
     * The last segment is mixed-case "addUpdate"; String equals is case-sensitive, so a lowercase
     * copy would be a different key.
     */
    public static String marketAddUpdate="qd.app.life.merchant.market.addUpdate";
    //编辑-查看-营销
    public static String merchantMarketListInfo="qd.app.life.merchant.market.list.info";
    /**
     * Shares "qd.app.life.merchant.market." with the add, list and delete keys around it.
     */
    public static String marketInfo="qd.app.life.merchant.market.info";
    //商户订单管理商品查询
    public static String userMerchantGoodsInfo="qd.app.user.goods.info";
    //店铺首页营销
    public static String merchantMarketList="qd.app.life.merchant.market.list";
    /**
     * Ends in "delete", whereas the market add key uses "addUpdate"; both share the market stem.
     */
    public static String marketDel="qd.app.life.merchant.market.delete";
    //货源广场模块
    public static String goodsReleaseProxy="qd.app.goods.release.proxy";
    /**
     * Adds ".compute" to the release proxy key above, so that key's value is a prefix of this one.
     */
    public static String goodsProxyComputePrice="qd.app.goods.release.proxy.compute";
    /**
     * Uses "qd.app.user.proxy.goods.", shared with the pay and refund keys on the next two lines.
     */
    public static String proxyGoodsInfo="qd.app.user.proxy.goods.info";
    /**
     * Same proxy goods stem as the info key above, ending in "pay".
     */
    public static String proxyGoodsPay="qd.app.user.proxy.goods.pay";
    /**
     * Same proxy goods stem, ending in "refund".
     */
    public static String proxyGoodsRefund="qd.app.user.proxy.goods.refund";
    /**
     * Extends the "qd.app.user.modify" value shared by userInfoModify and userModify with ".area",
     * so that value is a prefix of this one.
     */
    public static String userUpdateArea="qd.app.user.modify.area";
    /**
     * The refund message key two lines down is this value plus ".message".
     */
    public static String orderUserRefund="qd.app.order.user.refund";
    /**
     * Under the life user stem, like the online edit and merchant QR keys.
     */
    public static String userUploadLocation="qd.app.life.user.upload.location";
    /**
     * Extends the user refund key above with ".message".
     */
    public static String orderUserRefundMessage="qd.app.order.user.refund.message";

}
