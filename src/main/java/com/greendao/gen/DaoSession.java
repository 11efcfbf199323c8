/*
 * Builds, for one unit of work, a DAO for each of the twenty entity types. The constructor takes
 * each DaoConfig that DaoMaster registered, clones it, gives the clone an identity scope of the
 * requested type, builds the DAO on that clone with this session, and registers the DAO under its
 * entity class so the generic methods of AbstractDaoSession can route calls by class. The cloned
 * configs stay in fields because clear() needs them later to empty each cache; the getters only
 * hand out the DAOs made here.
 */
package com.greendao.gen;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.lansanix.pie.jsonbean.AudioLabel;
import com.lansanix.pie.jsonbean.BannerInfo;
import com.lansanix.pie.jsonbean.CityOfWorld;
import com.lansanix.pie.jsonbean.database.CodeMessageData;
import com.lansanix.pie.jsonbean.Song;
import com.lansanix.pie.jsonbean.StartupPage;
import com.lansanix.pie.jsonbean.database.TemFriendData;
import com.lansanix.pie.jsonbean.Game;
import com.lansanix.pie.jsonbean.GiftInfo;
import com.lansanix.pie.jsonbean.database.FriendData;
import com.lansanix.pie.jsonbean.database.SelfUserData;
import com.lansanix.pie.jsonbean.database.FriendApplyData;
import com.lansanix.pie.jsonbean.SelectBlacklistBean;
import com.lansanix.pie.jsonbean.UserPicLocalData;
import com.lansanix.pie.jsonbean.database.RecebtlyBrows;
import com.lansanix.pie.jsonbean.database.HostUrlData;
import com.lansanix.pie.jsonbean.SignDataBean;
import com.lansanix.pie.jsonbean.MessageInfo;
import com.lansanix.pie.jsonbean.database.GroupInfo;
import com.lansanix.pie.jsonbean.HomeTags;

