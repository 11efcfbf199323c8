/*
 * Singleton selection listener that turns each language pick into a LoginPagerChangeEvent carrying
 * 102 and the chosen language type, posted on the event bus.
 */
package com.lansanix.pie.login;

import com.lansanix.im.manager.EventBusUtils;
import com.lansanix.pie.jsonbean.eventbean.LoginPagerChangeEvent;
import com.lansanix.pie.zzz.setting.LanguageAdapter;

final class LanguageSelectEmitter implements LanguageAdapter.OnLanguageSelectedListener {
    static final LanguageSelectEmitter INSTANCE = new LanguageSelectEmitter();
    private LanguageSelectEmitter(){}

    @Override
    public final void onSelected(int languageType) {
        EventBusUtils.post(new LoginPagerChangeEvent(102, languageType));
    }
}
