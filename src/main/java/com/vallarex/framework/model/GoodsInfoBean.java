/*
 * Carries one goods item between layers: identity, merchant, pricing, pictures, flags and nested
 * beans for ratio, seckill, category and attribute data. All members are plain accessors with no
 * validation or derived values, so any link between fields, such as between price and
 * goodsShowPrice, is kept by callers rather than here. Every field starts null, including the
 * Integer flags, and lists and nested beans are shared by reference rather than copied.
 * Serializing an instance succeeds only if each nested bean type is itself serializable.
 */
package com.vallarex.framework.model;

import java.io.Serializable;
import java.util.List;

/**
* @ClassName: GoodsInfoBean.java
* @Description: 商品信息
*
*/
public class GoodsInfoBean implements Serializable {

	private static final long serialVersionUID = 2737165288792075436L;
	
	private Integer goodsId;
	
	private String goodsName;
	
	private Integer merchantId;

	private String pic;

	private String intro;
	
	/**
	 * Integer rather than int, so a missing price stays null; unboxing it into an int throws
	 * NullPointerException.
	 */
	private Integer price;
	
	private Integer discount;
	
	/**
	 * A string form kept apart from price; setting one never updates the other.
	 */
	private String goodsShowPrice;
	
	private String originalShowPrice;
	
	private AreaBean areaBean;

	private List<ImageBean> lstInfoPic;

	private MerchantInfoBean merchantInfoBean;
	
	//商品数量
	private Integer nums;
	
	//1是商家添加，2是微信添加
	private Integer typeId;

	//1.正常 2.删除
	private Integer isDelete;
	
	//定制商品id
	private Integer ccId;
	
	//定制商品名称
	private String customeName;
	
	//分享的记录
	private ShareBean shareBean;
	
	//排序
	private Integer cseq;
	
	//商品封面
	private ImageBean coverPic;
	
	//组合商品结构
	private List<ContentBean> lstContent;
	
	
	/**
	 * One ratio bean per goods item; GoodsRatioBean carries its own goodsId, and nothing here
	 * checks that it matches this item's goodsId.
	 */
	private GoodsRatioBean goodsRatio;
	
	//商品类别
	private LifeTypeBean goodsType;
	
	//是否使用属性规格
	private Integer ifAtt;
	
	//商品秒杀信息
	private GoodsSeckillBean goodsSeckill;
	
	//是否审核
	private Integer ifAudit;
	
	//商品分类
	private CategoryTypeBean cateTypeBean;
	
	//商品属性规格
	private GoodsAttribute goodsAttribute;
	
	//是否收藏
	private Integer isFav;
	
