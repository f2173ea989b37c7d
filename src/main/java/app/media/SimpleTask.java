/*
 * Builds a BaseRequest from 1, its simple class name and the content.
 */
package app.media;

public final class SimpleTask extends BaseRequest<BytesContent, CommonResponse> {

  public SimpleTask(BytesContent bytesContent) {
    super(1, SimpleTask.class.getSimpleName(), bytesContent);
  }
}
