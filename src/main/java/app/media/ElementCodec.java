/*
 * Request type that passes BaseRequest the code 11, its simple class name and the
 * CommunicationWayParam.
 */
package app.media;

public final class ElementCodec extends BaseRequest<CommunicationWayParam, CommonResponse> {
  public ElementCodec(CommunicationWayParam request) {
    super(11, ElementCodec.class.getSimpleName(), request);
  }
}
