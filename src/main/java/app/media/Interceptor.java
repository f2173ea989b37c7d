package app.media;

import java.io.IOException;

public interface Interceptor {
   Response2 intercept(Chain chain) throws IOException;

   /**
    * proceed passes a request along the chain and returns its response.
    */
   public interface Chain {
      Request request();

      Response2 proceed(Request request) throws IOException;
   }
}