	//打包费
	private Integer packingPrice;
	/**
	 * Text counterpart of packingPrice; the two are set independently, so a caller that changes
	 * one must also set the other.
	 */
	private String showPackingPrice;
	
	
	public Integer getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(Integer goodsId) {
		this.goodsId = goodsId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public Integer getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(Integer merchantId) {
		this.merchantId = merchantId;
	}

	/**
	 * A plain string, separate from the ImageBean in coverPic and from the lstInfoPic list; no
	 * code here keeps these three consistent.
	 */
	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public Integer getPrice() {
		return price;
	}

	public void setPrice(Integer price) {
		this.price = price;
	}

	public Integer getDiscount() {
		return discount;
	}

	public void setDiscount(Integer discount) {
		this.discount = discount;
	}

	public String getGoodsShowPrice() {
		return goodsShowPrice;
	}

	public void setGoodsShowPrice(String goodsShowPrice) {
		this.goodsShowPrice = goodsShowPrice;
	}

	public String getOriginalShowPrice() {
		return originalShowPrice;
	}

	public void setOriginalShowPrice(String originalShowPrice) {
		this.originalShowPrice = originalShowPrice;
	}

	public AreaBean getAreaBean() {
		return areaBean;
	}

	public void setAreaBean(AreaBean areaBean) {
		this.areaBean = areaBean;
	}

	/**
	 * Returns the stored list itself, so adding or removing entries through it changes this bean.
	 */
	public List<ImageBean> getLstInfoPic() {
		return lstInfoPic;
	}

	public void setLstInfoPic(List<ImageBean> lstInfoPic) {
		this.lstInfoPic = lstInfoPic;
	}


	public MerchantInfoBean getMerchantInfoBean() {
		return merchantInfoBean;
	}

	public void setMerchantInfoBean(MerchantInfoBean merchantInfoBean) {
		this.merchantInfoBean = merchantInfoBean;
	}

	public Integer getNums() {
		return nums;
	}

	public void setNums(Integer nums) {
		this.nums = nums;
	}

	public Integer getTypeId() {
		return typeId;
	}

	public void setTypeId(Integer typeId) {
		this.typeId = typeId;
	}

	/**
	 * May return null when never set; compare it with a boxed value via equals, because unboxing
	 * null throws NullPointerException.
	 */
	public Integer getIsDelete() {
		return isDelete;
	}

	public void setIsDelete(Integer isDelete) {
		this.isDelete = isDelete;
	}

	public Integer getCcId() {
		return ccId;
	}

	public void setCcId(Integer ccId) {
		this.ccId = ccId;
	}

	public String getCustomeName() {
		return customeName;
	}

	public void setCustomeName(String customeName) {
		this.customeName = customeName;
	}

	public ShareBean getShareBean() {
		return shareBean;
	}

	public void setShareBean(ShareBean shareBean) {
		this.shareBean = shareBean;
	}

	public Integer getCseq() {
		return cseq;
	}

	public void setCseq(Integer cseq) {
		this.cseq = cseq;
	}

	public ImageBean getCoverPic() {
		return coverPic;
	}

	public void setCoverPic(ImageBean coverPic) {
		this.coverPic = coverPic;
	}

	public List<ContentBean> getLstContent() {
		return lstContent;
	}

	public GoodsRatioBean getGoodsRatio() {
		return goodsRatio;
	}

	public void setGoodsRatio(GoodsRatioBean goodsRatio) {
		this.goodsRatio = goodsRatio;
	}

	public LifeTypeBean getGoodsType() {
		return goodsType;
	}

	public void setGoodsType(LifeTypeBean goodsType) {
		this.goodsType = goodsType;
	}

	/**
	 * This setter sits apart from its getter; it stores the given list without copying it.
	 */
	public void setLstContent(List<ContentBean> lstContent) {
		this.lstContent = lstContent;
	}

	/**
	 * Nothing here ties this flag to whether goodsAttribute is set; both are written
	 * independently, and either may be null.
	 */
	public Integer getIfAtt() {
		return ifAtt;
	}

	public void setIfAtt(Integer ifAtt) {
		this.ifAtt = ifAtt;
	}

	public GoodsSeckillBean getGoodsSeckill() {
		return goodsSeckill;
	}

	public void setGoodsSeckill(GoodsSeckillBean goodsSeckill) {
		this.goodsSeckill = goodsSeckill;
	}

	public Integer getIfAudit() {
		return ifAudit;
	}

	public void setIfAudit(Integer ifAudit) {
		this.ifAudit = ifAudit;
	}

	public CategoryTypeBean getCateTypeBean() {
		return cateTypeBean;
	}

	public void setCateTypeBean(CategoryTypeBean cateTypeBean) {
		this.cateTypeBean = cateTypeBean;
	}

	/**
	 * Returns the nested GoodsAttribute by reference, so changing its lists changes this goods
	 * item's attribute data.
	 */
	public GoodsAttribute getGoodsAttribute() {
		return goodsAttribute;
	}

	public void setGoodsAttribute(GoodsAttribute goodsAttribute) {
		this.goodsAttribute = goodsAttribute;
	}

	public Integer getIsFav() {
		return isFav;
	}

	public void setIsFav(Integer isFav) {
		this.isFav = isFav;
	}

	/**
	 * Null when never set; unboxing it for arithmetic throws NullPointerException.
	 */
	public Integer getPackingPrice() {
		return packingPrice;
	}

	public void setPackingPrice(Integer packingPrice) {
		this.packingPrice = packingPrice;
	}

	public String getShowPackingPrice() {
		return showPackingPrice;
	}

	public void setShowPackingPrice(String showPackingPrice) {
		this.showPackingPrice = showPackingPrice;
	}
	
	
	
}
