/*
 * Captures List<UpdateVersionBean> as a generic type so that Gson can parse the firmware list into
 * it.
 */
package app.media;

import com.aldetro.photo.net.UpdateVersionBean;

import java.util.List;

public final class UpdateListTypeToken extends TypeReference<List<UpdateVersionBean>> {
}
