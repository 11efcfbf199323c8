/*
 * Reads every School row from the app database's school DAO through the global app state.
 */
package com.lansanix.pie.zzz.userCenter;

import com.lansanix.pie.PiE;
import com.lansanix.pie.jsonbean.storage.School;

import java.util.List;

public class SchoolProvider {
    public static List<School> getSchools() {
        return PiE.appState.getDataManager().getDatabase().getSchoolDao().getAll();
    }
}
