/*
 * An interceptor reads the request from its Chain and returns a Response, for example the one
 * proceed gives back.
 */
package app.media;

import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public interface Interceptor {
   Response intercept(Chain chain) throws IOException;

   public interface Chain {
      Request request();

      Response proceed(Request request) throws IOException;
   }
}
