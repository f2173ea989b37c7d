/*
 * Mutable holder for two OkHttp response bodies, both null until assigned.
 */
package app.media;

import okhttp3.ResponseBody;

public final class EndpointPair
{
    public ResponseBody first;
    public ResponseBody second;


    public EndpointPair()
    {
    }


}
