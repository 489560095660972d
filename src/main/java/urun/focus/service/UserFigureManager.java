/*
 * Stores, loads and deletes UserFigure rows through LitePal's DataSupport, and asks SettingManager
 * whether the user-figure bound has been exceeded.
 */
package urun.focus.service;

import java.util.ArrayList;

import org.litepal.crud.DataSupport;

import urun.focus.model.bean.UserFigure;
import urun.focus.model.manager.SettingManager;

/**
 * 将UserFigure对象保存到本地数据库
 *
 * @see urun.focus.model.bean.UserFigure
 */
public class UserFigureManager {
    private SettingManager mSettingManager = new SettingManager();

    public boolean isOverUserFigureBound() {
        return mSettingManager.isOverUserFigureBound();
    }

    public void saveUserFigures(ArrayList<UserFigure> userFigures) {
        DataSupport.saveAll(userFigures);
    }

    public ArrayList<UserFigure> getUserFigures() {
        return (ArrayList<UserFigure>) DataSupport.findAll(UserFigure.class);
    }

    public void clearUserFigures() {
        // Removes every UserFigure row in the table, not only those saved through this object.
        DataSupport.deleteAll(UserFigure.class);
    }
}
