/*
 * Abstract base that adds no members to ErrorHandlerBase; subclasses inherit everything from it.
 */
package app.media;

public abstract class BaseModel extends ErrorHandlerBase {

}
