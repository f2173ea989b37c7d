/*
 * Declares a Boolean active flag and an ActiveNoOpJob accessor.
 */
package app.media;

public interface JobHolder {

    public boolean isActive() ;

    public ActiveNoOpJob getJob() ;
}
