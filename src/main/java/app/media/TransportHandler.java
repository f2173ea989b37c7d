/*
 * Contract for sending, submitting, retrying, cancelling and scheduling requests for a RouteInfo,
 * most of them over a Channel, plus shutdown. Of these methods, only sendRequest declares
 * IOException, and submitRequest returns an EglRequestHolder.
 */
package app.media;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public interface TransportHandler {

  void sendRequest(Channel conn,
      RouteInfo request,
      AttributeHolder context) throws IOException;

  EglRequestHolder submitRequest(RouteInfo routeInfo, Object request);

  void cancelRequest(Channel conn,
      RouteInfo request);

  void sendRequestRetry(Channel conn,
      RouteInfo request,
      int attempt,
      AttributeHolder context);

  void schedule(ConnectionWriter runnable,
      Object request,
      long time,
      TimeUnit unit);

  void shutdown();
}
