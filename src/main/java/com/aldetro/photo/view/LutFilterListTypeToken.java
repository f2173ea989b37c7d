/*
 * Gives Gson the full List<LUTFilterModel> type used when parsing a filter group's file.
 */
package com.aldetro.photo.view;

import com.aldetro.photo.entity.LUTFilterModel;

import java.util.List;

import com.google.gson.reflect.TypeToken;

public final class LutFilterListTypeToken extends TypeToken<List<LUTFilterModel>> {

}
