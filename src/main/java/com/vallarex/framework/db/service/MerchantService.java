package com.vallarex.framework.db.service;

import com.alibaba.fastjson.JSON;
import com.vallarex.framework.db.DBMaster;
import com.vallarex.framework.db.bean.MerchantInfo;
import com.vallarex.framework.db.dao.MerchantInfoDao;
import com.vallarex.framework.model.MerchantInfoBean;

import java.util.List;

/**
 * Keeps the signed-in user's merchant as one row holding the whole MerchantInfoBean as JSON, the
 * way UserInfoService keeps the user.
 */
public class MerchantService {

    private MerchantInfoDao merchantInfoDao;

    public MerchantService() {
        merchantInfoDao = DBMaster.getDBEncryption().getMerchantInfoDao();
    }

    /**
     * 保存商家信息
     * Replaces the stored merchant, so only the latest one is kept.
     * @param merchantInfo
     */
    public void saveMerchant(MerchantInfoBean merchantInfo) {
        // A null bean leaves the stored merchant as it is rather than clearing it.
        if (merchantInfo == null) {
            return;
        }
        MerchantInfo info = new MerchantInfo();
        info.setJson(JSON.toJSONString(merchantInfo));
        // Deleting first keeps at most one row. The two calls are separate, so an insert that
        // throws leaves no merchant stored.
        merchantInfoDao.deleteAll();
        merchantInfoDao.insert(info);
    }

    /**
     * 获取商家信息
     * @return the stored merchant, or null when none is stored
     */
    public MerchantInfoBean getMerchantInfo() {
        // Takes the row with the highest id, in case more than one was ever stored.
        List<MerchantInfo> list = merchantInfoDao.queryBuilder()
                .orderDesc(MerchantInfoDao.Properties.Id).limit(1).list();
        if (list.size() > 0) {
            return JSON.parseObject(list.get(0).getJson(), MerchantInfoBean.class);
        }
        return null;
    }

    /**
     * 删除商家信息
     */
    public void deleteMerchant() {
        merchantInfoDao.deleteAll();
    }
}
