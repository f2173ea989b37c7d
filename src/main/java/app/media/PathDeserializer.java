/*
 * A Jackson deserializer that turns a JSON string into a java.nio Path. A string with no colon is
 * read as a plain path. On systems whose file roots begin with a drive letter, a string like C:/x
 * is read the same way. Any other string is parsed as a URI and resolved through Paths.get, with
 * installed FileSystemProvider services searched by scheme as a fallback. Non-string tokens and
 * URI failures go to the context's handlers.
 */
package app.media;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.deser.std.StdScalarDeserializer;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.file.FileSystemNotFoundException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.spi.FileSystemProvider;
import java.util.ServiceLoader;

public final class PathDeserializer extends StdScalarDeserializer<Path> {
    private static final long serialVersionUID = 1;
    public static final boolean hasWindowsDrives;

    static {
        // Scans the file system roots once, at class load. hasWindowsDrives becomes true if any
        // root begins with a letter and a colon, such as C:\, and stays false when the only root
        // is /.
        boolean found;
        File[] listRoots = File.listRoots();
        int length = listRoots.length;
        int i = 0;
        while (true) {
            if (i < length) {
                String path = listRoots[i].getPath();
                if (path.length() >= 2 && Character.isLetter(path.charAt(0)) && path.charAt(1) == ':') {
                    found = true;
                    break;
                }
                i++;
            } else {
                found = false;
                break;
            }
        }
        hasWindowsDrives = found;
    }

    public PathDeserializer() {
        super(Path.class);
    }

    @Override // ValueDeserializer
    public Path deserialize(JsonParser parser, DeserializationContext context) throws IOException {
        if (!parser.hasToken(JsonToken.VALUE_STRING)) {
            return (Path) context.handleUnexpectedToken(Path.class, parser);
        }
        String text = parser.getText();
        // With no colon, the text has neither a drive letter nor a URI scheme, so something like
        // data/a.txt goes straight to Paths.get.
        if (text.indexOf(':') < 0) {
            return Paths.get(text);
        }
        // On drive-letter systems, C:/tmp would otherwise parse as a URI with scheme C, so it is
        // treated as a path here.
        if (hasWindowsDrives && text.length() >= 2 && Character.isLetter(text.charAt(0)) && text.charAt(1) == ':') {
            return Paths.get(text);
        }
        URI uri;
        try {
            uri = new URI(text);
        } catch (URISyntaxException e) {
            return (Path) context.handleInstantiationProblem(handledType(), text, e);
        }
        try {
            // Paths.get(URI) needs the file system for the scheme to exist already. For example, a
            // jar URI whose file system was never opened throws FileSystemNotFoundException.
            return Paths.get(uri);
        } catch (FileSystemNotFoundException e) {
            // Fall back to an installed provider that handles the URI scheme
            try {
                String scheme = uri.getScheme();
                for (FileSystemProvider provider : ServiceLoader.load(FileSystemProvider.class)) {
                    // The scheme match ignores case, and the first matching provider wins.
                    if (provider.getScheme().equalsIgnoreCase(scheme)) {
                        return provider.getPath(uri);
                    }
                }
                return (Path) context.handleInstantiationProblem(handledType(), text, e);
            } catch (Throwable th) {
                // The original lookup failure is kept as a suppressed exception on the new one.
                th.addSuppressed(e);
                return (Path) context.handleInstantiationProblem(handledType(), text, th);
            }
        } catch (Throwable e) {
            // Other errors from Paths.get, such as IllegalArgumentException for a URI with no
            // scheme, go straight to the handler.
            return (Path) context.handleInstantiationProblem(handledType(), text, e);
        }
    }
}
