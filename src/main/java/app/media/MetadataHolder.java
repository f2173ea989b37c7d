/*
 * Mutable container tying a metadata retriever to a source string and an initialized flag.
 */
package app.media;

import com.aldetro.svmetadata.CainMediaMetadataRetriever;

public final class MetadataHolder
{
    public CainMediaMetadataRetriever retriever;
    public String source = "";
    public boolean initialized = false;
}
