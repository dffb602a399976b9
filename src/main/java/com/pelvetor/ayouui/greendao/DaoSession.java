/*
 * Gives one unit of work over the database. For each of the thirteen entity types it holds a copy
 * of the DAO config, a DAO built from that copy and a getter. The constructor clones each config
 * out of DaoMaster's shared map and sets its identity scope, so every session has separate entity
 * caches. It then builds the DAOs with this session and registers each under its entity class for
 * the generic methods of AbstractDaoSession. clear empties those caches. Adding an entity type
 * means a config field, a DAO field, the clone, the DAO construction, the registration, a clear
 * line and a getter, plus registration in DaoMaster.
 */
package com.pelvetor.ayouui.greendao;

import com.pelvetor.ayouui.greendao.dao.CropRecord;
import com.pelvetor.ayouui.greendao.dao.InformRecord;
import com.pelvetor.ayouui.greendao.dao.MsgDetail;
import com.pelvetor.ayouui.greendao.dao.RawVideo;
import com.pelvetor.ayouui.greendao.dao.SearchRecord;
import com.pelvetor.ayouui.greendao.dao.StoryClip;
import com.pelvetor.ayouui.greendao.dao.StoryInfo;
import com.pelvetor.ayouui.greendao.dao.StoryLabel;
import com.pelvetor.ayouui.greendao.dao.StoryReadInfo;
import com.pelvetor.ayouui.greendao.dao.UpStoryClip;
import com.pelvetor.ayouui.greendao.dao.UpStoryInfo;
import com.pelvetor.ayouui.greendao.dao.UpStoryLabel;
import com.pelvetor.ayouui.greendao.dao.UserInfo;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Private copies of DaoMaster's configs; each holds this session's identity scope for one
     * table.
     */
    private final DaoConfig cropRecordDaoConfig;
    private final DaoConfig informRecordDaoConfig;
    private final DaoConfig msgDetailDaoConfig;
    private final DaoConfig rawVideoDaoConfig;
    private final DaoConfig searchRecordDaoConfig;
    private final DaoConfig storyClipDaoConfig;
    private final DaoConfig storyInfoDaoConfig;
    private final DaoConfig storyLabelDaoConfig;
    private final DaoConfig storyReadInfoDaoConfig;
    private final DaoConfig upStoryClipDaoConfig;
    private final DaoConfig upStoryInfoDaoConfig;
    private final DaoConfig upStoryLabelDaoConfig;
    private final DaoConfig userInfoDaoConfig;

    /**
     * Created once in the constructor and returned by the getters, so callers share one DAO per
     * type per session.
     */
    private final CropRecordDao cropRecordDao;
    private final InformRecordDao informRecordDao;
    private final MsgDetailDao msgDetailDao;
    private final RawVideoDao rawVideoDao;
    private final SearchRecordDao searchRecordDao;
    private final StoryClipDao storyClipDao;
    private final StoryInfoDao storyInfoDao;
    private final StoryLabelDao storyLabelDao;
    private final StoryReadInfoDao storyReadInfoDao;
    private final UpStoryClipDao upStoryClipDao;
    private final UpStoryInfoDao upStoryInfoDao;
    private final UpStoryLabelDao upStoryLabelDao;
    private final UserInfoDao userInfoDao;

    /**
     * daoConfigMap must contain every DAO class used below; get returns null for a missing one,
     * and the clone call then throws NullPointerException.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps initIdentityScope from changing the shared config in DaoMaster, which
        // other sessions also copy.
        cropRecordDaoConfig = daoConfigMap.get(CropRecordDao.class).clone();
        // IdentityScopeType.Session attaches an entity cache to this config, while None leaves it
        // without one.
        cropRecordDaoConfig.initIdentityScope(type);

        informRecordDaoConfig = daoConfigMap.get(InformRecordDao.class).clone();
        informRecordDaoConfig.initIdentityScope(type);

        msgDetailDaoConfig = daoConfigMap.get(MsgDetailDao.class).clone();
        msgDetailDaoConfig.initIdentityScope(type);

        rawVideoDaoConfig = daoConfigMap.get(RawVideoDao.class).clone();
        rawVideoDaoConfig.initIdentityScope(type);

        searchRecordDaoConfig = daoConfigMap.get(SearchRecordDao.class).clone();
        searchRecordDaoConfig.initIdentityScope(type);

        storyClipDaoConfig = daoConfigMap.get(StoryClipDao.class).clone();
        storyClipDaoConfig.initIdentityScope(type);

        storyInfoDaoConfig = daoConfigMap.get(StoryInfoDao.class).clone();
        storyInfoDaoConfig.initIdentityScope(type);

        storyLabelDaoConfig = daoConfigMap.get(StoryLabelDao.class).clone();
        storyLabelDaoConfig.initIdentityScope(type);

        storyReadInfoDaoConfig = daoConfigMap.get(StoryReadInfoDao.class).clone();
        storyReadInfoDaoConfig.initIdentityScope(type);

        upStoryClipDaoConfig = daoConfigMap.get(UpStoryClipDao.class).clone();
        upStoryClipDaoConfig.initIdentityScope(type);

        upStoryInfoDaoConfig = daoConfigMap.get(UpStoryInfoDao.class).clone();
        upStoryInfoDaoConfig.initIdentityScope(type);

        upStoryLabelDaoConfig = daoConfigMap.get(UpStoryLabelDao.class).clone();
        upStoryLabelDaoConfig.initIdentityScope(type);

        userInfoDaoConfig = daoConfigMap.get(UserInfoDao.class).clone();
        userInfoDaoConfig.initIdentityScope(type);

        // The configs are ready before this point, so each DAO starts with its identity scope;
        // passing this lets each DAO reach the session.
        cropRecordDao = new CropRecordDao(cropRecordDaoConfig, this);
        informRecordDao = new InformRecordDao(informRecordDaoConfig, this);
        msgDetailDao = new MsgDetailDao(msgDetailDaoConfig, this);
        rawVideoDao = new RawVideoDao(rawVideoDaoConfig, this);
        searchRecordDao = new SearchRecordDao(searchRecordDaoConfig, this);
        storyClipDao = new StoryClipDao(storyClipDaoConfig, this);
        storyInfoDao = new StoryInfoDao(storyInfoDaoConfig, this);
        storyLabelDao = new StoryLabelDao(storyLabelDaoConfig, this);
        storyReadInfoDao = new StoryReadInfoDao(storyReadInfoDaoConfig, this);
        upStoryClipDao = new UpStoryClipDao(upStoryClipDaoConfig, this);
        upStoryInfoDao = new UpStoryInfoDao(upStoryInfoDaoConfig, this);
        upStoryLabelDao = new UpStoryLabelDao(upStoryLabelDaoConfig, this);
        userInfoDao = new UserInfoDao(userInfoDaoConfig, this);

        // Lets AbstractDaoSession pick the DAO from an entity's class; for example, inserting a
        // CropRecord through the session goes to cropRecordDao.
        registerDao(CropRecord.class, cropRecordDao);
        registerDao(InformRecord.class, informRecordDao);
        registerDao(MsgDetail.class, msgDetailDao);
        registerDao(RawVideo.class, rawVideoDao);
        registerDao(SearchRecord.class, searchRecordDao);
        registerDao(StoryClip.class, storyClipDao);
        registerDao(StoryInfo.class, storyInfoDao);
        registerDao(StoryLabel.class, storyLabelDao);
        registerDao(StoryReadInfo.class, storyReadInfoDao);
        registerDao(UpStoryClip.class, upStoryClipDao);
        registerDao(UpStoryInfo.class, upStoryInfoDao);
        registerDao(UpStoryLabel.class, upStoryLabelDao);
        registerDao(UserInfo.class, userInfoDao);
    }
    
    /**
     * Empties only the in-memory caches; rows in the database are untouched. Later loads build new
     * objects, so objects loaded earlier are no longer the ones returned for their keys.
     */
    public void clear() {
        cropRecordDaoConfig.clearIdentityScope();
        informRecordDaoConfig.clearIdentityScope();
        msgDetailDaoConfig.clearIdentityScope();
        rawVideoDaoConfig.clearIdentityScope();
        searchRecordDaoConfig.clearIdentityScope();
        storyClipDaoConfig.clearIdentityScope();
        storyInfoDaoConfig.clearIdentityScope();
        storyLabelDaoConfig.clearIdentityScope();
        storyReadInfoDaoConfig.clearIdentityScope();
        upStoryClipDaoConfig.clearIdentityScope();
        upStoryInfoDaoConfig.clearIdentityScope();
        upStoryLabelDaoConfig.clearIdentityScope();
        userInfoDaoConfig.clearIdentityScope();
    }

    /**
     * Returns the same instance on every call for the life of this session.
     */
    public CropRecordDao getCropRecordDao() {
        return cropRecordDao;
    }

    public InformRecordDao getInformRecordDao() {
        return informRecordDao;
    }

    public MsgDetailDao getMsgDetailDao() {
        return msgDetailDao;
    }

    public RawVideoDao getRawVideoDao() {
        return rawVideoDao;
    }

    public SearchRecordDao getSearchRecordDao() {
        return searchRecordDao;
    }

    public StoryClipDao getStoryClipDao() {
        return storyClipDao;
    }

    public StoryInfoDao getStoryInfoDao() {
        return storyInfoDao;
    }

    public StoryLabelDao getStoryLabelDao() {
        return storyLabelDao;
    }

    public StoryReadInfoDao getStoryReadInfoDao() {
        return storyReadInfoDao;
    }

    public UpStoryClipDao getUpStoryClipDao() {
        return upStoryClipDao;
    }

    public UpStoryInfoDao getUpStoryInfoDao() {
        return upStoryInfoDao;
    }

    public UpStoryLabelDao getUpStoryLabelDao() {
        return upStoryLabelDao;
    }

    public UserInfoDao getUserInfoDao() {
        return userInfoDao;
    }

}
