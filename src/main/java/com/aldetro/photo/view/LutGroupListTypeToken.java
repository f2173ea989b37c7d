/*
 * Gives Gson the full List<LUTFilterGroupModel> type used when parsing Filter3.json.
 */
package com.aldetro.photo.view;

import com.aldetro.photo.entity.LUTFilterGroupModel;

import java.util.List;

import com.google.gson.reflect.TypeToken;

public final class LutGroupListTypeToken extends TypeToken<List<LUTFilterGroupModel>> {

}
