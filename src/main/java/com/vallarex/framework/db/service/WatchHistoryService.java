/*
 * Records area browsing history as type 1 rows, each with a data id, a JSON snapshot and a watch
 * time in milliseconds. Saving either refreshes the time of an existing row, or inserts a new one
 * and then trims the oldest. Reads return the newest rows up to the cap.
 */
package com.vallarex.framework.db.service;

import com.vallarex.framework.db.DBMaster;
import com.vallarex.framework.db.bean.WatchHistory;
import com.vallarex.framework.db.dao.WatchHistoryDao;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class WatchHistoryService {

    private WatchHistoryDao watchHistoryDao;

    /**
     * Cap on area history, used both as the read limit and as the trim threshold.
     */
    private int maxAreaHistory = 6;

    public WatchHistoryService() {
        watchHistoryDao = DBMaster.getDBEncryption().getWatchHistoryDao();
    }

    public void saveAreaHistory(Long areaId,String json){
        //有则更新时间，无则插入
        List<WatchHistory> watchList = queryDataByIdAndType(areaId,1);

        // Revisiting an area only refreshes its time; the stored JSON snapshot is kept and json is
        // not written.
        if(watchList!=null && watchList.size()>0){
            WatchHistory watchHistory = watchList.get(0);
            watchHistory.setWatchTime(new Date().getTime());
            watchHistoryDao.update(watchHistory);
        }else{
            WatchHistory watchHistory = new WatchHistory();
            watchHistory.setDataId(areaId);
            watchHistory.setSDataJson(json);
            watchHistory.setType(1);
            watchHistory.setWatchTime(new Date().getTime());
            watchHistoryDao.save(watchHistory);
            // Trims right after each insert, with no user filter.
            deleteWatchHistory(1,null);
        }

        // Clears cached entities so later queries read the rows as stored.
        watchHistoryDao.detachAll();
    }

    /**
     * Returns matches oldest first, so saveAreaHistory refreshes the earliest one when an area has
     * more than one row.
     */
    public List queryDataByIdAndType(Long dId,Integer type){
        QueryBuilder<WatchHistory> qb = watchHistoryDao.queryBuilder();
        qb.where(WatchHistoryDao.Properties.Type.eq(type),WatchHistoryDao.Properties.DataId.eq(dId));
        qb.orderAsc(WatchHistoryDao.Properties.WatchTime);
        Query<WatchHistory> query = qb.build();

        return query.list();
    }


    /**
     * Newest first, at most maxAreaHistory rows.
     */
    public List queryAreaHistory(){
        QueryBuilder<WatchHistory> qb = watchHistoryDao.queryBuilder();
        qb.where(WatchHistoryDao.Properties.Type.eq(1));
        qb.orderDesc(WatchHistoryDao.Properties.WatchTime);
        qb.limit(maxAreaHistory);
        Query<WatchHistory> query = qb.build();

        return query.list();
    }

    /**
     * 区域浏览历史超出上限时删除最早的一条
     */
    public void deleteWatchHistory(int watchType, Long uid) {

        QueryBuilder<WatchHistory> qb = watchHistoryDao.queryBuilder();

        List<WatchHistory> listData = new ArrayList<WatchHistory>();

        // A positive uid limits the scan to that user's rows; null or zero scans the whole type.
        if(uid!=null && uid.longValue()>0){
            qb.where(WatchHistoryDao.Properties.Type.eq(watchType),WatchHistoryDao.Properties.Uid.eq(uid));
            qb.orderAsc(WatchHistoryDao.Properties.WatchTime);
            listData = qb.list();
        }else{
            qb.where(WatchHistoryDao.Properties.Type.eq(watchType)).orderAsc(WatchHistoryDao.Properties.WatchTime);
            listData = qb.list();
        }

        // Only type 1 is trimmed, and only by its single oldest row: with 7 rows, one is deleted
        // and 6 remain. Called once per insert, this keeps the area list at 6 when rows are added
        // only through saveAreaHistory.
        if(watchType==1){
            if(listData.size()>maxAreaHistory){
                watchHistoryDao.delete(listData.get(0));
            }
        }
    }

}
