// Stand-in for the ads SDK's wrapped-object type that Il hands out (not served here).
package wrapper;

public interface WrappedObject {
}
