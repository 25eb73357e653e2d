package observable;

import java.util.Observable;

/** Tells its observers of the theme the server sent. */
public class ThemeObservable extends Observable {
    private static final ThemeObservable INSTANCE = new ThemeObservable();

    public static ThemeObservable getInstance() {
        return INSTANCE;
    }

    @Override
    public void notifyObservers(Object arg) {
        setChanged();
        super.notifyObservers(arg);
    }
}
