package com.aldetro.photo.view;

import com.aldetro.photo.entity.LUTFilterModel;

import java.util.List;

import app.media.pi2;

/**
 * Its generic argument List<LUTFilterModel> supplies the Type parsed from each group's file.
 */
public final class LutFilterListTypeToken extends pi2<List<LUTFilterModel>> {

}
