package app.media;

import java.util.List;

/**
 * Carries the List<Integer> type so JSON parsing yields integer lists.
 */
public final class SettingsTypeToken extends TypeReference<List<Integer>> {


}
