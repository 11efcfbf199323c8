/*
 * Syncs the game list between the response and the database. Games in the response replace the
 * stored table and their version is saved under game, while a missing list or missing games block
 * is filled from stored rows with a non-null GameId.
 */
package com.lansanix.pie.requests.parser;

import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.lansanix.pie.jsonbean.BaseResourceBean;
import com.lansanix.pie.jsonbean.BaseVersionBean;
import com.lansanix.pie.jsonbean.Game;
import com.lansanix.pie.jsonbean.database.DatabaseManager;
import com.lansanix.pie.requests.DataVersion;
import com.greendao.gen.GameDao;

public class GameDataParser extends ResourceDataParser{
    @Override
    public void parse(BaseResponse<BaseResourceBean> response) {
        BaseResourceBean info = response.dataInfo;
        GameDao gameDao = DatabaseManager.getDaoSession().getGameDao();
        if (info.games != null) {
            if (info.games.data == null || info.games.data.size() < 0) {

                info.games.data = gameDao.queryBuilder().where(GameDao.Properties.GameId.isNotNull()).build().list();
            } else {
                gameDao.deleteAll();
                for (Game game : info.games.data) {
                    gameDao.insertOrReplace(game);
                }
                DataVersion.saveCache("game", info.games.version);
            }
        } else {
            // An empty holder is created so callers find games set after this call.
            info.games = new BaseVersionBean<>();
            info.games.data = gameDao.queryBuilder().where(GameDao.Properties.GameId.isNotNull()).build().list();
        }
    }
}
