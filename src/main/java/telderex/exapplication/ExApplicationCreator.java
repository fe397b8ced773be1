/*
 * Factory that ExApplication.getInstance calls to build the instance lazily.
 */
package telderex.exapplication;

public abstract class ExApplicationCreator {
    public abstract ExApplication createNewApplication();
}
