// Stand-in for the Play services task that the in-app review service returns (not served here):
// a task that has already finished, so each listener is called at once.
package tasks;

public class PendingTask<T> {

    public interface OnCompleteListener<T> {
        void onComplete(PendingTask<T> task);
    }

    private final T result;

    public PendingTask(T result) {
        this.result = result;
    }

    public boolean isSuccessful() {
        return true;
    }

    public T getResult() {
        return result;
    }

    public PendingTask<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }
}
