/*
 * Turns a data: URI from a fetch request into encoded image bytes without any network access.
 */
package app.media;

import android.net.Uri;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.concurrent.Executor;

public final class DataUriFetchProducer extends BaseFetchProducer {

    @Override
    public final EncodedImage fetch(FetchRequest request) throws IOException {
        byte[] decode;
        String uri = request.uri.toString();
        // Throws unless the URI begins with data:, and substring also throws for URIs shorter than
        // five characters.
        Preconditions.checkArgument(uri.substring(0, 5).equals("data:"));
        // 44 is ','
        int i = uri.indexOf(44);
        // Text after the first comma is the payload and text before it is the header; with no
        // comma, i is -1 and the next substring(0, -1) throws.
        String base64String = uri.substring(i + 1, uri.length());
        String dataVal = uri.substring(0, i);
        boolean isBase64;
        if (!dataVal.contains(";")) {
            isBase64 = false;
        } else {
            String[] parts = dataVal.split(";");
            // Only the last semicolon-separated header part decides, so data:image/png;base64 is
            // decoded as base64.
            isBase64 = parts[parts.length - 1].equals("base64");
        }
        if (isBase64) {
            decode = Base64.decode(base64String, 0);
        } else
            decode = Uri.decode(base64String).getBytes();
        ByteArrayInputStream dataVaulInputStream = new ByteArrayInputStream(decode);
        // The decoded length is passed alongside a stream over the same bytes.
        return createResult(decode.length, dataVaulInputStream);
    }

    @Override
    public final String getProducerName() {
        return "DataFetchProducer";
    }

    public DataUriFetchProducer(Executor executorSupplier,
            BufferFactory pooledByteBufferFactory) {
        super(executorSupplier, pooledByteBufferFactory);
    }
}
