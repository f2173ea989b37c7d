package app.media;

import java.io.IOException;
import java.util.Collection;

/**
 * 文件存储接口。
 */
public interface Storage {

    /**
     * 存储中的一个条目。
     */
    interface Entry {
        /**
         * @return 条目 id。
         */
        String getId();

        /**
         * @return 条目的时间戳。
         */
        long getTimestamp();

        /**
         * @return 条目的大小。
         */
        long getSize();
    }

    /**
     * 写入句柄。
     */
    interface Handle {
    }

    /**
     * @return 如果此存储是外部存储，则返回 {@code true}；否则返回 {@code false}。
     */
    boolean isExternal();

    /**
     * Unlike the lookup and size methods, this declares no checked exception.
     */
    void invalidate();

    /**
     * 使用给定的 ID 和键打开文件。
     *
     * @param id 文件的 ID。
     * @param key 键。
     * @return 对应的 {@link FileKey}。
     */
    FileKey open(String id, StringCacheKey key) throws FileUtils.DirectoryCreateException;

    /**
     * 为给定的拥有者和 ID 打开写入句柄。
     *
     * @param owner 拥有者。
     * @param id    文件的 ID。
     * @return 写入句柄。
     */
    Handle openOutput(Object owner, String id) throws IOException;

    /**
     * @return 此存储中的所有条目。
     */
    Collection<Entry> getEntries() throws FileUtils.DirectoryCreateException;

    /**
     * Size of one entry as returned by getEntries(); can fail the same way as the listing.
     */
    long getEntrySize(Entry entry) throws FileUtils.DirectoryCreateException;

    /**
     * The same kind of size query, keyed by file name instead of by an Entry.
     */
    long getNamedSize(String fileName) throws FileUtils.DirectoryCreateException;
}
