/*
 * Supplies the mod menu's config screen factory, which opens a new CommandManagerScreen and
 * ignores the parent it is given.
 */
package com.DalsaLin.PlayerQuick;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

public class ModMenuIntegration implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return parent -> new CommandManagerScreen();
    }
}
