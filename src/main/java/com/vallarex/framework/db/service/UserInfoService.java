/*
 * Keeps user profiles in an encrypted greenDAO table, where each row holds a user id column and
 * the whole UserInfoBean serialized as JSON. Reads parse that JSON back and copy the row's key
 * onto the bean, and later updates use that key to target the same row.
 */
package com.vallarex.framework.db.service;

import com.alibaba.fastjson.JSON;
import com.vallarex.framework.db.DBMaster;
import com.vallarex.framework.db.bean.UserInfo;
import com.vallarex.framework.db.dao.UserInfoDao;
import com.vallarex.framework.model.UserInfoBean;

import java.util.List;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class UserInfoService {

    private UserInfoDao userInfoDao;

    public UserInfoService() {
        userInfoDao = DBMaster.getDBEncryption().getUserInfoDao();
    }

    /**
     * 存储用户信息到数据库中
     * 先查询数据库中有无数据，有的话是修改而非添加
     * @param userInfo
     */
    public void saveUser(UserInfoBean userInfo) {
        // A null bean or a null user id writes nothing.
        if(userInfo==null || userInfo.getUserId()==null){
            return;
        }
        UserInfoBean curuser = getUserInfo(userInfo.getUserId());

        // When a row exists, its key is reused so that update replaces that row's JSON instead of
        // inserting a second row for the user.
        if(curuser == null || curuser.getId() == null){
            UserInfo oldUserInfo = new UserInfo();
            oldUserInfo.setUserId(userInfo.getUserId());
            oldUserInfo.setJson(JSON.toJSONString(userInfo));
            userInfoDao.save(oldUserInfo);
        }else{
            UserInfo oldUserInfo = new UserInfo();
            oldUserInfo.setId(curuser.getId());
            oldUserInfo.setUserId(userInfo.getUserId());
            oldUserInfo.setJson(JSON.toJSONString(userInfo));
            userInfoDao.update(oldUserInfo);
        }
        // Clears the DAO's identity scope so later queries build new entities from the stored
        // rows.
        userInfoDao.detachAll();
    }

    /**
     * 获取当前用户信息
     *
     * @param userId
     * @return
     */
    public UserInfoBean getUserInfo(Long userId) {
        UserInfoBean userInfo = null;

        QueryBuilder<UserInfo> qb = userInfoDao.queryBuilder();
        qb.where(UserInfoDao.Properties.UserId.eq(userId));

        Query<UserInfo> query = qb.build();
        UserInfo uinfo = query.unique();

        if (uinfo != null) {
            // The row's columns overwrite any id and user id carried inside the JSON.
            userInfo = JSON.parseObject(uinfo.getJson(), UserInfoBean.class);
            userInfo.setId(uinfo.getId());
            userInfo.setUserId(uinfo.getUserId());
        }
        return userInfo;
    }

    /**
     * 数据库中获取用户信息
     *
     * @return
     */
    public UserInfoBean findUserInfo() {
        UserInfoBean userInfo = null;

        QueryBuilder<UserInfo> qb = userInfoDao.queryBuilder();
        // Takes the row with the highest key. Its user id comes only from the JSON, unlike in
        // getUserInfo.
        qb.orderDesc(UserInfoDao.Properties.Id);
        Query<UserInfo> query = qb.build();

        List<UserInfo> list = query.list();
        if (null != list && list.size() > 0) {
            UserInfo uinfo = list.get(0);

            userInfo = JSON.parseObject(uinfo.getJson(), UserInfoBean.class);
            userInfo.setId(uinfo.getId());
        }
        return userInfo;
    }

    /**
     * 删除用户登录信息
     *
     */
    public void deleteUserInfo() {
        // Removes every row, for all users.
        userInfoDao.deleteAll();
    }


    /**
     * 更新数据库
     *
     * @param userInfo
     */
    public void updateUserInfo(UserInfoBean userInfo) {
        // Without a key no row can be targeted, so nothing happens.
        if(userInfo!=null && userInfo.getId()!=null){
            UserInfo oldUserInfo = new UserInfo();
            oldUserInfo.setId(userInfo.getId());
            oldUserInfo.setUserId(userInfo.getUserId());
            oldUserInfo.setJson(JSON.toJSONString(userInfo));
            userInfoDao.update(oldUserInfo);
        }
    }
}
