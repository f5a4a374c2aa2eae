package com.sollario.reader_sdk.component.parser.config;

import com.sollario.reader_sdk.component.object.config.PSConfigItemState;
import com.sollario.reader_sdk.component.parser.BasicParser;

/**
 * The default state of config items (the app's defaultState.json), read as config.json reads
 * states: {"url", "size", "tintColor", "title", "enabled", "action": {"name", "origin", "params"}}.
 */
public class ConfigItemStateParser extends BasicParser<PSConfigItemState> {

    public ConfigItemStateParser() {
        super();
    }

    @Override
    public void readExtras() {
        if (mRootJson != null) {
            // Uses the shared config Gson so naming, "#" colours and Action defaults match
            // config.json.
            mResult = ConfigParser.gson().fromJson(mRootJson.toString(), PSConfigItemState.class);
        }
    }
}
