package app.media;

import org.apache.http.ProtocolVersion;

public final class HttpProtocolVersion extends ProtocolVersion
{
    
    /** Serial version for serialization */
    private static final long serialVersionUID = -5856653513894415344L;

    /** The protocol name. */
    public final static String HTTP = "HTTP";

   /** The HTTP protocol version 0.9 */
    public final static HttpProtocolVersion HTTP_0_9 =
        new HttpProtocolVersion(0,9);
   
   /** The HTTP protocol version 1.0 */
    public final static HttpProtocolVersion HTTP_1_0 =
        new HttpProtocolVersion(1,0);
   
   /** The HTTP protocol version 1.1 */
    public final static HttpProtocolVersion HTTP_1_1 =
        new HttpProtocolVersion(1, 1);
   
    /**
     * Create an HTTP protocol version designator.
     *
     * @param major   the major version number of the HTTP protocol
     * @param minor   the minor version number of the HTTP protocol
     */
    public HttpProtocolVersion(int major, int minor) {
        // The protocol name is always HTTP. Only the numbers vary.
        super(HTTP, major, minor);
    }

   /**
     * Obtains a specific version of this protocol.
     *
     * @param major   the major version
     * @param minor   the minor version
     *
     * @return  the requested protocol version
     */
    @Override
    public ProtocolVersion forVersion(int major, int minor) {

        // Asking for this instance's own version returns this instance.
        if ((major == this.major) && (minor == this.minor)) {
            return this;
        }
        
        // Known versions return the shared constants instead of new objects.
        if (major == 1) {
           if (minor == 0) {
              return HTTP_1_0;
           }
           if (minor == 1) {
              return HTTP_1_1;
           }
        }
        if (major == 0 && minor == 9) {
            return HTTP_0_9;
        }

        // Any other pair, such as 2.0, gets a new instance on each call, so compare versions by
        // value, not identity.
        return new HttpProtocolVersion(major, minor);
    }
    
 }
