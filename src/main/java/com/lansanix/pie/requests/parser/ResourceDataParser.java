/*
 * Base parser that, per flag, syncs start-up pages, gifts and games between a resource response
 * and the local database. Each step either replaces the stored table with the response data and
 * saves that data's version through DataVersion, or, when the response lacks the data, fills the
 * response from stored rows. Subclasses override parse for their own block and may call
 * super.parse to run these steps as well.
 */
package com.lansanix.pie.requests.parser;

import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.lansanix.pie.PiE;
import com.lansanix.pie.jsonbean.BaseResourceBean;
import com.lansanix.pie.jsonbean.BaseVersionBean;
import com.lansanix.pie.jsonbean.Game;
import com.lansanix.pie.jsonbean.GiftInfo;
import com.lansanix.pie.jsonbean.StartupPage;
import com.lansanix.pie.jsonbean.database.DatabaseManager;
import com.lansanix.pie.requests.DataVersion;
import com.greendao.gen.GameDao;
import com.greendao.gen.GiftInfoDao;
import com.greendao.gen.StartupPageDao;

import java.util.ArrayList;
import java.util.List;

public class ResourceDataParser extends PieLogicParser {
  /**
   * Flags choosing which steps parse runs; parseAll turns on all three regardless of the others.
   */
  public boolean needStartUp = false;
  public boolean needGift = false;
  public boolean needGame = false;
  public boolean parseAll = false;

  @Override
  public void parse(BaseResponse<BaseResourceBean> response) {
    // Steps run in a fixed order, start-up, gift, game, and each is independent; for example
    // needGift and needGame both true with parseAll false run only parseGift and then parseGame.
    if (parseAll || needStartUp) {
      parseStartUp(response);
    }
    if (parseAll || needGift) {
      parseGift(response);
    }
    if (parseAll || needGame) {
      parseGame(response);
    }
  }

  private void parseStartUp(BaseResponse<BaseResourceBean> response) {
    BaseResourceBean data = response.dataInfo;
    StartupPageDao startupPageDao = DatabaseManager.getDaoSession().getStartupPageDao();

    // A non-null startUp block with data replaces every stored page; the version is saved only in
    // this branch, after the inserts.
    if (data.startUp != null) {
      if (data.startUp.data == null || data.startUp.data.size() < 0) {
        data.startUp.data = startupPageDao.queryBuilder().build().list();
      } else {
        startupPageDao.deleteAll();

        for (StartupPage startupPage : data.startUp.data) {
          startupPageDao.insert(startupPage);
        }
        DataVersion.saveCache("startup_page", data.startUp.version);
      }
    } else {
      // With no block at all, a fresh one is built from the cached version and all stored pages,
      // so startUp is non-null afterwards.
      data.startUp = new BaseVersionBean<>();
      data.startUp.version = DataVersion.getCache("startup_page");
      data.startUp.data = startupPageDao.queryBuilder().build().list();
    }
  }

  private void parseGift(BaseResponse<BaseResourceBean> response) {
    BaseResourceBean info = response.dataInfo;
    GiftInfoDao giftInfoDao = DatabaseManager.getDaoSession().getGiftInfoDao();
    if (info.gifts != null) {
      if (info.gifts.data == null || info.gifts.data.size() < 0) {
        info.gifts.data = giftInfoDao.queryBuilder().where(GiftInfoDao.Properties.Id.isNotNull()).orderAsc(GiftInfoDao.Properties.Id).build().list();
      } else {
        // The stored table is rebuilt as a locally made gift of type 4 plus every server gift,
        // then read back ordered by Id so the response list matches what is stored.
        giftInfoDao.deleteAll();
        GiftInfo sugarGift = new GiftInfo();
        sugarGift.setType(4);
        sugarGift.setBalance(0);
        if (PiE.Companion.getUser().getSugar() != null)
          sugarGift.setPicUrl(PiE.Companion.getUser().getSugar().getPic());
        giftInfoDao.insertOrReplace(sugarGift);

        for (GiftInfo giftInfo : info.gifts.data) {
          giftInfoDao.insertOrReplace(giftInfo);
        }
        DataVersion.saveCache("gift", info.gifts.version);
        info.gifts.data = giftInfoDao.queryBuilder().where(GiftInfoDao.Properties.Id.isNotNull()).orderAsc(GiftInfoDao.Properties.Id).build().list();
      }
    } else {
      info.gifts = new BaseVersionBean<>();
      info.gifts.version = DataVersion.getCache("gift");
      info.gifts.data = giftInfoDao.queryBuilder().where(GiftInfoDao.Properties.Id.isNotNull()).orderAsc(GiftInfoDao.Properties.Id).build().list();
    }
  }

  private void parseGame(BaseResponse<BaseResourceBean> response) {
    BaseResourceBean info = response.dataInfo;
    GameDao gameDao = DatabaseManager.getDaoSession().getGameDao();
    if (info.games != null) {
      // A null or empty list keeps the stored games and loads them into the response.
      if (info.games.data == null || info.games.data.size() <= 0) {
        // load from db
        info.games.data = gameDao.queryBuilder().build().list();
      } else {
        gameDao.deleteAll();
        for (Game game : info.games.data) {
          gameDao.insertOrReplace(game);
        }
        DataVersion.saveCache("game", info.games.version);
      }
    } else {
      info.games = new BaseVersionBean<>();
      info.games.version = DataVersion.getCache("game");
      info.games.data = gameDao.queryBuilder().build().list();
    }
  }

  /**
   * Empties the list and refills it from a copy, leaving the same items in the same order.
   */
  public void filterGift(List<GiftInfo> giftInfoList, int type) {
    List<GiftInfo> tempList = new ArrayList<>();
    for (GiftInfo data : giftInfoList)
      tempList.add(data);

    giftInfoList.clear();
    giftInfoList.addAll(tempList);
  }

  /**
   * Same copy-and-refill pass over the game list.
   */
  public void filterGame(List<Game> games, int scene) {
    List<Game> tempList = new ArrayList<>();
    for (Game data : games)
      tempList.add(data);

    games.clear();
    games.addAll(tempList);
  }
}