/**
 * Holds one DAO per entity of the schema.
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Private copies of the master's configs; each session builds its own caches on its own
     * copies.
     */
    private final DaoConfig audioLabelDaoConfig;
    private final DaoConfig bannerInfoDaoConfig;
    private final DaoConfig cityOfWorldDaoConfig;
    private final DaoConfig codeMessageDataDaoConfig;
    private final DaoConfig songDaoConfig;
    private final DaoConfig startupPageDaoConfig;
    private final DaoConfig temFriendDataDaoConfig;
    private final DaoConfig gameDaoConfig;
    private final DaoConfig giftInfoDaoConfig;
    private final DaoConfig friendDataDaoConfig;
    private final DaoConfig selfUserDataDaoConfig;
    private final DaoConfig friendApplyDataDaoConfig;
    private final DaoConfig selectBlacklistBeanDaoConfig;
    private final DaoConfig userPicLocalDataDaoConfig;
    private final DaoConfig recebtlyBrowsDaoConfig;
    private final DaoConfig hostUrlDataDaoConfig;
    private final DaoConfig signDataBeanDaoConfig;
    private final DaoConfig messageInfoDaoConfig;
    private final DaoConfig groupInfoDaoConfig;
    private final DaoConfig homeTagsDaoConfig;

    /**
     * One DAO per entity, built once in the constructor and reused by every getter call.
     */
    private final AudioLabelDao audioLabelDao;
    private final BannerInfoDao bannerInfoDao;
    private final CityOfWorldDao cityOfWorldDao;
    private final CodeMessageDataDao codeMessageDataDao;
    private final SongDao songDao;
    private final StartupPageDao startupPageDao;
    private final TemFriendDataDao temFriendDataDao;
    private final GameDao gameDao;
    private final GiftInfoDao giftInfoDao;
    private final FriendDataDao friendDataDao;
    private final SelfUserDataDao selfUserDataDao;
    private final FriendApplyDataDao friendApplyDataDao;
    private final SelectBlacklistBeanDao selectBlacklistBeanDao;
    private final UserPicLocalDataDao userPicLocalDataDao;
    private final RecebtlyBrowsDao recebtlyBrowsDao;
    private final HostUrlDataDao hostUrlDataDao;
    private final SignDataBeanDao signDataBeanDao;
    private final MessageInfoDao messageInfoDao;
    private final GroupInfoDao groupInfoDao;
    private final HomeTagsDao homeTagsDao;

    /**
     * daoConfigMap must hold an entry for every DAO class looked up below, as DaoMaster's
     * constructor puts there; type is the same for all twenty tables, for example
     * IdentityScopeType.Session from DaoMaster.newSession().
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Stores the database that the DAOs and the session's transaction helpers share.
        super(db);

        // The clone comes first so the config in the master's map is left without this session's
        // cache; a missing map entry makes get return null and this line throw
        // NullPointerException.
        audioLabelDaoConfig = daoConfigMap.get(AudioLabelDao.class).clone();
        // With IdentityScopeType.None no cache is set up; with Session loaded entities are kept by
        // key, so loading the same id twice returns the same object until the scope is cleared.
        audioLabelDaoConfig.initIdentityScope(type);

        bannerInfoDaoConfig = daoConfigMap.get(BannerInfoDao.class).clone();
        bannerInfoDaoConfig.initIdentityScope(type);

        cityOfWorldDaoConfig = daoConfigMap.get(CityOfWorldDao.class).clone();
        cityOfWorldDaoConfig.initIdentityScope(type);

        codeMessageDataDaoConfig = daoConfigMap.get(CodeMessageDataDao.class).clone();
        codeMessageDataDaoConfig.initIdentityScope(type);

        songDaoConfig = daoConfigMap.get(SongDao.class).clone();
        songDaoConfig.initIdentityScope(type);

        startupPageDaoConfig = daoConfigMap.get(StartupPageDao.class).clone();
        startupPageDaoConfig.initIdentityScope(type);

        temFriendDataDaoConfig = daoConfigMap.get(TemFriendDataDao.class).clone();
        temFriendDataDaoConfig.initIdentityScope(type);

        gameDaoConfig = daoConfigMap.get(GameDao.class).clone();
        gameDaoConfig.initIdentityScope(type);

        giftInfoDaoConfig = daoConfigMap.get(GiftInfoDao.class).clone();
        giftInfoDaoConfig.initIdentityScope(type);

        friendDataDaoConfig = daoConfigMap.get(FriendDataDao.class).clone();
        friendDataDaoConfig.initIdentityScope(type);

        selfUserDataDaoConfig = daoConfigMap.get(SelfUserDataDao.class).clone();
        selfUserDataDaoConfig.initIdentityScope(type);

        friendApplyDataDaoConfig = daoConfigMap.get(FriendApplyDataDao.class).clone();
        friendApplyDataDaoConfig.initIdentityScope(type);

        selectBlacklistBeanDaoConfig = daoConfigMap.get(SelectBlacklistBeanDao.class).clone();
        selectBlacklistBeanDaoConfig.initIdentityScope(type);

        userPicLocalDataDaoConfig = daoConfigMap.get(UserPicLocalDataDao.class).clone();
        userPicLocalDataDaoConfig.initIdentityScope(type);

        recebtlyBrowsDaoConfig = daoConfigMap.get(RecebtlyBrowsDao.class).clone();
        recebtlyBrowsDaoConfig.initIdentityScope(type);

        hostUrlDataDaoConfig = daoConfigMap.get(HostUrlDataDao.class).clone();
        hostUrlDataDaoConfig.initIdentityScope(type);

        signDataBeanDaoConfig = daoConfigMap.get(SignDataBeanDao.class).clone();
        signDataBeanDaoConfig.initIdentityScope(type);

        messageInfoDaoConfig = daoConfigMap.get(MessageInfoDao.class).clone();
        messageInfoDaoConfig.initIdentityScope(type);

        groupInfoDaoConfig = daoConfigMap.get(GroupInfoDao.class).clone();
        groupInfoDaoConfig.initIdentityScope(type);

        // Each table repeats the same two steps; a new entity needs its own pair here, a config
        // field, a DAO field, a construction line, a registerDao line, a line in clear() and a
        // getter.
        homeTagsDaoConfig = daoConfigMap.get(HomeTagsDao.class).clone();
        homeTagsDaoConfig.initIdentityScope(type);

        // DAOs are built only after all twenty configs are ready, each on its own cloned config,
        // with this session as owner.
        audioLabelDao = new AudioLabelDao(audioLabelDaoConfig, this);
        bannerInfoDao = new BannerInfoDao(bannerInfoDaoConfig, this);
        cityOfWorldDao = new CityOfWorldDao(cityOfWorldDaoConfig, this);
        codeMessageDataDao = new CodeMessageDataDao(codeMessageDataDaoConfig, this);
        songDao = new SongDao(songDaoConfig, this);
        startupPageDao = new StartupPageDao(startupPageDaoConfig, this);
        temFriendDataDao = new TemFriendDataDao(temFriendDataDaoConfig, this);
        gameDao = new GameDao(gameDaoConfig, this);
        giftInfoDao = new GiftInfoDao(giftInfoDaoConfig, this);
        friendDataDao = new FriendDataDao(friendDataDaoConfig, this);
        selfUserDataDao = new SelfUserDataDao(selfUserDataDaoConfig, this);
        friendApplyDataDao = new FriendApplyDataDao(friendApplyDataDaoConfig, this);
        selectBlacklistBeanDao = new SelectBlacklistBeanDao(selectBlacklistBeanDaoConfig, this);
        userPicLocalDataDao = new UserPicLocalDataDao(userPicLocalDataDaoConfig, this);
        recebtlyBrowsDao = new RecebtlyBrowsDao(recebtlyBrowsDaoConfig, this);
        hostUrlDataDao = new HostUrlDataDao(hostUrlDataDaoConfig, this);
        signDataBeanDao = new SignDataBeanDao(signDataBeanDaoConfig, this);
        messageInfoDao = new MessageInfoDao(messageInfoDaoConfig, this);
        groupInfoDao = new GroupInfoDao(groupInfoDaoConfig, this);
        homeTagsDao = new HomeTagsDao(homeTagsDaoConfig, this);

        // Maps each entity class to its DAO; the session's generic calls such as insert or load
        // look the DAO up by the entity's class, and an unregistered class makes them throw.
        registerDao(AudioLabel.class, audioLabelDao);
        registerDao(BannerInfo.class, bannerInfoDao);
        registerDao(CityOfWorld.class, cityOfWorldDao);
        registerDao(CodeMessageData.class, codeMessageDataDao);
        registerDao(Song.class, songDao);
        registerDao(StartupPage.class, startupPageDao);
        registerDao(TemFriendData.class, temFriendDataDao);
        registerDao(Game.class, gameDao);
        registerDao(GiftInfo.class, giftInfoDao);
        registerDao(FriendData.class, friendDataDao);
        registerDao(SelfUserData.class, selfUserDataDao);
        registerDao(FriendApplyData.class, friendApplyDataDao);
        registerDao(SelectBlacklistBean.class, selectBlacklistBeanDao);
        registerDao(UserPicLocalData.class, userPicLocalDataDao);
        registerDao(RecebtlyBrows.class, recebtlyBrowsDao);
        registerDao(HostUrlData.class, hostUrlDataDao);
        registerDao(SignDataBean.class, signDataBeanDao);
        registerDao(MessageInfo.class, messageInfoDao);
        registerDao(GroupInfo.class, groupInfoDao);
        registerDao(HomeTags.class, homeTagsDao);
    }
    
    /**
     * Empties every table's cache so the next load reads the row again from the database instead
     * of returning a cached object; stored rows are untouched. Needed after rows are changed
     * outside these DAOs, for example by raw SQL, or the cache keeps stale values.
     */
    public void clear() {
        // For a config set up with IdentityScopeType.None there is no cache, and this call does
        // nothing.
        audioLabelDaoConfig.clearIdentityScope();
        bannerInfoDaoConfig.clearIdentityScope();
        cityOfWorldDaoConfig.clearIdentityScope();
        codeMessageDataDaoConfig.clearIdentityScope();
        songDaoConfig.clearIdentityScope();
        startupPageDaoConfig.clearIdentityScope();
        temFriendDataDaoConfig.clearIdentityScope();
        gameDaoConfig.clearIdentityScope();
        giftInfoDaoConfig.clearIdentityScope();
        friendDataDaoConfig.clearIdentityScope();
        selfUserDataDaoConfig.clearIdentityScope();
        friendApplyDataDaoConfig.clearIdentityScope();
        selectBlacklistBeanDaoConfig.clearIdentityScope();
        userPicLocalDataDaoConfig.clearIdentityScope();
        recebtlyBrowsDaoConfig.clearIdentityScope();
        hostUrlDataDaoConfig.clearIdentityScope();
        signDataBeanDaoConfig.clearIdentityScope();
        messageInfoDaoConfig.clearIdentityScope();
        groupInfoDaoConfig.clearIdentityScope();
        // Order of clearing does not matter since each call touches only its own table's cache.
        homeTagsDaoConfig.clearIdentityScope();
    }

    /**
     * Returns the single DAO made in the constructor; it is the same object on every call, so
     * callers may keep it for the session's lifetime.
     */
    public AudioLabelDao getAudioLabelDao() {
        return audioLabelDao;
    }

    public BannerInfoDao getBannerInfoDao() {
        return bannerInfoDao;
    }

    public CityOfWorldDao getCityOfWorldDao() {
        return cityOfWorldDao;
    }

    public CodeMessageDataDao getCodeMessageDataDao() {
        return codeMessageDataDao;
    }

    public SongDao getSongDao() {
        return songDao;
    }

    public StartupPageDao getStartupPageDao() {
        return startupPageDao;
    }

    public TemFriendDataDao getTemFriendDataDao() {
        return temFriendDataDao;
    }

    public GameDao getGameDao() {
        return gameDao;
    }

    public GiftInfoDao getGiftInfoDao() {
        return giftInfoDao;
    }

    public FriendDataDao getFriendDataDao() {
        return friendDataDao;
    }

    public SelfUserDataDao getSelfUserDataDao() {
        return selfUserDataDao;
    }

    /**
     * Each DAO here has the identity scope of its own table only; caches of different tables are
     * separate.
     */
    public FriendApplyDataDao getFriendApplyDataDao() {
        return friendApplyDataDao;
    }

    public SelectBlacklistBeanDao getSelectBlacklistBeanDao() {
        return selectBlacklistBeanDao;
    }

    public UserPicLocalDataDao getUserPicLocalDataDao() {
        return userPicLocalDataDao;
    }

    public RecebtlyBrowsDao getRecebtlyBrowsDao() {
        return recebtlyBrowsDao;
    }

    public HostUrlDataDao getHostUrlDataDao() {
        return hostUrlDataDao;
    }

    public SignDataBeanDao getSignDataBeanDao() {
        return signDataBeanDao;
    }

    public MessageInfoDao getMessageInfoDao() {
        return messageInfoDao;
    }

    public GroupInfoDao getGroupInfoDao() {
        return groupInfoDao;
    }

    /**
     * The getters match the registerDao list one for one, so every entity reachable by class is
     * also reachable here.
     */
    public HomeTagsDao getHomeTagsDao() {
        return homeTagsDao;
    }

}
