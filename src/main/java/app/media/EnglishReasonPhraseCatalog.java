package app.media;

/**
 * The English reason phrases of the HTTP/1.1 status codes (RFC 2616 and WebDAV), as the response
 * factory's fallback for a status line without one.
 */
public final class EnglishReasonPhraseCatalog implements ReasonPhraseCatalog {
    public static final EnglishReasonPhraseCatalog INSTANCE = new EnglishReasonPhraseCatalog();

    private static final String[][] PHRASES = {
            null,
            {"Continue", "Switching Protocols", "Processing"},
            {"OK", "Created", "Accepted", "Non Authoritative Information", "No Content", "Reset Content",
                    "Partial Content", "Multi-Status"},
            {"Multiple Choices", "Moved Permanently", "Moved Temporarily", "See Other", "Not Modified",
                    "Use Proxy", null, "Temporary Redirect"},
            {"Bad Request", "Unauthorized", "Payment Required", "Forbidden", "Not Found", "Method Not Allowed",
                    "Not Acceptable", "Proxy Authentication Required", "Request Timeout", "Conflict", "Gone",
                    "Length Required", "Precondition Failed", "Request Too Long", "Request-URI Too Long",
                    "Unsupported Media Type", "Requested Range Not Satisfiable", "Expectation Failed", null,
                    "Insufficient Space On Resource", "Method Failure", null, "Unprocessable Entity", "Locked",
                    "Failed Dependency"},
            {"Internal Server Error", "Not Implemented", "Bad Gateway", "Service Unavailable", "Gateway Timeout",
                    "HTTP Version Not Supported", null, "Insufficient Storage"}
    };

    @Override
    public String getReasonPhrase(int status) {
        int category = status / 100;
        int index = status - 100 * category;
        if (status < 100 || category >= PHRASES.length || index >= PHRASES[category].length) {
            return null;
        }
        return PHRASES[category][index];
    }
}
