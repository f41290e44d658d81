/*
 * Stores one cart row per user and merchant in an encrypted greenDAO table, and holds the row's
 * goods as a JSON array of GoodsOrderbean in its goods JSON column. Most methods that change a
 * cart follow the same path. They look up the row for the user and merchant, parse its JSON into a
 * list, and rebuild the list by matching entries on a text key. They then either write the new
 * JSON back with update or delete the row when nothing is left. The key is the goods id plus "&"
 * and the spec id when the spec id is positive, else the goods id plus "&" and the food code when
 * that code is non-empty, else the goods id alone. addGoodsCart is the only method that inserts
 * rows.
 */
package com.vallarex.framework.db.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.vallarex.framework.db.DBMaster;
import com.vallarex.framework.db.bean.ShoppingInfo;
import com.vallarex.framework.db.dao.ShoppingInfoDao;
import com.vallarex.framework.model.GoodsOrderbean;
import com.vallarex.framework.model.MerchantInfoBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class ShoppingInfoService {

    /**
     * Obtained once from the encrypted database in the constructor and shared by every method; the
     * service keeps no other state.
     */
    private ShoppingInfoDao mShoppingInfoDao;

    public ShoppingInfoService() {
        mShoppingInfoDao = DBMaster.getDBEncryption().getShoppingInfoDao();
    }


    /**
     * Returns every cart row of the user, one per merchant, with the newest operate date first; a
     * user with no rows gets an empty list.
     */
    public List<ShoppingInfo> queryUserGoodsCart(Long userId){
        QueryBuilder<ShoppingInfo> qb = mShoppingInfoDao.queryBuilder();
        qb.where(ShoppingInfoDao.Properties.UserId.eq(userId)).orderDesc(ShoppingInfoDao.Properties.OperateDate);
        Query<ShoppingInfo> query = qb.build();
        List<ShoppingInfo> infoList = query.list();
        return infoList;
    }

    /**
     * Reads the single row for the user and merchant pair, or null when there is none; unique()
     * relies on the pair having at most one row.
     */
    public ShoppingInfo queryUserMerchantGoodsCart(Long userId,Integer merchantId){
        QueryBuilder<ShoppingInfo> qb = mShoppingInfoDao.queryBuilder();
        qb.where(qb.and(ShoppingInfoDao.Properties.UserId.eq(userId),ShoppingInfoDao.Properties.MerchantId.eq(merchantId)));
        Query<ShoppingInfo> query = qb.build();
        ShoppingInfo info = query.unique();
        return info;
    }


    /**
     * 更新用户购物车
     * @param shoppingInfo
     */
    public void updateGoodsCart(ShoppingInfo shoppingInfo){
        // An entity without a key has never been stored, so it is ignored rather than passed to
        // update.
        if(shoppingInfo!=null && shoppingInfo.getId()!=null){
            mShoppingInfoDao.update(shoppingInfo);
        }
    }

    /**
     * 清空某个商家购物车
     * @param userId
     */
    public void clearMerchantCart(Long userId,Integer merchantId){

        QueryBuilder<ShoppingInfo> qb = mShoppingInfoDao.queryBuilder();
        qb.where(qb.and(ShoppingInfoDao.Properties.UserId.eq(userId),ShoppingInfoDao.Properties.MerchantId.eq(merchantId)));
        Query<ShoppingInfo> query = qb.build();

        // Removes the whole row for the pair by its key without reading the goods JSON; a missing
        // row leaves nothing to do.
        ShoppingInfo shoppingInfo = query.unique();

        if(shoppingInfo!=null){
            mShoppingInfoDao.deleteByKey(shoppingInfo.getId());
        }

    }

    /**
     * 删除某个商家购物车商品
     * @param userId
     * @param orderbeanList
     */
    public void deleteGoodsCart(Long userId,Integer merchantId,List<GoodsOrderbean> orderbeanList){
        // With nothing to remove, the row is left untouched.
        if(orderbeanList==null || orderbeanList.size()==0){
            return;
        }

        QueryBuilder<ShoppingInfo> qb = mShoppingInfoDao.queryBuilder();
        qb.where(qb.and(ShoppingInfoDao.Properties.UserId.eq(userId),ShoppingInfoDao.Properties.MerchantId.eq(merchantId)));
        Query<ShoppingInfo> query = qb.build();

        ShoppingInfo shoppingInfo = query.unique();
        if(shoppingInfo!=null){
            // Each element of the parsed list is one cart entry.
            List<GoodsOrderbean> oldOrderBeans = JSON.parseObject(shoppingInfo.getGoodsJson(),new TypeReference<List<GoodsOrderbean>>(){});
            // When as many entries are passed as are stored, the row is deleted outright without
            // comparing keys, e.g. 3 passed and 3 stored.
            if(orderbeanList.size()==oldOrderBeans.size()){
                mShoppingInfoDao.deleteByKey(shoppingInfo.getId());
                return;
            }

            // Builds the removal keys: goods 12 with spec 3 gives "12&3", goods 12 with food code
            // A1 gives "12&A1", and goods 12 with neither gives "12".
            List<String> pars = new ArrayList<>();
            for(int i=0;i<orderbeanList.size();i++){
                if(orderbeanList.get(i).getAttId()!=null && orderbeanList.get(i).getAttId().intValue()>0){
                    pars.add(orderbeanList.get(i).getGoodsId()+"&"+orderbeanList.get(i).getAttId().intValue());
                }else if(orderbeanList.get(i).getFoodCode()!=null && ! "".equals(orderbeanList.get(i).getFoodCode())){
                    pars.add(orderbeanList.get(i).getGoodsId()+"&"+orderbeanList.get(i).getFoodCode());
                }else{
                    pars.add(orderbeanList.get(i).getGoodsId()+"");
                }
            }

            // Keeps each stored entry whose key, built by the same rule, is not among the removal
            // keys, and preserves the stored order.
            List<GoodsOrderbean> newOrderBeans = new ArrayList<>();
            for(int i=0;i<oldOrderBeans.size();i++){
                if(oldOrderBeans.get(i).getAttId()!=null && oldOrderBeans.get(i).getAttId().intValue()>0){
                    if(!pars.contains(oldOrderBeans.get(i).getGoodsId()+"&"+oldOrderBeans.get(i).getAttId().intValue())){
                        newOrderBeans.add(oldOrderBeans.get(i));
                    }
                }else if(oldOrderBeans.get(i).getFoodCode()!=null && ! "".equals(oldOrderBeans.get(i).getFoodCode())){
                    if(!pars.contains(oldOrderBeans.get(i).getGoodsId()+"&"+oldOrderBeans.get(i).getFoodCode())){
                        newOrderBeans.add(oldOrderBeans.get(i));
                    }
                }else{
                    if(!pars.contains(oldOrderBeans.get(i).getGoodsId()+"")){
                        newOrderBeans.add(oldOrderBeans.get(i));
                    }
                }
            }

            // An emptied list deletes the row instead of storing an empty array.
            if(newOrderBeans.size()==0){
                mShoppingInfoDao.deleteByKey(shoppingInfo.getId());
            }else{
                shoppingInfo.setGoodsJson(JSON.toJSONString(newOrderBeans));
                mShoppingInfoDao.update(shoppingInfo);
            }
        }
    }

    /**
     * 删除某个商家购物车商品
     * @param userId
     * @param orderbean
     */
    public void deleteGoodsCart(Long userId,Integer merchantId,GoodsOrderbean orderbean){

        // A null entry leaves the cart as it is.
        if(orderbean==null){
            return;
        }

        QueryBuilder<ShoppingInfo> qb = mShoppingInfoDao.queryBuilder();
        qb.where(qb.and(ShoppingInfoDao.Properties.UserId.eq(userId),ShoppingInfoDao.Properties.MerchantId.eq(merchantId)));
        Query<ShoppingInfo> query = qb.build();

        ShoppingInfo shoppingInfo = query.unique();
        if(shoppingInfo!=null){
            List<GoodsOrderbean> oldOrderBeans = JSON.parseObject(shoppingInfo.getGoodsJson(),new TypeReference<List<GoodsOrderbean>>(){});
            // Uses the same key rule as the list overload but with a single removal key, so every
            // stored entry sharing that key is dropped.
            List<String> pars = new ArrayList<>();
            if(orderbean.getAttId()!=null && orderbean.getAttId().intValue()>0){
                pars.add(orderbean.getGoodsId()+"&"+orderbean.getAttId().intValue());
            }else if(orderbean.getFoodCode()!=null && !"".equals(orderbean.getFoodCode())){
                pars.add(orderbean.getGoodsId()+"&"+orderbean.getFoodCode());
            }else{
                pars.add(orderbean.getGoodsId()+"");
            }
            List<GoodsOrderbean> newOrderBeans = new ArrayList<>();
            for(int i=0;i<oldOrderBeans.size();i++){
                if(oldOrderBeans.get(i).getAttId()!=null && oldOrderBeans.get(i).getAttId().intValue()>0){
                    if(!pars.contains(oldOrderBeans.get(i).getGoodsId()+"&"+oldOrderBeans.get(i).getAttId().intValue())){
                        newOrderBeans.add(oldOrderBeans.get(i));
                    }
                }else if(oldOrderBeans.get(i).getFoodCode()!=null && ! "".equals(oldOrderBeans.get(i).getFoodCode())){
                    if(!pars.contains(oldOrderBeans.get(i).getGoodsId()+"&"+oldOrderBeans.get(i).getFoodCode())){
                        newOrderBeans.add(oldOrderBeans.get(i));
                    }
                }else{
                    if(!pars.contains(oldOrderBeans.get(i).getGoodsId()+"")){
                        newOrderBeans.add(oldOrderBeans.get(i));
                    }
                }
            }

            // Same outcome rule as the list overload: an empty result deletes the row, otherwise
            // the shortened JSON replaces the old one.
            if(newOrderBeans.size()==0){
                mShoppingInfoDao.deleteByKey(shoppingInfo.getId());
            }else{
                shoppingInfo.setGoodsJson(JSON.toJSONString(newOrderBeans));
                mShoppingInfoDao.update(shoppingInfo);
            }

        }
    }

    /**
     * 更新购物车中某个商家的商品,根据父商品ID父商品规格ID确定
     * @param userId
     * @param orderbean
     */
    public void updateGoodsCart(Long userId,Integer merchantId,GoodsOrderbean orderbean){

        // A null entry leaves the cart as it is.
        if(orderbean==null){
            return;
        }

        QueryBuilder<ShoppingInfo> qb = mShoppingInfoDao.queryBuilder();
        qb.where(qb.and(ShoppingInfoDao.Properties.UserId.eq(userId),ShoppingInfoDao.Properties.MerchantId.eq(merchantId)));
        Query<ShoppingInfo> query = qb.build();

        ShoppingInfo shoppingInfo = query.unique();
        if(shoppingInfo!=null){
            List<GoodsOrderbean> oldOrderBeans = JSON.parseObject(shoppingInfo.getGoodsJson(),new TypeReference<List<GoodsOrderbean>>(){});
            // Builds one key from the incoming entry by the same rule as the delete methods.
            List<String> pars = new ArrayList<>();
            if(orderbean.getAttId()!=null && orderbean.getAttId().intValue()>0){
                pars.add(orderbean.getGoodsId()+"&"+orderbean.getAttId().intValue());
            }else if(orderbean.getFoodCode()!=null && !"".equals(orderbean.getFoodCode())){
                pars.add(orderbean.getGoodsId()+"&"+orderbean.getFoodCode());
            }else{
                pars.add(orderbean.getGoodsId()+"");
            }
            // Each stored entry whose key matches is replaced in place by the incoming entry, so
            // positions and list length are unchanged, and unmatched entries are copied as they
            // are. Example: stored [12&3 with num 1, 15] and incoming 12&3 with num 4 gives [12&3
            // with num 4, 15].
            List<GoodsOrderbean> newOrderBeans = new ArrayList<>();
            for(int i=0;i<oldOrderBeans.size();i++){
                if(oldOrderBeans.get(i).getAttId()!=null && oldOrderBeans.get(i).getAttId().intValue()>0){
                    if(pars.contains(oldOrderBeans.get(i).getGoodsId()+"&"+oldOrderBeans.get(i).getAttId().intValue())){
                        newOrderBeans.add(orderbean);
                    }else{
                        newOrderBeans.add(oldOrderBeans.get(i));
                    }
                }else if(oldOrderBeans.get(i).getFoodCode()!=null && ! "".equals(oldOrderBeans.get(i).getFoodCode())){
                    if(pars.contains(oldOrderBeans.get(i).getGoodsId()+"&"+oldOrderBeans.get(i).getFoodCode())){
                        newOrderBeans.add(orderbean);
                    }else{
                        newOrderBeans.add(oldOrderBeans.get(i));
                    }
                }else{
                    if(pars.contains(oldOrderBeans.get(i).getGoodsId()+"")){
                        newOrderBeans.add(orderbean);
                    }else{
                        newOrderBeans.add(oldOrderBeans.get(i));
                    }
                }
            }

            // An empty stored list yields an empty result, and then nothing is written; goods
            // count and operate date are never changed by this method.
            if(newOrderBeans.size()>0){
                shoppingInfo.setGoodsJson(JSON.toJSONString(newOrderBeans));
                mShoppingInfoDao.update(shoppingInfo);
            }

        }
    }

    /**
     * Removes matching entries from all of the user's carts at once, given keys the caller has
     * already built. Here a non-null food code is tested before the spec id, the reverse of the
     * other delete methods. An entry with goods 12, spec 3 and food code A1 therefore matches only
     * "12&A1" here, while the other methods key it as "12&3". Rows left empty are deleted and the
     * rest are rewritten; the newest-first ordering only sets the visit order.
     */
    public void deleteGoodsCart(Long userId,List<String> pars){

        QueryBuilder<ShoppingInfo> qb = mShoppingInfoDao.queryBuilder();
        qb.where(ShoppingInfoDao.Properties.UserId.eq(userId)).orderDesc(ShoppingInfoDao.Properties.OperateDate);
        Query<ShoppingInfo> query = qb.build();
        List<ShoppingInfo> infoList = query.list();

        for (int i = 0; i < infoList.size(); i++) {
            ShoppingInfo shoppingInfo = infoList.get(i);

            if(shoppingInfo!=null){
                List<GoodsOrderbean> oldOrderBeans = JSON.parseObject(shoppingInfo.getGoodsJson(),new TypeReference<List<GoodsOrderbean>>(){});
                List<GoodsOrderbean> newOrderBeans = new ArrayList<>();
                for(int j=0;j<oldOrderBeans.size();j++){
                    if(oldOrderBeans.get(j).getFoodCode()!=null){
                        if(!pars.contains(oldOrderBeans.get(j).getGoodsId()+"&"+oldOrderBeans.get(j).getFoodCode())){
                            newOrderBeans.add(oldOrderBeans.get(j));
                        }
                    }else if(oldOrderBeans.get(j).getAttId()!=null && oldOrderBeans.get(j).getAttId().intValue()>0){
                        if(!pars.contains(oldOrderBeans.get(j).getGoodsId()+"&"+oldOrderBeans.get(j).getAttId().intValue())){
                            newOrderBeans.add(oldOrderBeans.get(j));
                        }
                    }else{
                        if(!pars.contains(oldOrderBeans.get(j).getGoodsId()+"")){
                            newOrderBeans.add(oldOrderBeans.get(j));
                        }
                    }

                }

                // Same outcome rule as the other delete methods: an empty result removes the row.
                if(newOrderBeans.size()==0){
                    mShoppingInfoDao.deleteByKey(shoppingInfo.getId());
                }else{
                    shoppingInfo.setGoodsJson(JSON.toJSONString(newOrderBeans));
                    mShoppingInfoDao.update(shoppingInfo);
                }
            }

        }

    }


    /**
     * Deletes every cart row of the user in one SQL delete; entities already loaded stay in the
     * DAO's identity scope and are not detached.
     */
    public void deleteGoodsUser(Long userId) {

        DeleteQuery<ShoppingInfo> qb = mShoppingInfoDao.queryBuilder().where(ShoppingInfoDao.Properties.UserId.eq(userId)).buildDelete();
        qb.executeDeleteWithoutDetachingEntities();
    }

    /**
     * 删除用户购物车商品
     * @param id
     */
    public void deleteGoodsCart(Long id) {
        // Deletes a row by primary key only, without looking at user or merchant.
        mShoppingInfoDao.deleteByKey(id);
    }

    /**
     * 新增购物车
     * @param goodsOrderbean
     * @param userId
     */
    public ShoppingInfo addGoodsCart(Long userId, MerchantInfoBean merchantInfoBean, GoodsOrderbean goodsOrderbean, boolean isAdd) {
        // Returns the stored row after the change. It returns null when goodsOrderbean is null, or
        // when an existing row's JSON parses to no entries, and in that case nothing is written.
        // merchantInfoBean is dereferenced without a check.
        ShoppingInfo shoppingInfo = null;
        if(goodsOrderbean!=null){
            int oldGoodsNum = 0;

            QueryBuilder<ShoppingInfo> qb = mShoppingInfoDao.queryBuilder();
            qb.where(qb.and(ShoppingInfoDao.Properties.UserId.eq(userId),ShoppingInfoDao.Properties.MerchantId.eq(merchantInfoBean.getMerchantId())));
            Query<ShoppingInfo> query = qb.build();

            shoppingInfo = query.unique();
            // A missing row, or one whose goods JSON is null or empty, gets a fresh entity with no
            // key that holds just the new entry, so save inserts it; the goods count starts at 1.
            if(shoppingInfo==null || shoppingInfo.getGoodsJson()==null
                    || "".equals(shoppingInfo.getGoodsJson())){
                shoppingInfo = new ShoppingInfo();
                shoppingInfo.setGoodsCount(1);
                shoppingInfo.setMerchantId(merchantInfoBean.getMerchantId());
                shoppingInfo.setUserId(userId);
                shoppingInfo.setMerchantName(merchantInfoBean.getMerchantName());
                shoppingInfo.setOperateDate(new Date());
                List<GoodsOrderbean> orderbeans = new ArrayList<>();
                orderbeans.add(goodsOrderbean);
                shoppingInfo.setGoodsJson(JSON.toJSONString(orderbeans));
                mShoppingInfoDao.save(shoppingInfo);
            }else{
                // The merchant name is refreshed from the caller on every update.
                shoppingInfo.setMerchantName(merchantInfoBean.getMerchantName());

                List<GoodsOrderbean> orderbeans = JSON.parseObject(shoppingInfo.getGoodsJson(),new TypeReference<List<GoodsOrderbean>>(){});

                if(orderbeans==null || orderbeans.size()==0){
                    return null;
                }

                Integer goodsId = goodsOrderbean.getGoodsId();
                Integer attGoodsId = goodsOrderbean.getAttId();

                // 只有按菜品编码匹配时才累加原有数量
                for(int i=0;i<orderbeans.size();i++){
                    // Finds at most one stored entry that matches the incoming one, removes it and
                    // stops. When the incoming spec id is positive and the stored entry has a spec
                    // id, both spec and goods ids are compared. Otherwise, a non-empty incoming
                    // food code compares food codes only. Failing both, goods ids are compared.
                    // Only the food code branch records the old quantity.
                    GoodsOrderbean orderbean = orderbeans.get(i);
                    // Entries without a goods id are skipped and can never match.
                    if(orderbean==null || orderbean.getGoodsId()==null){
                        continue;
                    }

                    if( attGoodsId!=null && attGoodsId.intValue()>0 && orderbean.getAttId()!=null){
                        if(attGoodsId.intValue() == orderbean.getAttId().intValue() && goodsId.intValue() == orderbean.getGoodsId().intValue()){
                            // Breaking right after remove keeps the index loop from stepping over
                            // the element that shifted into slot i.
                            orderbeans.remove(i);
                            break;
                        }
                    }else if(goodsOrderbean.getFoodCode()!=null && !"".equals(goodsOrderbean.getFoodCode())){
                        if(orderbean.getFoodCode()!=null && orderbean.getFoodCode().equals(goodsOrderbean.getFoodCode())){
                            oldGoodsNum = orderbeans.get(i).getNum();
                            orderbeans.remove(i);
                            break;
                        }
                    }else{
                        if(goodsId.intValue() == orderbean.getGoodsId().intValue()){
                            orderbeans.remove(i);
                            break;
                        }
                    }

                }

                // Only a food code match adds to the quantity, e.g. a stored num of 2 and an
                // incoming num of 1 become 3. Other matches, or isAdd false, keep the incoming
                // quantity. The caller's goodsOrderbean itself is modified.
                if(isAdd){
                    goodsOrderbean.setNum(goodsOrderbean.getNum()+oldGoodsNum);
                }
                // The new or replacing entry goes to the front. The goods count becomes the number
                // of entries, not their summed quantity.
                orderbeans.add(0,goodsOrderbean);
                shoppingInfo.setOperateDate(new Date());
                shoppingInfo.setGoodsJson(JSON.toJSONString(orderbeans));
                shoppingInfo.setGoodsCount(orderbeans.size());
                mShoppingInfoDao.update(shoppingInfo);

            }
        }

        return shoppingInfo;
    }


}
