package app.launcher;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

/** A LiveData that always holds a value, starting with the one it is given. */
public class ObservableValue<T> extends MutableLiveData<T> {
    public ObservableValue(@NonNull T value) {
        super(value);
    }

    @NonNull
    @Override
    public T getValue() {
        return super.getValue();
    }
}
